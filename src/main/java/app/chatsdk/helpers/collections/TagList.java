/*
 * An ArrayList whose join writes each element's text with commas and no spaces, e.g. [12, 34]
 * gives "12,34"; an empty list gives "".
 */
package app.chatsdk.helpers.collections;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The call service's list of tags or user ids: kept as a list, stored or sent as one comma-joined string.
 */
public class TagList<E> extends ArrayList<E> {

    public TagList() {
    }

    public TagList(Collection<? extends E> items) {
        super(items);
    }

    public String join() {
        return TextUtils.join(",", this);
    }
}

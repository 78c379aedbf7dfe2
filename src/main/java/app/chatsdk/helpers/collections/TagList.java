package app.chatsdk.helpers.collections;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The call service's tag list: kept as a list, stored as one comma-joined string.
 */
public class TagList<E> extends ArrayList<E> {

    public String join() {
        return TextUtils.join(",", this);
    }
}

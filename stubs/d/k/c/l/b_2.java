// Stand-in for the call service's joinable list under its shrunk name: the app's TagList, built from a collection.
package d.k.c.l;

import app.chatsdk.helpers.collections.TagList;

import java.util.Collection;

public class b_2<E> extends TagList<E> {
    public b_2(Collection<? extends E> items) {
        addAll(items);
    }
}

// Stand-in for the AndroidX DefaultItemAnimator (not served here): the RecyclerView stand-in does not animate items.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}

// Stand-in for the AndroidX DefaultItemAnimator under its shrunk name: the RecyclerView stand-in does not animate items.
package c.t.d;

import androidx.recyclerview.widget.RecyclerView;

public class k_2 extends RecyclerView.ItemAnimator {
}

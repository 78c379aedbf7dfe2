// Stand-in for the AndroidX LinearLayoutManager (not served here): one item a row in the RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public final Context context;
    public int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
        this.context = context;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}

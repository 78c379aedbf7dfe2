/*
 * Fills a RecyclerView grid from a list of MenuItem: onCreateViewHolder inflates home_item,
 * TileHolder caches the icon and title views once per row, and onBindViewHolder fills them and
 * routes taps to itemClickListener. The list is held by reference, not copied, so a change to it
 * shows only after the matching notify call.
 */
package app.randomchat.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.randomchat.strangervideocall.R;

import java.util.List;

import app.randomchat.handlers.home.MenuItem;

/**
 * Home grid: one tile (icon and title) per menu item; a tap goes to itemClickListener with the tile's position.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.TileHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public final List<MenuItem> items;
    /**
     * May be set or replaced at any time, because the click handler reads it only when a tap
     * happens; while it is null, taps are ignored.
     */
    public ItemClickListener itemClickListener;

    public HomeAdapter(List<MenuItem> items) {
        this.items = items;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, final int position) {
        MenuItem item = items.get(position);
        holder.icon.setImageResource(item.icon);
        holder.title.setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position is the index captured when this row was bound.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TileHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public TileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}

/*
 * Holds a list of map places and shows each one as a name-and-address row. setPoiItems replaces
 * the list and addPoiItems appends a page, and each tells the view which rows changed. A tap calls
 * the listener with the place's title, latitude, longitude and city. The listener field is read at
 * tap time, so it can be set after rows are bound.
 */
package com.zz.microanswer.core.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Places to pick for a dynamic: each row shows a place's name and address, and a tap hands the
 * place's name, point and city to the listener.
 */
public class ChooseLocationAdapter extends DyRecyclerViewAdapter {

    /**
     * The only data source for the item count and for binding.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the rows, as the input tips do for each keystroke.
     */
    public void setPoiItems(List<PoiItem> items) {
        poiItems.clear();
        // A null list leaves the adapter empty.
        if (items != null) {
            poiItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of search results.
     */
    public void addPoiItems(List<PoiItem> items) {
        // Index of the first new row, e.g. 20 rows plus 10 new ones inserts rows 20 to 29.
        int start = poiItems.size();
        poiItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getAdapterItemCount() {
        return poiItems.size();
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_address, parent, false);
        return new ChooseLocationViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Final, so the click listener keeps this row's place. A recycled holder gets a new
        // listener on each bind.
        final PoiItem poiItem = poiItems.get(position);
        ChooseLocationViewHolder itemHolder = (ChooseLocationViewHolder) holder;
        itemHolder.name.setText(poiItem.getTitle());
        itemHolder.address.setText(poiItem.getSnippet());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A place with no point does nothing when tapped.
                if (onItemClickListener != null && poiItem.getLatLonPoint() != null) {
                    // The listener's address argument receives the place's title, not its snippet.
                    onItemClickListener.onItemClick(poiItem.getTitle(), poiItem.getLatLonPoint().getLatitude(),
                            poiItem.getLatLonPoint().getLongitude(), poiItem.getCityName());
                }
            }
        });
    }

    static class ChooseLocationViewHolder extends BaseItemHolder {
        TextView name;
        TextView address;

        ChooseLocationViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_location_name);
            address = (TextView) itemView.findViewById(R.id.tv_location_address);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String address, double lat, double lng, String city);
    }
}

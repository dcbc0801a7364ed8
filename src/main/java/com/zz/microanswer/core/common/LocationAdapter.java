/*
 * Lists point-of-interest search results as selectable rows and keeps one AMap marker in step with
 * the chosen row. The selection is shared between mLastPosition and mLastHolder: binding selects
 * position 0 when nothing is selected, and a click moves the highlight, records the row and
 * reports its title and item to the listener. setData replaces the list and resets the selection,
 * while insert appends further results. getAddress and getLatLng read the current selection back,
 * and the type passed in decides whether rows get their data and whether clicks move the marker.
 */
package com.zz.microanswer.core.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends DyRecyclerViewAdapter {
    private AMap aMap;

    /**
     * Index of the selected row, -1 while none is selected; it is set from the bind-time position
     * and used directly as an index into poiItems.
     */
    private int mLastPosition = -1;
    private LocationItemHolder mLastHolder;
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    /**
     * Zoom used by every camera move; it stays 0 until setCurZoomLevel is called.
     */
    private float curZoomLevel = 0;

    /**
     * Only the value 2 makes rows receive their PoiItem and makes clicks move the marker.
     */
    private int type;

    public LocationAdapter(AMap aMap, int type) {
        this.aMap = aMap;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public void setData(List<PoiItem> poiItems1) {
        // Removal is notified from position 1 onward, the same offset insert uses. When the new
        // list is null or empty, the selection fields keep their old values.
        if (poiItems.size() > 0) {
            notifyItemRangeRemoved(1, getItemCount());
            poiItems.clear();
        }
        if (poiItems1 != null && poiItems1.size() > 0) {
            poiItems.addAll(poiItems1);
            // Dropping the selected holder lets the next bind of position 0 select the first
            // result, move the marker and notify the listener.
            this.mLastHolder = null;
            mLastPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (poiItems.size() > 0) {
            poiItems.clear();
            notifyDataSetChanged();
        }
    }

    public void insert(List<PoiItem> poiItems1) {
        // New rows are notified one past the list end: with 20 items held and 10 added, insertion
        // is reported at 21 for 10 rows. The current selection is kept.
        int start = poiItems.size() + 1;
        poiItems.addAll(poiItems1);
        notifyItemRangeInserted(start, poiItems1.size());
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_address, parent, false);
        return new LocationItemHolder(inflate);
    }

    @Override
    public void onBindItemViewHolder(final BaseItemHolder holder, final int position) {
        if (poiItems.size() > 0) {
            // Auto-selection of the first row happens only while no holder is selected, and it
            // marks the map whatever the type.
            if (position == 0 && mLastHolder == null) {
                mLastPosition = position;
                mLastHolder = (LocationItemHolder) holder;
                ((LocationItemHolder) holder).showSelector(true);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getAddress(), poiItems.get(position));
                }
                showMark(new LatLng(poiItems.get(position).getLatLonPoint().getLatitude(), poiItems.get(position).getLatLonPoint().getLongitude()));
            } else if (mLastPosition == position) {
                // The holder now showing the selected row is the one the next click deselects.
                mLastHolder = (LocationItemHolder) holder;
                ((LocationItemHolder) holder).showSelector(true);
            } else {
                ((LocationItemHolder) holder).showSelector(false);
            }


            if (type == 2) ((LocationItemHolder) holder).setData(poiItems.get(position));

            ((LocationItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old highlight is cleared before the position check, so a click on a
                    // holder with no adapter position (-1) clears the highlight without selecting
                    // another row.
                    if (mLastHolder != null)
                        mLastHolder.showSelector(false);
                    if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() > poiItems.size())
                        return;
                    ((LocationItemHolder) holder).showSelector(true);
                    mLastHolder = (LocationItemHolder) holder;
                    mLastPosition = position;
                    if (type == 2)
                        showMark(new LatLng(poiItems.get(position).getLatLonPoint().getLatitude(), poiItems.get(position).getLatLonPoint().getLongitude()));
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAddress(), poiItems.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getAdapterItemCount() {
        return poiItems.size();
    }

    public String getAddress() {
        // Returns an empty string when no row is selected. The name is read from the selected
        // item, as its holder may since show another; after a search with no results the last
        // selected row's holder still holds it.
        if (mLastHolder != null && mLastPosition < poiItems.size()) {
            return poiItems.get(mLastPosition).getTitle();
        }
        return mLastHolder != null ? mLastHolder.getAddress() : "";
    }

    public LatLng getLatLng() {
        // Builds a new LatLng from the selected item on each call; null means no row has been
        // selected.
        return mLastHolder != null ? new LatLng(poiItems.get(mLastPosition).getLatLonPoint().getLatitude(), poiItems.get(mLastPosition).getLatLonPoint().getLongitude()) : null;
    }


    /**
     * 清除地图上的标注，在该位置添加标注并移动镜头
     */
    private void showMark(LatLng latLng) {
        // Because the whole map is cleared, at most one marker from this adapter shows at a time.
        aMap.clear();

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);
        // Anchoring at 0.5, 0.5 puts the middle of the icon on the coordinate.
        markerOption.anchor(0.5f, 0.5f);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_item_mer_theme_location));
        aMap.addMarker(markerOption);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                latLng, curZoomLevel));
    }

    public void setCurZoomLevel(float curZoomLevel) {
        this.curZoomLevel = curZoomLevel;
    }

    public interface OnItemClickListener {
        /**
         * @param address 此地址
         * @param poiItem 哪个item
         */
        void onItemClick(String address, PoiItem poiItem);
    }
}

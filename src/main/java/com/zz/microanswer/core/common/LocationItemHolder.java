package com.zz.microanswer.core.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;

/**
 * A place near the map's centre; the selected one shows a tick.
 */
public class LocationItemHolder extends BaseItemHolder {

    private ImageView select;
    private TextView name;
    private TextView address;
    private PoiItem poiItem;

    public LocationItemHolder(View itemView) {
        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.iv_location_select);
        name = (TextView) itemView.findViewById(R.id.tv_location_name);
        address = (TextView) itemView.findViewById(R.id.tv_location_address);
    }

    public void setData(PoiItem poiItem) {
        this.poiItem = poiItem;
        name.setText(poiItem.getTitle());
        address.setText(poiItem.getSnippet());
    }

    public void showSelector(boolean show) {
        select.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The name of the place, which the location message shows; "" before setData.
     */
    public String getAddress() {
        return poiItem != null ? poiItem.getTitle() : "";
    }
}

/*
 * Shows a list of media items in a RecyclerView, binding each item to a MedioItemHolder together
 * with the shared selection collection. The list arrives through setData. change marks or unmarks
 * the select-image flag on video items (type 1) and redraws. release frees resources held by those
 * video items.
 */
package io.tornerio.picker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.tornerio.picker.R;
import io.tornerio.picker.control.SelectedUriCollection;
import io.tornerio.picker.model.MediaData;
import io.tornerio.picker.widget.MedioItemHolder;

import java.util.ArrayList;

/**
 * 视频、相册 适配器
 */
public class RecyclerVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<MediaData> mediaDatas;
    private SelectedUriCollection mCollection;

    public void setData(ArrayList<MediaData> mediaDatas){
        this.mediaDatas = mediaDatas;
        notifyDataSetChanged();
    }

    public RecyclerVideoAdapter(SelectedUriCollection mCollection) {
        this.mCollection = mCollection;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);

        return new MedioItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds by the holder's adapter position and skips binding while the list is null or
        // empty.
        if (mediaDatas != null && mediaDatas.size() > 0 && holder instanceof MedioItemHolder)
            ((MedioItemHolder) holder).setData(mediaDatas.get(holder.getAdapterPosition()), mCollection);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before any data
        // arrives.
        return mediaDatas != null && mediaDatas.size() > 0 ? mediaDatas.size() : 0;
    }

    /**
     * Any positive count sets the flag on every video item, and zero or less clears it. Image
     * items (type 0) are left unchanged either way.
     */
    public void change(int count){
        if(mediaDatas == null || mediaDatas.size() <=0 )return;
        if(count > 0){
            for(MediaData item:mediaDatas){
                if(item.getType() == 1){
                    item.setSelectImage(true);
                }
            }
        }else {
            for(MediaData item:mediaDatas){
                if(item.getType() == 1){
                    item.setSelectImage(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only video items are released, and a list that was never set is ignored.
     */
    public void release(){
        if(mediaDatas == null)return;
        for(MediaData item :mediaDatas){
            if(item.getType() == 1)
                item.release();
        }
    }
}

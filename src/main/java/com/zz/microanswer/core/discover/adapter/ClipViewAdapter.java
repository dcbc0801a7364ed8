package com.zz.microanswer.core.discover.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;

/**
 * Preview frames of the clip strip. The strip has setCount slots from the start, so its width is
 * known before the frames arrive; a slot stays empty until addData fills it.
 */
public class ClipViewAdapter extends DyRecyclerViewAdapter {

    /**
     * The strip shows this many dp for the longest clip, as ClipVideoSectionView does.
     */
    private static final int STRIP_DP = 300;
    /**
     * Frame width for clips over 20 s: one frame every 2 s at 15 dp a second.
     */
    private static final int LONG_FRAME_DP = 30;
    private static final int FRAME_HEIGHT_DP = 55;

    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private int count = 0;
    /**
     * Seconds the 300 dp strip stands for; 0 while unset, then each frame is LONG_FRAME_DP wide.
     */
    private int time = 0;

    /**
     * @param timeA the clip length in seconds (20 or less), one frame a second
     */
    public void setTime(int timeA) {
        this.time = timeA;
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<Bitmap> list) {
        bitmaps = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addData(Bitmap bitmap) {
        bitmaps.add(bitmap);
        int position = bitmaps.size() - 1;
        if (bitmaps.size() > count) {
            notifyItemInserted(position);
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Empties the strip and recycles its frames.
     */
    public void release() {
        ArrayList<Bitmap> old = bitmaps;
        bitmaps = new ArrayList<>();
        count = 0;
        notifyDataSetChanged();
        for (Bitmap bitmap : old) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return Math.max(count, bitmaps.size());
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(frameWidth(parent),
                DipToPixelsUtils.dipToPixels(parent.getContext(), FRAME_HEIGHT_DP)));
        return new BaseItemHolder(imageView);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // The width is set again, as setTime may come after the holder was made.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = frameWidth(imageView);
        if (params.width != width) {
            params.width = width;
            imageView.setLayoutParams(params);
        }
        imageView.setImageBitmap(position < bitmaps.size() ? bitmaps.get(position) : null);
    }

    private int frameWidth(View view) {
        if (time > 0) {
            // E.g. a 10 s clip: 300 dp / 10 = 30 dp a frame.
            return DipToPixelsUtils.dipToPixels(view.getContext(), STRIP_DP) / time;
        }
        return DipToPixelsUtils.dipToPixels(view.getContext(), LONG_FRAME_DP);
    }
}

/*
 * Binds one grid cell to a MediaData item and reacts to taps. A picture tap toggles its Uri in the
 * shared SelectedUriCollection within its limit, and the checkbox is then re-read from the
 * collection. A video tap ends the hosting activity at once with the video's details as extras,
 * unless the video is dimmed. setData must run before a tap does anything, since onClick ignores a
 * cell with no item.
 */
package io.tornerio.picker.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.tornerio.picker.R;
import io.tornerio.picker.adapter.VideoAdpater;
import io.tornerio.picker.control.SelectedUriCollection;
import io.tornerio.picker.model.MediaData;

/**
 * 网格的一格：图片点一下选中或取消；视频点一下直接作为结果返回
 */
public class MedioItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView thumbnail;
    private TextView videoTime;
    private CheckBox check;
    private MediaData item;
    private SelectedUriCollection mCollection;

    public MedioItemHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        videoTime = (TextView) itemView.findViewById(R.id.video_time);
        check = (CheckBox) itemView.findViewById(R.id.picker_check);
        itemView.setOnClickListener(this);
    }

    public void setData(MediaData item, SelectedUriCollection mCollection) {
        this.item = item;
        this.mCollection = mCollection;
        // getEngine is called without a null check, so the spec must carry an engine.
        mCollection.getEngine().displayImage(item.getUrl(), thumbnail);
        if (item.getType() == 1) {
            videoTime.setVisibility(View.VISIBLE);
            videoTime.setText(VideoAdpater.timeParse(item.getDuration()));
            check.setVisibility(View.GONE);
            // videos can't be picked while pictures are being selected
            itemView.setAlpha(item.isSelectImage() ? 0.4f : 1f);
        } else {
            // Views are recycled, so a picture cell resets the label visibility and alpha that an
            // earlier video may have set.
            videoTime.setVisibility(View.GONE);
            check.setVisibility(View.VISIBLE);
            check.setChecked(mCollection.isSelected(item.getUri()));
            itemView.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        if (item == null) return;
        if (item.getType() == 1) {
            // Dimmed videos ignore taps.
            if (item.isSelectImage()) return;
            // The caller tells a video by the type it gave the picker; time is the duration too.
            Intent intent = new Intent();
            intent.putExtra("type", mCollection.getType());
            intent.putExtra("videoUrl", item.getUrl());
            intent.putExtra("duration", item.getDuration());
            intent.putExtra("time", item.getDuration());
            intent.putExtra("thumbId", item.getId());
            // The cell's context is cast to Activity so this tap finishes the picker itself,
            // without going through ImageSelectActivity.returnResult.
            Activity activity = (Activity) v.getContext();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        if (mCollection.isSelected(item.getUri())) {
            mCollection.remove(item.getUri());
        } else if (mCollection.isCountOver()) {
            Toast.makeText(v.getContext(), v.getContext().getString(R.string.picker_count_over, mCollection.maxCount()),
                    Toast.LENGTH_SHORT).show();
        } else {
            mCollection.add(item.getUri());
        }
        // Read back from the collection so the box matches the outcome, including a refused pick.
        check.setChecked(mCollection.isSelected(item.getUri()));
    }
}

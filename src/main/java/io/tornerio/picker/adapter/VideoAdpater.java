/*
 * Binds a MediaStore video cursor to grid cells that show a thumbnail and a formatted duration.
 * newView inflates a cell and builds a VideoViewHolder that stores itself in the view's tag.
 * bindView reads that tag back and fills it from the current cursor row. Tapping a cell returns
 * the video's path, its duration and the collection's type to ImageSelectActivity as an OK result,
 * then closes that activity.
 */
package io.tornerio.picker.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.tornerio.picker.ImageSelectActivity;
import io.tornerio.picker.R;
import io.tornerio.picker.control.SelectedUriCollection;
import io.tornerio.picker.loader.VideoLoader;

/**
 * 视频适配器
 */
public class VideoAdpater extends CursorAdapter {

    /**
     * Reassigned on every newView and bindView, so it always points at the most recently created
     * or bound holder.
     */
    private VideoViewHolder holder;
    LayoutInflater mInflater;
    SelectedUriCollection mCollection;
    public VideoAdpater(Context context, Cursor c, final SelectedUriCollection mCollection) {
        super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.mInflater = LayoutInflater.from(context);
        this.mCollection = mCollection;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video,parent,false);
        // The constructor stores the holder in the view's tag, which bindView relies on.
        holder = new VideoViewHolder(view);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        holder = (VideoViewHolder) view.getTag();
        holder.setItem(mCollection, cursor);
    }

    private class VideoViewHolder {
        private ImageView imageView;
        private TextView videoTime;
        public View itemView;
        private String url;
        private long duration;
        public VideoViewHolder(View convertView) {
            this.itemView = convertView;
            imageView = (ImageView) itemView.findViewById(R.id.thumbnail);
            videoTime = (TextView) itemView.findViewById(R.id.video_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result code -1 equals Activity.RESULT_OK, and the url and duration
                    // extras are the ones captured at the last bind.
                    Intent intent = new Intent();
                    intent.putExtra("type", mCollection.getType());
                    intent.putExtra("videoUrl", url);
                    intent.putExtra("duration", duration);
                    ((ImageSelectActivity)v.getContext()).setResult(-1, intent);
                    ((ImageSelectActivity)v.getContext()).finish();
                }
            });
            convertView.setTag(this);
        }

        public void setItem(SelectedUriCollection mCollection,Cursor cursor) {
            // The column positions come from VIDEO_PROJECTION: index 0 is the file path and index
            // 4 is the duration in milliseconds.
            url = cursor.getString(cursor.getColumnIndexOrThrow(VideoLoader.VIDEO_PROJECTION[0]));
            duration = cursor.getLong(cursor.getColumnIndexOrThrow(VideoLoader.VIDEO_PROJECTION[4]));
            mCollection.getEngine().displayImage(url, holder.imageView);
            videoTime.setText(timeParse(duration));
        }
    }

    /**
     * Formats milliseconds as mm:ss, rounding to the nearest second. For example, 125400 gives 2
     * minutes and 5.4 seconds, which prints as 02:05. 59600 rounds up to 60 seconds, which carries
     * over to print 01:00. Minutes are padded only below 10, so 100 minutes or more print with
     * three digits.
     */
    public static String timeParse(long duration) {
        String time = "" ;
        long minute = duration / 60000 ;
        long seconds = duration % 60000 ;
        long second = Math.round((float)seconds/1000) ;
        if (second == 60) { minute++ ; second = 0 ; }
        if (minute < 10) {
            time += "0" ;
        }
        time += minute+":" ;
        if (second < 10) {
            time += "0" ;
        }
        time += second ;
        return time ;
    }
}

/*
 * Binds one emoji image cell and turns a press held for 300 ms into a preview. A touch-down
 * records the action and schedules a runnable; if no touch-up has arrived when it runs, it posts a
 * ShowGifBean of type 2 with the cell's screen position, width and URL over the default EventBus.
 * Touch-up or cancel drops the pending runnable and, only if a preview was shown, posts the same
 * bean with canShow false to hide it. The bean object is created once and reused for both events.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.ShowGifBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class EmojiItemHolder extends BaseItemHolder {
    private Handler handler;
    private Runnable runnable;

    private GifImageView ivEmoji;
    /**
     * Last touch action recorded on DOWN or UP; the delayed runnable reads it to tell whether the
     * finger is still down.
     */
    private int action;
    private String path;
    /**
     * True from posting a preview until hiding it, so hideView sends a hide event only after a
     * show.
     */
    private boolean showGif = false;
    private ShowGifBean showGifBean = null;

    public EmojiItemHolder(final View itemView) {
        super(itemView);
        ivEmoji = (GifImageView) itemView.findViewById(R.id.iv_emoji);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // A CANCEL does not update action, but it removes the runnable before the runnable
                // can run.
                if (action != MotionEvent.ACTION_UP) {
                    // 显示图片
                    int[] screenPositon = new int[2];
                    itemView.getLocationOnScreen(screenPositon);
                    if (showGifBean == null)
                        showGifBean = new ShowGifBean();
                    showGifBean.type = 2;
                    showGifBean.canShow = true;
                    showGifBean.left = screenPositon[0];
                    showGifBean.top = screenPositon[1];
                    showGifBean.width = itemView.getWidth();
                    showGifBean.url = path;
                    EventBus.getDefault().post(showGifBean);
                    showGif = true;
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(runnable);
                }
            }
        };
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        action = event.getAction();
                        // 300 is the hold time in milliseconds before the preview appears.
                        handler.postDelayed(runnable, 300);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(runnable);
                        hideView();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Recording UP and dropping the pending runnable keeps a short tap from showing the preview.
                        action = event.getAction();
                        handler.removeCallbacks(runnable);
                        hideView();
                        break;
                }
                // Returning true consumes every event, so this view keeps receiving the rest of
                // the gesture, including UP.
                return true;
            }
        });
    }

    private void hideView() {
        if (showGif) {
            showGif = false;
            if (showGifBean == null)
                showGifBean = new ShowGifBean();
            showGifBean.type = 2;
            showGifBean.canShow = false;
            EventBus.getDefault().post(showGifBean);
        }
    }

    /**
     * path is kept for the preview event; the image itself is loaded as a bitmap.
     */
    public void setData(String path) {
        this.path = path;
        GlideUtils.loadBitmap(ivEmoji.getContext(), path, ivEmoji);
    }
}

/*
 * Holds one emoji item and turns touches into two actions. A press still held after 300 ms posts a
 * ShowGifBean with canShow true and the item's screen position, and that bean is posted again with
 * canShow false on release or cancel. A shorter press sends the face through ChatManager once the
 * 300 ms runnable fires. setData binds the bean: .gif paths are decoded into a stopped
 * GifDrawable, and other images load through GlideUtils.
 */
package com.zz.microanswer.core.message.face;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.ShowGifBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.IOException;
import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/*
 * 表情
 * */
public class PlatEmojiNormalItemHolder extends BaseItemHolder {

    @BindView(R.id.normal_face)
    GifImageView normalFace;
    @BindView(R.id.normal_title)
    TextView mTitle;

    private boolean showGif = false;//表示是否开了大图查看
    private ShowGifBean showGifBean = null;
    private int action;//手势id
    private EmojiBean bean;
    private GifDrawable drawable;
    private SoftReference<GifDrawable> gifReferebce;
    private boolean longClick = false;//表示按的时间是否超过300ms
    private Handler handler;
    private Runnable runnable;

    public PlatEmojiNormalItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        handler = new Handler();
        // Runs 300 ms after ACTION_DOWN. If ACTION_UP has not arrived yet, the press counts as
        // long and the preview bean gets the item's left, top, width and first image. If the
        // finger was already lifted, the press counts as a tap and the face's link and title are
        // sent. ACTION_MOVE is not recorded, so a moving finger still counts as held.
        runnable = new Runnable() {
            @Override
            public void run() {
                longClick = true;
                if (action != MotionEvent.ACTION_UP) {
                    int[] locations = new int[2];
                    itemView.getLocationOnScreen(locations);

                    if (showGifBean == null)
                        showGifBean = new ShowGifBean();
                    showGifBean.type = 1;
                    showGifBean.canShow = true;
                    showGifBean.left = locations[0];
                    showGifBean.top = locations[1];
                    showGifBean.width = itemView.getWidth();
                    showGifBean.url = bean.getFirstImage();
                    EventBus.getDefault().post(showGifBean);
                    showGif = true;
                } else if (action == MotionEvent.ACTION_UP) {
                    if (bean != null)
                        ChatManager.getInstance().sendFace(bean.getLink(), bean.getTitle(), bean.getLink());
                    handler.removeCallbacks(runnable);
                }
            }
        };
        // Returns true, so every touch event is consumed. ACTION_UP leaves the pending runnable
        // queued so a tap is sent when it fires, while ACTION_CANCEL removes it so a cancelled
        // press sends nothing. Both hide any open preview.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        action = event.getAction();
                        handler.postDelayed(runnable, 300);
                        break;
                    case MotionEvent.ACTION_UP:
                        action = event.getAction();
                        hideView();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(runnable);
                        hideView();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Posts the hide bean only when a preview is open, so plain taps post nothing. The same
     * ShowGifBean object is reused for showing and hiding.
     */
    private void hideView() {
        if (this.showGif) {
            this.showGif = false;
            if (showGifBean == null)
                showGifBean = new ShowGifBean();
            showGifBean.type = 1;
            showGifBean.canShow = false;
            EventBus.getDefault().post(showGifBean);
        }
    }

    public void setData(EmojiBean bean) {
        this.bean = bean;
        // A null bean leaves the views as they were.
        if (bean != null) {
            // Paths containing .gif are decoded straight from the file path and stopped so a still
            // frame is shown. An IOException falls back to Glide, and other paths go to Glide
            // directly.
            if (bean.getFirstImage().contains(".gif")) {
                try {
                    gifReferebce = new SoftReference<>(new GifDrawable(bean.getFirstImage()));
                    gifReferebce.get().stop();
                    normalFace.setImageDrawable(gifReferebce.get());
                } catch (IOException e) {
                    e.printStackTrace();
                    GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), normalFace);
                }
            } else {
                GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), normalFace);
            }
            mTitle.setText(bean.getTitle());
        }
    }
}

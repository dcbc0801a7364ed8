/*
 * Image cell in a topic's strip. setImagePath records the hot image and its topic, then loads the
 * image's first picture: GIF urls are downloaded to a file and shown as a GifDrawable, and others
 * go through GlideUtils. A click opens RecommendActivity for type 3 and ImageDetailActivity for
 * any other type, passing the image's shareId.
 */
package com.zz.microanswer.core.home.topic;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.TopicListBean;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class NewTopicItemListHolder extends BaseItemHolder {
    /**
     * Hot image currently bound. Both the click handler and the GIF download callback read it.
     */
    private TopicListBean.TopicBean.HotImage path;
    @BindView(R.id.item_new_topic_list_img)
    GifImageView showImg;
    private String topicId;
    private String topicTitle;

    public NewTopicItemListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the first setImagePath do nothing, because path starts out null.
                if (path != null) {
                    if (path.type == 3) {
                        RecommendActivity.startActivity(view.getContext(), path.shareId);
                    } else {
                        ImageDetailActivity.startActivity(view.getContext(), path.shareId);
                    }
                }
            }
        });
    }

    public void setImagePath(TopicListBean.TopicBean.HotImage imagePath, String topicId, String topicTitle) {
        this.topicId = topicId;
        this.topicTitle = topicTitle;
        this.path = imagePath;
        // Only the url suffix decides the branch, and the match is case-sensitive, so a url ending
        // in ".GIF" goes through the normal image loader.
        if (imagePath.firstImage.endsWith(".gif")) {
            // Captures the image requested by this bind, so the download callback can tell whether
            // the holder was rebound in the meantime.
            final TopicListBean.TopicBean.HotImage requested = imagePath;
            Glide.with(itemView.getContext()).load(imagePath.firstImage).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    // A recycled holder may be rebound to another image before the download
                    // finishes. Dropping the stale file keeps an old GIF from replacing the newer
                    // image.
                    if (path != requested) {
                        return;
                    }
                    try {
                        // The file is decoded as a GIF. If it cannot be read, the IOException is
                        // printed and the view keeps whatever it showed before.
                        GifDrawable gifDrawable = new GifDrawable(resource);
                        gifDrawableWeakReference = new WeakReference<GifDrawable>(gifDrawable);
                        showImg.setImageDrawable(gifDrawableWeakReference.get());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            GlideUtils.loadCenterImage(itemView.getContext(), imagePath.firstImage, showImg);
        }

    }

    /**
     * Weak reference to the last GIF drawable shown. The ImageView itself holds the drawable
     * strongly while it is displayed.
     */
    private WeakReference<GifDrawable> gifDrawableWeakReference;
}

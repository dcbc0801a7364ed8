/*
 * One cell of the emoji discover grid. A tap opens FaceDetailActivity with the cell's URL as the
 * "path" extra. A long press registers the holder with the default EventBus, shows a mask over the
 * cell and posts an AddFaceBean carrying the cell's screen position, width, URL and whether the
 * emoji is already saved. The holder then waits for a RemoveSelectEvent, which unregisters it and
 * hides the mask.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.AddFaceBean;
import com.zz.microanswer.core.message.bean.RemoveSelectEvent;
import com.zz.microanswer.core.message.face.store.FaceDetailActivity;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

public class FaceDiscoverViewHolder extends BaseItemHolder {

    @BindView(R.id.giv_emoji)
    GifImageView givEmoji;
    @BindView(R.id.view_mask)
    View viewMask;
    private String path;
    /**
     * Created on the first long press and reused on every later one.
     */
    private AddFaceBean addFaceBean = null;

    public FaceDiscoverViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // path is read at click time, so the extra follows the latest setData even after
                // the holder is recycled.
                Intent intent = new Intent(v.getContext(), FaceDetailActivity.class);
                intent.putExtra("path", path);
                v.getContext().startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Registration happens only on a long press, so only selected cells receive
                // RemoveSelectEvent.
                if (!EventBus.getDefault().isRegistered(FaceDiscoverViewHolder.this))
                    EventBus.getDefault().register(FaceDiscoverViewHolder.this);
                viewMask.setVisibility(View.VISIBLE);
                int[] screenPositon = new int[2];
                itemView.getLocationOnScreen(screenPositon);
                if (addFaceBean == null)
                    addFaceBean = new AddFaceBean();
                addFaceBean.left = screenPositon[0];
                addFaceBean.top = screenPositon[1];
                addFaceBean.width = itemView.getWidth();
                addFaceBean.url = path;
                // 判断是否已经添加表情
                if (EmojiDBHelper.getInstance().queryUserEmojiByLink(path) == null) {
                    addFaceBean.type = 1;
                } else {
                    addFaceBean.type = 2;
                }
                EventBus.getDefault().post(addFaceBean);
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });

    }

    public void setData(String imageUrl) {
        // Clearing both the drawable and the bitmap keeps a recycled cell from showing its
        // previous emoji while the new one loads.
        givEmoji.setImageDrawable(null);
        givEmoji.setImageBitmap(null);
        path = imageUrl;
        GlideUtils.loadGifImage(givEmoji.getContext(), imageUrl, givEmoji);
    }

    @Subscribe
    public void removeSelect(RemoveSelectEvent event) {
        // Unregistering first means one RemoveSelectEvent ends the selection until the next long
        // press.
        EventBus.getDefault().unregister(this);
        if (viewMask.getVisibility() == View.VISIBLE) {
            viewMask.setVisibility(View.GONE);
        }
    }
}

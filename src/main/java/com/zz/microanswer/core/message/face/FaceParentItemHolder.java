/*
 * Binds one package tab in the face picker: it picks the icon, shows the overlay that matches the
 * bean's download state and shades the row when the bean is the selected one.
 */
package com.zz.microanswer.core.message.face;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class FaceParentItemHolder extends BaseItemHolder {
    @BindView(R.id.face_parent_img)
    ImageView faceParentImg;
    @BindView(R.id.face_parent_background)
    View faceParentBackground;
    @BindView(R.id.face_parent_progressbar)
    ProgressBar faceParentProgressbar;
    @BindView(R.id.face_parent_download_text)
    TextView faceParentDownloadText;

    private EmojiBean bean;

    public FaceParentItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A null bean is stored but leaves the views unchanged. Both built-in groups use bundled
     * icons; every other package loads its first image through GlideUtils.
     */
    public void setData(EmojiBean bean) {
        this.bean = bean;
        if (bean != null) {
            if (bean.getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI)) {
                faceParentImg.setImageResource(R.mipmap.ic_face_deafult);
            } else if (bean.getParentId().equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) {
                faceParentImg.setImageResource(R.mipmap.ic_face_user_add);
            } else {
                GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), faceParentImg);
            }
            // Three states drive the overlay: not downloaded shows background and text, downloaded
            // hides all, downloading shows background and spinner. Any other value keeps the
            // visibilities the recycled view already had. FaceRecyclerViewAdapter's click handler
            // reads these same visibilities to decide what a tap means.
            if (bean.getDownload() == EmojiDataHelper.NOT_DOWNLOAD) {
                faceParentBackground.setVisibility(View.VISIBLE);
                faceParentDownloadText.setVisibility(View.VISIBLE);
                faceParentProgressbar.setVisibility(View.GONE);
            } else if (bean.getDownload() == EmojiDataHelper.IS_DOWNLOAD) {
                faceParentBackground.setVisibility(View.GONE);
                faceParentDownloadText.setVisibility(View.GONE);
                faceParentProgressbar.setVisibility(View.GONE);
            } else if (bean.getDownload() == EmojiDataHelper.IS_DOWELOADING) {
                faceParentBackground.setVisibility(View.VISIBLE);
                faceParentProgressbar.setVisibility(View.VISIBLE);
                faceParentDownloadText.setVisibility(View.GONE);
            }
            // Only STATUS_EVENT_SELECT_ITEM shades the row; FaceRecyclerViewAdapter sets that
            // status on the selected bean and clears the previous one to 0.
            if (bean.eventStatus == EmojiDataHelper.STATUS_EVENT_SELECT_ITEM) {
                itemView.setBackgroundColor(Color.parseColor("#f3f3f3"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }
}

/*
 * A tile for choosing images to publish, in one of two states. It shows either a chosen image path
 * with a delete button, or a resource image with the delete button hidden, which makes it an add
 * slot. A click on the image reports onAdd only in the add-slot state, and the delete button
 * reports the stored path.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * @explain 发布图片view
 */
public class PublishImageView extends RelativeLayout {
    @BindView(R.id.iv_publish_img)
    ImageView chooseImg;
    @BindView(R.id.iv_delete_publish_img)
    ImageView deleteImg;
    private String path;
    private OnDeleteListener onDeleteListener;
    private OnAddImgListener onAddImgListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnAddImgListener(OnAddImgListener onAddImgListener) {
        this.onAddImgListener = onAddImgListener;
    }

    @OnClick(R.id.iv_delete_publish_img)
    public void delete(){
        if (onDeleteListener != null){
            onDeleteListener.onDelete(path);
        }
    }

    @OnClick(R.id.iv_publish_img)
    public void onItemClick(){
        // A hidden delete button marks the add-slot state set by setChooseImg(int); a tile showing
        // a chosen path ignores taps on the image.
        if (deleteImg.getVisibility() == View.GONE && onAddImgListener != null){
            onAddImgListener.onAdd();
        }
    }

    public PublishImageView(Context context) {
        super(context);
        init(context);
    }

    public PublishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PublishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the tile layout into this view and binds the annotated fields; this has to happen
     * before either setChooseImg call.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_publish_img, this);
        ButterKnife.bind(this);
    }

    public void setChooseImg(String path) {
        // The path is kept so delete() can hand it back to the listener.
        this.path = path;
        deleteImg.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(getContext(), path, chooseImg);
    }

    public void setChooseImg(int res) {
        deleteImg.setVisibility(View.GONE);
        GlideUtils.loadImage(getContext(), res, chooseImg);
    }

    public interface OnDeleteListener{
        void onDelete(String path);
    }

    public interface OnAddImgListener{
        void onAdd();
    }
}

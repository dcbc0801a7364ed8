/*
 * Shows one cell of a user's album grid using the small image at the given position. The verify
 * icon and red point appear only on the first cell, and only when the viewer's uid equals
 * targetUserId; the red point shows only when the verify status is 2. The cell at position 4 shows
 * a title overlay. Tapping a cell without the overlay opens an image viewer over all big images;
 * tapping one with the overlay opens AlbumActivity with the whole list. setTargetUserId must come
 * before setData, because setData checks that id.
 */
package com.zz.microanswer.core.user.viewholder;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.user.album.AlbumActivity;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.userInfo.PhotoItemInterface;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

public class PhotoItemHolder extends BaseItemHolder implements PhotoItemInterface{
    @BindView(R.id.photo_item_img)
    ImageView photoItemImg;
    @BindView(R.id.photo_item_title)
    TextView photoItemTitle;
    @BindView(R.id.photo_item_audit)
    ImageView aduitBut;
    @BindView(R.id.photo_item_notify)
    View redPoint;

    /**
     * Position in userAlbums used to open the image viewer; set only by setData.
     */
    private int position;
    private ArrayList<UserAlbumBean.Album> userAlbums;
    private PopupWindow mPopupWindow;
    /**
     * The pending auto-dismiss task, kept so that a later popup can cancel it.
     */
    private Runnable mDismissRunnable;

    private String targetUserId;

    public PhotoItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        if (itemView instanceof CardView) {
            ((CardView) itemView).setCardBackgroundColor(null);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay's visibility decides which screen opens.
                if (photoItemTitle.getVisibility() == View.GONE) {
                    ArrayList<String> paths = new ArrayList<String>();
                    if (userAlbums != null && userAlbums.size() > 0) {
                        for (int i = 0; i < userAlbums.size(); i++) {
                            paths.add(userAlbums.get(i).bigImage);
                        }
                    }
                    SimpleImageActivity.startActivity(itemView.getContext(), photoItemImg, paths, position, false);
                } else {
                    Intent intent = new Intent(itemView.getContext(), AlbumActivity.class);
                    intent.putParcelableArrayListExtra("albums", userAlbums);
                    intent.putExtra("targetUserId",targetUserId);
                    itemView.getContext().startActivity(intent);
                }
            }
        });
        aduitBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopuWindow();
            }
        });
    }

    public void setData(ArrayList<UserAlbumBean.Album> userAlbums, int position) {
        // An out-of-range position is ignored, and the holder keeps its previous contents.
        if (position < userAlbums.size()) {
            this.userAlbums = userAlbums;
            this.position = position;
            // The uid is converted to a String so it can be compared with targetUserId; a null
            // targetUserId never matches.
            if (position==0&&String.valueOf(UserInfoManager.getInstance().getUid()).equals(targetUserId)){
                aduitBut.setVisibility(View.VISIBLE);
                if (UserInfoManager.getInstance().getVerityStatus() == 2) {
                    redPoint.setVisibility(View.VISIBLE);
                } else {
                    redPoint.setVisibility(View.INVISIBLE);
                }

            }else{
                aduitBut.setVisibility(View.GONE);
                redPoint.setVisibility(View.INVISIBLE);
            }

            GlideUtils.loadCenterImage(itemView.getContext(), userAlbums.get(position).smallImage, photoItemImg);
            if (position == 4) {
                photoItemTitle.setVisibility(View.VISIBLE);
            } else {
                photoItemTitle.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void itemSelected(int position) {
        if (photoItemTitle.getVisibility() == View.VISIBLE) {
            photoItemTitle.setVisibility(View.GONE);
        }
        aduitBut.setVisibility(View.GONE);
        redPoint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void itemClear(int position) {
        if (position == 0&&String.valueOf(UserInfoManager.getInstance().getUid()).equals(targetUserId)) {
            aduitBut.setVisibility(View.VISIBLE);
            redPoint.setVisibility(View.INVISIBLE);
            if (UserInfoManager.getInstance().getVerityStatus() == 2) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.INVISIBLE);
            }
        }else{
            aduitBut.setVisibility(View.GONE);
            redPoint.setVisibility(View.INVISIBLE);
        }
        if (position == 4){
            showMoreAlbum();
        }
    }

    public void showMoreAlbum() {
        photoItemTitle.setVisibility(View.VISIBLE);
    }

    public void setTargetUserId(String targetUserId){
        this.targetUserId = targetUserId;
    }

    /**
     * Builds a new 160×44 dp popup whose text depends on the verify status; status values other
     * than 0 to 3 keep the layout's own text. The x offset of -135 dp places it to the left of the
     * icon.
     */
    private void showPopuWindow() {

        View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.window_user_photo_show, null);
        switch (UserInfoManager.getInstance().getVerityStatus()) {
            case 0:
            case 3:
                ((TextView) contentView.findViewById(R.id.verify_status_text)).setText("封面用于[全民偶遇]的展示");
                break;
            case 1:
                ((TextView) contentView.findViewById(R.id.verify_status_text)).setText("客服审核中，请耐心等待");
                break;
            case 2:
                ((TextView) contentView.findViewById(R.id.verify_status_text)).setText("很抱歉，未通过审核，请重\n新上传五官清晰的真人照片");
                break;
        }

        mPopupWindow = new PopupWindow(contentView, DipToPixelsUtils.dipToPixels(itemView.getContext(),160), DipToPixelsUtils.dipToPixels(itemView.getContext(),44));
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(aduitBut, -DipToPixelsUtils.dipToPixels(itemView.getContext(),135), 0);
        }
        // Clears an earlier dismiss already queued by this holder before the new one is posted.
        if (mDismissRunnable != null){
            itemView.removeCallbacks(mDismissRunnable);
        }
        // 1.5秒后自动关闭
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads the field when it runs, so it acts on whichever popup was created most
                // recently.
                if (mPopupWindow.isShowing())
                    mPopupWindow.dismiss();
            }
        };
        itemView.postDelayed(mDismissRunnable,1500);

    }

}

/*
 * Binds one GameInfoBean to a row. A click opens the game through WebViewActivity.startMiniGame.
 * Glide downloads the cover to a file, which is decoded into a Bitmap held by the holder and shown
 * in ivGame. recycle releases that bitmap when the adapter recycles the holder.
 */
package com.zz.microanswer.core.home.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.io.File;

public class MiniGameViewHolder extends BaseItemHolder {
    ImageView ivGame;
    private GameInfoBean mGameBean;
    private Bitmap bitmap;

    public MiniGameViewHolder(View itemView) {
        super(itemView);
        ivGame = ((ImageView) itemView.findViewById(R.id.iv_game));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mGameBean is null until the first setData, so a click before binding does
                // nothing.
                if (mGameBean != null) {
                    WebViewActivity.startMiniGame(itemView.getContext(), mGameBean);
                }
            }
        });
    }

    public void setData(GameInfoBean gameBean) {
        this.mGameBean = gameBean;
        if (bitmap != null) {
            bitmap.recycle();
        }
        // The previous cover is cleared at once, so a reused row does not show the old game while
        // the new download runs.
        ivGame.setImageBitmap(null);
        final GameInfoBean boundBean = gameBean;
        Glide.with(itemView.getContext()).load(mGameBean.coverImgUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // If the holder was rebound before this download finished, mGameBean points at a
                // newer bean and the stale file is ignored.
                if (boundBean != mGameBean) {
                    return;
                }
                Bitmap old = bitmap;
                bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                ivGame.setImageBitmap(bitmap);
                // The previous bitmap is recycled only after ivGame has switched to the new one.
                if (old != null) {
                    old.recycle();
                }
            }
        });
    }

    public void recycle() {
        if (bitmap != null) {
            ivGame.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }
}

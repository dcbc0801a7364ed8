/*
 * Add tile of the album grid: a tap opens a single-choice image picker with camera, whose result
 * reaches AlbumActivity under AlbumAdapter.REQUEST_CODE_CHOOSE. Taps are ignored while setSelected
 * has put the tile in selection mode, and the context is cast to AlbumActivity, so it must host
 * this holder.
 */
package com.zz.microanswer.core.user.album;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zz.microanswer.recyclerview.BaseItemHolder;

import io.tornerio.picker.Picker;
import io.tornerio.picker.engine.GlideEngine;

public class AlbumAddItemHolder extends BaseItemHolder {
    private boolean isSelected = false;

    public AlbumAddItemHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入相册
                if (!isSelected) {
                    if (cheackSDcardPermission()) {
                        //存储卡权限都有了，才允许进入相册
                        Picker.from((AlbumActivity) itemView.getContext())
                                .enableCamera(true)
                                .setEngine(new GlideEngine())
                                .singleChoice()
                                .forResult(AlbumAdapter.REQUEST_CODE_CHOOSE);
                    }
                }
            }
        });
    }

    public void setSelected(boolean isSelect) {
        isSelected = isSelect;
    }


    /**
     * Below Android 6.0 it returns true. Otherwise both storage permissions must be granted; if
     * either is missing, both are requested with code 1 and false is returned, so the picker opens
     * only on a later tap.
     */
    private boolean cheackSDcardPermission() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(itemView.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(itemView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                ((AlbumActivity) itemView.getContext()).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        return hasPermission;
    }
}

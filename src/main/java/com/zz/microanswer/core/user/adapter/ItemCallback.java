/*
 * Callbacks an item uses to report moves by type code and clicks with its image views.
 */
package com.zz.microanswer.core.user.adapter;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public interface ItemCallback {

    void move(int type,int startPos,int endPos);

    void onClick(View view,ArrayList<ImageView> imageViews,int pos);
}

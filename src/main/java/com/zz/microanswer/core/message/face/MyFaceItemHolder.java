package com.zz.microanswer.core.message.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;

/**
 * A face package in My faces; MyFaceAdapter fills it and handles its delete button.
 */
public class MyFaceItemHolder extends BaseItemHolder {

    ImageView editFaceImg;
    TextView editFaceName;
    View editFaceDeleteBut;

    public MyFaceItemHolder(View itemView) {
        super(itemView);
        editFaceImg = (ImageView) itemView.findViewById(R.id.edit_face_img);
        editFaceName = (TextView) itemView.findViewById(R.id.edit_face_name);
        editFaceDeleteBut = itemView.findViewById(R.id.edit_face_delete_but);
    }
}

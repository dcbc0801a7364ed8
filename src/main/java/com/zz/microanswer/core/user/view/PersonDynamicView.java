/*
 * Shows a preview strip of the user's dynamic images as a RecyclerView grid and turns the whole
 * strip into a single tap target. The XML type attribute picks both the adapter mode and what a
 * tap opens: 1 opens LookMeActivity, and 2 opens UserSelfDynamicActivity for the user set through
 * setNickAvatarAndBigImg. Touches are intercepted, and a press shorter than 800 ms counts as a
 * click.
 */
package com.zz.microanswer.core.user.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.userInfo.LookMeActivity;
import com.zz.microanswer.core.user.userInfo.UserSelfDynamicActivity;
import com.zz.microanswer.core.user.viewholder.DynamicViewAdapter;

import java.util.ArrayList;

public class PersonDynamicView extends LinearLayout {

    @BindView(R.id.recycler_dynamic_img)
    RecyclerView imgs;

    private DynamicViewAdapter adapter;

    /**
     * Read from attribute index 0 with a default of 0; that default matches neither branch of
     * onClick, so a tap then does nothing.
     */
    private int type;
    @BindView(R.id.tv_dynamic_title)
    TextView titleTv;

    private String uid;
    private String nick;
    private String avatar;
    private String bigImg;

    public PersonDynamicView(Context context) {
        super(context);
    }

    public PersonDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PersonDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come before ButterKnife.bind, since the bound views come from this
        // layout.
        inflate(context, R.layout.view_dynamic_view, this);
        ButterKnife.bind(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.dynamic);
        type = typedArray.getInt(0, 0);
        String title = typedArray.getString(1);
        titleTv.setText(title);
        typedArray.recycle();
    }

    /**
     * A non-empty list always builds a new adapter. Type 1 uses one column per item, and other
     * types cap at 4, so 6 items give 4 columns. An empty list only clears an existing adapter,
     * and null changes nothing.
     */
    public void setData(ArrayList<String> datas) {
        if (datas == null || datas.size() == 0) {
            if (adapter != null && datas != null) {
                adapter.setData(datas);
            }
        } else {
            adapter = new DynamicViewAdapter();
            adapter.setType(type);
            imgs.setAdapter(adapter);
            if (type == 1) {
                imgs.setLayoutManager(new GridLayoutManager(getContext(), datas.size()));
            } else {
                imgs.setLayoutManager(new GridLayoutManager(getContext(), datas.size() <= 4 ? datas.size() : 4));
            }
            adapter.setData(datas);
        }
    }

    /**
     * Only takes effect after a non-empty setData has created an adapter, and a later setData
     * replaces that adapter.
     */
    public void setTypes(ArrayList<String> videoTypes) {
        if (adapter != null) {
            adapter.setTypes(videoTypes);
        }
    }

    // 拦截所有触摸事件,整个控件作为一个点击区域
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Children, including the RecyclerView, never receive touches, so scrolling or tapping
        // single images is not possible.
        return true;
    }

    private long startTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A click is a DOWN followed by an UP within 800 ms, with no check on movement. A 300 ms
        // press clicks, and a 1 s press does nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_UP: {
                Long endTime = System.currentTimeMillis();
                if (endTime - startTime < 800) {
                    onClick();
                }
                break;
            }
        }
        // Consuming DOWN is needed for the UP event to be delivered here.
        return true;
    }

    public void onClick() {
        if (type == 1) {
            Intent intent = new Intent(getContext(), LookMeActivity.class);
            getContext().startActivity(intent);
        } else if (type == 2){
            Intent intent = new Intent(getContext(), UserSelfDynamicActivity.class);
            // Without a uid, type 2 taps open nothing, so setNickAvatarAndBigImg must be called
            // first.
            if (!TextUtils.isEmpty(uid)){
                intent.putExtra("uid", uid);
                intent.putExtra("nick", nick);
                intent.putExtra("avatar", avatar);
                intent.putExtra("bigImg", bigImg);
                getContext().startActivity(intent);
            }
        }
    }

    public void setNickAvatarAndBigImg(String uid, String nick, String avatar, String bigImg){
        this.uid = uid;
        this.nick = nick;
        this.avatar = avatar;
        this.bigImg = bigImg;
    }

    /**
     * Replaces only the nick passed to UserSelfDynamicActivity, leaving uid, avatar and bigImg
     * unchanged.
     */
    public void setRemarkName(String nickSet) {
        this.nick = nickSet;
    }
}

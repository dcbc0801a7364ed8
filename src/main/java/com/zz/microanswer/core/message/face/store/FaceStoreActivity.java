/*
 * Hosts the emoji store screen: a two-page ViewPager (FaceStoreFragment, FaceDiscoverFragment)
 * kept in step with a RadioGroup of tabs through the shared currentPos index. The activity
 * subscribes to EventBus between onCreate and onDestroy, and on each AddFaceBean it shows and
 * places a floating add button above the face that was picked. dispatchTouchEvent watches every
 * touch before the children see it, and a tap or drag outside that button hides it and posts
 * RemoveSelectEvent so the pages clear their selection. The views must be bound before initViews
 * runs, because initViews attaches listeners and the adapter to them.
 */
package com.zz.microanswer.core.message.face.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.bean.AddFaceBean;
import com.zz.microanswer.core.message.bean.CollectEmojiHelper;
import com.zz.microanswer.core.message.bean.RemoveSelectEvent;
import com.zz.microanswer.core.message.face.MyEmojiActivity;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 表情商城详情页
 */

public class FaceStoreActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Filled by ButterKnife.bind in onCreate, so none of these can be used before that call.
     */
    @BindView(R.id.face_tabs_rg)
    RadioGroup faceTabsRg;
    @BindView(R.id.face_view_pager)
    ViewPager faceViewPager;
    @BindView(R.id.bn_add_face)
    TextView bnAddFace;

    /**
     * Page order matters: index 0 pairs with R.id.tab_emoji and index 1 with R.id.tab_discover,
     * both in onPageSelected and in the child-index lookup in onCheckedChanged.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Page index last applied to both the pager and the tabs; onCheckedChanged compares against it
     * so the pager is moved only when the checked tab's index differs.
     */
    private int currentPos;
    /**
     * Screen coordinates of the last ACTION_DOWN, used as the origin when measuring how far a move
     * has travelled.
     */
    private float x, y;
    private int mTouchSlop;//最小滑动距离，判断是否是点击事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_store);
        // Binding has to come before initViews, which dereferences faceTabsRg and faceViewPager.
        ButterKnife.bind(FaceStoreActivity.this);
        // Guarded because greenrobot EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Detaching the tab listener first stops tab changes during teardown from calling back
        // into the pager.
        faceTabsRg.setOnCheckedChangeListener(null);
        // Pairs with the registration in onCreate; after this no AddFaceBean reaches
        // showAddFaceView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        clearFlags();
        // Slop in pixels for this display; dispatchTouchEvent needs it before any move can be
        // judged.
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        faceTabsRg.setOnCheckedChangeListener(this);
        fragmentList.add(new FaceStoreFragment());
        fragmentList.add(new FaceDiscoverFragment());
        // The adapter keeps the same list, so the fragment instances added above are the ones the
        // pager shows.
        FaceStorePagerAdapter faceStorePagerAdapter = new FaceStorePagerAdapter(getSupportFragmentManager(), fragmentList);
        faceViewPager.setAdapter(faceStorePagerAdapter);
        faceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 have tabs; any other position would update currentPos but
                // leave the tabs unchanged.
                if (position == 0) {
                    faceTabsRg.check(R.id.tab_emoji);
                } else if (position == 1) {
                    faceTabsRg.check(R.id.tab_discover);
                }
                currentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 通过eventbus展示添加表情
     */
    @Subscribe
    public void showAddFaceView(final AddFaceBean addFaceBean) {
        // Type 1 makes the button active, type 2 shows it greyed with no click handler; any other
        // type keeps the previous text and listener but still shows and moves the button.
        if (addFaceBean.type == 1) {
            bnAddFace.setText("添加到表情");
            bnAddFace.setBackgroundResource(R.drawable.icon_round_rect_black_bg);
            // 显示添加到表情
            bnAddFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消选中
                    EventBus.getDefault().post(new RemoveSelectEvent());
                    // Collects the picked face by its url, then hides the button so it cannot be
                    // tapped twice for the same selection.
                    new CollectEmojiHelper(FaceStoreActivity.this).collect(addFaceBean.url);
                    bnAddFace.setVisibility(View.GONE);
                }
            });
        } else if (addFaceBean.type == 2) {
            // 显示已经添加到表情
            bnAddFace.setBackgroundResource(R.drawable.icon_round_rect_gray_bg);
            bnAddFace.setText("已加入到表情");
            bnAddFace.setOnClickListener(null);
        }
        bnAddFace.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(bnAddFace.getLayoutParams());
        // Centres the button over the face: with left 100, face width 60 and button width 80, left
        // is 100 + 30 − 40 = 90.
        int left = addFaceBean.left + addFaceBean.width / 2 - bnAddFace.getWidth() / 2;
        // Lifts the button 55dp above the face's top edge so it sits over the face rather than on
        // it.
        int top = addFaceBean.top - DipToPixelsUtils.dipToPixels(this, 55.0F);
        margin.setMargins(left, top, margin.rightMargin, margin.bottomMargin);
        // New RelativeLayout params built from the margins, so the button is placed by these
        // margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        bnAddFace.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A DOWN outside the visible button hides it and returns true, so that tap only dismisses
        // and never reaches the views below; a DOWN inside falls through so the button's own click
        // still fires.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 判断添加到表情是否显示，如果展示就去掉他
            x = ev.getRawX();
            y = ev.getRawY();
            if (bnAddFace.getVisibility() == View.VISIBLE) {
                if (removeSelectFace(x, y)) {
                    return true;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (bnAddFace.getVisibility() == View.VISIBLE) {
                float dX = Math.abs(ev.getRawX() - x);
                float dY = Math.abs(ev.getRawY() - y);
                float dD = Math.max(dX, dY);
                // The distance is the larger axis: dx 10 and dy 30 gives 30, which exceeds a slop
                // of 24, so the move counts as a drag; the event is still passed on either way.
                if (dD > mTouchSlop) {
                    // 判断添加到表情是否显示，如果展示就去掉他
                    removeSelectFace(ev.getRawX(), ev.getRawY());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the point lies outside the button and the button was hidden; the
     * bounds are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean removeSelectFace(float rawX, float rawY) {
        boolean result = false;
        int[] location = new int[2];
        bnAddFace.getLocationOnScreen(location);
        if (!(location[0] < rawX && rawX < (location[0] + bnAddFace.getWidth()) && location[1] < rawY && rawY < (location[1] + bnAddFace.getHeight()))) {
            bnAddFace.setVisibility(View.GONE);
            // 取消选中
            EventBus.getDefault().post(new RemoveSelectEvent());
            result = true;
        }
        return result;
    }

    /**
     * Both views route here through the binding's click listeners and are told apart by id.
     */
    @OnClick({R.id.face_store_back, R.id.face_edit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.face_store_back:
                finish();
                break;
            case R.id.face_edit:
                Intent intent = new Intent(this, MyEmojiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Uses the child index as the page index, so the radio buttons must be the group's only
        // children and in the same order as fragmentList.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                if (currentPos != i) {
                    faceViewPager.setCurrentItem(i);
                    currentPos = i;
                }
                break;
            }
        }
    }

    /**
     * getItem hands back the prebuilt fragments from the list instead of creating new ones per
     * position.
     */
    private class FaceStorePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<BaseFragment> itemList;

        public FaceStorePagerAdapter(FragmentManager fm, ArrayList<BaseFragment> itemList) {
            super(fm);
            this.itemList = itemList;
        }

        @Override
        public Fragment getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public int getCount() {
            return itemList.size();
        }
    }
}

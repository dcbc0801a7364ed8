/*
 * Hosts a two-page screen that can be closed by swiping back. Page 0 is a RecommendFragment built
 * from the launch extras and page 1 is a UserFragment, both shown in a NotScrollViewPager. Both
 * pages are built in initView, which runs once from a main-thread idle handler after onCreate, so
 * the pager and the fragments array are empty until then. EventBus subscribers switch pages or
 * lock paging. Back on page 1 returns to page 0, and swipe-back is enabled only while page 0 is
 * selected. Activity results are forwarded to the first fragment.
 */
package com.zz.microanswer.core.home.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.ui.NotScrollViewPager;
import com.zz.microanswer.core.home.event.SlideRecommendPage;
import com.zz.microanswer.core.home.event.ViewPagerScrollEvent;
import com.zz.microanswer.core.home.ui.RecommendGuideDialog;
import com.zz.microanswer.core.user.userInfo.UserFragment;
import com.zz.microanswer.utils.SPUtils;

import org.greenrobot.eventbus.Subscribe;

public class RecommendActivity extends BaseActivity implements BGASwipeBackHelper.Delegate {

    @BindView(R.id.view_pager)
    NotScrollViewPager viewPager;
    /**
     * Created in initSwipeBackFinish before the base onCreate, then switched by the page listener
     * and used by onBackPressed and the swipe callbacks.
     */
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Indexed by pager position (0 is the recommend page, 1 the user page); filled in initView and
     * shared with MyPagerAdapter.
     */
    private Fragment[] fragments = new Fragment[2];

    /**
     * The overloads chain down, defaulting commentId to null and then fromType to 1.
     */
    public static void startActivity(Context context, String shareId) {
        startActivity(context, shareId, null);
    }

    public static void startActivity(Context context, String shareId, String commentId) {
        startActivity(context, shareId, commentId, 1);
    }

    /**
     * Starts the activity without asking for a result; initView reads these extras. Only a
     * fromType of 5 can lead to the guide dialog.
     */
    public static void startActivity(Context context, String shareId, String commentId, int fromType) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    /**
     * Event type 1 selects page 0 and type 2 selects page 1; any other type leaves the pager
     * unchanged.
     */
    @Subscribe
    public void changePage(SlideRecommendPage slideRecommendPage) {
        if (slideRecommendPage.mType == 1) {
            viewPager.setCurrentItem(0);
        } else if (slideRecommendPage.mType == 2) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Locks or unlocks finger paging without changing the current page.
     */
    @Subscribe
    public void changeViewPagerScrollEnable(ViewPagerScrollEvent viewPagerScrollEvent) {
        viewPager.setPagingEnabled(viewPagerScrollEvent.enableScroll);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The swipe-back helper is configured before the base class's onCreate runs, so it exists
        // for everything after it.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        setStatusBarIconDark(false);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_recommend);
        ButterKnife.bind(this);

        // Defers building the pages until the main queue is idle; returning false removes the
        // handler, so initView runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initView();
                return false;
            }
        });
    }

    private void initView() {
        viewPager.setPagingEnabled(true);

        // None of the launchers above puts a discoverItem extra, so it is null unless another
        // caller sets it.
        DiscoverBean.DiscoverItem discoverItem = getIntent().getParcelableExtra("discoverItem");
        String shardId = getIntent().getStringExtra("shareId");
        String commentId = getIntent().getStringExtra("commentId");
        int fromType = getIntent().getIntExtra("fromType", -1);
        RecommendFragment recommendFragment = RecommendFragment.newInstance(discoverItem, shardId, commentId, fromType);
        fragments[0] = recommendFragment;

        UserFragment userFragment = new UserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 5);
        userFragment.setArguments(bundle);
        fragments[1] = userFragment;

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myPagerAdapter);
        // Swipe-back tracks drags anywhere on screen, not only at the left edge, so it is turned
        // off on page 1 and horizontal drags there go to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mSwipeBackHelper.setSwipeBackEnable(true);
                } else {
                    mSwipeBackHelper.setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        showGuide(fromType);
    }

    /**
     * Back on page 1 is consumed and returns to page 0. On page 0, or for any other key, the
     * default key handling runs instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * The guide is shown only for fromType 5 and only while the stored flag, which defaults to
     * true, allows it; the flag is not changed here.
     */
    private void showGuide(int fromType) {
        if (fromType == 5) {
            boolean canShowRecommendGuide = SPUtils.getBooleanShareData("canShowRecommendGuide", true);
            if (canShowRecommendGuide) {
                RecommendGuideDialog recommendGuideDialog = RecommendGuideDialog.newInstance();
                recommendGuideDialog.show(getSupportFragmentManager(), "RecommendGuideDialog");
            }
        }
    }

    /**
     * Returns the fragments the activity already built rather than creating them in getItem; the
     * count is the array length, 2.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        private Fragment[] mFragments;

        public MyPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            mFragments = fragments;
        }


        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }

    /**
     * Overloads Activity.setResult to return RESULT_OK with share id, play count and comment
     * count; it only sets the result and does not finish.
     */
    public void setResult(String shareId, int playCount, int commentCount) {
        Intent intent = new Intent();
        intent.putExtra("shareId", shareId);
        intent.putExtra("playCount", playCount);
        intent.putExtra("commentCount", commentCount);
        setResult(RESULT_OK, intent);
    }

    /**
     * Applied once, before the base onCreate; the settings are described by the comments below.
     */
    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(false);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发滑动返回的阈值，取值区间（0, 1）
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置是否显示导航栏
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    /**
     * Runs when a swipe passes the 0.3 threshold; the helper then completes the backward swipe.
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        // Closing goes through the helper instead of the default back handling.
        mSwipeBackHelper.backward();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for startActivityForResult called on this activity lands here rather than in a
        // fragment, so it is passed on to the recommend page.
        // RecommendCommentActivity.startActivity makes such a call with request code 17.
        // fragments[0] stays null until the idle handler has run initView.
        if (fragments[0] != null) {
            fragments[0].onActivityResult(requestCode, resultCode, data);
        }
    }
}

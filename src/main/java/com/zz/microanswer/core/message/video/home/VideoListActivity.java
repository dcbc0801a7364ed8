/*
 * Shows video categories as swipeable tabs. onCreate requests the category list and schedules a
 * delayed message that reveals a progress bar only if the reply is slow. onResult cancels that
 * message, hides any loading or offline view, stores the categories and calls init, which builds
 * one pager page and one custom tab per category. Failures go through checkNetWork, which can show
 * a tap-to-retry offline view.
 */
package com.zz.microanswer.core.message.video.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.video.VideoNetworkManager;
import com.zz.microanswer.core.message.video.bean.VideoCategoryListBean;
import com.zz.microanswer.core.message.video.history.VideoHistoryActivity;
import com.zz.microanswer.core.message.video.search.VideoSearchActivity;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.utils.NetUtils;

import java.util.ArrayList;

public class VideoListActivity extends BaseActivity {

    /**
     * Message code for the delayed progress-bar reveal.
     */
    private static final int WHAT_SHOW_PROGRESS_BAR = 0x11;

    /**
     * Inflated from vsNoNet the first time it is needed and reused after that; null until then.
     */
    private View mNoNetView;

    /**
     * Null until the first successful category reply. The handler, checkNetWork and the pager
     * adapter all read it, so it must be set before init runs.
     */
    private ArrayList<VideoCategoryListBean.VideoCategoryBean> videoCategoryList;

    @BindView(R.id.vp_video)
    ViewPager vpVideo;
    @BindView(R.id.tl_video)
    DachshundTabLayout tlVideo;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.vs_no_net)
    ViewStub vsNoNet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);

        VideoNetworkManager.getVideoCategoryList(this);

        // The 1000 ms delay keeps a fast reply from flashing the progress bar.
        mHandler.sendEmptyMessageDelayed(WHAT_SHOW_PROGRESS_BAR, 1000);

    }

    // Shows the progress bar only if the categories have not arrived by the time the message fires
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SHOW_PROGRESS_BAR && videoCategoryList == null) {
                pbLoading.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Sets the adapter first, because setupWithViewPager creates one tab per adapter page. That is
     * why the custom tab views are attached afterwards by index.
     */
    private void init() {
        VideoListFragmentAdapter videoListFragmentAdapter = new VideoListFragmentAdapter(getSupportFragmentManager());
        vpVideo.setAdapter(videoListFragmentAdapter);
        tlVideo.setupWithViewPager(vpVideo);
        // Selected and reselected tabs get the main color, bold and 16sp; unselected tabs go back
        // to dark grey, normal and 15sp.
        tlVideo.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                tabView.setTextColor(getResources().getColor(R.color.app_main_color));
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabView.setTextSize(16f);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                tabView.setTextColor(Color.parseColor("#323232"));
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView.setTextSize(15f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                tabView.setTextColor(getResources().getColor(R.color.app_main_color));
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabView.setTextSize(16f);
            }
        });

        // Each tab gets a fresh TextView that shows the category name. The listener above casts
        // getCustomView back to TextView, so it relies on these views.
        for (int i = 0; i < videoCategoryList.size(); i++) {
            TabLayout.Tab tab = tlVideo.getTabAt(i);
            TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_tab_video_list, null);
            tabView.setText(videoCategoryList.get(i).list_name);
            tab.setCustomView(tabView);
        }

        // If tab 0 is already selected, TabLayout fires onTabReselected, which applies the same
        // bold style. Either way, the first tab ends up styled as selected.
        tlVideo.getTabAt(0).select();
    }

    /**
     * Back closes the screen; search and history each open their own screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_search, R.id.iv_video_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                VideoSearchActivity.startActivity(this);
                break;
            case R.id.iv_video_history:
                VideoHistoryActivity.startActivity(this);
                break;
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // A non-zero result code shows a toast and is then handled the same way as a failure.
        if (result.getResultCode() != 0) {
            Toast.makeText(this, "获取视频列表失败", Toast.LENGTH_SHORT).show();
            onFailure(result.getTag());
        } else if (result.getTag() == NetworkConfig.TAG_GET_VIDEO_CATEGORY_LIST) {
            // Cancelling the pending message keeps the bar from appearing after the data is in. If
            // the message already fired, the bar is hidden just below.
            mHandler.removeMessages(WHAT_SHOW_PROGRESS_BAR);
            if (pbLoading.getVisibility() == View.VISIBLE) {
                pbLoading.setVisibility(View.GONE);
            }
            // Hides an offline view left from an earlier failure, for example after a successful
            // retry tap on it.
            if (mNoNetView != null && mNoNetView.getVisibility() == View.VISIBLE) {
                mNoNetView.setVisibility(View.GONE);
            }
            VideoCategoryListBean videoCategoryListBean = (VideoCategoryListBean) result.getData();
            videoCategoryList = videoCategoryListBean.list;
            init();
        }
    }

    @Override
    public void onFailure(int tag) {
        // The request has ended, so the same cleanup as a success keeps the progress bar from
        // lingering.
        mHandler.removeMessages(WHAT_SHOW_PROGRESS_BAR);
        if (pbLoading.getVisibility() == View.VISIBLE) {
            pbLoading.setVisibility(View.GONE);
        }
        checkNetWork();
    }

    private void checkNetWork() {
        // Shows the offline view only when no categories are loaded and the device reports no
        // network. An error while online, or with categories already shown, changes nothing.
        if ((videoCategoryList == null || videoCategoryList.isEmpty()) && !NetUtils.checkNetWork(this)) {
            if (mNoNetView == null) {
                // A ViewStub inflates only once, so the result is kept and later shown again
                // through its visibility.
                mNoNetView = vsNoNet.inflate();
                ImageView imageStatus = (ImageView) mNoNetView.findViewById(R.id.status_image);
                imageStatus.setImageResource(R.mipmap.ic_no_net_work);

                TextView textStatus = (TextView) mNoNetView.findViewById(R.id.status_text);
                textStatus.setText(R.string.no_view_net_work);
                mNoNetView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
                mNoNetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry tap rechecks the network. Offline, it only shows a toast;
                        // online, it requests the categories again, and the reply returns through
                        // onResult or onFailure.
                        if (!NetUtils.checkNetWork(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                        } else {
                            VideoNetworkManager.getVideoCategoryList(VideoListActivity.this);
                        }
                    }
                });
            } else {
                mNoNetView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one VideoListFragment page per category, taking its list_id from videoCategoryList.
     */
    private class VideoListFragmentAdapter extends FragmentStatePagerAdapter {

        public VideoListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position matches the tab index, so page i lists the videos of category i.
            return VideoListFragment.newInstance(videoCategoryList.get(position).list_id);
        }

        @Override
        public int getCount() {
            return videoCategoryList.size();
        }
    }
}

/*
 * Shows one topic's detail screen: a header filled from a topic-detail request, two list pages
 * (new and hot) in a ViewPager driven by a RadioGroup, and a button that opens the capture screen
 * for posting to the topic. The topic id and title arrive as Intent extras written by the static
 * startActivity helper. initView reads them before the fragments are built, because each fragment
 * gets the id in its arguments. The isPublishing flag and the llPublish banner always change
 * together: first from the local draft store at start, then from event-bus messages. While the
 * flag is set, the floating button shows a toast instead of opening the capture screen.
 */
package com.zz.microanswer.core.discover.topic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yalantis.ucrop.util.ScreenUtils;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.adapter.TopicPagerAdapter;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.TopicDetailBean;
import com.zz.microanswer.core.discover.camerafilter.camera.TakePictureOrVideoActivity;
import com.zz.microanswer.db.chat.bean.UserDynamicBean;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class TopicDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_share_count)
    TextView tvShareCount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.indicator)
    RadioGroup indicator;
    @BindView(R.id.viewpager)
    ViewPager topicViewPager;
    @BindView(R.id.floating_button)
    TextView floatingButton;
    @BindView(R.id.ll_publish)
    View llPublish;

    /**
     * True while a post is being published. It is set by getUnPublishData or a discover location
     * event, cleared by any publish event, and checked by the floating button before it opens the
     * capture screen.
     */
    private boolean isPublishing = false;

    /**
     * Read from the "topic_id" extra, and 0 when that extra is absent. It is sent with the detail
     * request and handed to both fragments and to the capture screen.
     */
    private int topicId;
    /**
     * Starts as the "topic_title" extra and is replaced by the server title once the detail
     * request succeeds, so the capture screen receives the title last shown in the header.
     */
    private String topicTitle;

    /**
     * Index 0 holds the new-list fragment and index 1 the hot one. The tab listener relies on this
     * order when it sets the pager item.
     */
    private TopicFragment[] fragments = new TopicFragment[2];

    /**
     * Every "publish" event hides the banner, whatever its code; only code PUBLISH_SUCCESS also shows the
     * success toast. Events from other sources change nothing.
     */
    @Subscribe
    public void onUpdate(Event event) {
        // A location step of a publish started from discover marks a post as in progress and shows
        // the banner.
        if (event.eventSource.equals("discover") && event.what == EventSource.PUBLISH_LOCATION) {
            isPublishing = true;
            llPublish.setVisibility(View.VISIBLE);
        } else if (event.eventSource.equals("publish")) {
            isPublishing = false;
            llPublish.setVisibility(View.GONE);
            if(event.what == EventSource.PUBLISH_SUCCESS){
                CustomToast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The extra keys written here must match the ones initView reads back, or the detail screen
     * falls back to topic id 0 and a null title.
     */
    public static void startActivity(Context context, int topicId, String topicTitle) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_title", topicTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes the tab listener before teardown, so no check change reaches the pager while the
        // activity is being destroyed.
        indicator.setOnCheckedChangeListener(null);
        super.onDestroy();
    }

    private void initView() {
        // Copies the title's current layout params and sets the top margin to the status bar
        // height, which places the title below the status bar. The margins carry over into the new
        // RelativeLayout params.
        RelativeLayout.MarginLayoutParams marginLayoutParams = new RelativeLayout.MarginLayoutParams(tvTitle.getLayoutParams());
        marginLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        tvTitle.setLayoutParams(new RelativeLayout.LayoutParams(marginLayoutParams));
        topicId = getIntent().getIntExtra("topic_id", 0);
        topicTitle = getIntent().getStringExtra("topic_title");
        initViewPager();
        // Tab ids map to pager pages: the new tab goes to item 0 and the hot tab to item 1,
        // matching the fragments array. Any other id leaves the pager where it is.
        indicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                int currentItem = 0;
                switch (i) {
                    case R.id.topic_tab_new:
                        currentItem = 0;
                        topicViewPager.setCurrentItem(currentItem);
                        break;
                    case R.id.topic_tab_hot:
                        currentItem = 1;
                        topicViewPager.setCurrentItem(currentItem);
                        break;
                }

            }
        });
        // The local draft check runs before the network request, so the banner can show without
        // waiting for the server.
        getUnPublishData();
        getTopicDetailData();
    }

    private void initViewPager() {
        // initFragment must run first, because the adapter is built over the fragments array it
        // fills.
        initFragment();
        TopicPagerAdapter topicPagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), fragments);
        topicViewPager.setAdapter(topicPagerAdapter);
        topicViewPager.setCurrentItem(0);
    }

    /**
     * Both fragments get the same topic id and differ only in the type argument, which
     * TopicFragment sends as its groupId.
     */
    private void initFragment() {
        TopicFragment newTopicFragment = new TopicFragment();
        Bundle newBundle = new Bundle();
        newBundle.putInt("type", TopicFragment.TYPE_NEW);
        newBundle.putInt("topic_id", topicId);
        newTopicFragment.setArguments(newBundle);
        fragments[0] = newTopicFragment;

        TopicFragment hotTopicFragment = new TopicFragment();
        Bundle hotBundle = new Bundle();
        hotBundle.putInt("type", TopicFragment.TYPE_HOT);
        hotBundle.putInt("topic_id", topicId);
        hotTopicFragment.setArguments(hotBundle);
        fragments[1] = hotTopicFragment;
    }


    /**
     * Scans locally stored unpublished posts from the last entry back to the first. The first one
     * whose publish type is not 5 and whose first share item belongs to this topic sets
     * isPublishing and shows the banner, and the scan stops there. With no drafts, or none for
     * this topic, the flag and banner stay as they were.
     */
    private void getUnPublishData() {
        ArrayList<UserDynamicBean> unPublishData = UserDynamicHelper.getInstance().queryNotPublishData();
        if (unPublishData != null && unPublishData.size() > 0) {
            for (int i = unPublishData.size() - 1; i >= 0; i--) {
                UserDynamicBean bean = unPublishData.get(i);
                if (bean.getPublishType() != 5) {
                    DiscoverBean.DiscoverItem discoverItem = bean.discoverBean.shareList.get(0);
                    if (discoverItem.topicId == topicId) {
                        isPublishing = true;
                        llPublish.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
    }


    @Override
    public void onResult(ResultBean result) {
        // A nonzero result code only shows the server message; the header keeps its layout values.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            // Only the detail request's tag is handled; results with any other tag are ignored.
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_TOPIC_DETAIL:
                    final TopicDetailBean data = (TopicDetailBean) result.getData();
                    if (data != null) {
                        topicTitle = data.topicTitle;
                        tvTitle.setText(data.topicTitle);
                        tvShareCount.setText(data.shareCount + "个作品");
                        tvTime.setText(data.timeStr);
                        tvDesc.setText(data.desc);
                        // The floating button is made visible only when isend is 0; other values
                        // leave its visibility unchanged.
                        if (data.isend == 0) {
                            floatingButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // Every failed request, whatever its tag, shows the same toast and changes nothing else.
        CustomToast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    private void getTopicDetailData() {
        // Sends uid and topicId to the topic/topicDetail action. The response is parsed into
        // TopicDetailBean and comes back through onResult under TAG_GET_TOPIC_DETAIL.
        GetRequest request = NetworkManager.get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_TOPIC_DETAIL)
                .addAcParams("topic/topicDetail")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("topicId", String.valueOf(this.topicId))
                .callback(this)
                .addResultClass(TopicDetailBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    @OnClick({R.id.iv_back, R.id.floating_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.floating_button:
                // A post already in progress blocks opening the capture screen until a publish
                // event clears the flag.
                if (isPublishing) {
                    CustomToast.makeText(this, "你有正在发布中的话题，待发布完成后才能继续操作...",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, TakePictureOrVideoActivity.class);
                    intent.putExtra("topic_id", topicId);
                    intent.putExtra("topic_title", topicTitle);
                    // From Android M on, permissions are granted at run time, so the camera is
                    // checked here. Below M the capture screen opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // This branch runs only when the model string contains the matched text,
                        // and it runs alongside the normal permission check below, not instead of
                        // it.
                        if (Build.MODEL.contains("vivo")){
                            // Records a short throwaway clip so the device asks for the microphone permission
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The clip is written to a.mp3 under paomian/video on external
                                    // storage, and the folder is created first if missing.
                                    File mp3File = new File(Environment.getExternalStorageDirectory().getPath() + "/paomian/video");
                                    if(!mp3File.exists()){
                                        mp3File.mkdirs();
                                    }
                                    String mp3FilePath = Environment.getExternalStorageDirectory().getPath() + "/paomian/video/a.mp3";
                                    final File file = new File(mp3FilePath);
                                    final MediaRecorder recorder = new MediaRecorder();
                                    recorder.reset();
                                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                                    recorder.setOutputFormat(0);
                                    recorder.setAudioEncoder(0);
                                    recorder.setOutputFile(file.getAbsolutePath());
                                    try {
                                        recorder.prepare();
                                        recorder.start();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // A one-shot timer fires after 1000 ms. A failing stop is
                                    // caught so release and delete still run, and the timer
                                    // cancels itself afterwards.
                                    final Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            try {
                                                recorder.stop();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            recorder.release();
                                            file.delete();
                                            t.cancel();
                                        }
                                    },1000);
                                }
                            }).start();
                        }

                        // Only CAMERA is checked. When it is missing, both CAMERA and RECORD_AUDIO
                        // are requested, and the capture screen opens later from
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermission();
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermission() {
        // CAMERA is first in the array, so grantResults[0] in onRequestPermissionsResult is the
        // camera result.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, CAMERA_REQUEST);
    }

    /**
     * Request code that pairs this permission request with its result callback.
     */
    private static final int CAMERA_REQUEST = 10;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == CAMERA_REQUEST) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The toast shows when no result came back, or when the camera was refused.
                CustomToast.makeText(this, getResources().getString(R.string.close_camera), Toast.LENGTH_SHORT).show();
                return;
            }

            // The capture screen opens once the camera is granted, even if audio was refused.
            Intent intent = new Intent(this, TakePictureOrVideoActivity.class);
            intent.putExtra("topic_id", topicId);
            intent.putExtra("topic_title", topicTitle);
            startActivity(intent);
        }
    }


}

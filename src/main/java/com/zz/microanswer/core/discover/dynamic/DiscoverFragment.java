/*
 * Shows a scrollable feed of posts. It fetches pages through DiscoverFragmentManager, with replies
 * arriving in onChildResult or onFailure, and reads pages from the local database when there is no
 * network. The adapter's item list is the shared feed state; EventBus subscribers and a
 * main-thread Handler change it after praise, publish, delete, unfollow, follow and message-count
 * events. Paging uses the fields refresh, addTime and recentId, which must be set before getData
 * sends a request and are read again when the reply arrives. At startup, locally stored unsent
 * posts are handed back to PublishService and merged into the top of the next "up" page.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.DoubleClickListener;
import com.zz.microanswer.core.discover.adapter.DiscoverAdapter;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.bean.TopicEntranceBean;
import com.zz.microanswer.core.discover.camerafilter.camera.TakePictureOrVideoActivity;
import com.zz.microanswer.core.discover.publish.PublishActivity;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.GifStatusBean;
import com.zz.microanswer.db.chat.bean.UserDynamicBean;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.GuidanceUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends BaseFragment {
    /**
     * Request code passed by requestLocation and matched in onRequestPermissionsResult; any other
     * code is ignored there.
     */
    private static final int CAMERA_REQUEST = 10;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.video_notify)
    View videoNotify;
    @BindView(R.id.iv_publish)
    RelativeLayout publish;
    @BindView(R.id.recycler_discover)
    DyRecyclerView discover;
    @BindView(R.id.iv_gif_loading)
    ImageView gifLoading;
    @BindView(R.id.rl_card_loading)
    RelativeLayout cardLoading;

    /**
     * Paging direction: "up" asks for items newer than the cursor and places them at the top,
     * while "down" asks for older ones and appends them. onChildResult reads this field again to
     * decide where the reply goes.
     */
    private String refresh = "up";
    /**
     * addTime and recentId form the cursor sent by getData. For "up" they come from the first item
     * whose addTime and shareId are both nonzero; for "down" they come from adapter.getAddTime()
     * and adapter.getShareId().
     */
    private long addTime;
    private int recentId;
    /**
     * Unread message count: set from the stored "dynamicCount" value, incremented when a count
     * event arrives with count 0, and reset to 0 when messages are read.
     */
    private int totalCount = 0;
    /**
     * Created on the first call to playNotifyVoice and stopped and released in onDestroy.
     */
    private MediaPlayer player;
    // 最上面一条如果是失败缓存的，需加在list头部
    private ArrayList<UserDynamicBean> unpublishData;
    // 从本地加载数据时，本地数据已加载到的位置
    private int startPosition = 0;
    /**
     * Animation taken from gifLoading's background in init; it is stopped, and the loading card
     * hidden, on the first discover reply or failure.
     */
    private AnimationDrawable drawable;
    /**
     * One instance is reused and posted with show true on resume and show false on pause, with the
     * same where value each time.
     */
    private GifStatusBean gifStatusBean;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        // Binding must come before init, because init reads every bound view.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    @Subscribe
    public void onUpdate(Event event) {
        if (event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_PRAISE) {
            DiscoverBean.DiscoverItem discoverItem = (DiscoverBean.DiscoverItem) event.obj;
            handler.obtainMessage(1, discoverItem).sendToTarget();
        } else if (event.eventSource.equals("discover") && event.what == EventSource.READ_MESSAGE) {
            handler.obtainMessage(2).sendToTarget();
        } else if (event.eventSource.equals("discover") && event.what == EventSource.PUBLISH_LOCATION) {
            // A post published with a location is inserted at index 0 and the whole list is
            // redrawn.
            DiscoverBean.DiscoverItem item = (DiscoverBean.DiscoverItem) event.obj;
            adapter.getItems().add(0, item);
            adapter.notifyDataSetChanged();
        } else if (event.eventSource.equals("publish")) {
            // The local placeholder is matched to the server reply by sendTime. The string is
            // parsed to a long on each comparison, so a non-numeric value throws
            // NumberFormatException.
            if (event.what == EventSource.PUBLISH_SUCCESS) {
                discover.getRecyclerView().smoothScrollToPosition(0);
                PublishBean publishBean = (PublishBean) event.obj;
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (adapter.getItems().get(i).sendTime == Long.parseLong(publishBean.sendTime)) {
                        adapter.getItems().get(i).shareId = Integer.parseInt(publishBean.shareId);
                        adapter.getItems().get(i).timeStr = TimeUtils.timeParse(Long.parseLong(publishBean.sendTime), System.currentTimeMillis());
                        // Only publishType 1 and 3 are handled; items with any other type keep
                        // their type and are not redrawn here.
                        switch (adapter.getItems().get(i).publishType){
                            case 1:
                                adapter.getItems().get(i).publishType = 0;
                                // The local video path is replaced with the server URL only when
                                // the reply carries one and the item has a video.
                                if (!TextUtils.isEmpty(publishBean.videoUrl) && adapter.getItems().get(i).shareVideo != null){
                                    adapter.getItems().get(i).shareVideo.videoUrl = publishBean.videoUrl;
                                }
                                // When the adapter holds more rows than items, header rows come
                                // first, so the position is shifted by the difference. For
                                // example, with 12 rows, 10 items and i = 3, row 5 is redrawn.
                                if (adapter.getAdapterItemCount() > adapter.getItems().size()){
                                    adapter.notifyItemChanged(adapter.getAdapterItemCount() + i - adapter.getItems().size());
                                }else {
                                    adapter.notifyItemChanged(i);
                                }
                                break;
                            case 3:
                                // For type 3, a praise request is sent for the new shareId with
                                // the current uid, and then the item is marked as a normal post.
                                DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                                    @Override
                                    public void onNoNetwork() {
                                        CustomToast.makeText(getContext(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                                    }
                                }, String.valueOf(publishBean.shareId), String.valueOf(UserInfoManager.getInstance().getUid()), 3);
                                adapter.getItems().get(i).publishType = 0;
                                break;
                        }

                    }
                }
                // Any entry in the adapter's delete list with the same sendTime is now deleted on
                // the server, using the shareId just received.
                for (int i = 0; i < adapter.getDeleteItems().size(); i++) {
                    if (adapter.getDeleteItems().get(i).sendTime == Long.parseLong(publishBean.sendTime)) {
                        DiscoverFragmentManager.deleteDynamic(this, publishBean.shareId);
                    }
                }
            } else if (event.what == EventSource.PUBLISH_FAIL) {
                PublishBean publishBean = (PublishBean) event.obj;
                // Only the first item with the matching sendTime is removed.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (adapter.getItems().get(i).sendTime == Long.parseLong(publishBean.sendTime)) {
                        adapter.getItems().remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (event.eventSource.equals("discover") && event.what == EventSource.DELETE_DYNAMIC) {
            // Only the first item with this shareId is removed. The row is notified before the
            // removal, using the same header offset as above.
            String shareId = (String) event.obj;
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (shareId.equals(String.valueOf(adapter.getItems().get(i).shareId))) {
                    adapter.notifyItemRemoved(adapter.getAdapterItemCount() + i - adapter.getItems().size());
                    adapter.getItems().remove(i);
                    break;
                }
            }
        } else if (event.eventSource.equals("discover") && event.what == EventSource.CANCEL_ATTENTION) {
            String uid = (String) event.obj;
            // The list is copied first so the filter reads from a snapshot while the live list is
            // cleared and refilled with every item whose userId differs from uid.
            ArrayList<DiscoverBean.DiscoverItem> items = new ArrayList<>();
            items.addAll(adapter.getItems());
            adapter.getItems().clear();

            for (int i = 0; i < items.size(); i++) {
                if (!uid.equals(items.get(i).userId)) {
                    adapter.getItems().add(items.get(i));
                }
            }
            adapter.notifyDataSetChanged();
        } else if (event.what == EventSource.ATTENTION) {
            if (adapter.getItems().size() != 0) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    // Items missing addTime or shareId, such as posts still waiting for a shareId,
                    // cannot act as the cursor and are skipped.
                    if (adapter.getItems().get(i).addTime != 0 && adapter.getItems().get(i).shareId != 0) {
                        addTime = adapter.getItems().get(i).addTime;
                        recentId = adapter.getItems().get(i).shareId;
                        break;
                    }
                }
                refresh = "up";
                getData(false);
            } else {
                // With an empty list there is no cursor, so the request is sent with the flag set
                // to true.
                getData(true);
            }
        }
    }

    /**
     * Sticky and main-thread: a count posted before registration in onResume is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showMessage(Event event) {
        if (event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_COUNT_MESSAGE_2) {
            DiscoverMessageBean bean = (DiscoverMessageBean) event.obj;
            if (adapter == null){
                adapter = new DiscoverAdapter();
            }
            // A count of 0 is treated as one more message. For example, with totalCount at 2 the
            // event shows 3.
            if (bean.count == 0) {
                totalCount++;
                bean.count = totalCount;
            }
            // After the hand-off, every sticky event on the default bus is removed, not only this
            // one, so the count is applied once.
            handler.obtainMessage(3, bean).sendToTarget();
            //removeSticky
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the fragment, so registration is guarded. Unregistering
        // happens only in onDestroy, so events keep arriving while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Image loading is paused and resumed together with the fragment's visibility.
        Glide.with(this).resumeRequests();
        if (gifStatusBean == null) gifStatusBean = new GifStatusBean();
        gifStatusBean.show = true;
        gifStatusBean.where = 2;
        EventBus.getDefault().post(gifStatusBean);
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
        if (gifStatusBean == null) gifStatusBean = new GifStatusBean();
        gifStatusBean.show = false;
        gifStatusBean.where = 2;
        EventBus.getDefault().post(gifStatusBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.stop();
            player.release();
        }
        // Detaching the adapter lets the RecyclerView drop its rows when the fragment is
        // destroyed.
        discover.getRecyclerView().setAdapter(null);
    }

    private void init(){
        gifLoading.setBackgroundResource(R.drawable.card_loading);
        drawable = (AnimationDrawable) gifLoading.getBackground();
        // The guide is shown while the "discover" preference is false.
        if (!SPUtils.getBooleanShareData("discover", false)){
            ArrayList<Integer> list = new ArrayList<>();
            list.add(R.mipmap.ic_guide_discover);
            GuidanceUtils.setGuideView(getActivity(), R.id.rl_main_activity, list, "discover", new int[]{DipToPixelsUtils.dipToPixels(getContext(), 26)});
        }
        // The video hint stays visible until the publish button is first tapped, which stores
        // "discover_video" as true.
        if (!SPUtils.getBooleanShareData("discover_video", false)){
            videoNotify.setVisibility(View.VISIBLE);
        }
        // Double-tapping the title scrolls the feed back to the top.
        DoubleClickListener doubleClickListener = new DoubleClickListener();
        doubleClickListener.setDoubleClickListener(new DoubleClickListener.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                discover.getRecyclerView().smoothScrollToPosition(0);
            }
        });
        title.setOnClickListener(doubleClickListener);
        // 拍照
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoNotify.getVisibility() == View.VISIBLE){
                    videoNotify.setVisibility(View.GONE);
                    SPUtils.putBooleanShareData("discover_video", true);
                }
                // A failure to play the sound is only logged and does not stop the capture screen
                // from opening.
                try {
                    playNotifyVoice();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getContext(), TakePictureOrVideoActivity.class);
                // Below API 23 the capture screen opens directly. From API 23 on it opens only if
                // CAMERA is already granted; otherwise both permissions are requested first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Applies only when the device model string contains the checked text. The
                    // recording runs on its own thread so the click handler returns at once.
                    if (Build.MODEL.contains("vivo")){
                        // 短暂录音一秒，用于触发录音权限
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/paomian/video");
                                if (!file.exists())
                                    file.mkdirs();
                                String strFilePath = Environment.getExternalStorageDirectory().getPath() + "/paomian/video/" + "a.mp3";
                                final File file1 = new File(strFilePath);

                                // A one-element array lets the TimerTask below reach the recorder
                                // as a captured final variable.
                                final MediaRecorder[] recorder = {new MediaRecorder()};
                                recorder[0].reset();
                                recorder[0].setAudioSource(MediaRecorder.AudioSource.MIC);
                                recorder[0].setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);// 设置输出格式
                                recorder[0].setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);// 设置音频编码
                                recorder[0].setOutputFile(file1.getAbsolutePath());// 设置输出文件为指定目录
                                // If prepare or start fails, the error is only logged and the
                                // timer is still scheduled, so stop is wrapped in its own catch.
                                try {
                                    recorder[0].prepare();
                                    recorder[0].start();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        try {
                                            recorder[0].stop();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The recorder is released and the temporary file deleted
                                        // whether or not stop succeeded.
                                        recorder[0].release();
                                        file1.delete();
                                        // The timer cancels itself from its own task so that its
                                        // thread ends after this single run.
                                        timer.cancel();
                                    }
                                },1000);
                            }
                        }).start();
                    }
                    // Only CAMERA is checked here, but requestLocation asks for RECORD_AUDIO as
                    // well.
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestLocation();
                    } else {
                        getContext().startActivity(intent);
                    }
                } else {
                    getContext().startActivity(intent);
                }
            }
        });
        // 跳转到发布页面
        publish.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the short-click handler does not also
                // open the capture screen.
                Intent intent = new Intent(getContext(), PublishActivity.class);
                intent.putExtra("type", 0);
                getContext().startActivity(intent);
                return true;
            }
        });

        // showMessage may already have created the adapter, so a new one is made only when none
        // exists.
        if (adapter == null)
            adapter = new DiscoverAdapter();
        discover.Builder()
                .layoutManager(new LinearLayoutManager(getContext()))
                .refreshable(true)
                .adapter(adapter)
                .autoRefresh(true)
                .showNoMoreView(true)
                .buid();
        discover.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // The new-dynamic flag is forwarded as event READ_DYNAMIC on every pull-to-refresh, as it
                // is at startup.
                if (MainActivity.hasNewDynamic)
                    EventBus.getDefault().post(new Event("discover", EventSource.READ_DYNAMIC, true));
                // When offline, a pull-to-refresh only stops the indicator; no local reload
                // happens.
                if (NetUtils.checkNetWork(getContext())) {
                    // The topic entrance is fetched on every online refresh, and its reply arrives
                    // in onChildResult under TAG_GET_TOPIC_ENTRANCE.
                    DiscoverFragmentManager.getTopicEntrance(DiscoverFragment.this);
                    if (adapter.getItems().size() != 0) {
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            if (adapter.getItems().get(i).addTime != 0 && adapter.getItems().get(i).shareId != 0) {
                                addTime = adapter.getItems().get(i).addTime;
                                recentId = adapter.getItems().get(i).shareId;
                                break;
                            }
                        }
                        refresh = "up";
                        getData(false);
                    } else {
                        getData(true);
                    }
                } else {
                    discover.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                // Online, load-more sends a request only when the list has items. Offline, it
                // moves the local offset forward by 10 and reads the next page; the first offline
                // load-more reads from offset 10.
                if (NetUtils.checkNetWork(getContext())) {
                    if (adapter.getItems().size() != 0) {
                        addTime = adapter.getAddTime();
                        recentId = adapter.getShareId();
                        refresh = "down";
                        getData(false);
                    }
                } else {
                    startPosition += 10;
                    getDataFromSQL();
                }
            }
        });
        //把上一次的待发送的数据重新发送
        getUnpublishData();
        //无网络时从本地加载数据
        if (!NetUtils.checkNetWork(getContext())) {
            // When offline at startup, the local page at offset 0 is shown, which first clears the
            // list.
            getDataFromSQL();
        } else {
            if (MainActivity.hasNewDynamic){
                EventBus.getDefault().post(new Event("discover", EventSource.READ_DYNAMIC, true));
            }
        }
    }

    /**
     * Walks the stored unsent posts from last to first and starts PublishService for each one
     * whose publishType is not 5. Type 5 entries are not resent, but they stay in unpublishData
     * and are still merged into the feed.
     */
    private void getUnpublishData() {
        unpublishData = UserDynamicHelper.getInstance().queryNotPublishData();
        if (unpublishData != null && unpublishData.size() > 0) {
            for (int i = unpublishData.size() - 1; i >= 0; i--) {
                final UserDynamicBean userDynamicBean = unpublishData.get(i);
                if (userDynamicBean.getPublishType() != 5){
                    final Intent intent = new Intent(getActivity(), PublishService.class);
                    // The first shareList entry stands for the post. The sendTime passed here is
                    // the key later matched in the PUBLISH_SUCCESS and PUBLISH_FAIL branches.
                    DiscoverBean.DiscoverItem bean = userDynamicBean.discoverBean.shareList.get(0);
                    bean.publishType = userDynamicBean.getPublishType();
                    intent.putExtra("type", userDynamicBean.getType());
                    intent.putExtra("address", bean.address);
                    intent.putExtra("lat", bean.lat);
                    intent.putExtra("lng", bean.lng);
                    intent.putExtra("content", bean.content);
                    intent.putExtra("sendTime", userDynamicBean.getTime());
                    intent.putExtra("discoverItem", bean);
                    intent.putExtra("topic_id", bean.topicId);
                    // Type 1 posts pass their images as URIs built from smallImage; type 2 posts
                    // pass their video URL.
                    if (userDynamicBean.getType() == 1) {
                        ArrayList<Uri> paths = new ArrayList<>();
                        for (DiscoverBean.DiscoverImg img : bean.shareImages) {
                            paths.add(Uri.parse(img.smallImage));
                        }
                        intent.putExtra("uris", paths);
                    }
                    if (userDynamicBean.getType() == 2) {
                        intent.putExtra("videoUrl", bean.shareVideo.videoUrl);
                    }
                    getActivity().startService(intent);
                }
            }
        }
    }

    private void requestLocation() {
        // Both CAMERA and RECORD_AUDIO are requested; the answer comes back in
        // onRequestPermissionsResult.
        requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, CAMERA_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array, which occurs when the request is cancelled, counts as a
        // denial. The capture screen is opened whether or not permission was granted; a denial
        // only adds a toast.
        if (requestCode == CAMERA_REQUEST) {
            if (grantResults.length == 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                CustomToast.makeText(getActivity(), getResources().getString(R.string.close_camera), Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent(getContext(), TakePictureOrVideoActivity.class);
            getContext().startActivity(intent);
        }
    }

    private void getDataFromSQL() {
        // Reads one local page starting at startPosition and joins each record's shareList into a
        // single list.
        ArrayList<UserDynamicBean> datas = UserDynamicHelper.getInstance().query(startPosition);
        DiscoverBean bean = new DiscoverBean();
        for (int i = 0; i < datas.size(); i++) {
            bean.shareList.addAll(datas.get(i).discoverBean.shareList);
        }
        //重新加载数据时，需要把之前的清空
        if (startPosition == 0) {
            adapter.getItems().clear();
        }
        // An empty local page turns off load-more; otherwise the page is appended after the
        // current items.
        if (datas.size() != 0) {
            discover.enableLoadMore(true);
            adapter.addData(bean.shareList);
        } else {
            discover.enableLoadMore(false);
        }
    }

    private void getData(boolean test) {
        // The flag is passed through unchanged; callers set it to true only when the list is
        // empty.
        DiscoverFragmentManager.getDiscoverData(this, refresh, addTime, recentId, test);
    }

    @Override
    protected void onChildResult(ResultBean resultBean) {
        super.onChildResult(resultBean);
        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_GET_DISCOVER_DATA:
                // The loading card is hidden on any discover reply, including one with no data.
                drawable.stop();
                cardLoading.setVisibility(View.GONE);
                DiscoverBean bean = (DiscoverBean) resultBean.getData();
                if (bean != null) {
                    // "dynamicCount" is stored as "count,uid" and applies only when the uid
                    // matches the current user. An unparsable count becomes 99. For example,
                    // "5,1234" with current uid 1234 gives totalCount 5.
                    if (!SPUtils.getShareData("dynamicCount").equals("0") && !TextUtils.isEmpty(SPUtils.getShareData("dynamicCount"))) {
                        DiscoverMessageBean b = new DiscoverMessageBean();
                        String[] p = SPUtils.getShareData("dynamicCount").split(",");
                        if (p[1].equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                            try {
                                b.count = Integer.parseInt(p[0]);
                            } catch (Exception e) {
                                b.count = 99;
                            }
                            totalCount = b.count;
                            b.avatar = SPUtils.getShareData("avatar");
                            if (totalCount > 0) {
                                adapter.setMessageCount(b);
                            }
                        }
                    }
                    // A page is taken to hold 10 items, so a shorter page means nothing older
                    // remains. For example, 7 items turns load-more off.
                    if (bean.shareList.size() < 10) {
                        discover.enableLoadMore(false);
                    } else {
                        discover.enableLoadMore(true);
                    }
                    // Items with publishType 1 or 5 are still local posts. They are collected so
                    // that an "up" page puts them ahead of the fetched items.
                    ArrayList<DiscoverBean.DiscoverItem> publishItems = new ArrayList<>();
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (adapter.getItems().get(i).publishType == 1 || adapter.getItems().get(i).publishType == 5) {
                            publishItems.add(adapter.getItems().get(i));
                        }
                    }
                    if (refresh.equals("up")) {
                        if (publishItems.size() != 0) {
                            bean.shareList.addAll(0, publishItems);
                        }
                        // Stored unsent posts are inserted at indexes 0, 1, and so on, so they
                        // lead the page in their stored order. The list is then cleared and nulled
                        // so that only the first "up" page receives them.
                        if (unpublishData != null) {
                            for (int i = 0; i < unpublishData.size(); i++) {
                                unpublishData.get(i).discoverBean.shareList.get(0).publishType = unpublishData.get(i).getPublishType();
                                bean.shareList.add(i, unpublishData.get(i).discoverBean.shareList.get(0));
                            }
                            unpublishData.clear();
                            unpublishData = null;
                        }
                        // An "up" page is added at position 0, and a "down" page is appended.
                        // Either way the fetched page is written to the local database.
                        adapter.addData(bean.shareList, 0);
                        checkShareId(bean);
                    } else {
                        adapter.addData(bean.shareList);
                        checkShareId(bean);
                    }
                } else {
                    // An empty reply turns off load-more; only on "up" may the adapter show its
                    // no-data view.
                    discover.enableLoadMore(false);
                    if (refresh.equals("up")) {
                        adapter.setCanShowNoDataView(true);
                    }
                }
                break;
            case NetworkConfig.TAG_GET_TOPIC_ENTRANCE:
                TopicEntranceBean topicBean = (TopicEntranceBean) resultBean.getData();
                // The topic entrance bean is passed to the adapter as received.
                adapter.setTopicEntrance(topicBean);
                break;
        }
    }

    @Override
    public void onFailure(int tag) {
        switch (tag) {
            case NetworkConfig.TAG_GET_DISCOVER_DATA:
                // On a discover failure the loading card, the refresh indicator and load-more are
                // all shut off; a topic failure only shows a toast.
                drawable.stop();
                cardLoading.setVisibility(View.GONE);
                discover.stopRefresh();
                discover.enableLoadMore(false);
                break;
            case NetworkConfig.TAG_GET_TOPIC_ENTRANCE:
                CustomToast.makeText(getContext(), "话题获取失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Stores the fetched page in the local database, which getDataFromSQL later reads while
     * offline.
     */
    private void checkShareId(DiscoverBean bean) {
        UserDynamicHelper.getInstance().insertData(bean);
    }

    private void playNotifyVoice() throws IOException {
        // Does nothing unless notification sound is enabled. On later calls a sound that is
        // playing is paused and rewound; otherwise it is started.
        if (NotifyUtils.getInstance().isNotifyVoice()) {
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(getContext(), Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.camera_notify));
                player.prepare();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        player.start();
                    }
                });
            } else {
                if (player.isPlaying()) {
                    player.pause();
                    player.seekTo(0);
                } else {
                    player.start();
                }
            }
        }
    }

    /**
     * Created by init or showMessage, whichever runs first. The subscribers and handler below
     * assume it exists.
     */
    private DiscoverAdapter adapter;
    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment. Message 1
     * marks a praise, 2 marks messages as read, and 3 shows an unread count.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DiscoverBean.DiscoverItem item = (DiscoverBean.DiscoverItem) msg.obj;
                // indexOf relies on DiscoverItem's equals. If the item is gone, nothing changes;
                // otherwise the item is marked as praised, its count is increased by one, and its
                // database row is updated by shareId.
                int index = adapter.getItems().indexOf(item);
                if (index >= 0) {
                    adapter.getItems().get(index).isPraise = 1;
                    adapter.getItems().get(index).praiseCount++;
                    UserDynamicHelper.getInstance().UpdateOne(adapter.getItems().get(index).shareId);
                }
            } else if (msg.what == 2) {
                // Reading messages clears the adapter's badge, stores "0" as the count and resets
                // totalCount, so later count events start again from 1.
                adapter.setReadMessage();
                SPUtils.putShareData("dynamicCount", "0");
                totalCount = 0;
            } else if (msg.what == 3) {
                DiscoverMessageBean info = (DiscoverMessageBean) msg.obj;
                // Counts of 0 or less are not shown.
                if (info.count > 0) {
                    adapter.setMessageCount(info);
                }
            }

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkName(CommonEvent eventBus) {
        // No adapter means nothing to update yet. The uid is turned into a string to match the
        // adapter's changeName parameter.
        if (adapter != null){
            adapter.changeName(""+eventBus.uid,eventBus.name,eventBus.avatar);
        }
    }
}

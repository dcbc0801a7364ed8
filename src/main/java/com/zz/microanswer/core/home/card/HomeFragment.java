/*
 * Shows the home feed of posts in a pull-to-refresh list and keeps it in step with events from the
 * rest of the app. Pages come from the server through DiscoverFragmentManager, keyed by a
 * direction string ("up" or "down") plus an addTime/recentId cursor, and every page received is
 * saved to the local database. When offline, the feed reads those saved pages back in steps of
 * ten. EventBus subscribers (registered in onResume, unregistered in onDestroy) handle praise,
 * publish success or failure, deletion, follow changes and message counts, some of them through a
 * Handler. The fragment also takes a one-shot location fix into static fields and runs the publish
 * button with its guide popup and camera permission requests.
 */
package com.zz.microanswer.core.home.card;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.yalantis.ucrop.util.ScreenUtils;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.bean.UpdateVideoUrlEvent;
import com.zz.microanswer.core.discover.camerafilter.camera.TakePictureOrVideoActivity;
import com.zz.microanswer.core.discover.publish.PublishActivity;
import com.zz.microanswer.core.home.HomeFragmentManager;
import com.zz.microanswer.core.home.adapter.HomeAdapter;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.home.event.CompleteRefreshDynamicEvent;
import com.zz.microanswer.core.home.event.RefreshDynamicEvent;
import com.zz.microanswer.core.home.viewholder.JumpToCamera;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.GifStatusBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.bean.UserDynamicBean;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.NetChangeBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.recyclerview.rvInterface.OnScrollCallBack;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.ToastUtils;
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

/**
 * 首页展示动态
 */

public class HomeFragment extends BaseFragment implements AMapLocationListener {

    /**
     * Request code that onActivityResult accepts, together with RESULT_OK; the same number as
     * WHAT_HAVE_NEW_DYNAMIC does not clash, because request codes and Handler message codes are
     * matched separately.
     */
    public static final int REQUEST_CODE = 17;

    /**
     * List wrapper bound by ButterKnife in onCreateView, so it is null before then;
     * getRecyclerView() exposes the inner RecyclerView used for scrolling and child positions.
     */
    @BindView(R.id.rv_home)
    DyRecyclerView rvHome;
    /**
     * Title area whose taps are counted in mTitleClickCount to detect a double tap that scrolls
     * the feed to the top.
     */
    @BindView(R.id.fl_title)
    View flTitle;
    /**
     * Publish button: a tap opens the camera screen and a long press opens text publishing; it
     * also anchors the guide popup.
     */
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    /**
     * Divider under the title, made visible while the list scrolls with positive dy and hidden
     * otherwise.
     */
    @BindView(R.id.home_line)
    View homeLine;

    /**
     * Holds the feed items; the adapter counts more rows than getItems(), so item index i is shown
     * at getAdapterItemCount() + i - getItems().size(). For example, with 12 adapter rows and 10
     * items, item 3 is notified at position 5.
     */
    private HomeAdapter homeAdapter;
    /**
     * Built in getLocation, which runs only when the network is available at startup, so both
     * location fields may stay null; onDestroy checks the client for null.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient;
    /**
     * Static so other classes can read the last fix; they stay 0.0 until onLocationChanged gets a
     * result with error code 0.
     */
    public static double lat=0.0, lng=0.0;
    /**
     * Empty until the first successful fix replaces it with the city code.
     */
    public static String cityCode = "";
    /**
     * POI name of the last fix; null until onLocationChanged succeeds, like destion and city
     * below.
     */
    public static String location;
    /**
     * Street plus street number of the last fix, joined with no separator.
     */
    public static String destion;
    public static String city;
    /**
     * Request codes that route onRequestPermissionsResult to the location branch or the camera
     * branch.
     */
    private static final int LOCATION_REQUEST = 1;
    private static final int CAMERA_REQUEST=2;
    /**
     * Handler message codes; codes 1, 2 and 3 are written as literals for praise, read-all and
     * message count.
     */
    private static final int WHAT_HAVE_NEW_DYNAMIC=17;
    private static final int WHAT_TITLE_CLICK=18;
    /**
     * Sent with every getData call and read again in onResult: "up" puts the returned page at the
     * top with pending posts merged in, and "down" appends it after the existing items.
     */
    private String refresh="up";//上拉刷新还是下拉加载的参数,上拉刷新"up"
    /**
     * Offset for local database paging; 0 means the list is cleared before the rows are shown, and
     * each offline load-more adds 10.
     */
    private int startPosition=0;
    /**
     * Cursor sent with refresh: for "up" it comes from the first item with nonzero addTime and
     * shareId, and for "down" from the adapter's getAddTime()/getShareId().
     */
    private long addTime;
    private int recentId;
    /**
     * Unread message count shown on the badge; set from the stored "dynamicCount" value, increased
     * by showMessage when an event carries count 0, and reset to 0 by Handler message 2.
     */
    private int totalCount=0;
    /**
     * Posts not yet published, loaded in getUnpublishData; the first successful "up" page merges
     * them in and then sets this to null, so they are merged only once.
     */
    private ArrayList<UserDynamicBean> unPublishData;
    private GifStatusBean gifStatusBean;//首页进入其他界面gif停止动画
    /**
     * Mirrors onHiddenChanged, so onStart starts the guide popup and shimmer only while the
     * fragment is shown.
     */
    private boolean isHidden = false;//该fragment是否展示
    /**
     * Created lazily on the first showGuidePopup and set back to null, together with
     * mPopupAnimator, when the user taps publish while the popup shows.
     */
    private PopupWindow mPopupWindow;
    private ValueAnimator mPopupAnimator;//popupwindow的动画

    /**
     * The first tap schedules WHAT_TITLE_CLICK 200 ms later. The feed scrolls to the top only if
     * exactly two taps arrived by then, and the count is reset either way; three quick taps
     * therefore do nothing.
     */
    private int mTitleClickCount;//顶部标题的点击次数

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Praise: the item is found with indexOf, so an item no longer in the feed gives -1
            // and is ignored; otherwise it is marked praised, its count goes up by one and the
            // change is saved through UpdateOne.
            if(msg.what==1){
                DiscoverBean.DiscoverItem data= (DiscoverBean.DiscoverItem) msg.obj;
                int index=homeAdapter.getItems().indexOf(data);
                if(index>=0) {
                    homeAdapter.getItems().get(index).isPraise = 1;
                    homeAdapter.getItems().get(index).praiseCount++;
                    UserDynamicHelper.getInstance().UpdateOne(homeAdapter.getItems().get(index).shareId);
                    homeAdapter.notifyItemChanged(homeAdapter.getAdapterItemCount() + index -homeAdapter.getItems().size());
                }
            }else if(msg.what==2){
                homeAdapter.setReadMessage();
                SPUtils.putShareData("dynamicCount", "0");
                totalCount=0;
            }else if(msg.what==3){
                DiscoverMessageBean data= (DiscoverMessageBean) msg.obj;
                if(data.count>0){
                    homeAdapter.setMessageCount(data);
                }
                if(data.msgType==2&&data.shareId>0){
                    homeAdapter.addCommentCount(data.shareId);
                }else if(data.msgType==1&&data.shareId>0){
                    homeAdapter.praise(data.shareId);
                }
            }else if(msg.what==WHAT_HAVE_NEW_DYNAMIC){
                homeAdapter.setNewDynamic();
            }else if(msg.what==WHAT_TITLE_CLICK){
                // Runs 200 ms after the first title tap, once the tap count for that window is
                // final.
                if(mTitleClickCount == 2){
                    rvHome.getRecyclerView().smoothScrollToPosition(0);
                }
                mTitleClickCount = 0;

            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeBean netChangeBean){
        if(netChangeBean.isAvaiable){
            rvHome.enableLoadMore(true);
            int lastPostion = rvHome.getRecyclerView().getChildAdapterPosition(rvHome.getRecyclerView().getChildAt(rvHome.getRecyclerView().getChildCount()-1));
            if(lastPostion==homeAdapter.getAdapterItemCount()) {
                addTime = homeAdapter.getAddTime();
                recentId = homeAdapter.getShareId();
                refresh = "down";
                getData(false);
            }
        }
    }

    @Subscribe
    public void onUpdate(Event event) {
        if (event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_PRAISE) {
            DiscoverBean.DiscoverItem data = (DiscoverBean.DiscoverItem) event.obj;
            handler.obtainMessage(1, data).sendToTarget();
        } else if (event.eventSource.equals("discover") && event.what == EventSource.READ_MESSAGE) {
            handler.obtainMessage(2).sendToTarget();
        }else if(event.eventSource.equals("discover")&&event.what==EventSource.PUBLISH_LOCATION){
            DiscoverBean.DiscoverItem data=(DiscoverBean.DiscoverItem)event.obj;
            homeAdapter.addData(data);
        }else if(event.eventSource.equals("publish")){
            // A post publishes first as a local placeholder keyed by sendTime; this matches the
            // placeholder by the parsed sendTime string and gives it the server shareId and a time
            // label.
            if(event.what==EventSource.PUBLISH_SUCCESS){
                rvHome.getRecyclerView().smoothScrollToPosition(0);
                PublishBean result= (PublishBean) event.obj;
                for(int i = 0; i<homeAdapter.getItems().size(); i++){
                    DiscoverBean.DiscoverItem temp = homeAdapter.getItems().get(i);
                    if(temp.sendTime==Long.parseLong(result.sendTime)) {
                        temp.shareId = Integer.parseInt(result.shareId);
                        temp.timeStr = TimeUtils.timeParse(Long.parseLong(result.sendTime), System.currentTimeMillis());
                        // Only publish types 1 and 3 are finalized here; any other type keeps its
                        // value. Type 1 also zeroes sendTime, so later sendTime lookups no longer
                        // match this item.
                        switch (temp.publishType) {
                            //发布视频
                            case 1:
                                temp.publishType = 0;
                                temp.sendTime = 0;
                                // The server video URL replaces the local one only when the event
                                // carries a non-empty URL and the item has a video object.
                                if (!TextUtils.isEmpty(result.videoUrl) && homeAdapter.getItems().get(i).shareVideo != null) {
                                    temp.shareVideo.videoUrl = result.videoUrl;
                                }
                                // With extra adapter rows the index is offset as described at
                                // homeAdapter; with none, the item index is already the adapter
                                // position.
                                if (homeAdapter.getAdapterItemCount() > homeAdapter.getItems().size()) {
                                    int position = homeAdapter.getAdapterItemCount() + i - homeAdapter.getItems().size();
                                    homeAdapter.notifyItemChanged(position);
                                } else {
                                    homeAdapter.notifyItemChanged(i);
                                }
                                break;
                            //分享
                            case 3:
                                // Type 3 sends a follow-up request through DynamicManager.praise
                                // with the new shareId, the current uid and 3, and shows the
                                // no-network toast if that call reports no network.
                                DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                                    @Override
                                    public void onNoNetwork() {
                                        CustomToast.makeText(HomeFragment.this.getContext(), HomeFragment.this.getResources().
                                                getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                                    }
                                }, String.valueOf(result.shareId), String.valueOf(UserInfoManager.getInstance().getUid()), 3);
                                temp.publishType = 0;
                                break;
                        }
                    }

                }
                //发布完成，如果该条发布后已经被删除了,则删除该条
                for(int i=0;i<homeAdapter.getDeleteItems().size();i++){
                    if(homeAdapter.getDeleteItems().get(i).sendTime==Long.parseLong(result.sendTime)){
                        DiscoverFragmentManager.deleteDynamic(this, result.shareId);
                    }
                }
            }else if(event.what==EventSource.PUBLISH_FAIL){
                // On failure the first placeholder with the same sendTime is removed and the loop
                // stops, followed by a full refresh of the list.
                PublishBean result= (PublishBean) event.obj;
                for(int i = 0; i<homeAdapter.getItems().size(); i++){
                    DiscoverBean.DiscoverItem temp = homeAdapter.getItems().get(i);
                    if(temp.sendTime==Long.parseLong(result.sendTime)) {
                        //发布失败删除该条
                        homeAdapter.getItems().remove(i);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }else if (event.eventSource.equals("discover") && event.what == EventSource.DELETE_DYNAMIC){
            // Compares the shareId as text and removes only the first match. The position is
            // computed after removal, and return leaves the whole handler.
            String shareId= (String) event.obj;
            for(int i=0;i<homeAdapter.getItems().size();i++){
                if(shareId.equals(String.valueOf(homeAdapter.getItems().get(i).shareId))){
                    homeAdapter.getItems().remove(i);
                    homeAdapter.notifyItemRemoved(homeAdapter.getAdapterItemCount() + i -homeAdapter.getItems().size());
                    return;
                }
            }
        }else if(event.eventSource.equals("discover") && event.what == EventSource.CANCEL_ATTENTION){
           // Copies the items first because the live list is cleared and then refilled with every
           // item whose userId differs from the unfollowed user.
           String userId = (String) event.obj;
           ArrayList<DiscoverBean.DiscoverItem> items = new ArrayList<>();
           items.addAll(homeAdapter.getItems());
           homeAdapter.getItems().clear();
           for(int i = 0 ; i < items.size() ; i++){
               if(!userId.equals(items.get(i).userId)){
                   homeAdapter.getItems().add(items.get(i));
               }
           }
           homeAdapter.notifyDataSetChanged();
       }else if(event.what==EventSource.ATTENTION){
            // Same cursor choice as refreshDynamicData: a top ("up") load after the first item
            // that has both addTime and shareId, or a full load with getData(true) when the list
            // is empty; the network state is not checked here.
            if(homeAdapter.getItems().size()!=0){
                for(int i=0;i<homeAdapter.getItems().size();i++){
                    if(homeAdapter.getItems().get(i).addTime!=0&&homeAdapter.getItems().get(i).shareId!=0){
                        addTime=homeAdapter.getItems().get(i).addTime;
                        recentId=homeAdapter.getItems().get(i).shareId;
                        break;
                    }
                }
                refresh="up";
                getData(false);
            }else{
                getData(true);
            }
        }else if(event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_NEW_MESSAGE){
            //获取到后台实时推送的新的动态
            handler.obtainMessage(WHAT_HAVE_NEW_DYNAMIC).sendToTarget();
        }else if (event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_DELETE_UNPUBLISH) {
            // Deletes a post that has not finished publishing. Type 2 marks it deleted, its
            // database row is dropped, and it moves to getDeleteItems() so PUBLISH_SUCCESS can
            // still delete it on the server. PublishService is told through the "delete" extra,
            // and a toast confirms.
            long sendTime = (long) event.obj;
            for (int i = 0; i < homeAdapter.getItems().size(); i++) {
                if (sendTime == homeAdapter.getItems().get(i).sendTime) {
                    DiscoverBean.DiscoverItem temp = homeAdapter.getItems().get(i);
                    temp.publishType = 2;
                    UserDynamicHelper.getInstance().deleteBySendTime(temp.sendTime);
                    homeAdapter.getDeleteItems().add(temp);
                    homeAdapter.getItems().remove(temp);
                    homeAdapter.notifyItemRemoved(homeAdapter.getAdapterItemCount() + i -homeAdapter.getItems().size());
                    deleteNopublishItem(getContext(),sendTime);
                    CustomToast.makeText(getContext(), getContext().getResources().getString(R.string.delete_dynamic_message), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //更新视频的网络链接
    @Subscribe
    public void updateVideoUrl(UpdateVideoUrlEvent event) {
        // Runs on the posting thread and updates only the first item with the same sendTime,
        // writing the event URL to both videoUrl and coverImg; no notify call follows, so the row
        // shows the change when it is next bound.
        for (DiscoverBean.DiscoverItem item : homeAdapter.getItems()) {
            if (item.sendTime == event.sendTime) {
                item.shareVideo.videoUrl = event.videoUrl;
                item.shareVideo.coverImg = event.videoUrl;
                break;
            }
        }
    }

    //更新消息，同时第一次进入前该消息的接收者还不存在
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void showMessage(Event event) {
        // Sticky, so an event posted before this fragment registers is delivered once registration
        // happens in onResume. removeAllStickyEvents clears sticky events of every type, not just
        // this one. A count of 0 is replaced by a local running count; if totalCount is 4, the
        // event is shown as 5.
        if(event.eventSource.equals("discover")&&event.what==EventSource.DISCOVER_COUNT_MESSAGE_2){
            EventBus.getDefault().removeAllStickyEvents();
            DiscoverMessageBean data= (DiscoverMessageBean) event.obj;
            if(homeAdapter==null){
                homeAdapter=new HomeAdapter();
            }
            if(data.count==0){
                ++totalCount;
                data.count=totalCount;
            }
            handler.obtainMessage(3, data).sendToTarget();
        }
    }


    /**
     * Sends the unpublished post's sendTime to PublishService under the "delete" extra.
     */
    private void deleteNopublishItem(Context context,long time){
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra("delete", time);
        context.startService(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies changes made on a detail screen: the shareId, commentCount and playCount extras
        // (counts default to 0) go to updateData, with playCount passed as the praise count.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            String shareId = data.getStringExtra("shareId");
            int praiseCount = data.getIntExtra("playCount",0);
            int commentCount = data.getIntExtra("commentCount",0);
            homeAdapter.updateData(shareId, commentCount, praiseCount);
        }
    }

    //修改备注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkName(CommonEvent event){
        if(homeAdapter != null){
            homeAdapter.changeName(""+event.uid,event.name,event.avatar);
        }
    }

    //如果又新的动态发布，则刷新
    @Subscribe
    public void refreshData(RefreshDynamicEvent event){
        refreshDynamicData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initView, because initView and the methods it calls use the
        // bound views at once.
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop; a fragment hidden with hide() keeps isHidden true and so gets no
        // guide or shimmer when it starts.
        if(!isHidden){
            showGuidePopup();
            homeAdapter.startShimmerAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs many times and EventBus rejects a second register, hence the check;
        // because unregistering happens only in onDestroy, events still arrive while the fragment
        // is paused or stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //恢复gif播放
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停gif播放
        Glide.with(this).pauseRequests();
    }
    @Override
    public void onStop() {
        super.onStop();
        homeAdapter.stopShimmerAnimation();
        hideGuidePopup();
    }
    @Override
    public void onDestroy() {
        // The client exists only if getLocation ran, so it is null when the fragment started
        // offline.
        if(mLocationClient!=null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

        // Cancels the endless bounce animation so its listener stops touching the popup after the
        // fragment is gone.
        if(mPopupAnimator != null && mPopupAnimator.isStarted()){
            mPopupAnimator.cancel();
            mPopupAnimator = null;
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Location is requested only when online. Offline, a no-network toast is shown and, 500 ms
        // later, CompleteRefreshDynamicEvent is posted so refresh indicators elsewhere stop; click
        // handlers and the list are set up either way.
        if (NetUtils.checkNetWork(getContext())) {
            getLocation();
        }else{
            CustomToast.makeText(getContext(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CompleteRefreshDynamicEvent());
                }
            },500);
        }
        setOnClick();
        initRecyclerView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if(hidden){
            hideGuidePopup();
            homeAdapter.stopShimmerAnimation();
            disableGit();
        }else{
            showGuidePopup();
            homeAdapter.startShimmerAnimation();
            enableGit();
        }
    }

    private void enableGit(){
        // The same GifStatusBean instance is changed and posted each time, with show set and where
        // fixed at 2.
        if(gifStatusBean == null){
            gifStatusBean = new GifStatusBean();
        }
        gifStatusBean.show = true;
        gifStatusBean.where = 2;
        EventBus.getDefault().post(gifStatusBean);
    }

    private void disableGit(){
        if(gifStatusBean == null){
            gifStatusBean = new GifStatusBean();
        }
        gifStatusBean.show = false;
        gifStatusBean.where = 2;
        EventBus.getDefault().post(gifStatusBean);
    }

    //展示首页拍面按钮引导动画
    private void showGuidePopup(){
        // The stored flag defaults to true and is set to false only when the user taps publish
        // while the popup is showing, so the guide keeps returning until then.
        boolean canShowGuide = SPUtils.getBooleanShareData("canShowHomeGuide", true);
        if(canShowGuide){
            if(mPopupWindow == null){
                // Built inside post() so the anchor has been laid out. The Runnable returns early
                // if the fragment is no longer attached, since getContext() is then null.
                ivPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() == null){
                            return;
                        }
                        View contentView = LayoutInflater.from(MaApplication.getInstance()).inflate(R.layout.layout_home_guide,null);
                        mPopupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        mPopupWindow.showAsDropDown(ivPublish,0,-ScreenUtils.dip2px(getContext(),8));

                        //动画控制Y坐标
                        mPopupAnimator = ValueAnimator.ofInt(
                                -ScreenUtils.dip2px(getContext(), 10),
                                -ScreenUtils.dip2px(getContext(), 6),
                                -ScreenUtils.dip2px(getContext(), 10)
                        );
                        mPopupAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                //防止用户主动消失时，动画还在继续
                                if(mPopupWindow != null && mPopupWindow.isShowing()){
                                    mPopupWindow.update(ivPublish,0,(int)animation.getAnimatedValue(),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                }else{
                                    // Cancels the endless animator once the popup is no longer
                                    // showing, so update() is not called on a dismissed window.
                                    mPopupAnimator.cancel();
                                }
                            }
                        });

                        mPopupAnimator.setDuration(1200);
                        mPopupAnimator.setRepeatMode(ValueAnimator.RESTART);
                        mPopupAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        mPopupAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        mPopupAnimator.start();
                    }
                });
            }else if(!mPopupWindow.isShowing()){
                // Later shows reuse the existing window and animator, with a -5 dp offset instead
                // of the -8 dp used the first time.
                mPopupWindow.showAsDropDown(ivPublish,0,-ScreenUtils.dip2px(getContext(),5));
                mPopupAnimator.start();
            }
        }
    }

    //隐藏拍摄引导按钮
    private void hideGuidePopup(){
        // Cancels and dismisses but keeps both objects, so showGuidePopup can show them again
        // without inflating the layout.
        if(mPopupAnimator != null && mPopupAnimator.isStarted()){
            mPopupAnimator.cancel();
        }
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }


    private void setOnClick() {
        flTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap in a window schedules the check; later taps just raise the
                // count that the Handler reads.
                mTitleClickCount++;
                if(mTitleClickCount == 1){
                    handler.sendEmptyMessageDelayed(WHAT_TITLE_CLICK,200);
                }
            }
        });
        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止用户手动消失拍摄引导，动画实际还在进行
                if(mPopupWindow != null && mPopupWindow.isShowing()){
                    // Tapping publish while the guide shows turns it off for good and drops the
                    // popup and animator, so later showGuidePopup calls do nothing.
                    SPUtils.putBooleanShareData("canShowHomeGuide",false);
                    mPopupAnimator.cancel();
                    mPopupAnimator = null;
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                try {
                    playNotifyVoice();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If permission is missing, requestCameraPermision asks for it and returns false;
                // onRequestPermissionsResult then opens the camera once both permissions are
                // granted.
                if(requestCameraPermision()){
                    jumpToCameraActivity();
                }
            }
        });
        ivPublish.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press opens the publish screen with type 0 and returns true, so no tap
                // event fires as well.
                Intent intent = new Intent(getContext(), PublishActivity.class);//发送文字
                intent.putExtra("type", 0);
                getContext().startActivity(intent);
                return true;
            }
        });
    }

    private void jumpToCameraActivity() {
        // Final because the timer task started below captures it and starts the activity from the
        // timer thread.
        final Intent intent = new Intent(getContext(), TakePictureOrVideoActivity.class);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//在6.0的系统上执行相关代码
            // On API 23 or later, when Build.MODEL contains either of the two listed substrings,
            // the camera screen opens only after a 500 ms microphone recording on a worker thread;
            // every other case starts it at once.
            if (Build.MODEL.contains("vivo") || Build.MODEL.contains("GN")) {//vivo 和金立手机
                //先短暂录音再跳转拍照页面
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File videoFiles = new File(Environment.getExternalStorageDirectory().getPath() + "/paomian/video");
                        if (!videoFiles.exists()) {
                            videoFiles.mkdirs();
                        }

                        // Temporary recording file, deleted by the timer task once the recorder is
                        // released.
                        String videoUrl = Environment.getExternalStorageDirectory().getPath() + "/paomian/video/a.mp3";
                        final File file = new File(videoUrl);
                        final MediaRecorder recorder = new MediaRecorder();//实例化MediaRecorder对象
                        recorder.reset();
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                        recorder.setOutputFile(file.getAbsolutePath());
                        try {
                            recorder.prepare();
                            recorder.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        final Timer timer = new Timer();
                        // The task runs 500 ms later on the Timer's own thread. stop() is wrapped
                        // on its own, so release() and the activity start still run if stopping
                        // throws; the timer is then cancelled so its thread ends.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {

                                    recorder.stop();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    recorder.release();
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                file.delete();
                                timer.cancel();
                            }
                        }, 500);
                    }
                }).start();

            } else {
                getContext().startActivity(intent);
            }
        } else {
            getContext().startActivity(intent);
        }
    }

    private boolean requestCameraPermision(){
        // Returns true only below API 23 or when both CAMERA and RECORD_AUDIO are granted;
        // otherwise it asks for both under CAMERA_REQUEST and returns false.
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED)){
            hasPermission = false;
            requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO},CAMERA_REQUEST);
        }
        return hasPermission;
    }


    private void initRecyclerView() {
        // The sticky showMessage handler may have created the adapter already, so one is created
        // only if missing.
        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter();
        }

        rvHome.Builder().layoutManager(new LinearLayoutManager(getContext()))
                .refreshable(true).adapter(homeAdapter).autoRefresh(true).showNoMoreView(true)
                .refreshable(false).buid();
        rvHome.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                refreshDynamicData();
            }

            @Override
            public void onLoadMore() {
                // Online, the next older page is loaded with the adapter's cursor and "down"; an
                // empty list loads nothing. Offline, the next ten saved rows are read, for example
                // startPosition going from 0 to 10.
                if (NetUtils.checkNetWork(getContext())) {
                    if (homeAdapter.getItems().size() != 0) {
                        addTime = homeAdapter.getAddTime();
                        recentId = homeAdapter.getShareId();
                        refresh = "down";
                        getData(false);
                    }
                } else {
                    startPosition = startPosition + 10;
                    getDataFromSQL();
                    //加载更多时的网络提示

                    CustomToast.makeText(getContext(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //recyclerView滑动回调，控制顶部的导航栏
        rvHome.setOnScrollCallBack(new OnScrollCallBack() {
            @Override
            public void onScroll(int dy, boolean isFisrt, boolean isDrag) {
                // Positive dy means the list content is moving up, which shows the divider under
                // the title; any other value hides it.
                if(dy > 0){
                    if(homeLine.getVisibility() == View.GONE){
                        homeLine.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(homeLine.getVisibility() == View.VISIBLE){
                        homeLine.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMotionDown() {

            }

            @Override
            public void onMotionUpOrCancel() {

            }
        });

        //获取本地数据
        if (!NetUtils.checkNetWork(getContext())) {
            getDataFromSQL();
        } else {
            homeAdapter.setCanShowNoNetView(false);
            // When a new dynamic was flagged, the READ_DYNAMIC event is posted at startup as in
            // refreshDynamicData.
            if (MainActivity.hasNewDynamic) {//有新的动态
                EventBus.getDefault().post(new Event("discover", EventSource.READ_DYNAMIC, true));
            }
        }

        //获取没有发布的动态数据
        getUnpublishData();
    }

    //外部调用刷新首页数据
    //下拉刷新动态
    private void refreshDynamicData() {
        // When a new post has been flagged, the stored DynamicNotify flag is cleared and
        // READ_DYNAMIC is posted before the load starts.
        if (MainActivity.hasNewDynamic) {//有新的动态
            SPUtils.putBooleanShareData("DynamicNotify", false);
            EventBus.getDefault().post(new Event("discover", EventSource.READ_DYNAMIC, true));
        }
        if (NetUtils.checkNetWork(getContext())) {
            homeAdapter.setCanShowNoNetView(false);
            // The cursor is the first item with both addTime and shareId nonzero, which skips
            // local placeholders that have no shareId yet; an empty list loads in full with
            // getData(true).
            if (homeAdapter.getItems().size() != 0) {
                for (int i = 0; i < homeAdapter.getItems().size(); i++) {
                    if (homeAdapter.getItems().get(i).addTime != 0 && homeAdapter.getItems().get(i).shareId != 0) {
                        addTime = homeAdapter.getItems().get(i).addTime;
                        recentId = homeAdapter.getItems().get(i).shareId;
                        break;
                    }
                }
                refresh = "up";
                getData(false);
            } else {
                getData(true);
            }
        } else {
            CustomToast.makeText(getContext(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
            // Offline, the spinner stops and the no-network view shows, and the completion event
            // follows after 500 ms, as in initView.
            rvHome.stopRefresh();
            homeAdapter.setCanShowNoNetView(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CompleteRefreshDynamicEvent());
                }
            },500);
        }
    }

    //播放提示音
    private void playNotifyVoice() throws IOException {
        // Plays the raw record_start sound only when notification sound is on; the player releases
        // itself when playback completes.
        if(NotifyUtils.getInstance().isNotifyVoice()){
            final MediaPlayer player=new MediaPlayer();
            player.setDataSource(getContext(),Uri.parse("android.resource://"+getContext().getPackageName()+"/"+R.raw.record_start));
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }

    private void getUnpublishData(){
        // Walks the pending list from last to first. Type 5 is kept for display only. Every other
        // type is sent again to PublishService with isResend set, and a type of -1 is sent as 0.
        // The list stays in unPublishData so onResult can merge it into the first top page.
        unPublishData = UserDynamicHelper.getInstance().queryNotPublishData();
        if(unPublishData!=null&&unPublishData.size()>0){
            for(int i=unPublishData.size() - 1; i>=0; i--){
                UserDynamicBean temp=unPublishData.get(i);
                //编辑数据只显示不发布
                if(temp.getPublishType()!=5) {
                    Intent intent = new Intent(getActivity(), PublishService.class);
                    DiscoverBean.DiscoverItem data = temp.discoverBean.shareList.get(0);
                    data.publishType = temp.getPublishType();
                    intent.putExtra("type", temp.getType() != -1 ? temp.getType() : 0);
                    intent.putExtra("address", data.address);
                    intent.putExtra("lat", data.lat);
                    intent.putExtra("lng", data.lng);
                    intent.putExtra("content", data.content);
                    intent.putExtra("sendTime", temp.getTime());
                    intent.putExtra("discoverItem", data);
                    intent.putExtra("topic_id", data.topicId);
                    intent.putExtra("bgmUrl", temp.getBgmUrl());
                    intent.putExtra("bgmId", temp.getBgmId());
                    intent.putExtra("originVol", temp.getOriginVol());
                    intent.putExtra("bgmVol", temp.getBgmVol());
                    intent.putExtra("isResend", true);
                    // Type 1 sends the earlier images as URIs built from smallImage; type 2 sends
                    // the earlier video URL.
                    if (temp.getType() == 1) {//获取上次的封面
                        ArrayList<Uri> imgage = new ArrayList<>();
                        for (DiscoverBean.DiscoverImg img : data.shareImages) {
                            imgage.add(Uri.parse(img.smallImage));
                        }
                        intent.putExtra("uris", imgage);
                    }
                    if (temp.getType() == 2) {//获取上次的视频
                        intent.putExtra("videoUrl", data.shareVideo.videoUrl);
                    }
                    getActivity().startService(intent);
                }
            }
        }

    }

    //断网的时候从本地数据库取出数据展示（仅限展示浏览过的数据）
    private void getDataFromSQL() {
        // The database query runs on a new thread and each UI change is posted with runOnUiThread.
        // Page 0 first clears the list; an empty result disables loading more, shows the
        // no-network view and posts the completion event after 500 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<UserDynamicBean> data =UserDynamicHelper.getInstance().query(startPosition);
                final DiscoverBean discoverBean=new DiscoverBean();
                for(int i=0;i<data.size();i++){
                    discoverBean.shareList.addAll(data.get(i).discoverBean.shareList);
                }
                if (startPosition==0){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            homeAdapter.getItems().clear();
                            homeAdapter.notifyDataSetChanged();
                        }
                    });
                }
                if (data.size() != 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rvHome.enableLoadMore(true);
                            homeAdapter.addData(discoverBean.shareList);
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rvHome.enableLoadMore(false);
                            homeAdapter.setCanShowNoNetView(true);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new CompleteRefreshDynamicEvent());
                                }
                            },500);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Requests a single high-accuracy fix. On API 23 or later it needs coarse location, fine
     * location and phone state; if any is missing it asks for them and onRequestPermissionsResult
     * starts the fix.
     */
    private void getLocation() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        mLocationClient = new AMapLocationClient(getContext());

        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            } else {
                mLocationClient.startLocation();
            }
        } else {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();
                cityCode = aMapLocation.getCityCode();
                location=aMapLocation.getPoiName();
                destion=aMapLocation.getStreet()+aMapLocation.getStreetNum();
                city=aMapLocation.getCity();
                sendLocation();
            } else if (aMapLocation.getErrorCode() == 12) {
                CustomToast.makeText(getActivity(), getResources().getString(R.string.close_location), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestLocation() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, LOCATION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults follow the request order, so index 0 is coarse and index 1 is fine
        // location. The message appears only when both are denied, and the fix starts only when
        // both are granted and the client exists.
        if (requestCode == LOCATION_REQUEST && grantResults.length != 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                CustomToast.makeText(getActivity(), getResources().getString(R.string.close_location), Toast.LENGTH_SHORT).show();
            } else {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && mLocationClient != null) {
                    mLocationClient.startLocation();
                }
            }
        }else if(requestCode == CAMERA_REQUEST){
            // The camera branch reads the current permission state instead of grantResults, then
            // opens the camera or shows a long toast.
            boolean hasPermission = true;
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED){
                hasPermission = false;
            }
            if(hasPermission){
                jumpToCameraActivity();
            }else{
                CustomToast.makeText(getContext(),"相机或者录音权限已被关闭，需到设置中手动开启", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void sendLocation(){
        // Sends the stored static coordinates through HomeFragmentManager, with this fragment
        // receiving the result.
        HomeFragmentManager.sendLocation(lat,lng,this);
    }

    private void getData(boolean isShow){
        // Passes the current refresh, addTime and recentId fields, so callers must set all three
        // first; isShow is forwarded as given.
        DiscoverFragmentManager.getDiscoverData(this,refresh,addTime,recentId,isShow);
    }

    @Override
    public void onResult(ResultBean result) {
        // Any nonzero code stops the spinner. For 2015, if a user is logged in, a logout message
        // is sent and the local session, user data, contacts, emoji, chat database and
        // conversations are cleared before the invalid-login dialog. Other codes show the server
        // message in a toast.
        if(result.getResultCode()!= 0){
            rvHome.stopRefresh();
            if(result.getResultCode()==2015){
                if(UserInfoManager.getInstance().isLogin()){
                    //清除数据库信息
                    MsgManager.getInstance().sendMsgToServer(MsgGenerater.logoutMsg());
                    EmHelper.logout(false);
                    UserDaoHelper.getInstance().deleteAll();
                    //清理本地存储数据
                    UserInfoManager.getInstance().setUserInforBean(null);
                    UserContactHelper.getInstance().deleteAll();
                    EmojiDBHelper.getInstance().deleteAll();
                    ChatDBHelper.getInstance().closeDB();
                    EmMessageManager.getInstance().clearConversation();
                }

                DialogUtils.showInvalidLoginDialog(getActivity());
            }else{
                ToastUtils.showCenterToast(getContext(),result.getMessage(), Toast.LENGTH_SHORT);
            }
        }else{
            switch (result.getTag()){
                case NetworkConfig.TAG_GET_DISCOVER_DATA:
                    DiscoverBean discoverBean=(DiscoverBean)result.getData();
                    if(discoverBean!=null) {
                        if (!SPUtils.getShareData("dynamicCount").equals("0")&&!TextUtils.isEmpty(SPUtils.getShareData("dynamicCount"))){
                            //格式为"条数,用户id"，用户id用于避免切换账号后消息提示没重置
                            DiscoverMessageBean messageBean = new DiscoverMessageBean();
                            // The stored value is split on a comma; the count is shown only when
                            // the second part equals the current uid, and a count that does not
                            // parse as a number becomes 99.
                            String [] countArr = SPUtils.getShareData("dynamicCount").split(",");
                            if(countArr[1].equals(String.valueOf(UserInfoManager.getInstance().getUid()))){
                                try {
                                    messageBean.count = Integer.parseInt(countArr[0]);
                                }catch (Exception e){
                                    messageBean.count = 99;
                                }

                                totalCount=messageBean.count;
                                messageBean.avatar=SPUtils.getShareData("avatar");
                                if(totalCount>0) {
                                    homeAdapter.setMessageCount(messageBean);
                                }
                            }


                        }
                        //不足一页时关闭加载更多
                        if (discoverBean.shareList.size() < 10) {
                            rvHome.enableLoadMore(false);
                        }else{
                            rvHome.enableLoadMore(true);
                        }

                        // Posts still publishing, types 1 and 5, are collected from the current
                        // list so a top page can put them first.
                        ArrayList<DiscoverBean.DiscoverItem> tempds = new ArrayList<>();
                        for (int i = 0; i < homeAdapter.getItems().size(); i++) {
                            if(homeAdapter.getItems().get(i).publishType==1||homeAdapter.getItems().get(i).publishType==5){//把发布中的条目添加到新数据前面
                                tempds.add(homeAdapter.getItems().get(i));
                            }
                        }

                        // After a top page, refresh indicators get the completion event 500 ms
                        // later. Publishing items go in front, then unpublished posts at indices 0
                        // to n-1 ahead of them, and the whole list is inserted at the top.
                        if (refresh.equals("up")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new CompleteRefreshDynamicEvent());
                                }
                            },500);

                            if (tempds.size() != 0) {
                                discoverBean.shareList.addAll(0, tempds);
                            }

                            if (unPublishData != null) {
                                for (int i = 0; i < unPublishData.size(); i++) {
                                    unPublishData.get(i).discoverBean.shareList.get(0).publishType = unPublishData.get(i).getPublishType();
                                    discoverBean.shareList.add(i, unPublishData.get(i).discoverBean.shareList.get(0));
                                }
                                unPublishData.clear();
                                unPublishData = null;
                            }

                            homeAdapter.addData(discoverBean.shareList, 0);
                            checkShareId(discoverBean);
                        } else {
                            // A "down" page is appended in server order and saved, with no
                            // merging.
                            homeAdapter.addData(discoverBean.shareList);
                            checkShareId(discoverBean);
                        }
                    } else {
                        // A null page ends loading more and the spinner; only a top load shows the
                        // empty view and posts the completion event.
                        rvHome.enableLoadMore(false);
                        rvHome.stopRefresh();
                        if (refresh.equals("up")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new CompleteRefreshDynamicEvent());
                                }
                            },500);
                            homeAdapter.setCanShowNoDataView(true);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CompleteRefreshDynamicEvent());
            }
        },500);
        rvHome.stopRefresh();
    }

    //保存数据到数据库
    private void checkShareId(DiscoverBean discoverBean) {
        // Saves every received page to the local database; getDataFromSQL reads these rows back
        // when offline.
        UserDynamicHelper.getInstance().insertData(discoverBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpTo(JumpToCamera jumpToCamera){
        if(requestCameraPermision()){
            jumpToCameraActivity();
        }
    }
}

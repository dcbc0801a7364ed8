/*
 * Previews a video on a looping texture view and lets the user add a caption, topic and location
 * and pick background music before publishing. The music plays on a second player that follows the
 * video's position. Location state starts from HomeFragment's static fields and is then changed by
 * the location picker's result, the CREATE_NEW_LOCATION event or the delete button. Publishing
 * builds a DiscoverItem keyed by the send time, stores it locally and starts PublishService.
 * Without music the screen closes at once; with music it waits behind a dialog until a
 * PublishVideoEvent with the same send time arrives. On destroy both players are released, and a
 * clipped video that was never sent is deleted.
 */
package com.zz.microanswer.core.discover.publish;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.yalantis.ucrop.entity.EventEntity;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.PublishVideoEvent;
import com.zz.microanswer.core.home.card.HomeFragment;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.db.chat.bean.UserDynamicBean;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublishVideoActivity extends BaseActivity {


    @BindView(R.id.tv_topic)
    TextView tvTopic;//  话题
    @BindView(R.id.tv_location)
    TextView tvLocation;//  位置
    @BindView(R.id.iv_delete_location)
    ImageView ivLocationDelete;//  删除位置的按钮
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;//  取消按钮
    @BindView(R.id.tv_publish_content)
    TextView tvPublishContent;// 发布内容
    @BindView(R.id.tv_content_count)
    TextView tvContentCount;// 内容数量
    @BindView(R.id.ksy_video_player)
    KSYTextureView ksyTextureView;


    /**
     * Request code for ChooseLocationActivity; it must differ from REQUEST_BGM_CODE (17) so
     * onActivityResult can tell the two results apart.
     */
    private int CHOOSE_LOCATION = 1;
    private String videoUrl;
    private int topicId;
    private String topicTitle;
    private String address;
    private String city;
    private double lat;
    private double lng;
    /**
     * True only while the address was typed by the user; such an address is published as-is,
     * without the city prefix. The picker result and the delete button reset it.
     */
    private boolean isFromUser = false;
    /**
     * Raw caption text, separate from tvPublishContent, which shows the hint when the caption is
     * empty; the empty string is what gets published when nothing is typed.
     */
    private String contentStr = "";
    private boolean isComplete = false;
    /**
     * Set by sendVideo and used both as the stored item's sendTime and as the key matched against
     * PublishVideoEvent.sendTime; null until the first send.
     */
    private Long videoSendTime;
    /**
     * Tells the cleanup thread in onDestroy that the video was handed to PublishService, so the
     * file must be kept.
     */
    private boolean isSendVideo = false;
    @BindView(R.id.tv_choose_music)
    TextView tvChooseMusic;
    @BindView(R.id.ll_origin)
    View llOrigin;
    @BindView(R.id.ll_background)
    View llBgm;
    @BindView(R.id.sb_origin)
    SeekBar sbOrigin;
    @BindView(R.id.sb_background)
    SeekBar sbBgm;
    /**
     * Null means no music is chosen; sendVideo branches on it to decide between finishing at once
     * and waiting.
     */
    private String mBgmUrl;
    private String mBgmId;
    private static final int REQUEST_BGM_CODE = 17;//  设置BGM 的code
    private KSYMediaPlayer mKsyMediaPlayer;
    /**
     * Volumes in 0..1 taken from the seek bars as progress/100; both start at 1 and are passed to
     * the service and the database record.
     */
    private float mOriginVol=1f;
    private float mBgmVol=1f;

    /**
     * Created lazily by sendVideo when music is chosen and dismissed by publishVideo.
     */
    private Dialog mWaitingDialog;

    @Subscribe
    public void onUpdate(Event event)
    {
        // Event CREATE_NEW_LOCATION carries an address the user typed; isFromUser makes sendVideo and getItem
        // use it without the city prefix.
        if(event.what==EventSource.CREATE_NEW_LOCATION){
            isFromUser = true;
            address = (String) event.obj; // 来自用户自己编辑的地址
            tvLocation.setText(address);
            ivLocationDelete.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void publishVideo(PublishVideoEvent videoEvent){
        // Only the event for this screen's own send time closes it, so completions of other
        // publishes are ignored; comparing longValue avoids comparing Long references.
        if(videoSendTime != null && videoSendTime.longValue() == videoEvent.sendTime){
            if (mWaitingDialog != null){
                mWaitingDialog.dismiss();
                mWaitingDialog = null;
            }

            // Same event that the no-music path of sendVideo posts, so both ways of finishing
            // notify the same listeners.
            EventBus.getDefault().post(new EventEntity(6));
            finish();
        }
    }

    @OnClick({R.id.tv_sure,R.id.tv_location,R.id.iv_cancel,R.id.fl_choose_music,R.id.ll_input,R.id.iv_delete_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // Checked again at send time because the file may have been removed after the
                // screen opened.
                File videoCheck = new File(videoUrl);
                if(!videoCheck.exists()){
                    CustomToast.makeText(this,"视频文件不存在",0).show();
                    return;
                }

                // Sending starts only when cheackSDcardPermission returns true; otherwise nothing
                // is marked as sent.
                if(cheackSDcardPermission()){
                    // Set before sendVideo so that the cleanup thread in onDestroy keeps the file
                    // even though sendVideo may finish the activity right away.
                    isSendVideo = true;
                    sendVideo();
                }
                break;
            case R.id.tv_location:
                // 选择地点
                Intent intent = new Intent(this, ChooseLocationActivity.class);
                startActivityForResult(intent, CHOOSE_LOCATION);
                break;
            case R.id.iv_cancel:
                // 取消按钮
                finish();
                break;
            case R.id.fl_choose_music:
                // 选择背景音乐
                Intent musicIntent = new Intent(this, BgmActivity.class);
                startActivityForResult(musicIntent,REQUEST_BGM_CODE);
                break;
            case R.id.ll_input:
                // The callback stores the raw text in contentStr and shows the hint in the text
                // view when the text is empty.
                DialogUtils.setVideoEditText(this, tvPublishContent.getText().toString(), new DialogUtils.CompleteListener() {
                    @Override
                    public void onClick(String s) {
                        contentStr = s;
                        tvPublishContent.setText(TextUtils.isEmpty(s) ? PublishVideoActivity.this.getString(R.string.publish_hint) : s);
                        // The count is zero-padded below 10: 7 characters show "07/40", 23 show
                        // "23/40".
                        tvContentCount.setText(String.format("%s/40",s.length()<10?"0"+s.length():String.valueOf(s.length())));
                    }
                });
                break;
            case  R.id.iv_delete_location:
                // 删除已经选择的地址
                isFromUser = false;
                address ="";
                ivLocationDelete.setVisibility(View.GONE);
                tvLocation.setText("所在位置");
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is inflated into a window without
        // a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_publish_video);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        init();
    }

    private void init() {
        // A missing topic_id falls back to 0 and a missing topic_title keeps the topic label
        // hidden.
        videoUrl = getIntent().getStringExtra("videoUrl");
        topicId = getIntent().getIntExtra("topic_id", 0);
        topicTitle = getIntent().getStringExtra("topic_title");

        if (!TextUtils.isEmpty(topicTitle)) {
            tvTopic.setVisibility(View.VISIBLE);
            tvTopic.setText(topicTitle);
        }

        // The initial location is copied from HomeFragment's static fields, so it reflects
        // whatever the home screen last resolved.
        address = HomeFragment.location;
        tvLocation.setText(address);
        lat = HomeFragment.lat;
        lng = HomeFragment.lng;
        city = HomeFragment.city;

        initVideoPlayer();

        initSeekBar();

        // This runs after setText(address), so an empty address is replaced by the placeholder and
        // the delete icon is hidden.
        if (TextUtils.isEmpty(address)) {
            ivLocationDelete.setVisibility(View.GONE);
            tvLocation.setText("所在位置");
        }

        // A missing file only shows a toast; the screen stays open and the publish button repeats
        // the check.
        File videoCheck = new File(videoUrl);
        if(!videoCheck.exists()){
            CustomToast.makeText(this,"视频文件不存在",0).show();
        }
    }

    private void initSeekBar() {
        sbOrigin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moves are applied only once the video is playable; earlier moves leave
                // mOriginVol unchanged. Progress 35 gives a volume of 0.35.
                if(ksyTextureView!=null && ksyTextureView.isPlayable()){
                    mOriginVol = progress*1.0f/100.0f;
                    ksyTextureView.setVolume(mOriginVol,mOriginVol);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbBgm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The music bar changes nothing until playBgmMusic has created the music player.
                if(mKsyMediaPlayer!=null){
                    mBgmVol = progress*1.0f/100.0f;
                    mKsyMediaPlayer.setVolume(mBgmVol,mBgmVol);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void initVideoPlayer() {
        ksyTextureView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int arg2) {
                switch (what) {
                    // The music follows the video: it is paused on BUFFERING_START and restarted at
                    // the video's position on BUFFERING_END.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // 停止音乐伴奏
                        if(mKsyMediaPlayer!=null){
                            mKsyMediaPlayer.pause();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // 恢复伴奏,并校对时间
                        if(mKsyMediaPlayer!=null){
                            mKsyMediaPlayer.seekTo(ksyTextureView.getCurrentPosition());
                            mKsyMediaPlayer.start();
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        // Looping keeps the preview running while the user edits.
        ksyTextureView.setLooping(true);
        // 设置解码类型，可以为HW（硬件解码）和SW（软解）
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12
                &&(KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()
                || KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265())) {// 白名单
            ksyTextureView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        }
        ksyTextureView.setSpeed(1.0f);// 设置视频的速度

        // With auto-play the video starts once preparation completes; an IOException is only
        // logged and leaves the preview empty.
        try {
            ksyTextureView.setDataSource(videoUrl);
            ksyTextureView.shouldAutoPlay(true);
            ksyTextureView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the video is not yet playable, so auto-play starts it. On later
        // starts the video resumes and the music is re-aligned to it.
        if(ksyTextureView!=null && ksyTextureView.isPlayable()){
            ksyTextureView.start();
        }

        if(mKsyMediaPlayer!=null && mKsyMediaPlayer.isPlayable()){
            mKsyMediaPlayer.seekTo(ksyTextureView.getCurrentPosition());
            mKsyMediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only players that are actually playing are paused, so onStart can resume both of them.
        if (ksyTextureView!=null && ksyTextureView.isPlaying()) {
            ksyTextureView.pause();
            ksyTextureView.setComeBackFromShare(true);
        }

        if(mKsyMediaPlayer!=null && mKsyMediaPlayer.isPlaying()){
            mKsyMediaPlayer.pause();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy() {
        // Both players are released before super.onDestroy, the music player first, and it is set
        // to null so no callback uses it afterwards.
        if(mKsyMediaPlayer!=null){
            mKsyMediaPlayer.release();
            mKsyMediaPlayer = null;
        }
        ksyTextureView.release();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Deletion runs on a background thread and only when the "isClip" extra is true and the
        // video was not sent, so a clipped copy is removed while a sent file stays for
        // PublishService.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copyFile = getIntent().getBooleanExtra("isClip",false);
                if(copyFile && !isSendVideo){
                    if(!TextUtils.isEmpty(videoUrl)){
                        File file = new File(videoUrl);
                        if(file.exists()){
                            file.delete();
                        }
                    }

                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whenever data is non-null, lat and lng are overwritten, with 0.0 for a missing extra,
        // even if no address came back.
        if (requestCode == CHOOSE_LOCATION) {
            if (data != null) {
                lat = data.getDoubleExtra("lat", 0.0);
                lng = data.getDoubleExtra("lng", 0.0);
                String address_r = data.getStringExtra("address");
                String city_r = data.getStringExtra("city");

                // A picked address replaces any typed one, so isFromUser is cleared and the city
                // prefix applies again.
                if (!TextUtils.isEmpty(address_r)) {
                    isFromUser = false;
                    address = address_r;
                    tvLocation.setText(address);
                    ivLocationDelete.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(city_r)) {
                    city = city_r;
                }
            }
        } else if (requestCode == REQUEST_BGM_CODE) {
            if(resultCode==RESULT_OK){
                String bgmName = data.getStringExtra("bgmName");
                String artist = data.getStringExtra("artist");
                String bgmUrl = data.getStringExtra("bgmUrl");// 背景音乐地址
                String bgmId = data.getStringExtra("bgmId");// 背景音乐Id
                // Rewinding the video to 0 lets the new music and the video start together.
                ksyTextureView.seekTo(0,true);
                // An empty bgmName means the user chose no music: the selection is cleared, the
                // video gets full volume again and the music player is released.
                if(!TextUtils.isEmpty(bgmName)){
                    tvChooseMusic.setText(String.format("%s - %s",bgmName,artist));
                    tvChooseMusic.requestFocus();
                    llOrigin.setVisibility(View.VISIBLE);
                    llBgm.setVisibility(View.VISIBLE);
                    mBgmUrl = bgmUrl;
                    mBgmId = bgmId;
                    playBgmMusic(bgmUrl);
                }else{
                    mBgmUrl = null;
                    mBgmId = null;
                    tvChooseMusic.setText("选择背景音乐");
                    llOrigin.setVisibility(View.GONE);
                    llBgm.setVisibility(View.GONE);
                    ksyTextureView.setVolume(1,1);
                    if(mKsyMediaPlayer!=null){
                        mKsyMediaPlayer.release();
                        mKsyMediaPlayer = null;
                    }
                }
            }else{
                // A cancelled pick keeps the current music and only moves focus back to the music
                // label.
                tvChooseMusic.requestFocus();
            }
        }
    }

    /**
     * Counts reconnect attempts after error -1004 over the whole life of the activity.
     */
    private int mBgmRetryCount = 0;
    /**
     * 播放背景音乐
     * @param bgmUrl 背景音乐地址
     */
    private void playBgmMusic(String bgmUrl) {
        // An existing player is reset and reused; after a release it is null and is built fresh.
        if(mKsyMediaPlayer==null){
            mKsyMediaPlayer = new KSYMediaPlayer.Builder(PublishVideoActivity.this).build();
        }else{
            mKsyMediaPlayer.reset();
        }

        mKsyMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Music starts only if the video is already playing, aligned to its current
                // position. Otherwise onStart or the BUFFERING_END info event starts it later.
                if (ksyTextureView.isPlaying()) {// 视频正在播放时同步进度
                    iMediaPlayer.seekTo(ksyTextureView.getCurrentPosition());
                    iMediaPlayer.start();
                }
            }
        });

        mKsyMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int arg2) {
                // Errors are handled in order: with no network only a toast is shown and the
                // player is kept; -1004 retries; any other code drops the music.
                if(!NetUtils.checkNetWork(PublishVideoActivity.this)){
                    Toast.makeText(PublishVideoActivity.this, "未连接网络", Toast.LENGTH_SHORT).show();
                }else if(what==-1004){
                    // The count goes 0 to 4 over four retries; the fifth -1004 error, with the
                    // count at 4, only shows the timeout toast.
                    if(mBgmRetryCount > 3){
                        Toast.makeText(PublishVideoActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                    }else{
                        mBgmRetryCount ++;
                        // The player is released and set to null before the recursive call, so
                        // playBgmMusic builds a new player instead of resetting this one.
                        mKsyMediaPlayer.release();
                        mKsyMediaPlayer=null;
                        playBgmMusic(mBgmUrl);
                    }

                }else{
                    // Codes -10008, -10013 and -10017 each get their own toast; the music is
                    // dropped for every code that reaches this branch.
                    if(what == -10008){
                        Toast.makeText(PublishVideoActivity.this, "找不到音频文件", Toast.LENGTH_SHORT).show();
                    }
                    if(what == -10013){
                        Toast.makeText(PublishVideoActivity.this, "播放器不支持该音频格式", Toast.LENGTH_SHORT).show();
                    }
                    if(what == -10017){
                        Toast.makeText(PublishVideoActivity.this, "音频解析错误", Toast.LENGTH_SHORT).show();
                    }
                    mBgmUrl = null;
                    tvChooseMusic.setText("选择背景音乐");
                    llOrigin.setVisibility(View.GONE);
                    llBgm.setVisibility(View.GONE);
                    ksyTextureView.setVolume(1,1);
                    mKsyMediaPlayer.release();
                    mKsyMediaPlayer=null;
                }
                return false;
            }
        });
        mKsyMediaPlayer.setVolume(1f,1f);
        mKsyMediaPlayer.setBufferTimeMax(2f);// 最大缓冲时长
        mKsyMediaPlayer.setBufferSize(15);
        mKsyMediaPlayer.setTimeout(20,30);// 设置超时时间
        mKsyMediaPlayer.setSpeed(1f);// 播放速度
        try {
            mKsyMediaPlayer.setDataSource(MaApplication.getProxy(this).getProxyUrl(bgmUrl));
            // Auto-play is off so that onPrepared decides when the music starts; the data source
            // is the URL the application's proxy returns for bgmUrl.
            mKsyMediaPlayer.shouldAutoPlay(false);
            mKsyMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 发送视频
     */
    public void sendVideo() {
        Intent intent = new Intent(this, PublishService.class);
        // The timestamp is taken first because it is the key shared by the intent, the stored
        // record, the DiscoverItem and the later PublishVideoEvent.
        videoSendTime = System.currentTimeMillis();
        intent.putExtra("type", 2);

        String adr;
        // When the address already contains the city, city is cleared for good, so the city is not
        // repeated here or in getItem. City "CityA" with the picked address "Lake Road" gives
        // "CityA·Lake Road", and "CityA Lake Road" stays as it is.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(address) && address.contains(city)) {
            city = "";
        }
        // An empty city, an empty address or a typed address all publish the address alone.
        if (TextUtils.isEmpty(city)) {
            adr = address;
        } else if (TextUtils.isEmpty(address)) {
            adr = address;
        } else if (isFromUser) {// 来自用户填写的地点
            adr = address;
        } else {
            adr = city + "·" + address;
        }
        intent.putExtra("address", adr);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("content", contentStr);
        intent.putExtra("sendTime", videoSendTime);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("bgmUrl", mBgmUrl);
        intent.putExtra("bgmId", mBgmId);
        intent.putExtra("originVol", mOriginVol);
        intent.putExtra("bgmVol", mBgmVol);

        // The item is built and stored before the service starts, so a local record already exists
        // when the service handles the send.
        DiscoverBean.DiscoverItem discoverItem = getItem(videoSendTime);
        intent.putExtra("discoverItem", discoverItem);
        // 插入数据库
        insertSQL(discoverItem);
        startService(intent);

        // Without music the publish is handed off at once: the item goes to the feed and the
        // screen closes. With music the dialog stays until publishVideo gets the matching event.
        if(TextUtils.isEmpty(mBgmUrl)){
            EventBus.getDefault().post(new Event("discover", EventSource.PUBLISH_LOCATION, discoverItem));
            EventBus.getDefault().post(new EventEntity(6));
            finish();
        }else{
            if (mWaitingDialog == null) {
                // The AlertDialog is shown before setContentView so the custom layout replaces its
                // content.
                mWaitingDialog = new AlertDialog.Builder(this).create();
                mWaitingDialog.show();
                mWaitingDialog.setCanceledOnTouchOutside(false);
                mWaitingDialog.setContentView(R.layout.dialog_video_waiting);
                TextView tvTip = (TextView) mWaitingDialog.findViewById(R.id.waiting_text);
                tvTip.setText("添加背景音乐中，请稍后...");
            } else {
                mWaitingDialog.show();
            }
        }
    }

    /**
     * The item is stored as JSON inside a DiscoverBean list, together with the music id, URL and
     * both volumes, under the item's sendTime.
     */
    private void insertSQL(DiscoverBean.DiscoverItem discoverItem) {
        DiscoverBean bean = new DiscoverBean();
        bean.shareList.add(discoverItem);

        UserDynamicBean dynamicBean = new UserDynamicBean();
        dynamicBean.setPublishType(1);
        dynamicBean.setTime(discoverItem.sendTime);
        dynamicBean.setContent(GsonUtils.getInstance().generateJson(bean));
        dynamicBean.setType(2);
        dynamicBean.setBgmUrl(mBgmUrl);
        dynamicBean.setBgmId(mBgmId);
        dynamicBean.setOriginVol(mOriginVol);
        dynamicBean.setBgmVol(mBgmVol);
        UserDynamicHelper.getInstance().insert(dynamicBean);
    }

    /**
     * Builds the local feed entry from the current user's profile, the caption, the topic, the
     * location and the video's display size.
     */
    private DiscoverBean.DiscoverItem getItem(Long time) {
        DiscoverBean.DiscoverItem dynamic = new DiscoverBean.DiscoverItem();
        dynamic.type = 3;
        dynamic.publishType = 1;
        dynamic.sendTime = time;
        dynamic.userId = String.valueOf(UserInfoManager.getInstance().getUid());
        dynamic.nick = UserInfoManager.getInstance().getUserInforBean().basicInfo.nick;
        dynamic.topicId = topicId;
        dynamic.topicTitle = topicTitle;
        if (TextUtils.isEmpty(city)) {
            dynamic.address = address;
        } else {
            // Same address rule as sendVideo; sendVideo may already have cleared city, so both
            // give the same text.
            dynamic.address = TextUtils.isEmpty(address) ? address : isFromUser ? address : city + "·" + address;
        }

        // At most the first three personal labels are copied.
        if (UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.size() <= 3) {
            dynamic.tags.addAll(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels);
        } else {
            dynamic.tags.add(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.get(0));
            dynamic.tags.add(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.get(1));
            dynamic.tags.add(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.get(2));
        }

        dynamic.avatar = UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar;
        dynamic.content = contentStr;
        dynamic.addTime = System.currentTimeMillis();
        dynamic.timeStr = getTimeStr();
        dynamic.isPraise = 0;

        DiscoverBean.ShareVideo item = new DiscoverBean.ShareVideo();

        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videoUrl);
        int width;
        int height;
        width = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        height = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        try {
            // Rotations of 90 and 270 swap width and height: 1920x1080 at 90 degrees becomes
            // 1080x1920.
            int drgee = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if(drgee==90 || drgee==270){
                // 旋转了90或270度时交换宽高
                int temp = height;
                height  = width;
                width = temp;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The longer side is scaled to 370 for landscape and to 424 otherwise. 1920x1080 gives
        // f≈5.19 and 370x208, 1080x1920 gives about 238x424, and a square goes to the 424 branch.
        if(width > height){
            float f = width/370f;
            item.imgW = (int) (width/f);
            item.imgH = (int) (height/f);
        }else{
            float f = height/424f;
            item.imgW = (int) (width/f);
            item.imgH = (int) (height/f);
        }

        item.videoUrl = videoUrl;
        // The local video path also serves as the cover image.
        item.coverImg = videoUrl; // 封面使用视频本地路径
        dynamic.shareVideo=item;
        return dynamic;
    }

    private String getTimeStr() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Month and day are zero-padded but the hour is not, with two spaces between them: March 5
        // at 9:07 gives "03/05  9:07".
        return (month < 10 ? "0" + month : month) + "/" + (day < 10 ? "0" + day : day) + "  " + hour + ":" + (minute < 10 ? "0" + minute : minute);
    }
}

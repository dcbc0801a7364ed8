/*
 * Lets the user pick a segment of a local video on a thumbnail strip, preview it, and pass the
 * result to PublishVideoActivity. init reads size, rotation and length with
 * MediaMetadataRetriever, sizes the preview and starts a looping KSY player. onStart pulls
 * thumbnail frames on a worker thread and posts them to the handler for the strip. Moving the
 * strip's handles limits playback to the chosen range in seconds and restarts the 100 ms progress
 * polling loop. Confirming runs StrackVideo, which either reuses the source file or cuts it with
 * mp4parser through startTrim.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.yalantis.ucrop.util.ScreenUtils;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.discover.bean.VideoBean;
import com.zz.microanswer.core.discover.publish.PublishVideoActivity;
import com.zz.microanswer.core.discover.ui.ClipVideoSectionView;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 剪辑页面
 */
public class ClipActivity extends BaseActivity {


    @BindView(R.id.app_video_seekBar)
    ProgressBar progressBar;
    @BindView(R.id.cl_view)
    ClipVideoSectionView clipVideoSectionView;
    @BindView(R.id.tv_video_time)
    TextView videoTime;

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.ksy_video_player)
    KSYTextureView ksyTextureView;

    /**
     * Opened on videoPath in init and shared by the metadata reads there and the thumbnail thread
     * started in onStart.
     */
    private MediaMetadataRetriever retr;

    private String videoPath;
    private VideoBean videoBean;
    private long duration;
    /**
     * startTime and endTime hold the selected range in seconds; they are multiplied by 1000 for
     * the player and progress bar, and the handler subtracts startTime from the playback position.
     */
    private int endTime = 20000;
    private int startTime = 0;

    @BindView(R.id.clip_guide_view)
    ImageView guideView;
    @BindView(R.id.clip_guide_view_bg)
    View guideBg;

    private int topicId;
    private String topicTitle;

    /**
     * Static, so every instance shares it: init clears it, onDestroy sets it, and both the
     * thumbnail thread and the position poll stop once it is true.
     */
    private static boolean isDestroy = false;

    /**
     * Message code for the 100 ms playback-position poll; code 1 carries a thumbnail bitmap
     * instead.
     */
    private static final int WHAT_CURRENT_POSITION = 2;

    @OnClick({R.id.iv_back, R.id.iv_sure,R.id.clip_guide_view_bg,R.id.clip_guide_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sure:
                // Starts the export: validate the selection, trim if needed, then open the publish
                // screen.
                new StrackVideo().execute();
                break;
            case R.id.clip_guide_view_bg:
            // Tapping either the guide image or its backdrop hides both.
            case R.id.clip_guide_view:
                guideView.setVisibility(View.GONE);
                guideBg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        isDestroy = false;
        videoBean = new VideoBean();
        videoPath = getIntent().getStringExtra("videoPath");
        // The "time" extra is in milliseconds and drives the strip's total and the length label,
        // while duration below comes from the file's metadata.
        Long time = getIntent().getLongExtra("time", 0);
        topicId = getIntent().getIntExtra("topic_id",0);
        topicTitle = getIntent().getStringExtra("topic_title");
        hideBottomUIMenu();

        setStatusBarIconDark(true);


        // The retriever must open videoPath here because the metadata reads below and the
        // thumbnail thread both depend on it.
        try {
            retr = new MediaMetadataRetriever();
            retr.setDataSource(videoPath);
        } catch (Exception e) {
            finish();
            Toast.makeText(this, "解析视频失败，请重新尝试", Toast.LENGTH_SHORT).show();
        }

        //获取视频分辨率
        String vHeightSt = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String vWidthSt = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String vDgreeSt = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Missing metadata falls back to 0 rather than failing to parse.
        float vHeight = TextUtils.isEmpty(vHeightSt) ? 0 : Float.parseFloat(vHeightSt);
        float vWidth = TextUtils.isEmpty(vWidthSt) ? 0 : Float.parseFloat(vWidthSt);
        int dgree = TextUtils.isEmpty(vDgreeSt) ? 0 : Integer.parseInt(vDgreeSt);
        // 切换宽高 ，不然根据旋转后生成相反的图片
        if (dgree == 90 || dgree == 270) {
            // Example: a 1920x1080 clip with rotation 90 is treated as 1080 wide and 1920 high, so
            // it takes the portrait layout below.
            float tmpe = vHeight;
            vHeight = vWidth;
            vWidth = tmpe;
        }

        String timeSt = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Length in milliseconds; onStart and StrackVideo convert it to whole seconds.
        duration = TextUtils.isEmpty(timeSt) ? 0 : Long.parseLong(timeSt);
        videoBean.setVideoTime(duration);

        if (vHeight > vWidth) {
            // Portrait video: fixed 453dp preview height, width scaled by aspect ratio, e.g. a
            // 1080x1920 video gets width = height × 0.5625.
            setContentView(R.layout.activity_clip_video_1);
            ButterKnife.bind(this);
            RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) flContent.getLayoutParams();
            flParams.height = DipToPixelsUtils.dipToPixels(this, 453);
            flParams.width = (int) (flParams.height * (vWidth / vHeight));
            flContent.setLayoutParams(flParams);

        } else {
            // Landscape or square video: full screen width, height by aspect ratio, e.g. 1920x1080
            // on a 1080px-wide screen gives 607px.
            setContentView(R.layout.activity_clip_video_2);
            ButterKnife.bind(this);

            RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) flContent.getLayoutParams();
            flParams.width = ScreenUtils.getScreenWidth(this);
            flParams.height = (int) (flParams.width * (vHeight / vWidth));
            flContent.setLayoutParams(flParams);
        }

        clipVideoSectionView.setTotalTime((int) (time / 1000));
        // Clips over 20000 ms show a 20s label and skip setTime; shorter ones show and set their
        // whole-second length, e.g. 12500 ms gives 12s.
        if (time > 20000) {
            videoTime.setText("20s");
        } else {

            int timeA = (int) (time / 1000);
            videoTime.setText(timeA + "s");
            clipVideoSectionView.setTime(timeA);
        }

        initVideoPlayer();


        //显示引导界面
        if (!SPUtils.getBooleanShareData("ClipActivity", false)) {
            guideBg.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.VISIBLE);

            SPUtils.putBooleanShareData("ClipActivity", true);
        }

        clipVideoSectionView.setTimeChangeListener(new ClipVideoSectionView.TimeChangeListener() {
            @Override
            public void changeStart(int time, int duringTime) {
                if (startTime != time) {
                    handler.removeMessages(WHAT_CURRENT_POSITION);
                    startTime = time;
                    endTime = startTime + duringTime;

                    ksyTextureView.pause();
                    ksyTextureView.setPlayableRanges(startTime * 1000, endTime * 1000);
                    ksyTextureView.seekTo(startTime * 1000,true);

                    progressBar.setMax(duringTime * 1000);

                    ksyTextureView.start();
                    handler.sendEmptyMessage(WHAT_CURRENT_POSITION);
                    // 起始时间变化
                }
            }

            @Override
            public void changeEnd(int time) {
                if (endTime != startTime + time) {

                    handler.removeMessages(WHAT_CURRENT_POSITION);

                    endTime = startTime + time;
                    ksyTextureView.pause();

                    ksyTextureView.setPlayableRanges(startTime * 1000, endTime * 1000);
                    ksyTextureView.seekTo(startTime * 1000,true);
                    progressBar.setMax((endTime - startTime) * 1000);

                    ksyTextureView.start();
                    handler.sendEmptyMessage(WHAT_CURRENT_POSITION);
                    // 结束时间变化
                }
            }
        });

        clipVideoSectionView.setMoveListener(new ClipVideoSectionView.MoveListener() {
            @Override
            public void videoTime(int time) {
                // The length label never shows more than 20 seconds.
                if (time > 20) time = 20;
                videoTime.setText(time + "s");
            }
        });

        clipVideoSectionView.setVideo(videoBean);

    }


    private void initVideoPlayer() {
        flContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview toggles playback; resuming requires the player to report
                // itself playable, and the play icon shows only while paused.
                if (ksyTextureView.isPlaying()) {
                    ksyTextureView.pause();
                    ivPlay.setVisibility(View.VISIBLE);

                } else if (ksyTextureView.isPlayable()) {
                    ivPlay.setVisibility(View.GONE);

                    ksyTextureView.start();
                }
            }
        });
        //设置prepare监听器
        ksyTextureView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Polling begins once the file is prepared; the bar's maximum is the whole length
                // until a handle moves and narrows it.
                handler.sendEmptyMessage(WHAT_CURRENT_POSITION);
                progressBar.setMax((int) iMediaPlayer.getDuration());
            }
        });

        // 设置循环播放
        ksyTextureView.setLooping(true);

        //设置硬解模式
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12
                && (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()
                || KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()))
            ksyTextureView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);

        //设置倍速播放
        ksyTextureView.setSpeed(1);
        try {
            // shouldAutoPlay makes playback start as soon as prepareAsync completes; an
            // IOException is only logged, leaving the preview without video.
            ksyTextureView.setDataSource(videoPath);
            ksyTextureView.shouldAutoPlay(true);
            ksyTextureView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    protected void hideBottomUIMenu() {

        //隐藏虚拟按键，并且全屏

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api

            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            //for new api versions.

            View decorView = getWindow().getDecorView();

            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;

            decorView.setSystemUiVisibility(uiOptions);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Thumbnails are extracted again on each onStart on a worker thread; bitmaps reach the
        // strip through handler message 1 so the view is touched on the main thread.
        clipVideoSectionView.initRecycler();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Up to 20 seconds gives one frame per second; longer videos give one every two
                // seconds, e.g. 45 s gives 22 frames at 0, 2, …, 42 s.
                int second = (int) (duration / 1000);
                int count = second;
                if (second > 20) {
                    count = second / 2;
                }

                clipVideoSectionView.setCount(count);
                for (int i = 0; i < count; i++) {

                    // Stops extraction early once the activity has been destroyed.
                    if (isDestroy) {
                        break;
                    }

                    Bitmap bitmap = null;
                    if (second <= 20) {
                        // getFrameAtTime takes microseconds, so i*1000*1000 is second i; a null
                        // frame falls back to the first frame.
                        bitmap = retr.getFrameAtTime(i * 1000 * 1000);
                        Matrix matrix = new Matrix();
                        if (bitmap == null) {
                            bitmap = retr.getFrameAtTime(0);
                        }
                        // Frames are scaled so the set fills 300dp across: a 10-second video
                        // yields 10 frames 30dp wide and 55dp high.
                        matrix.setScale(DipToPixelsUtils.dipToPixels(ClipActivity.this, 300) / (bitmap.getWidth() + 0.0f) / second, DipToPixelsUtils.dipToPixels(ClipActivity.this, 55) / (bitmap.getHeight() + 0.0f));
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    } else {
                        // i*1000*2000 microseconds is second 2i, matching the halved count.
                        bitmap = retr.getFrameAtTime(i * 1000 * 2000);

                        Matrix matrix = new Matrix();

                        if (bitmap == null) {
                            bitmap = retr.getFrameAtTime(0);
                        }
                        // For long videos every frame is 30dp by 55dp regardless of how many there
                        // are.
                        matrix.setScale(DipToPixelsUtils.dipToPixels(ClipActivity.this, 30) / (bitmap.getWidth() + 0.0f), DipToPixelsUtils.dipToPixels(ClipActivity.this, 55) / (bitmap.getHeight() + 0.0f));
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    // Code 1 tells the handler to append this bitmap to the strip.
                    handler.obtainMessage(1, bitmap).sendToTarget();


                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, playback and progress polling restart only if the player is playable.
        if (ksyTextureView != null) {
            //暂停或重新进入界面时，继续播放视频
            if (ksyTextureView.isPlayable()) {
                ivPlay.setVisibility(View.GONE);

                ksyTextureView.start();
                //  开始更新进度条
                handler.sendEmptyMessage(WHAT_CURRENT_POSITION);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ksyTextureView != null) {
            //锁屏或切换界面时，暂停视频播放
            if (ksyTextureView.isPlaying()) {

                ksyTextureView.pause();
                ivPlay.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ksyTextureView.setComeBackFromShare(true);
        // Polling stops while the activity is stopped; onResume schedules it again.
        handler.removeMessages(WHAT_CURRENT_POSITION);
    }

    @Override
    protected void onDestroy() {
        // All pending polls and thumbnails are dropped before teardown so none run against the
        // released player or strip.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        isDestroy = true;
        if (!AppInfo.getInstance().getDevice().equals("2014813")) {
        }
        ksyTextureView.release();

        clipVideoSectionView.release();
    }

    /**
     * onPreExecute runs on the main thread and fixes the output path and range, doInBackground
     * trims only when a new file is needed, and onPostExecute opens the publish screen with the
     * result.
     */
    public class StrackVideo extends AsyncTask<Void, Void, Void> {
        /**
         * output is the file handed on; oldVideo is true when the source is reused unchanged;
         * start and end are seconds.
         */
        private String output = "";
        private boolean oldVideo = false;
        private int start;
        private int end;

        @Override
        protected Void doInBackground(Void... params) {

            if (!oldVideo) {
                // The cut runs off the main thread; when oldVideo is true no file is written.
                startTrim(start, end, new File(videoPath), new File(output));
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NotifyUtils.getInstance().showWaitingDialog(ClipActivity.this);

            ksyTextureView.pause();
            // Trimmed files go under a fixed folder on external storage, created if absent.
            File saveFileDir = new File(Environment.getExternalStorageDirectory().getPath() + "/paomian/video");

            if (!saveFileDir.exists()) {
                saveFileDir.mkdirs();
            }

            int time = (int) (duration / 1000);

            // Selections shorter than 3 seconds are rejected.
            if (clipVideoSectionView.getTime() < 3) {
                CustomToast.makeText(ClipActivity.this, "录制时间不得少于3s", Toast.LENGTH_SHORT).show();
                // Cancelled here, the task neither trims nor opens the publish screen.
                NotifyUtils.getInstance().dismissWaitionDialog();
                cancel(true);
            } else {

                // If the video's whole-second length equals the selected length, the source is
                // reused, e.g. 15400 ms with a 15 s selection; otherwise a timestamped file is
                // written.
                if (time == clipVideoSectionView.getDuringTime()) {
                    output = videoPath;
                    oldVideo = true;
                } else {
                    output = Environment.getExternalStorageDirectory().getPath() + "/paomian/video/video-" + System.currentTimeMillis() + ".mp4";
                    oldVideo = false;
                }

                start = clipVideoSectionView.getStartTime();
                // end is start plus selected length, both in seconds.
                end = clipVideoSectionView.getStartTime() + clipVideoSectionView.getDuringTime();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            NotifyUtils.getInstance().dismissWaitionDialog();
            Intent intent = new Intent(ClipActivity.this, PublishVideoActivity.class);
            intent.putExtra("videoUrl", output);
            intent.putExtra("topic_id",topicId);
            intent.putExtra("topic_title",topicTitle);
            // isClip is true only when a new file was chosen as output.
            intent.putExtra("isClip",!videoPath.equals(output));
            ClipActivity.this.startActivity(intent);
            ClipActivity.this.finish();
        }
    }

    /**
     * Cuts src to the seconds range [startS, endS] and writes the result to dst. It first moves
     * the bounds to sync samples, then maps the times to sample indices per track and rebuilds the
     * movie from cropped tracks. Any exception is logged and removes dst.
     */
    public void startTrim(int startS, int endS, File src, File dst) {


        if (src != null && src.exists()) {

            try {
                String filePath = src.getAbsolutePath();
                Movie movie = MovieCreator.build(filePath);

                List<Track> tracks = movie.getTracks();
                // Tracks are cleared here and re-added below in cropped form.
                movie.setTracks(new LinkedList<Track>());
                boolean timeCorrected = false;

                double startTime = startS;
                double endTime = endS;


                // The track carrying sync samples moves start back and end forward to keyframes so
                // the cut begins on a decodable frame; a second such track throws, which the catch
                // below handles by deleting dst.
                for (Track track : tracks) {
                    if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                        if (timeCorrected) {
                            // 偏差时间已经校正，再出现其他带同步帧的轨道时报错
                            throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                        }
                        startTime = correctTimeToSyncSample(track, startTime, false);
                        endTime = correctTimeToSyncSample(track, endTime, true);
                        timeCorrected = true;
                    }
                }

                for (Track track : tracks) {
                    // startSample ends as the last sample whose decode time is at or before
                    // startTime, endSample the last at or before endTime. Example: audio with
                    // delta 1024 at timescale 44100 lasts about 0.0232 s per sample, so startTime
                    // 2.0 gives sample 86.
                    long currentSample = 0;
                    double currentTime = 0;
                    long startSample = -1;
                    long endSample = -1;

                    // 遍历每个片段的每一帧
                    List<TimeToSampleBox.Entry> listEntrys = track.getDecodingTimeEntries();

                    int c = listEntrys.size();
                    for (int i = 0; i < c; i++) {
                        TimeToSampleBox.Entry entry = listEntrys.get(i);
                        for (int j = 0; j < entry.getCount(); j++) {//得到每个样本,并没有做任何的增减处理，
                            // entry.getDelta() 每个样本的持续时长
                            // 轨道持续时间/ 轨道时间刻度
                            //  currentTime始终是指读取到该轨道到这个地方时时钟调的时间（也可以说声音的时间），
                            // 以秒为单位，一首歌听到第几分几秒
                            //  currentSample 本轨道走到哪一个样本
                            if (currentTime <= startTime) {
                                // current sample is still before the new starttime
                                startSample = currentSample;

                            }
                            // break leaves only the inner loop; in later entries currentTime is
                            // still past endTime, so each breaks at its first sample.
                            if (currentTime <= endTime) {
                                // current sample is still before the new endtime
                                endSample = currentSample;
                            } else {
                                // 超出剪切时间的终点了，就不进行处理
                                break;
                            }

                            // 时间刻度序号累加
                            currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();

                            currentSample++;
                        } // 结束内循环 完事之后
                    }// 结束外循环

                    // Every track is cut at its own sample indices derived from the shared
                    // corrected times.
                    movie.addTrack(new CroppedTrack(track, startSample, endSample));
                }
                // create
                Container out = new DefaultMp4Builder().build(movie);

                //trim 文件已经创建的处理
                if (!dst.exists()) {
                    // FileOutputStream below truncates dst if it already exists.
                    dst.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(dst);
                FileChannel fc = fos.getChannel();
                out.writeContainer(fc);

                fc.close();
                fos.close();
            } catch (Exception e) {
                // After a failure any partial output is deleted.
                e.printStackTrace();
                try {

                    if (dst.exists()) {
                        dst.delete();
                    }
                } catch (Exception ex) {
                }

            }
        }
    }


    /**
     * @param track 轨道
     * @param cutHere 分割点。
     * @param next true 取分割点之后的同步帧时间，false 取之前的
     */

    private double correctTimeToSyncSample(Track track, double cutHere, boolean next) {
        // Builds the start time of each sync sample: sync sample numbers are 1-based and sorted,
        // so a binary search on currentSample + 1 finds the slot.
        int tLength = track.getSyncSamples().length;

        double[] timeOfSyncSamples = new double[tLength];
        long currentSample = 0;
        double currentTime = 0;
        List<TimeToSampleBox.Entry> listEntrys = track.getDecodingTimeEntries();
        int c = listEntrys.size();
        for (int i = 0; i < c; i++) {
            TimeToSampleBox.Entry entry = listEntrys.get(i);
            for (int j = 0; j < entry.getCount(); j++) {
                int tofPos = Arrays.binarySearch(track.getSyncSamples(), currentSample + 1);
                if (tofPos >= 0) {
                    // samples always start with 1 but we start with zero therefore +1
                    timeOfSyncSamples[tofPos] = currentTime;
                }
                currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
                currentSample++;
            }

        }
        // next returns the first sync time after cutHere, otherwise the last one at or before it.
        // With sync times 0, 2, 4, 6: cutHere 3 gives 4 or 2; cutHere 7 gives 6 either way.
        double previous = 0;

        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                return next ? timeOfSyncSample : previous;
            }
            previous = timeOfSyncSample;
        }
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }


    /**
     * Message 1 appends a thumbnail to the strip; the position message updates the bar and
     * reschedules itself every 100 ms until removed or the activity is destroyed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
                clipVideoSectionView.addBitmap(bitmap);
            } else if (msg.what == WHAT_CURRENT_POSITION) {
                if (ksyTextureView == null||isDestroy){
                    return;
                }
                // Progress is measured from the selection start: position 7300 ms with start 5 s
                // gives 2300; a position before the start, as right after a seek, is clamped to 0.
                int current = (int) ksyTextureView.getCurrentPosition()-(startTime * 1000);
                progressBar.setProgress(current < 0 ? 0 : current);

                handler.sendEmptyMessageDelayed(WHAT_CURRENT_POSITION,100);
            }

        }
    };
}

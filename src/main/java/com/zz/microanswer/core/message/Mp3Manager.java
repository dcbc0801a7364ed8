/*
 * Plays recorded chat voice clips through one shared MediaPlayer. As the proximity sensor reports
 * the phone near or far, it moves the sound between the loudspeaker and the earpiece. On first
 * use, play looks up the audio, sensor and power services, then registers for proximity events and
 * starts the clip; onSensorChanged then switches the audio mode through setModeNormal or
 * setInCallBySdk and restarts the clip through replay. A proximity wake lock is held while sound
 * goes to the earpiece, so the screen can turn off against the ear. stopLastAudio is the common
 * teardown for stopping and natural completion, and recording state is kept in a few separate
 * flags beside an MP3Recorder reference.
 */
package com.zz.microanswer.core.message;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.czt.mp3recorder.MP3Recorder;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.item.left.ChatAudioLeftItemHolder;
import com.zz.microanswer.core.message.item.right.ChatAudioRightItemHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Mp3Manager implements SensorEventListener {
    private static Mp3Manager instance;
    private BaseItemHolder mAudioHolder;
    private MediaPlayer mAudioPlayer;
    private OnAudioRecordListener mListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    /**
     * Path of the clip last started; play compares against it so that a second play of the same
     * clip stops it, and resets it to an empty string then.
     */
    private String mLastAudioPath;
    private boolean isUsing;
    private boolean isRecord = false;
    /**
     * Static, unlike the rest of the state, so the flag belongs to the class; stop sets it to true
     * and setIsSuccess overwrites it.
     */
    private static boolean isSuccess = false;
    private MP3Recorder mp3Recorder;
    private long mStartRecorderTime;
    private File mRecordFile;
    private String mAudioName;
    private SensorManager sensorManager;
    private Sensor sensor;
    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;
    /**
     * Last distance reported by the proximity sensor; a reading equal to the sensor's maximum
     * range counts as far, anything else as near.
     */
    private float proximiny = 0;
    /**
     * Path of the clip now playing, which replay reuses when the route changes; stopLastAudio sets
     * it back to null.
     */
    private String playingPath = null;
    /**
     * True while sound is routed to the earpiece and the proximity wake lock is meant to be held.
     */
    private boolean isLock = false;
    private AudioManager audioManager;

    private int maxVolume = 0;
    private int curVolume = 0;

    /**
     * Set once the current clip has been switched to the earpiece; cleared when the clip ends,
     * fails to load or is toggled off.
     */
    private boolean modeChange = false;

    /**
     * Lazily creates the single shared manager; the second null check inside the lock keeps two
     * threads that both saw null from each building one.
     */
    public static Mp3Manager getInstance() {
        if (instance == null) {
            synchronized (Mp3Manager.class) {
                if (instance == null) {
                    instance = new Mp3Manager();
                }
            }
        }
        return instance;
    }

    public void pause() {
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
        }
    }

    /**
     * Returns false only when a player exists and the same path as last time is passed; that clip
     * is then stopped, not restarted. Otherwise it returns true, even if loading failed. Example:
     * play(a) then play(a) stops a and returns false, while play(a) then play(b) stops a and
     * starts b.
     */
    public boolean play(final String filepath) {

        // The services are looked up only on the first call, so a non-null audioManager also means
        // sensorManager, sensor and localWakeLock are set.
        if (audioManager == null) {
            // 获取系统音频管理器
            audioManager = (AudioManager) MaApplication.getGloablContext().getSystemService(Context.AUDIO_SERVICE);
            // Leaving do-not-disturb needs notification policy access, so without it the ringer
            // mode is left as it is.
            try {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // 获取传感器管理器

            sensorManager = (SensorManager) MaApplication.getGloablContext().getSystemService(Context.SENSOR_SERVICE);
            // 获取距离传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            localPowerManager = (PowerManager) MaApplication.getGloablContext().getSystemService(Context.POWER_SERVICE);
            // While held, this lock switches the screen off whenever the proximity sensor reads
            // near.
            localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "paomian");
        }

        // 注册传感器
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        // A non-null player means a clip was started and has not yet finished or been stopped.
        if (mAudioPlayer != null) {
            stopPlay();
            if (filepath.equals(mLastAudioPath)) {
                mLastAudioPath = "";
                playingPath = null;
                modeChange = false;
                return false;
            }
        }

        mLastAudioPath = filepath;
        playingPath = filepath;
        mAudioPlayer = new MediaPlayer();
        try {
            mAudioPlayer.setDataSource(filepath);
            mAudioPlayer.setLooping(false);
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare runs synchronously and throws IOException for a file it cannot read, which
            // sends control to the catch below.
            mAudioPlayer.prepare();
            mAudioPlayer.setVolume(1f, 1f);
            mAudioPlayer.start();
            // On natural end this tears down routing and the holder, releases the player, and
            // calls the record listener once before dropping it, so a listener set for one clip is
            // not called again for the next.
            mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopLastAudio();
                    mp.release();
                    if (mListener != null) {
                        mListener.onComplete(filepath, "", 0);
                        mListener = null;
                    }
                    mAudioPlayer = null;
                    modeChange = false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // stopPlay frees the half-built player; the method still goes on to return true.
            stopPlay();
            modeChange = false;
        }
        return true;
    }

    /**
     * The completion listener is cleared before release so the record listener is not told that a
     * manually stopped clip completed; the field is then nulled so isPlaying and play see no
     * player.
     */
    public void stopPlay() {
        stopLastAudio();
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
            mAudioPlayer.setOnCompletionListener(null);
            mAudioPlayer.reset();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mAudioPlayer != null ? mAudioPlayer.isPlaying() : false;
    }

    /**
     * Teardown shared by stopPlay and both completion listeners: it stops proximity updates,
     * releases the wake lock if held, and calls stopAudio on the registered left or right holder
     * before forgetting it. The sensorManager check also covers localWakeLock, since play sets
     * both together.
     */
    public void stopLastAudio() {

        if (audioManager != null) {
            curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
        }

        playingPath = null;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            if (localWakeLock.isHeld()) localWakeLock.release();
        }
        if (mAudioHolder != null) {
            if (mAudioHolder instanceof ChatAudioLeftItemHolder) {
                ((ChatAudioLeftItemHolder) mAudioHolder).stopAudio();
            } else if (mAudioHolder instanceof ChatAudioRightItemHolder) {
                ((ChatAudioRightItemHolder) mAudioHolder).stopAudio();
            }
            mAudioHolder = null;
        }
    }


    /**
     * Remembers the holder of the clip being played so stopLastAudio can call its stopAudio; a
     * later register replaces it without stopping the earlier one.
     */
    public void register(BaseItemHolder holder) {
        mAudioHolder = holder;
    }

    /**
     * Stops the recorder if there is one, then marks the recording as succeeded and the manager as
     * no longer in use.
     */
    public void stop() {
        if (mp3Recorder != null) {
            mp3Recorder.stop();
        }
        isSuccess = true;
        isUsing = false;
    }

    public boolean isUsing() {
        return isUsing;
    }

    /**
     * Current recorder volume level, or 0 when there is no recorder.
     */
    public int getVoice() {
        return mp3Recorder != null ? mp3Recorder.getVolume() : 0;
    }

    public void isRecord(boolean isrecord) {
        this.isRecord = isrecord;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        Mp3Manager.isSuccess = isSuccess;
    }

    /**
     * A paused player is left alone, so moving the phone does not restart it. While a clip plays,
     * a far reading routes to the loudspeaker and any nearer reading to the earpiece, and each
     * switch restarts the clip from its start through replay.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        proximiny = event.values[0];
        if (mAudioPlayer != null && !mAudioPlayer.isPlaying()) {
            return;
        }
        if (proximiny == sensor.getMaximumRange()) {
            if (audioManager != null) {
                setModeNormal();
                replay(playingPath);
                if (!TextUtils.isEmpty(playingPath) && modeChange) {
                }
            }
        } else {
            if (audioManager != null) {
                setInCallBySdk();
                replay(playingPath);
                // Records that this clip has been moved to the earpiece.
                if (!TextUtils.isEmpty(playingPath) && !modeChange) {
                    modeChange = true;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Callbacks for the caller of playback and recording; playback in this class calls onComplete
     * with an empty total time and result 0.
     */
    public static interface OnAudioRecordListener {
        /**
         * path 文件地址
         * totalTime 语音总时长
         */
        void onComplete(String path, String totalTime, int result);


        void onCancel();

        void onFail();
    }

    public void setOnAudioRecordListener(OnAudioRecordListener listener) {
        this.mListener = listener;
    }

    /**
     * Routes to the loudspeaker by hand. Reference counting is turned off before release so a
     * single release frees the lock however often it was acquired. It needs audioManager, which
     * play sets up on first use.
     */
    public void changeToSpeaker() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        isLock = false;
        if (localWakeLock != null && localWakeLock.isHeld()) {
            localWakeLock.setReferenceCounted(false);
            localWakeLock.release();
        }
    }

    /**
     * Only turns the loudspeaker off; the audio mode and wake lock stay as they are.
     */
    public void changeToHeadset() {
        audioManager.setSpeakerphoneOn(false); // 关闭扬声器
    }

    /**
     * Routes to the earpiece using communication mode on Honeycomb and later, or call mode before
     * it, and holds the proximity wake lock.
     */
    public void changeToReceiver() {
        audioManager.setSpeakerphoneOn(false); // 关闭扬声器

        //把声音设定成Earpiece（听筒）出来，设定为正在通话中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

        isLock = true;
        if (localWakeLock != null && !localWakeLock.isHeld()) {
            localWakeLock.acquire();
        }
    }


    /**
     * Same steps as play without the toggle check or sensor registration, at half volume and with
     * no stream type set. A new player starts the file from the beginning, so every route change
     * replays the clip from its start.
     */
    private void replay(final String filepath) {

        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
            mAudioPlayer.setOnCompletionListener(null);
            mAudioPlayer.reset();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        mLastAudioPath = filepath;
        playingPath = filepath;
        mAudioPlayer = new MediaPlayer();
        try {
            mAudioPlayer.setDataSource(filepath);
            mAudioPlayer.setLooping(false);
            mAudioPlayer.setVolume(0.5f, 0.5f);
            mAudioPlayer.prepare();
            mAudioPlayer.start();
            // Completion handling matches play, so the record listener is still told when a
            // replayed clip ends.
            mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopLastAudio();
                    mp.release();
                    if (mListener != null) {
                        mListener.onComplete(filepath, "", 0);
                        mListener = null;
                    }
                    mAudioPlayer = null;
                    modeChange = false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            stopPlay();
            modeChange = false;
        }
    }


    public boolean isLock() {
        return isLock;
    }


    /**
     * Routes audio to the earpiece. On Lollipop and later it also calls AudioSystem.setForceUse
     * through reflection with media (1) and no forced device (0), so media is not held on the
     * loudspeaker. Reflection failures are only logged, and the mode change still applies.
     */
    private void setInCallBySdk() {
        if (audioManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
                try {
                    Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
                    Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                    setForceUse.invoke(null, 1, 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
            // Only if the loudspeaker was on is it switched off and the voice-call volume raised
            // to its maximum; a route already on the earpiece keeps its volume.
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
            isLock = true;
            if (localWakeLock != null && !localWakeLock.isHeld()) {
                localWakeLock.acquire();
            }
        }

    }


    /**
     * Turns the loudspeaker on and returns to normal mode, then checks again: if the speaker still
     * reads off, it is switched on once more and the voice-call volume is set to its maximum. The
     * wake lock is released without reference counting so the screen stays on.
     */
    private void setModeNormal() {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
            isLock = false;
            if (localWakeLock != null && localWakeLock.isHeld()) {
                localWakeLock.setReferenceCounted(false);
                localWakeLock.release();
            }
        }
    }
}

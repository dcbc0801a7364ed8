/*
 * Keeps one shared MediaPlayer for voice-message playback and one MP3Recorder for recording,
 * behind a lazily created singleton. The chat item registered through register is told to stop its
 * audio whenever playback is stopped or finishes, and the listener set by setOnAudioRecordListener
 * is called once on natural completion and then cleared. Starting a recording stops any current
 * playback first, and stop marks success only when a recorder was obtained.
 */
package com.zz.microanswer.core.message;

import android.media.MediaPlayer;

import com.czt.mp3recorder.MP3Recorder;
import com.zz.microanswer.core.message.item.left.ChatAudioLeftItemHolder;
import com.zz.microanswer.core.message.item.right.ChatAudioRightItemHolder;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.io.File;
import java.io.IOException;

/**
 * 功能: 管理语音播放功能,管理录音功能.
 */

public class AudioManager {

	/** 语音播放器组件 */
	private MediaPlayer mAudioPlayer;

	/** 录音初始时间 */
	private long mStartRecorderTime;

	/** 管理对象 */
	private static AudioManager instance;
	/**
	 * 获取实例
	 * @return AudioManager
	 */
	public static AudioManager getInstance(){
		if(instance == null){
			synchronized (AudioManager.class) {
				if(instance == null) instance = new AudioManager();
			}
		}
		return instance;
	}

	/**
	 * 暂停音频播放
	 */
	public void pause(){
		if(null != mAudioPlayer && mAudioPlayer.isPlaying())
			mAudioPlayer.pause();
	}

	private String mLastAudioPath;
	public boolean play(final String filepath) {
		if(mAudioPlayer != null){
			stopPlay();
			// Calling play again with the same path while a player exists only stops playback,
			// clears the last path so a third call plays again, and returns false. After natural
			// completion the player is already null, so the same path simply plays again.
			if(filepath.equals(mLastAudioPath)){
				mLastAudioPath = "";
				return false;
			}
		}

		mLastAudioPath = filepath;

		mAudioPlayer = new MediaPlayer();
		try {
			mAudioPlayer.setDataSource(filepath);

			mAudioPlayer.setLooping(false);
			mAudioPlayer.setVolume(0.5f, 0.5f);
			// prepare is synchronous, so the file is fully opened before start; an IOException
			// here lands in the catch below.
			mAudioPlayer.prepare();
			mAudioPlayer.start();
			//语音播放结束,触发回调
			mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// On natural completion the registered item's playing state is cleared, the
					// listener gets the path with empty seconds and code 0, and is then dropped so
					// it fires at most once.
					stopLastAudio();
					if (mListener != null) {
						mListener.onComplete(filepath, "", 0);
						mListener = null;
					}
					mp.release();
					mAudioPlayer = null;
				}
			});
		} catch(IOException ex) {
			ex.printStackTrace();
			// A failed setup is torn down here and false is returned.
			stopPlay();
			return false;
		}
		return true;
	}

	/**
	 * 停止音频播放
	 */
	public void stopPlay() {
		stopLastAudio();
		if(mAudioPlayer != null) {
			if(mAudioPlayer.isPlaying()){
				mAudioPlayer.stop();
			}
			// The completion callback is removed before reset and release, so a manual stop never
			// runs it or notifies the listener.
			mAudioPlayer.setOnCompletionListener(null);
			mAudioPlayer.reset();
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
	}

	/**
	 * 获取音频文件的播放时长
	 * @param file
	 * @return
	 */
	public int getFileDuration(String file) {
		int duration = 0;
		// A separate player is used, so the shared playback player is left untouched.
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(file);
			player.setLooping(false);
			player.setVolume(0.5f, 0.5f);
			player.prepare();
			// Milliseconds are rounded up to whole seconds, for example 2300 ms gives 2.3 and then
			// 3. On an IOException the method returns 0.
			duration = (int) Math.ceil( ((float)player.getDuration()+0.0f)/1000);
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.release();
		return  duration;
	}

	/**
	 * 查询是否正在播放
	 */
	public boolean isPlaying(){
		return mAudioPlayer!=null?mAudioPlayer.isPlaying():false;
	}

	/**
	 * 当前播放语音的条目
	 */
	private BaseItemHolder mAudioHolder;

	/**
	 * 停止上一条语音条目的播放状态
	 */
	public void stopLastAudio(){
		if(mAudioHolder != null){
			// Only the left and right audio holders get stopAudio; any other holder type is just
			// cleared.
			if(mAudioHolder instanceof ChatAudioLeftItemHolder){
				((ChatAudioLeftItemHolder)mAudioHolder).stopAudio();
			} else if(mAudioHolder instanceof ChatAudioRightItemHolder){
				((ChatAudioRightItemHolder)mAudioHolder).stopAudio();
			}
			mAudioHolder = null;
		}

	}

	/**
	 * 注册播放录音对象
	 * @param holder
	 */
	public void register(BaseItemHolder holder){
		this.mAudioHolder = holder;
	}

	/** 是否正在录音 */
	private boolean isUsing;
	/**
	 * 录音器
	 */
	private MP3Recorder mp3Recorder;
	private String mAudioName;
	public void startRecorderAudio(){
		// This overload never sets isUsing or resets isSuccess, unlike the one taking a path.
		if(isPlaying()) {
			stopPlay();
			stopLastAudio();
		}
		mStartRecorderTime = System.currentTimeMillis();
		mAudioName = mStartRecorderTime+"";
		// The file name is the hash of the start timestamp string plus ".mp3", placed in the chat
		// friend audio directory.
		mRecordFile = new File(UserChatHelper.getInstance().getmChatFirendAudioPath() + mAudioName.hashCode()  + ".mp3");
		mp3Recorder = MP3Recorder.getInstance(mRecordFile);
		try {
			mp3Recorder.start();
		} catch(IOException e) {
			e.printStackTrace();
			mp3Recorder = null;
		}
	}

	private boolean isRecord = false;
	private File mRecordFile;
	public void startRecorderAudio(String path){
		isUsing = true;
		if(isPlaying()) {
			stopPlay();
			stopLastAudio();
		}
		// Cleared here so a success flag from an earlier recording does not carry over to this
		// one.
		isSuccess = false;
		mStartRecorderTime = System.currentTimeMillis();
		mAudioName = mStartRecorderTime+"";
		mRecordFile = new File(path);
		mp3Recorder = MP3Recorder.getInstance(mRecordFile);
		try {
			mp3Recorder.start();
		} catch(IOException e) {
			e.printStackTrace();
			isUsing = false;
			mp3Recorder = null;
		}
	}


	/**
	 * 停止录音
	 */
	public void stop(){
		if(mp3Recorder!=null)mp3Recorder.stop();
		// Success means only that a recorder existed when stop was called, not that audio was
		// captured.
		isSuccess = mp3Recorder != null;
		isUsing = false;
	}

	/**
	 * 是否正在录音
	 * @return boolean
	 */
	public boolean isUsing(){
		return isUsing;
	}

	/**
	 * 获取音频数据
	 * @return 音量数据
	 */
	public int getVoice() {
		// Reports 0 when no recorder exists, for example after start failed.
		return mp3Recorder!=null?mp3Recorder.getVolume():0;
	}

	/**
	 * 设置是否录音
	 */
	public void isRecord(boolean isRecord) {
		this.isRecord = isRecord;
	}

	/** 录音是否成功 */
	private static boolean isSuccess = false;
	/**
	 * 获取录音是否成功的标记
	 * @return boolean
	 */
	public boolean getIsSuccess(){
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess){
		this.isSuccess = isSuccess;
	}

	/**
	 * 监听事件
	 */
	private AudioManager.OnAudioRecordListener mListener;
	public void setOnAudioRecordListener(OnAudioRecordListener listener){
		mListener = listener;
	}
	public interface OnAudioRecordListener{

		void onComplete(String eventAudioPathAndLocalId, String voiceSeconds, int code);

		void onFail();

		void onCancel();
	}

	private MediaPlayer.OnCompletionListener onCompletionListener;
}

/*
 * A chat input bar that combines a text field, a hold-to-talk voice button that records MP3 files,
 * and buttons that ask the host to open face or other panels. Every text edit passes through one
 * TextWatcher, which keeps the @-mention ranges in atList in step with the text by shifting them,
 * deleting them or finding them again. The voice button's touch listener drives a recording state
 * machine and reports each state change through OnRecorderListener. The view registers with
 * EventBus in init and on attach to receive face strings in receiveFace, and unregisters on detach
 * or in clearF. After clearF the edit field and input manager are null, so methods that use them
 * must not be called.
 */
package com.zz.microanswer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.czt.mp3recorder.MP3Recorder;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatInputView extends FrameLayout {

    /**
     * 录制语音最大60秒
     */
    private static final int MAX_RECORD_TIMEOUT = 60 * 1000;
    /**
     * Used for dialogs and permission requests; both permission paths cast it to Activity, so the
     * view needs an Activity context whenever RECORD_AUDIO is missing.
     */
    private Context context;
    @BindView(R.id.chat_detail_edit)
    EditText chatDetailEdit;
    @BindView(R.id.chat_detail_face)
    ImageView chatDetailFace;
    @BindView(R.id.chat_detail_add)
    ImageView chatDetailAdd;
    @BindView(R.id.tv_chat_send)
    TextView tvChatSend;
    @BindView(R.id.chat_detail_voice_but)
    TextView chatDetailVoiceBut;
    @BindView(R.id.chat_detail_voice_or_work)
    ImageView chatDetailVoiceOrWork;
    @BindView(R.id.rl_chat_detail_add)
    RelativeLayout rlChatDetailAdd;
    /**
     * Inflated only on the first showGroupFaceInput call, which stores the result in
     * viewGroupInput; until then viewGroupInput is null.
     */
    @BindView(R.id.view_stub_group_input)
    ViewStub viewStubGroupInput;
    /**
     * Red dot next to the add button, shown until the "SP_VIDEO_AND_PIC_0" preference is set by
     * the first tap on add.
     */
    @BindView(R.id.photo_video_red_notify)
    View redNotify;

    private ImageView ivInputFace;
    private TextView tvInputFace;
    /**
     * Becomes true once showGroupFaceInput runs; after that, receiveFace sends the field right
     * after inserting a face.
     */
    private boolean isGroupChat = false;

    private View viewGroupInput;
    /**
     * Set only after mp3Recorder.start returns without an IOException; while it is true, send and
     * the voice/keyboard toggle do nothing.
     */
    private boolean recording = false;
    private int showType = 0;
    /**
     * True while the hold-to-talk button is showing; the face, add and group-face clicks all reset
     * it to text mode.
     */
    private boolean isVoice = false;
    /**
     * True from press to release on the voice button; face and add clicks are ignored while it is
     * set.
     */
    private boolean isRecord = false;
    private MP3Recorder mp3Recorder;
    /**
     * 录制语音开始的时间
     */
    private long mStartRecorderTime;
    /**
     * 语音文件存放路径
     */
    private String mRecordeFilePath;
    /**
     * 当前录音状态,0:开始录音,1:录音中,2:录音结束,3:取消录音,4:录音超时,5:录音时间太短
     */
    private int mRecordeState = -1;
    private OnRecorderListener mRecorderListener;
    private InputMethodManager methodManager;

    /**
     * The file of the current recording; on release, a missing or zero-length file is treated as a
     * failed recording.
     */
    private File recordFile;

    private OnSendListener mSendListener;
    private OnItemSelectListener mItemListener;

    /**
     * isSelection and selection carry the cursor position across the setText in onTextChanged so
     * that afterTextChanged can restore it.
     */
    private boolean isSelection = false;
    private int selection;

    /**
     * Text length after the previous change; comparing it with the new length tells an insertion
     * from a deletion.
     */
    private int lastCount = 0;
    /**
     * Mention ranges in text order, taken from ChatManager on first use and then changed in place;
     * each startIndex..endIndex covers the '@' and the name.
     */
    private ArrayList<AtUserBean> atList;

    /**
     * Selects the arrow for the group face button: true shows the up arrow, and each click flips
     * it.
     */
    private boolean isShwoGroupInput = true;

    public ChatInputView(Context context) {
        super(context);
        init(context);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with attachToRoot false so ButterKnife can bind the fields before the view is
        // added as this layout's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_input, this, false);
        ButterKnife.bind(this, view);
        addView(view);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        methodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        chatDetailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mItemListener != null)
                        mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_EDIT_VIEW);
                    // changeSelected runs 200 ms after focus is gained, so it reads the cursor
                    // position at that later moment rather than at focus time.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeSelected();
                        }
                    }, 200);
                }
            }
        });
        chatDetailEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null)
                    mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_EDIT_VIEW);
                changeSelected();
            }
        });
        chatDetailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field swaps the send button back to the add button and checks the red
                // dot again.
                if (TextUtils.isEmpty(chatDetailEdit.getText().toString())) {
                    tvChatSend.setVisibility(GONE);
                    chatDetailAdd.setVisibility(VISIBLE);

                    redNotify();

                } else {
                    // isAllow is a static flag set from outside; when set, the next non-empty edit
                    // rewrites the whole text with ChatFaceManager's replaceAll. Clearing the flag
                    // first stops the nested onTextChanged fired by setText from replacing again.
                    if (isAllow) {
                        isAllow = false;
                        selection = chatDetailEdit.getSelectionStart();
                        isSelection = true;
                        chatDetailEdit.setText(ChatFaceManager.getInstance().getTextFaceUtil().replaceAll(s, 0));
                    }
                    tvChatSend.setVisibility(VISIBLE);
                    chatDetailAdd.setVisibility(GONE);
                    // Shorter text means a deletion at start. Longer text shifts mentions only
                    // when the insertion is not at the end; for example, in "hi @Ann" (lastCount
                    // 7), typing at 0 calls insertContent(0, 1) and moves the mention from 3..7 to
                    // 4..8.
                    if (lastCount > s.length()) {
                        deleteAtName(start);
                    } else if (lastCount < s.length()) {
                        if (start < lastCount) {
                            insertContent(start, count);
                        }
                    }

                    // Fires only when exactly one character was added and it is '@'; pasting "@x"
                    // adds two characters and does not ask for a user.
                    if (s.length() - lastCount == 1 && s.charAt(start) == '@') {
                        if (mItemListener != null)
                            mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_AT_USER);
                    }
                    redNotify.setVisibility(GONE);
                }
                lastCount = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Puts the cursor back where it was before the face replacement rewrote the text.
                if (isSelection) {
                    isSelection = false;
                    chatDetailEdit.setSelection(selection);
                }
            }
        });

        // Press starts recording, dragging more than 180 px upward marks it cancelled, holding
        // past 60 s on a move times out, release finishes it, and a system cancel discards it.
        // Returning true keeps the whole gesture on this button.
        chatDetailVoiceBut.setOnTouchListener(new OnTouchListener() {

            // downY is taken in the button's own coordinates at press time and is the reference
            // for the upward-drag distance.
            int downY = 0;
            int dy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downY = (int) event.getY();
                        isRecord = true;
                        voiceButDown();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        chatDetailVoiceBut.setBackgroundResource(R.drawable.bg_search_bar);
                        // The state check makes a release act only once per recording, because it
                        // sets STATE_FINISH; a missing listener or recorder skips release handling
                        // entirely.
                        if (mRecorderListener != null && mp3Recorder != null && mRecordeState != OnRecorderListener.STATE_FINISH) {
                            mp3Recorder.stop();
                            //上报时长
                            int time = (int) ((System.currentTimeMillis() - mStartRecorderTime) / 1000);
                            if (time > 60) {
                                time = 60;
                            }
                            // A cancelled recording reports time 0 with an empty path and its file
                            // is deleted.
                            if (mRecordeState == OnRecorderListener.STATE_CANCEL) {
                                time = 0;
                                mRecordeFilePath = "";
                                if (recordFile != null && recordFile.exists()) {
                                    recordFile.delete();
                                }
                            }
                            mRecordeState = OnRecorderListener.STATE_FINISH;
                            // Time 0 while a path is still set means the recording lasted under
                            // one second. The toast shows, the file goes, and the path is cleared,
                            // so the next check reports failure without showing the dialog.
                            if (time == 0 && !TextUtils.isEmpty(mRecordeFilePath)) {
                                Toast.makeText(v.getContext(), R.string.notify_audio_time_text, Toast.LENGTH_SHORT).show();
                                time = 0;
                                if (recordFile != null && recordFile.exists()) {
                                    recordFile.delete();
                                }
                                mRecordeFilePath = "";
                            }
                            // The error dialog appears only when a path is still set, which rules
                            // out the cancelled and too-short cases; the listener then gets
                            // STATE_FINISH with "0", and the break skips the success report.
                            if (recordFile == null || !recordFile.exists() || recordFile.length() == 0) {//录音文件不存在或为空时按失败处理
                                final SweetAlertDialog mDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(context.getResources().getString(R.string.notify_dialog_audio_error)).setContentText(context.getResources().getString(R.string.notify_dialog_audio_error_cause));
                                mDialog.setCancelable(true);
                                mDialog.setCanceledOnTouchOutside(false);
                                if (!TextUtils.isEmpty(mRecordeFilePath)) {
                                    mDialog.show();
                                }
                                if (recordFile != null && recordFile.exists()) {
                                    recordFile.delete();
                                }
                                mRecorderListener.onState(mRecordeState, mRecordeFilePath, "0");
                                recording = false;
                                isRecord = false;
                                break;
                            }

                            // Success: the listener gets STATE_FINISH, the file path and the whole
                            // seconds as text.
                            mRecorderListener.onState(mRecordeState, mRecordeFilePath, time + "");
                            recording = false;
                            isRecord = false;

                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        dy = (int) event.getY() - downY;
                        // Dragging more than 180 px above the press point reports STATE_CANCEL
                        // once. Recording goes on, and sliding back down reports STATE_RECORDEING
                        // again, so the cancel can be undone before release.
                        if (dy < 0 && dy < -180) {
                            if (mRecorderListener != null && mRecordeState != OnRecorderListener.STATE_CANCEL) {
                                mRecordeState = OnRecorderListener.STATE_CANCEL;
                                mRecorderListener.onState(mRecordeState, mRecordeFilePath, "0");
                            }
                            isRecord = false;
                            recording = false;
                            break;
                        }
                        // The 60 s limit is checked only on move events. Past it, STATE_TIME_OUT
                        // is reported once, but the recorder is stopped again on every later move.
                        if (System.currentTimeMillis() - mStartRecorderTime < MAX_RECORD_TIMEOUT) {
                            if (mRecorderListener != null && mRecordeState != OnRecorderListener.STATE_RECORDEING) {
                                mRecordeState = OnRecorderListener.STATE_RECORDEING;
                                mRecorderListener.onState(mRecordeState, mRecordeFilePath, "0");
                            }
                        } else {
                            if (mRecorderListener != null && mRecordeState != OnRecorderListener.STATE_TIME_OUT) {
                                mRecordeState = OnRecorderListener.STATE_TIME_OUT;
                                mRecorderListener.onState(mRecordeState, mRecordeFilePath, "0");
                            }
                            if (mp3Recorder != null) {
                                mp3Recorder.stop();
                            }
                        }
                        isRecord = true;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        // A system cancel deletes the file by path and through recordFile, then
                        // reports STATE_TIME_ERROR with an empty path.
                        if (!TextUtils.isEmpty(mRecordeFilePath)) {
                            File file = new File(mRecordeFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        if (mp3Recorder != null) {
                            mp3Recorder.stop();
                        }
                        if (recordFile != null && recordFile.exists()) {
                            recordFile.delete();
                        }
                        mRecordeFilePath = "";
                        recording = false;
                        isRecord = false;
                        mRecordeState = OnRecorderListener.STATE_TIME_ERROR;
                        mRecorderListener.onState(mRecordeState, mRecordeFilePath, "0");
                        chatDetailVoiceBut.setBackgroundResource(R.drawable.bg_search_bar);
                        break;
                    }
                }
                return true;
            }
        });

        redNotify();
    }

    //检测小红点状态
    private void redNotify() {
        // The dot shows only while the preference is unset and the group face view is absent or
        // hidden; the else on the next lines belongs to the inner if.
        if (!SPUtils.getBooleanShareData("SP_VIDEO_AND_PIC_0", false))
            if (viewGroupInput == null || viewGroupInput.getVisibility() == GONE)
                redNotify.setVisibility(VISIBLE);
            else
                redNotify.setVisibility(GONE);
        else
            redNotify.setVisibility(GONE);
    }


    /**
     * 录制语音开始
     */
    private void voiceButDown() {
        // On API 23 and above without RECORD_AUDIO, no recording starts. Instead a dialog appears,
        // and its confirm button requests VIBRATE and RECORD_AUDIO with request code 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            SweetAlertDialog mDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(context.getResources().getString(R.string.notify_dialog_audio_error2)).setContentText(context.getResources().getString(R.string.notify_dialog_audio_error_cause2)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        ((Activity) context).requestPermissions(new String[]{Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO}, 3);
                    sweetAlertDialog.dismissWithAnimation();
                }
            });
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else {
            startRecorderAudio();
            // If start failed, recording stays false, so no STATE_START is sent and mRecordeState
            // keeps its old value; after a finished recording that value is STATE_FINISH, which
            // makes the release a no-op.
            if (recording && chatDetailVoiceBut.getVisibility() == VISIBLE) {
                chatDetailVoiceBut.setBackgroundResource(R.drawable.bg_voice_click);
                if (mRecorderListener != null) {
                    mRecordeState = OnRecorderListener.STATE_START;
                    mRecorderListener.onState(mRecordeState, mRecordeFilePath, "0");
                }
            }
        }
    }

    private void startRecorderAudio() {
        // The file name is the hash code of the start time's decimal string plus ".mp3", placed in
        // the chat audio folder given by UserChatHelper.
        mStartRecorderTime = System.currentTimeMillis();
        String mAudioName = mStartRecorderTime + "";

        recordFile = new File(UserChatHelper.getInstance().getmChatFirendAudioPath() + mAudioName.hashCode() + ".mp3");
        mRecordeFilePath = recordFile.getAbsolutePath();
        this.mp3Recorder = MP3Recorder.getInstance(recordFile);
        try {
            mp3Recorder.start();
            recording = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 录音监听事件
     */
    public void setOnRecorderListener(OnRecorderListener listener) {
        this.mRecorderListener = listener;
    }

    @OnClick({R.id.chat_detail_face, R.id.chat_detail_voice_or_work, R.id.tv_chat_send, R.id.chat_detail_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_detail_face:
                // Face and add clicks do nothing without a listener or while the voice button is
                // held; both leave voice mode.
                if (mItemListener != null && !isRecord) {
                    mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_FACE);
                    if (isVoice) {
                        chatDetailVoiceOrWork.setBackgroundResource(R.mipmap.icon_voice);
                        chatDetailVoiceBut.setVisibility(View.GONE);
                        isVoice = false;
                    }
                }
                break;
            case R.id.chat_detail_voice_or_work:
                clickVoice();
                if (mItemListener != null)
                    mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_HIDE);
                break;
            case R.id.tv_chat_send:
                send();
                break;
            case R.id.chat_detail_add:
                if (mItemListener != null && !isRecord) {
                    // The first tap on add stores the preference, so redNotify keeps the dot
                    // hidden from then on.
                    if (!SPUtils.getBooleanShareData("SP_VIDEO_AND_PIC_0", false))
                        SPUtils.putBooleanShareData("SP_VIDEO_AND_PIC_0", true);
                    redNotify.setVisibility(GONE);
                    mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_OTHER);
                    if (isVoice) {
                        chatDetailVoiceOrWork.setBackgroundResource(R.mipmap.icon_voice);
                        chatDetailVoiceBut.setVisibility(View.GONE);
                        isVoice = false;
                    }
                }
                break;
        }
    }

    private void send() {
        // Ignored while recording. Clearing the field afterwards fires the TextWatcher's empty
        // branch, which restores the add button.
        if (!recording && mSendListener != null) {
            mSendListener.send(chatDetailEdit.getText().toString());
            chatDetailEdit.setText("");
        }
    }

    public void hideInputMothe() {
        if (methodManager.isActive()) {
            methodManager.hideSoftInputFromWindow(chatDetailEdit.getWindowToken(), 0);
        }
    }

    public void showInputMothe() {
        // This call toggles the keyboard, so calling it while the keyboard is already shown can
        // hide it.
        methodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void showSelection() {
        chatDetailEdit.requestFocus();
        // lastCount is the text length after the last change, so the cursor goes to the end of the
        // text.
        chatDetailEdit.setSelection(lastCount);
    }

    /**
     * Switches between voice and keyboard modes and does nothing while recording; entering voice
     * mode hides the keyboard, drops focus and requests the microphone permission if it is
     * missing.
     */
    private void clickVoice() {
        if (!recording) {
            if (isVoice) {
                chatDetailVoiceOrWork.setBackgroundResource(R.mipmap.icon_voice);
                chatDetailVoiceBut.setVisibility(View.GONE);
                isVoice = false;
            } else {
                chatDetailVoiceOrWork.setBackgroundResource(R.mipmap.ic_home_keybord);
                chatDetailVoiceBut.setVisibility(View.VISIBLE);
                isVoice = true;
                hideInputMothe();
                chatDetailEdit.clearFocus();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO}, 3);
                }
            }
        }
    }

    /**
     * Receives every CharSequence posted on the default EventBus but acts only when
     * ChatFaceManager reports source 1.
     */
    @Subscribe
    public void receiveFace(CharSequence s) {
        if (ChatFaceManager.getInstance().getFromWhere() == 1) {
            int selectionStart = chatDetailEdit.getSelectionStart();
            // A non-empty string is a face inserted at the cursor; in group chat the whole field
            // is then sent straight away.
            if (!TextUtils.isEmpty(s) && s != null) {
                chatDetailEdit.getEditableText().insert(selectionStart, s);
                if (isGroupChat) {
                    send();
                }
            } else {
                // An empty string acts as backspace: for "hi[smile]" with the cursor at 9, the
                // text before the cursor ends with ']', so 2..9 is removed and "hi" is left;
                // otherwise one character goes.
                String body = chatDetailEdit.getText().toString();
                if (!TextUtils.isEmpty(body)) {
                    body = body.substring(0, selectionStart);
                    int i = body.lastIndexOf("[");
                    if (i != -1 && body.endsWith("]")) {
                        chatDetailEdit.getEditableText().delete(i, selectionStart);
                    } else if (!TextUtils.isEmpty(body)) {
                        chatDetailEdit.getEditableText().delete(body.length() - 1, selectionStart);
                    }
                }
            }
        }
    }

    public void setOnSendListener(OnSendListener listener) {
        this.mSendListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mItemListener = listener;
    }

    /**
     * Inflates the group face view once. It then styles the view white and clickable for face
     * input, or gray with the caller's click listener when input is not allowed.
     */
    public void showGroupFaceInput(boolean isCanInput, OnClickListener onClickListener) {
        isGroupChat = true;
        if (viewGroupInput == null) {
            viewGroupInput = viewStubGroupInput.inflate();
            ivInputFace = (ImageView) viewGroupInput.findViewById(R.id.iv_input_face);
            tvInputFace = (TextView) viewGroupInput.findViewById(R.id.tv_input_face);

        }
        redNotify.setVisibility(GONE);
        if (isCanInput) {
            viewGroupInput.setBackgroundResource(R.drawable.shape_user_dynamic_circle);
            ivInputFace.setImageResource(R.mipmap.icon_input_smiling_face);
            tvInputFace.setTextColor(tvInputFace.getResources().getColor(R.color.color_white));
            Drawable drawable = tvInputFace.getResources().getDrawable(R.mipmap.icon_arr_up_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvInputFace.setCompoundDrawables(null, null, drawable, null);
            viewGroupInput.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_FACE);
                        if (isShwoGroupInput) {
                            isShwoGroupInput = false;
                            Drawable drawable = tvInputFace.getResources().getDrawable(R.mipmap.icon_arr_down_white);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvInputFace.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            isShwoGroupInput = true;
                            Drawable drawable = tvInputFace.getResources().getDrawable(R.mipmap.icon_arr_up_white);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvInputFace.setCompoundDrawables(null, null, drawable, null);
                        }
                        if (isVoice) {
                            chatDetailVoiceOrWork.setBackgroundResource(R.mipmap.icon_voice);
                            chatDetailVoiceBut.setVisibility(View.GONE);
                            isVoice = false;
                        }
                    }
                }
            });
        } else {
            viewGroupInput.setBackgroundResource(R.drawable.shape_cecece_circle);
            ivInputFace.setImageResource(R.mipmap.icon_input_miserable_face);
            tvInputFace.setTextColor(Color.parseColor("#828282"));
            Drawable drawable = tvInputFace.getResources().getDrawable(R.mipmap.icon_arr_up_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvInputFace.setCompoundDrawables(null, null, drawable, null);
            viewGroupInput.setOnClickListener(onClickListener);
        }
    }

    public int showView() {
        return showType;
    }

    /**
     * 录音监听事件
     */
    public interface OnRecorderListener {
        /**
         * 开始录音
         */
        int STATE_START = 0;

        /**
         * 录音中
         */
        int STATE_RECORDEING = 1;

        /**
         * 结束录音
         */
        int STATE_FINISH = 2;

        /**
         * 取消录音
         */
        int STATE_CANCEL = 3;

        /**
         * 录音超过时长
         */
        int STATE_TIME_OUT = 4;

        /**
         * 录音时间太短
         */
        int STATE_TIME_ERROR = 5;

        /**
         * 录音状态改变后回调方法,time单位(秒)
         */
        void onState(int state, String fileName, String time);
    }

    public static boolean isAllow = false;

    /**
     * Adds a mention at the cursor and ignores a uid that is already listed.
     */
    public void atName(AtUserBean input) {
        if (input != null) {
            if (atList == null) {
                atList = ChatManager.getInstance().getAtList();
            }
            for (AtUserBean b : atList) {
                if (b.uid.equals(input.uid))
                    return;
            }
            int selectIndex = chatDetailEdit.getSelectionStart();
            int insertIndex = atList.size();
            if (atList.size() > 0) {
                for (int i = 0; i < atList.size(); i++) {
                    // Finds the first mention starting at or after the cursor, so the new entry
                    // goes in before it and the list stays in text order.
                    if (atList.get(i).endIndex > selectIndex && atList.get(i).startIndex >= selectIndex) {
                        insertIndex = i;
                        break;
                    }
                }
            }
            input.startIndex = selectIndex;
            if (selectIndex >= 0) {
                // The insert runs the TextWatcher before the new entry joins atList, so only the
                // mentions already listed are shifted by insertContent.
                chatDetailEdit.getEditableText().insert(selectIndex, input.atName);
            } else {
                chatDetailEdit.getEditableText().append(input.atName);
            }
            input.endIndex = input.startIndex + input.atName.length();
            // A name without '@' is taken to follow an '@' just before the cursor: in "hi @" with
            // the cursor at 4, inserting "Ann" gives end 7, start 3 and atName "@Ann", which is
            // what checkAt searches for.
            if (!input.atName.startsWith("@")) {
                input.startIndex--;
                if (input.startIndex < 0)
                    input.startIndex = 0;
                input.atName = "@" + input.atName;
            }
            atList.add(insertIndex, input);
        }
    }

    /**
     * Moves a cursor that lands strictly inside a mention to the mention's end, so a name cannot
     * be edited in the middle; for a mention at 3..7, cursor 5 moves to 7.
     */
    private void changeSelected() {
        if (atList == null || atList.size() == 0)
            return;
        int selectedIndex = chatDetailEdit.getSelectionStart();
        for (AtUserBean b : atList) {
            if (selectedIndex > b.startIndex && selectedIndex < b.endIndex) {
                chatDetailEdit.setSelection(b.endIndex);
                break;
            }
        }
    }

    /**
     * Only a deletion inside the span from the first mention's start to the last mention's end can
     * hit a mention. A deletion before the first mention shifts every mention left by the number
     * of deleted characters. A
     * deletion after the last mention changes nothing.
     */
    private void deleteAtName(int selectedIndex) {
        if (atList == null || atList.size() == 0)
            return;
        int size = atList.size();
        if (atList.get(size - 1).endIndex >= selectedIndex) {
            if (atList.get(0).startIndex <= selectedIndex) {
                for (int i = 0; i < size; i++) {
                    AtUserBean b = atList.get(i);
                    if (selectedIndex >= b.startIndex && selectedIndex < b.endIndex) {
                        atList.remove(i);
                        // The backspace has already removed one character, so deleting
                        // start..end-1 removes the rest: in "hi @Ann" (3..7), deleting 'n' at 6
                        // then removes 3..6, leaving "hi ".
                        chatDetailEdit.getEditableText().delete(b.startIndex, b.endIndex - 1);
                        lastCount = chatDetailEdit.length();
                        break;
                    }
                }
                checkAt();

            } else {
                // The shift is the old length minus the new one; removing two characters before
                // the first mention moves every mention left by 2.
                deleteContent(selectedIndex, lastCount - chatDetailEdit.length());
            }
        }
    }

    /**
     * Finds each mention again at the first occurrence of its atName and drops mentions whose text
     * is gone; the j-- keeps the entry after a removed one from being skipped.
     */
    private void checkAt() {
        String inputContent = chatDetailEdit.getText().toString();
        for (int j = 0; j < atList.size(); j++) {
            AtUserBean b = atList.get(j);
            if (b != null) {
                int index = inputContent.indexOf(b.atName);
                if (index >= 0) {
                    b.startIndex = index;
                    b.endIndex = b.startIndex + b.atName.length();
                } else {
                    atList.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Moves every mention that starts at or after the insertion point, including one that starts
     * exactly there, right by count.
     */
    public void insertContent(int start, int count) {
        if (atList == null || atList.size() == 0)
            return;
        for (AtUserBean b : atList) {
            if (b.startIndex >= start) {
                b.startIndex += count;
                b.endIndex += count;
            }
        }
    }

    /**
     * Moves every mention left with no position test, so it fits only deletions that lie before
     * the first mention, as in deleteAtName.
     */
    public void deleteContent(int start, int count) {
        if (atList == null || atList.size() == 0)
            return;
        for (AtUserBean b : atList) {
            b.startIndex -= count;
            b.endIndex -= count;
        }
    }

    public interface OnSendListener {
        void send(CharSequence text);
    }

    /**
     * Codes passed to onItem so the host knows which control was used: hide panels, text field,
     * face, other, or '@' typed.
     */
    public interface OnItemSelectListener {
        int ITEM_INPUT_HIDE = 3;
        int ITEM_INPUT_EDIT_VIEW = 4;
        int ITEM_INPUT_FACE = 5;
        int ITEM_INPUT_OTHER = 6;
        int ITEM_INPUT_AT_USER = 7;

        void onItem(int id);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach, but not after clearF, because clearF sets chatDetailEdit to
        // null.
        if (chatDetailEdit != null && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Unregisters from EventBus and nulls the input manager and edit field; later calls that use
     * either would hit null, and re-attaching no longer registers the view.
     */
    public void clearF() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        methodManager = null;
        chatDetailEdit.clearFocus();
        chatDetailEdit = null;
    }
}

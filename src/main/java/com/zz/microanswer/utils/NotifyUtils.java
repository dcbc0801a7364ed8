/*
 * Lazily created singleton that posts chat and push notifications with a custom layout, and
 * manages progress and prompt dialogs. Both show overloads build a launch intent through openApp
 * and pass it to notify, which plays sound according to the user toggles persisted in SPUtils.
 * lastNotifyTime is shared by notify and msgVibrator, so the two throttle each other to one sound
 * or vibration per second. The dialog methods assign the single mDialog field, so setContent,
 * setTitle, showFailNotify and dismissDialog act on whichever dialog was created last. init reads
 * preferences, so SPUtils must be attached before first use.
 */
package com.zz.microanswer.utils;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.SplashActivity;
import com.zz.microanswer.core.message.bean.EmNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;

import java.util.Random;

public class NotifyUtils {
    public static final String SP_NOTIFY_VOICE = "NotifyVoice";
    public static final String SP_NOTIFY_VIBRATION = "NotifyVibration";
    /**
     * Cached copies of the user toggles; init loads them and the setters write them through to
     * SPUtils.
     */
    private boolean notifyVoice=true;
    private boolean notifyVibration=true;
    /**
     * Values for the "open_type" extra and for the message jump.
     */
    public static final int TYPE_JUMP_ACTIVITY_MESSAGE = 1;
    public static final int TYPE_JUMP_ACTIVITY_WEB = 2;
    public static final int TYPE_JUMP_ACTIVITY_LIKE_ME = 3;
    private Context context;
    private KeyguardManager keyguardManager;
    private Vibrator mVibrator;
    private Random random;
    private boolean isPresent=false;
    /**
     * Time in milliseconds of the last notify or msgVibrator call, used by both for the one-second
     * throttle.
     */
    private long lastNotifyTime=0;
    /**
     * The most recently created SweetAlertDialog; each show method replaces it.
     */
    private SweetAlertDialog mDialog;
    private NotificationManager mNotifyManager;
    /**
     * Separate plain dialog for the video waiting screen, kept apart from mDialog.
     */
    private AlertDialog waitingDialog;
    private static NotifyUtils instance;

    private NotifyUtils() {
        init();
    }

    public static NotifyUtils getInstance() {
        if (instance == null) {
            synchronized (NotifyUtils.class) {
                if (instance == null)
                    instance = new NotifyUtils();
            }
        }

        return instance;

    }

    /**
     * 初始化固定变量
     */
    private void init() {
        // Everything here comes from the application-wide context, not from an activity.
        this.context = MaApplication.getGloablContext();
        mVibrator = (Vibrator) MaApplication.getGloablContext().getSystemService(Context.VIBRATOR_SERVICE);
        random = new Random();
        notifyVoice=SPUtils.getBooleanShareData(SP_NOTIFY_VOICE,true);
        notifyVibration= SPUtils.getBooleanShareData(SP_NOTIFY_VIBRATION,true);
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * 展示通知消息
     */
    public void showNotification(ChatListBean bean, String content, int num) {
        // The chat partner's user id becomes the notification id, so each chat keeps one
        // notification that is updated in place.
        show(bean.getTargetUserId(), bean.getNick(), content, num);
    }

    /**
     * 展示通知消息
     */
    public void show(long targetId, String nick, String content, int num) {
        Intent mJumpActivity = openApp();
        mJumpActivity.putExtra("msg", TYPE_JUMP_ACTIVITY_MESSAGE);
        notify(targetId, nick, content, num, mJumpActivity);
    }

    public void show(EmNotifyBean bean) {
        Intent intent = openApp();
        // open_type is always set. Web pushes add the url only when it is non-empty, like-me
        // pushes add the activity, target user and key, and any other type carries open_type
        // alone.
        intent.putExtra("open_type", bean.open_type);
        switch (bean.open_type) {
            case TYPE_JUMP_ACTIVITY_WEB:
                if (!TextUtils.isEmpty(bean.url)) intent.putExtra("url", bean.url);
                break;
            case TYPE_JUMP_ACTIVITY_LIKE_ME:
                intent.putExtra("activity", bean.activity);
                intent.putExtra("targetUserId", bean.customInfo.targetUserId);
                intent.putExtra("key", bean.customInfo.key);
                break;
        }
        // Id 0 makes each push replace the previous push notification, and num 0 hides the count
        // badge.
        notify(0, "泡面APP", bean.title, 0, intent);
    }

    private Intent openApp() {
        Intent mJumpActivity = new Intent();
        // Goes to MainActivity when the app already has an activity, and otherwise to
        // SplashActivity for a cold start.
        if (MaApplication.getInstance().getActivityCount() >= 1) {
            mJumpActivity.setClass(context, MainActivity.class);
        } else {
            mJumpActivity.setClass(context, SplashActivity.class);
        }
        // NEW_TASK is needed because the intent is started from the application context rather
        // than an activity.
        mJumpActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mJumpActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        mJumpActivity.setAction(Intent.ACTION_MAIN);
        return mJumpActivity;
    }

    public void notify(long targetId, String nick, String content, int num, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means notifications that target the same
        // activity share one PendingIntent whose extras are overwritten by the newest, so tapping
        // an older one uses the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_chat);
        remoteViews.setImageViewResource(R.id.notify_chat_img, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.notify_chat_title, nick);
        remoteViews.setTextViewText(R.id.notify_chat_content, content);
        remoteViews.setTextViewText(R.id.notify_chat_time, TimeUtils.parseChatTime(System.currentTimeMillis()));
        // The count badge shows only for more than one message: num 1 hides it, num 3 shows "3".
        remoteViews.setViewVisibility(R.id.notify_num, num > 1 ? View.VISIBLE : View.GONE);
        remoteViews.setTextViewText(R.id.notify_num, num + "");
        remoteViews.setOnClickPendingIntent(R.id.chat_notify_layout, pendingIntent);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContent(remoteViews)
                        .setDefaults(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

        // Example: two messages 400 ms apart make a sound only for the first; a message 1500 ms
        // after the last one makes a sound again.
        if (notifyVoice && System.currentTimeMillis() - lastNotifyTime > 1000) {
            mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notify_sound));
        }

        // Heads-up display is used only while the screen is unlocked, on devices whose name lacks
        // "HUAWEI", and only on API 21 exactly.
        if (!keyguardManager.inKeyguardRestrictedInputMode() && !AppInfo.getInstance().getDevice().contains("HUAWEI") && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
            mBuilder.setFullScreenIntent(pendingIntent, false);

        // The long id is cast to int, keeping its low 32 bits; posting with an existing id
        // replaces that notification.
        mNotifyManager.notify((int) targetId, mBuilder.build());

        // Updated even when the sound was skipped, so messages arriving every 800 ms stay silent
        // after the first.
        lastNotifyTime = System.currentTimeMillis();
    }

    public boolean isNotifyVoice() {
        return notifyVoice;
    }

    /**
     * 消息震动
     */
    public void msgVibrator() {
        // This shares the throttle with notify: calling msgVibrator just before notify for the
        // same message silences that notification's sound.
        if (System.currentTimeMillis() - lastNotifyTime > 1000 && mVibrator != null && notifyVibration)
            mVibrator.vibrate(200);

        lastNotifyTime = System.currentTimeMillis();
    }

    public void setNotifyVoice(boolean notifyVoice) {
        this.notifyVoice = notifyVoice;
        // Persisted so that init restores the choice the next time the singleton is built.
        SPUtils.putBooleanShareData(SP_NOTIFY_VOICE,notifyVoice);
    }

    public void setNotifyVibration(boolean notifyVibration) {
        this.notifyVibration = notifyVibration;
        SPUtils.putBooleanShareData(SP_NOTIFY_VIBRATION,notifyVibration);
    }

    /**
     * 删除全部提示
     */
    public void removeAllNotify() {
        if (mNotifyManager != null)
            mNotifyManager.cancelAll();
    }

    /**
     * 显示等待Notification
     */
    public void showWaitingNotify(Context context, int sId) {
        if (mDialog!=null){
            mDialog.dismissWithAnimation();
            mDialog=null;
        }
        if (mDialog==null)
        mDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                .setContentText(context.getResources().getString(sId))
                .setTitleText(context.getResources().getString(R.string.notify_dialog_waiting_default));
        // Back cancels the dialog; a touch outside does not.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void showProgressDialog(Context context) {
        // Starts at "0%"; callers update the text through setContent while the upload runs.
        mDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                .setContentText("0%")
                .setTitleText(context.getResources().getString(R.string.album_upload_title));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void setContent(String content) {
        if (mDialog != null)
            mDialog.setContentText(content);
    }

    public void setTitle(String title) {
        if (mDialog != null)
            mDialog.setTitleText(title);
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismissWithAnimation();
            mDialog = null;
        }
    }

    /**
     * 错误信息Notification
     */
    public void showFailNotify(String msg) {
        // Does nothing when no dialog is tracked; otherwise it turns the current dialog into an
        // error state in place, with msg as its title.
        if (mDialog != null) {
            mDialog.setTitleText(msg)
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            // SweetAlert 1.3 has no showConfirmButton: the button is hidden through its view
            mDialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).setVisibility(View.GONE);
        }
    }

    /**
     * 显示确定的dialog
     */
    public void showErrorNotify(Context context, String msg) {
        // Replaces the tracked dialog, so later setContent or dismissDialog calls act on this one.
        mDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setContentText(msg)
                .setTitleText("提示");
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void showNotifyDialog(Context context, String title, String content, String sure, SweetAlertDialog.OnSweetClickListener listener) {
        // Cancel just closes the dialog; the confirm action is left entirely to the caller's
        // listener.
        mDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setCancelText("取消")
                .setConfirmText(sure)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(listener);
        mDialog.setCancelable(true);
        // Unlike the other dialogs here, this one also closes on a touch outside.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public boolean getScreenState() {
        // True while the keyguard blocks input, that is, while the screen is locked.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    public void showWaitingDialog(Context context) {
        // One waiting dialog is reused: it is built once, and if it exists but is hidden it is
        // only shown again.
        if (waitingDialog == null) {
            waitingDialog = new AlertDialog.Builder(context).create();
            // show() comes before setContentView so that AlertDialog's own layout does not replace
            // the custom one.
            waitingDialog.show();
            waitingDialog.getWindow().setContentView(R.layout.dialog_video_waiting);
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.setCancelable(true);
            waitingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The field is cleared only when the dismissed dialog is still the current
                    // one, so a late dismissal of an old dialog cannot clear a newer one.
                    if (waitingDialog == dialog)
                        waitingDialog = null;
                }
            });
        } else if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    public void dismissWaitionDialog() {
        if (waitingDialog != null && waitingDialog.isShowing())
            waitingDialog.dismiss();
        // The field is cleared even when the dialog was not showing, so the next showWaitingDialog
        // builds a new one.
        waitingDialog = null;
    }
}

/*
 * Handles taps on push notifications delivered through the Hyphenate Xiaomi push receiver by
 * starting the app's launch activity with extras that tell it what to open. When the JSON content
 * has an "e" object whose contentType is "noticeMsg", its "contentInfo" is parsed into an
 * EmNotifyBean and copied into open_type, url or activity, targetUserId and key extras. Any other
 * content gets the extra "msg" set to 1.
 */
package com.zz.microanswer.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.chat.EMMipushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zz.microanswer.core.message.bean.EmNotifyBean;
import com.zz.microanswer.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 环信小米推送消息接收类
 */
public class MiPushReceiver extends EMMipushReceiver {

    /**
     * 推送的通知消息被点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        //启动程序
        Intent msgIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is needed because the activity is started from a receiver context rather than
        // from an activity.
        msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Empty content, a missing "e" key and any other contentType all fall back to the "msg"
        // extra.
        if(!TextUtils.isEmpty(miPushMessage.getContent())){
            try {
                JSONObject object = new JSONObject(miPushMessage.getContent());
                if(object.has("e")){
                    // The "e" value is JSON text, so it is parsed a second time.
                    JSONObject contentInfo = new JSONObject(object.optString("e"));
                    if(contentInfo!=null){
                        String type = contentInfo.optString("contentType");
                        switch (type){
                            case "noticeMsg":
                                addNotifyParams(msgIntent, contentInfo.optJSONObject("contentInfo").toString());
                                break;
                            default:
                                msgIntent.putExtra("msg", 1);
                        }

                    } else {
                        msgIntent.putExtra("msg", 1);
                    }
                } else {
                    msgIntent.putExtra("msg", 1);
                }

            } catch (JSONException e) {
                // Malformed JSON adds no extra, but the app is still launched below.
                e.printStackTrace();
            }
        } else {
            msgIntent.putExtra("msg", 1);
        }

        context.startActivity(msgIntent);
    }

    private void addNotifyParams(Intent msgIntent, String msg) {

        if(!TextUtils.isEmpty(msg)){
            EmNotifyBean emNotifyBean = GsonUtils.getInstance().fromBean(msg, EmNotifyBean.class);
            if(emNotifyBean!=null){
                // open_type is always copied; 2 adds a non-empty url, 3 adds the activity and,
                // when present, targetUserId and key, and other values add nothing more.
                msgIntent.putExtra("open_type", emNotifyBean.open_type);
                switch (emNotifyBean.open_type){
                    case 2://打开网页
                        if(!TextUtils.isEmpty(emNotifyBean.url)){
                            msgIntent.putExtra("url", emNotifyBean.url);
                        }
                        break;
                    case 3://打开页面
                        msgIntent.putExtra("activity", emNotifyBean.activity);
                        if(emNotifyBean.customInfo!=null) {
                            msgIntent.putExtra("targetUserId", emNotifyBean.customInfo.targetUserId);
                            msgIntent.putExtra("key", emNotifyBean.customInfo.key);
                        }
                        break;
                }
            }
        }
    }
}

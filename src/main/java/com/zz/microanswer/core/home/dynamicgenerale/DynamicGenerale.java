/*
 * Builds the JSON message strings for praising a share, commending a user and publishing a share.
 * Each builder puts its type code and its own fields, then calls baseCommonParams to add the
 * current uid, sid and an "iterator" of "v2", and returns the object serialized with toString.
 */
package com.zz.microanswer.core.home.dynamicgenerale;

import com.zz.microanswer.core.common.UserInfoManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicGenerale {
    public static final int TYPE_MSG_PRAISE = 108;
    public static final int TYPE_MSG_DYNAMIC = 109;
    public static final int TYPE_MSG_PUBLISH = 110;
    public static final int TYPE_MSG_NEW_DYNAMIC = 111;
    public static final int TYPE_MSG_COMMEND_USER = 114;

    /**
     * Called last in every builder, so these three keys join the message-specific ones; uid and
     * sid are read from UserInfoManager on each call, not cached.
     */
    private static void baseCommonParams(JSONObject object) throws JSONException {
        object.put("uid", UserInfoManager.getInstance().getUid());
        object.put("sid", UserInfoManager.getInstance().getSid());
        object.put("iterator", "v2");
    }

    public static String praiseMsg(String shareId, String targetUserId, int shareType) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", TYPE_MSG_PRAISE);
            object.put("targetUserId", targetUserId);
            object.put("shareId", shareId);
            object.put("shareType", shareType);
            baseCommonParams(object);
        } catch (JSONException e) {
            // A JSONException is only logged; the string is still returned, holding whatever keys
            // were put before the failure.
            e.printStackTrace();
        }
        return object.toString();
    }

    public static String praiseUSer(String targetUserId, int shareType) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", TYPE_MSG_COMMEND_USER);
            object.put("targetUserId", targetUserId);
            object.put("shareType", shareType);
            baseCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static String publish(String shareId) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", TYPE_MSG_PUBLISH);
            object.put("shareId", shareId);
            // A fresh random UUID on each call, so publishing the same shareId twice yields two
            // distinct messages.
            object.put("messageId", UUID.randomUUID().toString());
            baseCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}

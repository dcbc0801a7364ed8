// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** A message: its body, its key/value attributes, who sends it to whom and when. */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat
    }

    /** Error code of a missing or mistyped attribute. */
    static final int ATTRIBUTE_NOT_FOUND = 500;

    private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis());

    private final Type mType;
    private final String mMsgId;
    private final long mMsgTime;
    private final Map<String, Object> mAttributes = new HashMap<>();
    private ChatType mChatType = ChatType.Chat;
    private String mFrom;
    private String mTo;
    private EMMessageBody mBody;
    private volatile EMCallBack mStatusCallback;

    private EMMessage(Type type) {
        this(type, String.valueOf(sNextId.incrementAndGet()), System.currentTimeMillis());
        String user = EMClient.getInstance().getCurrentUser();
        mFrom = user == null ? "" : user;
    }

    private EMMessage(Type type, String msgId, long msgTime) {
        mType = type;
        mMsgId = msgId;
        mMsgTime = msgTime;
    }

    /** A message that came from the relay, with its sender's id and time. */
    static EMMessage received(Type type, String msgId, long msgTime) {
        return new EMMessage(type, msgId, msgTime);
    }

    /** A message from the logged-in user; add its body and recipient. */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    private static EMMessage create(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type);
        message.addBody(body);
        message.setTo(to);
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return create(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        // sendOriginalImage is ignored in this stub: the file at imagePath always becomes the body
        // as it is, unlike the Hyphenate SDK, where false lets it send a compressed copy of the
        // image instead of the original.
        return create(Type.IMAGE, new EMImageMessageBody(new File(imagePath)), to);
    }

    public static EMMessage createVoiceSendMessage(String voicePath, int timeLength, String to) {
        return create(Type.VOICE, new EMVoiceMessageBody(new File(voicePath), timeLength), to);
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        return create(Type.VIDEO, new EMVideoMessageBody(videoPath, thumbPath, timeLength), to);
    }

    public static EMMessage createFileSendMessage(String filePath, String to) {
        return create(Type.FILE, new EMFileMessageBody(new File(filePath)), to);
    }

    public Type getType() {
        return mType;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public void addBody(EMMessageBody body) {
        mBody = body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        mStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return mStatusCallback;
    }

    public synchronized void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public synchronized void setAttribute(String key, long value) {
        mAttributes.put(key, value);
    }

    public synchronized void setAttribute(String key, JSONObject value) {
        mAttributes.put(key, value);
    }

    /** The attributes, in a new map. */
    synchronized Map<String, Object> attributes() {
        return new HashMap<>(mAttributes);
    }

    private synchronized Object attribute(String key) throws HyphenateException {
        Object value = mAttributes.get(key);
        if (value == null) {
            throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "no attribute " + key);
        }
        return value;
    }

    public String getStringAttribute(String key) throws HyphenateException {
        return String.valueOf(attribute(key));
    }

    public String getStringAttribute(String key, String defaultValue) {
        try {
            return getStringAttribute(key);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    /** A number, or a string that holds one. */
    public long getLongAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " is not a number");
        }
    }

    public long getLongAttribute(String key, long defaultValue) {
        try {
            return getLongAttribute(key);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    /** A JSON object, or a string that holds one. */
    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        try {
            return new JSONObject(value.toString());
        } catch (JSONException e) {
            throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " is not a JSON object");
        }
    }
}

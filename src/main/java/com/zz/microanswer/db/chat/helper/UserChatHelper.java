/*
 * Builds and remembers the per-user chat storage directories for audio, image, video and ad files,
 * plus one emoji directory, creating each on disk when absent. initUserChatDir must run before the
 * path getters, which return null until then.
 */
package com.zz.microanswer.db.chat.helper;

import com.zz.microanswer.Dy.common.ChatConfigs;

import java.io.File;

public class UserChatHelper {

    private static UserChatHelper instance;
    private String mChatFriendVideoPath;
    private String mChatFirendDir;
    private String mChatFirendAudioPath;
    private String mChatFirendImagePath;
    private String adPath;

    public static UserChatHelper getInstance() {
        if (instance == null) {
            synchronized (UserChatHelper.class) {
                if (instance == null)
                    instance = new UserChatHelper();
            }
        }
        return instance;
    }

    /**
     * 初始化用户目录
     */
    public void initUserChatDir(String uid) {
        // The folder name is the uid's String.hashCode, so uid "a" gives 97 and the folder userDir
        // + "97". The hash can also be negative.
        int uidHash = uid.hashCode(); // 整型哈稀化
        mChatFirendDir = ChatDBHelper.getInstance().getUserDir() + uidHash; // 用户的目录，hash过的

        mChatFirendAudioPath = mChatFirendDir + "/audio/";
        createDirectory(mChatFirendAudioPath);

        mChatFirendImagePath = mChatFirendDir + "/image/";
        createDirectory(mChatFirendImagePath);

        mChatFriendVideoPath = mChatFirendDir + "/video/";
        createDirectory(mChatFriendVideoPath);

        // Emoji files live under the common base path rather than the user's folder, so every user
        // shares them.
        createDirectory(ChatConfigs.CHAT_BASE_PASE + "emoji/");


        adPath = mChatFirendDir + "/ad/";
        createDirectory(adPath);
    }

    private void createDirectory(String path) {
        File emojiFile = new File(path);
        if (!emojiFile.exists()) {
            // mkdirs also creates any missing parents; its result is not checked.
            emojiFile.mkdirs();
        }
    }

    public String getEmojiPath() {
        return ChatConfigs.CHAT_BASE_PASE + "emoji/";
    }

    /**
     * 获取本地存储的路径
     */
    public String getmChatFirendDir() {
        // Returned without a trailing slash, unlike the audio, image, video and ad paths built
        // from it.
        return mChatFirendDir;
    }

    /**
     * 语音缓存路径
     */
    public String getmChatFirendAudioPath() {
        return mChatFirendAudioPath;
    }

    /**
     * 视频缓存路径
     */
    public String getmChatFriendVideoPath() {
        return mChatFriendVideoPath;
    }

    /**
     * 聊天图总路径
     */
    public String getmChatFirendImagePath() {
        return mChatFirendImagePath;
    }
    public String getAdPath(){
        return adPath;
    }

}

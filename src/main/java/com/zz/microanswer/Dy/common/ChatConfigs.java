/*
 * Constants shared by the chat feature: kinds of change to stored chat rows, network timeouts,
 * storage folders, message send and read states, message content types, chat row view types and
 * socket connection states. None of them carry behaviour. The same numbers repeat across groups (1
 * is both a text message and a sent message), so a value should only be compared with constants
 * from its own group.
 */
package com.zz.microanswer.Dy.common;

import android.os.Environment;

public class ChatConfigs {
    /**
     * Kinds of change to a stored chat row; 3 changes only the unread count, not the whole row.
     */
    public static final int STATE_INSERT = 1;
    public static final int STATE_UPDATE = 2;
    public static final int STATE_UPDATE_UN_READ_COUNT = 3;
    public static final int STATE_DELETE = 4;

    /**
     * Millisecond values: 20 * 1000 is 20 seconds for the socket, 30 * 1000 is 30 seconds, and
     * ONE_M is one minute.
     */
    public static final int SOCKET_TIMEOUT = 20 * 1000;
    public static final int CONNECT_TIME_OUT = 30 * 1000;
    public static final int TIME_OUT = 30 * 1000;
    public static final int ONE_M = 60 * 1000;

    /**
     * Both folders are built once, when the class loads, from the external storage root plus a
     * fixed sub-path. The trailing slash lets a file name be appended directly.
     */
    public static final String CHAT_BASE_PASE = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.calrofen.PaoMian/chat/";// 存图片路径

    public static final String USER_DYNAMIC_IMG = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.calrofen.PaoMian/img/";// 存图片路径

    // sp
    public static final String SP_KEY_QIDS = "sp_qids";

    // 消息发送状态
    public static final int MSG_STATUS_FAIL = -1;   // 发送失败
    /**
     * 259 equals 0x103, one below DOWNLOADING, so LOADING through SENDING form the run 0x103 to
     * 0x107. That run stays clear of -1, 0, 17 and 18.
     */
    public static final int MSG_STATUS_SUCCESS = 0;  // 发送成功
    public static final int MSG_STATUS_LOADING = 259; // 发送中、下载中、加载中
    public static final int MSG_STATUS_DOWNLOADING = 0x104; // 发送中、下载中、加载中
    public static final int MSG_STATUS_PLAYING = 0x105; // 正在播放中
    public static final int MSG_STATUS_RETRY = 0x106;  // 重试发送、重试下载、重试加载
    public static final int MSG_STATUS_SENDING = 0x107;

    public static final int MSG_STATUS_READ = 17;  // 已读
    public static final int MSG_STATUS_UNREAD = 18; // 未读

    /**
     * Direction of a message: a notification, sent by this user, or received.
     */
    public static final int TYPE_MAG_NOTIFICATION = 0;
    public static final int TYPE_MSG_SEND = 1;
    public static final int TYPE_MSG_RECEIVE = 2;

    /**
     * Negative ids, kept as strings, mark two special entries in the chat list.
     */
    public static final String TYPE_CHAT_LIST_WAITING_ANSWER = "-100";
    public static final String TYPE_CHAT_LIST_MSG_NOTIFY = "-101";

    // 消息类型
    public static final int TYPE_MSG_TEXT = 1; // 文字消息
    /**
     * Content types run 1 to 11; the card type 0x1211 sits far outside that range.
     */
    public static final int TYPE_MSG_PICTURE = 2; // 图片消息
    public static final int TYPE_MSG_AUDIO = 3; // 音频消息
    public static final int TYPE_MSG_MAP = 4; // 地图消息
    public static final int TYPE_MSG_JURISDICATION = 5; // 权限消息
    public static final int TYPE_MSG_FACE = 6; // 表情消息
    public static final int TYPE_MSG_ACTIVITY = 7; // 活动消息
    public static final int TYPE_MSG_REPORT = 8; // 活动号报
    public static final int TYPE_MSG_MEETING = 9; // 碰面消息
    public static final int TYPE_MSG_VIDEO = 10; // 视频消息
    public static final int TYPE_MSG_GAME = 11; // 游戏消息

    public static final int TYPE_MSG_CARD = 0x1211; // 名片消息

    /**
     * Group events use 1001 to 1007, above every content type, so they can share the same type
     * field.
     */
    public static final int TYPE_GROUP_ADD_MEMBER = 1001;    // 群-添加成员
    public static final int TYPE_GROUP_DELETE_MEMBER = 1002; // 群-删除成员
    public static final int TYPE_GROUP_CLEAR_CHAT = 1003;    // 群-清空聊天记录
    public static final int TYPE_GROUP_REMOVE_USER = 1004;   // 群-踢人
    public static final int TYPE_REPORT_USER = 1005;         // 上麦/下麦
    public static final int TYPE_GROUP_DESTROY = 1006;       // 活动结束
    public static final int TYPE_MSG_REVOKE = 1007;       // 撤回
    /**
     * Row view types are not declared in number order (19 comes before 17 and 18) and 20 is
     * unused. Check that a new value is unique before adding it.
     */
    public static final int TYPE_CHAT_ITEM_LEFT_TEXT = 1; // 文字消息类
    public static final int TYPE_CHAT_ITEM_LEFT_IMG = 2;
    public static final int TYPE_CHAT_ITEM_LEFT_MAP = 3;
    public static final int TYPE_CHAT_ITEM_LEFT_AUDIO = 4;
    public static final int TYPE_CHAT_ITEM_RIGHT_TEXT = 5; // 文字消息类
    public static final int TYPE_CHAT_ITEM_RIGHT_IMG = 6;
    public static final int TYPE_CHAT_ITEM_RIGHT_MAP = 7;
    public static final int TYPE_CHAT_ITEM_RIGHT_AUDIO = 8;
    public static final int TYPE_CHAT_ITEM_LEFT_DYNAMIC = 9; // 朋友圈消息
    public static final int TYPE_CHAT_ITEM_RIGHT_DYNAMIC = 10; // 朋友圈消息
    public static final int TYPE_CHAT_ITEM_RIGHT_GRANT = 11; // 授权
    public static final int TYPE_CHAT_ITEM_LEFT_GRANT = 12; // 授权
    public static final int TYPE_CHAT_ITEM_LEFT_FACE = 13; // 表情消息
    public static final int TYPE_CHAT_ITEM_NOTIFY = 14; // 通知消息
    public static final int TYPE_CHAT_ITEM_LEFT_ACTIVITY = 15; // 活动
    public static final int TYPE_CHAT_ITEM_LEFT_REPORT = 16;
    public static final int TYPE_CHAT_ITEM_GROUP_EXPLAIN = 19; // 群说明
    public static final int TYPE_CHAT_ITEM_LEFT_VIDEO = 17; // 频消息
    public static final int TYPE_CHAT_ITEM_LEFT_GAME = 18;  // 游戏消息
    public static final int TYPE_CHAT_ITEM_RIGHT_VIDEO = 22; // 频消息
    public static final int TYPE_CHAT_ITEM_RIGHT_FACE = 21;  // 表情消息
    public static final int TYPE_CHAT_ITEM_RIGHT_GAME = 23;  // 游戏消息

    /**
     * List item kinds 1 to 5; these numbers overlap the socket states below.
     */
    public static final int TYPE_ITEM_NORMAL = 0x01;
    public static final int TYPE_ITEM_MY_DYNAMIC = 0x02; // 我的动态
    public static final int TYPE_ITEM_OTHER_DYNAMIC = 0x03; // 其他人动态
    public static final int TYPE_ITEM_MULTI_CHAT = 0x04; // 多选的item
    public static final int TYPE_ITEM_GROUP_MOVIE = 0x05; // 群电影

    /**
     * Socket states 1 to 5, from connecting to the worker thread having ended.
     */
    public static final int STATE_SOCKET_CONNCTING = 0x01; // socket连接中
    public static final int STATE_SOCKET_CONNCTED = 0x02; // socket已连接
    public static final int STATE_SOCKET_CONNCTE_CLOSE = 0x03; // socket已断开
    public static final int STATE_SOCKET_CONNCTE_ERROR = 0x04;  // socket断开失败
    public static final int STATE_SOCKET_CONNCTE_THREAD_DEAD = 0x05;  // paoweb线程升天 退出来吧

    /**
     * Codes naming the screen a chat event comes from, 0x1001 to 0x1003.
     */
    public final static int WHERE_CHAT_NOTIFICATION = 0x1001;
    public final static int WHERE_CHAT_DETAIL = 0x1002;
    public final static int WHERE_CHAT_LIST = 0x1003;
}

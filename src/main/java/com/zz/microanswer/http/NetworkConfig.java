/*
 * Constants for the network layer: timeouts, base addresses, share-page prefixes and the integer
 * tags that mark each request. The tags are what lets a reply be matched to its request, and
 * EncryptNetworkManager switches on the login and password tags defined here. The addresses that
 * depend on isFormalApi are worked out once, when the class is initialized, from whichever of two
 * fixed sets it picks. Not every tag value is distinct: 0x1001, 0x1002 and 0x3010 each appear
 * under two names.
 */
package com.zz.microanswer.http;

/**
 * 网络配置类
 */

public class NetworkConfig {
    /**
     * 请求超时时间
     */
    public static final int TIME_OUT = 300;
    public static final int CONNECT_TIME_OUT = 30000;
    public static final String COMMET_CHAT_URL = "";
    /**
     * One of these two base addresses becomes COMMAN_NET_API; both end with a slash, so a path
     * concatenated onto the chosen one needs no leading slash.
     */
    public static final String COMMAN_FORMAL_API = "http://connect.service.example/";  // 正式
    public static final String COMMAN_TEXT_API = "http://connect.products-test.service.example/";  // 测试
    /**
     * 是否使用正式接口
     */
    public static boolean isFormalApi = true;
    /**
     * Set by static initialization, which runs once in declaration order after isFormalApi has
     * been set to true above, so this holds COMMAN_FORMAL_API. Assigning isFormalApi later at run
     * time does not recompute this field or the other derived addresses below; they keep the value
     * chosen when the class was loaded.
     */
    public static String COMMAN_NET_API = isFormalApi ? COMMAN_FORMAL_API : COMMAN_TEXT_API;
    /**
     * Chosen by the same isFormalApi check, but unlike the other addresses it is a bare host name
     * with no scheme and no trailing slash.
     */
    public static String COMMON_CHAT_API = isFormalApi ? "chat.service.example" : "chat.products-test.service.example";
    /**
     * 网络请求超时错误码
     */
    public static final int NET_CODE_TIME_OUT = 408;

    // #################################################################################  来一信 餐单  →↓  ###################################################
    /**
     * 拍面APP使用说明
     */
    public static String URL_APP_GUIDE = "http://m.service.example/node/userguide";
    /**
     * A fixed address, not switched by isFormalApi.
     */
    public static String PAO_MIAN_LOGO = "http://webpic.cdn.example/o2o/weida/upload/default/paomian_logo.png";
    /**
     * Each share prefix ends with a query parameter name and an equals sign, so a concatenated id
     * becomes that parameter's value: the prefix plus "42" gives an address ending in shareId=42.
     */
    public static String SHARE_DYNAMIC_FORMAL_URL = "http://share.service.example/html/index/share?shareId=";
    public static String SHARE_DYNAMIC_TEST_URL = "http://w.products-test.service.example/html/index/share?shareId=";
    /**
     * Resolved once at class initialization like COMMAN_NET_API; with isFormalApi true it equals
     * SHARE_DYNAMIC_FORMAL_URL.
     */
    public static String SHARE_DYNAMIC_URL = isFormalApi ? SHARE_DYNAMIC_FORMAL_URL : SHARE_DYNAMIC_TEST_URL;
    public static String SHARE_TOPIC_FORMAL_URL = "http://share.service.example/html/index/topic?topicId=";
    public static String SHARE_TOPIC_TEST_URL = "http://w.products-test.service.example/html/index/topic?topicId=";
    /**
     * The same one-time choice, ending in topicId= so the topic id is appended directly.
     */
    public static String SHARE_TOPIC_URL = isFormalApi ? SHARE_TOPIC_FORMAL_URL : SHARE_TOPIC_TEST_URL;

    /**
     * 来一张
     */
    public static final int TAG_UPLOAD_IMAGE = 0x6001;
    /**
     * 录音
     */
    public static final int TAG_UPLOAD_AUDIO = 0x6002;
    /**
     * 上传地理位置
     */
    public static final int TAG_SEND_LOCATION = 0x5002;
    /**
     * 加载动态卡片
     */
    public static final int TAG_LOAD_DYNAMIC_CARD = 0x6003;

    /**
     * 用户专辑
     */
    public static final int TAG_USER_ALBUM = 0x7002;
    /**
     * 删除用户专辑
     */
    public static final int TAG_DELETE_USER_ALBUM = 0x7003;
    /**
     * 移动用户相片
     */
    public static final int TAG_MOVE_USER_ALBUM = 0x7004;
    /**
     * 图片上传
     */
    public static final int TAG_UPLOAD_PHOTOS = 0x7001;

    /**
     * 删除分享动态
     */
    public static final int TAG_DELETE_DYNAMIC = 0x605;

    /**
     * 表情
     */
    public static final int TAG_DOWNLOAD_EMOJI_DATA = 0x6004;
    /**
     * The 0x6001 to 0x6015 run has no repeats, but these are hex literals: after 0x6009 the next
     * value numerically is 0x600A, not 0x6010, so 0x600A to 0x600F are unused.
     */
    public static final int TAG_DOWNLOAD_EMOJI_CHILD = 0x6005;
    /**
     * 下载所有的网络表情包
     */
    public static final int TAG_DOWNLOAD_EMOJI_PACKAGE = 0x6006;
    /**
     * 添加表情
     */
    public static final int TAG_EMOJI_ADD = 0x6007;
    /**
     * 删除表情
     */
    public static final int TAG_EMOJI_DELETE = 0x6008;

    /**
     * 不让他看
     */
    public static final int TAG_CLEAR_IGORE_FOUCE = 0x6011;

    /**
     * 修改私信列表状态
     */
    public static final int TAG_CHANGE_USER_RELATION = 0x3012;
    /**
     * 不让他看
     */
    public static final int TAG_GET_DE_FRIEND = 0x3015;
    /**
     * 私信设置
     */
    public static final int TAG_GET_FRIEND_SETTING = 0x3014;
    /**
     * 获取当前账号的动态数据：自己以及好友的
     */
    public static final int TAG_GET_USER_DYNAMIC_DATA = 0x3013;

    /**
     * 获取动态消息列表
     */
    public static final int TAG_GET_COMMENT_LIST = 0x5003;

    /**
     * 获取单条动态
     */
    public static final int TAG_GET_SINGLE_DYNAMIC = 0x601;
    /**
     * 获取用户好友列表
     */
    public static final int TAG_GET_USER_FRIEND = 0x4001;
    /**
     * 获取别人对于我的评论动态
     */
    public static final int TAG_GET_COMMENT_MSG = 0x5008;

    //##################### 来一信 餐单  ###################################################

    // 登陆 后台  4100 ~~ 4200
    /**
     * 此接口会执行注册和登录操作，同时暂时兼具登录操作
     */
    public static final int TAG_REGIST_BY_PASSWORD = 0x1021;
    /**
     * 此接口会执行注册和登录操作，同时暂时兼具登录操作
     */
    public static final int TAG_LOGIN_BY_PASSWORD = 0x1022;

    /**
     * 此接口会执行注册和登录操作
     */
    public static final int TAG_REGIST_GET_CODE = 0x1020;
    /**
     * 此接口会执行注册和登录操作
     */
    public static final int TAG_LOGIN_BY_CODE = 0x1025;
    /**
     * 此接口会执行注册和登录操作
     */
    public static final int TAG_LOGIN_FORGENT_PASSWORD = 0x1026;
    /**
     * 此接口会执行注册和登录操作
     */
    public static final int TAG_LOGIN_BY_THIRDPART = 0x1027;
    // 登陆 后台  4100 ~~ 4200

    /**
     * 修改密码
     */
    public static final int TAG_CHANGE_PASSWORD = 0x3010;

    // 语音路径
    public static final int TAG_DOWNLOAD_AUDIO = 0x1001;
    /**
     * Equal to TAG_GET_MY_LIKE_DYNAMIC (0x1002), so anything that tells requests apart only by tag
     * sees these two as one.
     */
    public static final int TAG_DOWNLOAD_AD_FILE = 0x1002;
    /**
     * 0x1010 to 0x1012 sit between the 0x100x tags and the login tags that start at 0x1020.
     */
    public static final int TAG_GET_DID = 0x1010;
    public static final int TAG_DOWNLOAD_FACE = 0x1011;
    public static final int TAG_DOWNLOAD_VIDEO_THUMB = 0x1012;
    /**
     * 0x1023 and 0x1024 lie inside the login run 0x1020 to 0x1027, between TAG_LOGIN_BY_PASSWORD
     * and TAG_LOGIN_BY_CODE, and neither is a tag that EncryptNetworkManager encodes.
     */
    public static final int TAG_GET_INTEREST = 0x1023;
    public static final int TAG_COMMIT_INTEREST = 0x1024;
    // 语音路径

    // 表情
    public static final int TAG_UPLOAD_EMOJI = 0x3021;
    /**
     * The emoji query tags take 0x0801 to 0x0804 in order; a leading zero in a hex literal does
     * not change its value, so 0x0801 equals 0x801.
     */
    public static final int TAG_GET_MY_FACE = 0x0801;
    public static final int TAG_GET_EMOJI_LIST = 0x0802;
    public static final int TAG_GET_EMOJI_DISCOVER = 0x0803;
    public static final int TAG_GET_EMOJI_DETAIL = 0x0804;
    // 表情

    /**
     * 获取热搜词
     */
    public static final int TAG_GET_HOT_SEARCH = 0x1106;
    // 视频库开始
    public static final int TAG_GET_VIDEO_HISTORY = 0x1201;
    /**
     * Video history and detail use 0x1201 to 0x1203, while the other video tags use 0x1101 to
     * 0x1107, where 0x1106 is TAG_GET_HOT_SEARCH.
     */
    public static final int TAG_DETELE_VIDEO_HISTORY = 0x1202;
    public static final int TAG_GET_MOVIE_DETAIL = 0x1203;
    public static final int TAG_GET_BGM_LIST = 0x1101;
    public static final int TAG_DOWNLOAD_BGM = 0x1102;
    public static final int TAG_ON_VIDEO_PLAY = 0x1103;
    public static final int TAG_GET_VIDEO_CATEGORY_LIST = 0x1104;
    public static final int TAG_GET_VIDEO_LIST = 0x1105;
    public static final int TAG_SEARCH_VIDEO = 0x1107;
    /**
     * By value this belongs to the 0x601 to 0x613 run of dynamic and topic tags, not to the video
     * run around it.
     */
    public static final int TAG_ADD_VIDEO_PLAY_COUNT = 0x607;
    // 视频库结束

    // 消息
    public static final int TAG_MESSAGE_LIST = 0x603;
    /**
     * 0x3019 lies between TAG_CLEAN_MESSAGE at 0x3018 and TAG_REMARK_NAME at 0x3020.
     */
    public static final int TAG_SHARE_DATA = 0x3019;
    /**
     * Part of the 0x400x run with TAG_GET_USER_FRIEND, TAG_GET_BLACK_LIST and TAG_GET_FOUCS_LIST.
     */
    public static final int TAG_GET_APPLY_NUM = 0x4006;

    public static final int TAG_GET_OTHER_USER_INFOR = 0x3004;
    public static final int TAG_FIND_GROUP = 0x6012;
    /**
     * 0x6010 follows 0x6009 in the decimal-looking order used here, though eleven hex values lie
     * between them.
     */
    public static final int TAG_CLEAR_MY_THUMB_LIST = 0x6010;
    /**
     * 话题详情
     */
    public static final int TAG_GET_TOPIC_DETAIL = 0x0610;
    /**
     * 获取我的点赞
     */
    public static final int TAG_LOAD_MY_THUMB_LIST = 0x6009;
    /**
     * Part of the 0x5001 to 0x5009 run, in which each value is used once.
     */
    public static final int TAG_DOWNLOAD_DYNAMIC = 0x5007;
    public static final int TAG_GET_CHECK_VERSION = 0x3002;
    public static final int TAG_WHO_LOOK_ME = 0x3001;

    public static final int TAG_PUBLISH = 0x0604;
    public static final int TAG_REPORT_DYNAMIC = 0x0606;
    /**
     * 评论
     */
    public static final int TAG_SEND_COMMENT = 0x5004;
    /**
     * 删除评论
     */
    public static final int TAG_DELETE_COMMENT = 0x5005;
    /**
     * 获取聊天卡片
     */
    public static final int TAG_GET_CARD_DATA = 0x5001;
    /**
     * Equal to TAG_DOWNLOAD_AUDIO (0x1001); the next tag's value 0x1002 is also used by
     * TAG_DOWNLOAD_AD_FILE.
     */
    public static final int TAG_GET_LIKE_ME = 0x1001;
    public static final int TAG_GET_MY_LIKE_DYNAMIC = 0x1002;
    public static final int TAG_GET_MY_LIKE_INFOR = 0x1003;
    /**
     * 获取动态列表
     */
    public static final int TAG_GET_DISCOVER_DATA = 0x602;
    /**
     * School and academy are 0x3007 and 0x3008, the reverse of their order here.
     */
    public static final int TAG_GET_ACADEMY_DATA = 0x3008;
    public static final int TAG_GET_SCHOOL_DATA = 0x3007;
    /**
     * 话题类别列表
     */
    public static final int TAG_GET_TOPIC_ENTRANCE = 0x0608;
    /**
     * 话题接口列表
     */
    public static final int TAG_GET_TOPIC_LIST = 0x0609;
    public static final int TAG_GET_TA_DATA = 0x3006;
    public static final int TAG_MODIFICATION_USER_INFO = 0x3005;
    public static final int TAG_GET_USER_DATA = 0x3003;
    /**
     * Same value as TAG_CHANGE_PASSWORD. Because EncryptNetworkManager.onResult switches on 0x3010
     * to encode oldPwd and newPwd, a request with this tag passed to runEncryptTask would take
     * that branch too.
     */
    public static final int TAG_ADD_TAG_DATA = 0x3010;
    public static final int TAG_GET_TAG_DATA = 0x3009;
    public static final int TAG_UPDATE_USER_COVER = 0x3011;
    /**
     * 0x3020 is followed by TAG_UPLOAD_EMOJI at 0x3021 and the group tags from 0x3022.
     */
    public static final int TAG_REMARK_NAME = 0x3020;

    /** 新增话题分享列表排行榜 */
    public static final int TAG_GET_TOPIC_SHARE_LIST_HOT = 0x0613;

    /** 新增话题分享列表接口   */
    public static final int TAG_GET_TOPIC_SHARE_LIST_NEW = 0x0612;

    /**
     * 新增话题分享分类列表
     */
    public static final int TAG_GET_TOPIC_SHARE_LIST = 0x0611;


    /**
     * Recommendation and mini-game lists take 0x5006 and 0x5009 in the 0x500x run.
     */
    public static final int TAG_GET_RECOMMEND_LIST = 0x5006;
    public static final int TAG_GET_MINI_GAME_LIST = 0x5009;

    /**
     * 0x3016 fills the slot between TAG_GET_DE_FRIEND at 0x3015 and TAG_GET_SWAP_ALBUM at 0x3017.
     */
    public static final int TAG_GET_USER_COMPLETE_INFO = 0x3016;
    //获取群成员
    public static final int TAG_GET_GROUP_MEMBERS = 0x0901;
    /**
     * Group detail, info, user info, members and themes take 0x3022 to 0x3027, while
     * TAG_GET_GROUP_MEMBERS alone uses 0x0901.
     */
    public static final int TAG_GET_GROUP_DETAIL = 0x3022;
    public static final int TAG_UPDATE_GROUP_INFO = 0x3023;
    public static final int TAG_GET_GROUP_USER_INFO = 0x3024;
    public static final int TAG_UPDATE_GROUP_MEMBERS = 0x3025;
    public static final int TAG_GET_GROUP_THEME_LIST = 0x3026;
    public static final int TAG_GET_GROUP_THEME_IMAGES = 0x3027;
    /**
     * TAG_GET_BLACK_LIST and TAG_GET_FOUCS_LIST continue the 0x400x run at 0x4007 and 0x4008,
     * after TAG_GET_APPLY_NUM at 0x4006.
     */
    public static final int TAG_GET_BLACK_LIST = 0x4007;
    public static final int TAG_GET_FOUCS_LIST = 0x4008;

    /**
     * 换swapId
     */
    public static final int TAG_GET_SWAP_ALBUM = 0x3017;

//####################################################################
    /**
     * 清空聊天记录
     */
    public static final int TAG_CLEAN_MESSAGE = 0x3018;
    /**
     * 上传聊天记录
     */
    public static final int TAG_RECORD_CHAT_LOG = 0x6014;
    /**
     * 检查是否有request
     */
    public static final int TAG_GRANT_REQUEST = 0x6013;
    /**
     * 加载影片列表
     */
    public static final int TAG_LOAD_MOVIE_LIST = 0x6015;
}

/*
 * Shared constants for Event: the strings fill eventSource to name who posted, and the ints fill
 * what to name the action. Every int code listed is distinct, so a receiver can switch on what
 * without checking the source; keep new codes unique. PRAISE and DISCOVER_NEW_MESSAGE are not
 * final, so Java does not allow them as switch case labels.
 */
package com.zz.microanswer.utils.eventbus;

public class EventSource {
	//注册源
	public static final String USER = "user";
	public static final String DISCOVER = "discover";
	public static final String NET = "net";
	public static final String CARD = "card";
	public static final String PUBLISH = "publish";

	//user
	public static final int USER_TAG = 0x3001;
	/**
	 * Group headings are loose: the codes under "user" range from 0x3001 to 0x8006.
	 */
	public static final int PUBLISH_LOCATION = 0x3003;
	public static final int PUBLISH_SUCCESS = 0x4001;
	public static final int TO_DISCOVER = 0x5001;
	public static final int TO_USER = 0x5002;
	public static final int PUBLISH_FAIL = 0x8006;
	public static final int USER_DYNAMIC = 0x8003;
	public static final int CREATE_NEW_LOCATION = 0x8004;
	public static final int USER_NOTIFY = 0x8005;

	//net
	public static final int NET_GET_BACK = 0x8001;//打开了网络


	//discover
	public static final int DELETE_DYNAMIC = 0x6001;



	//取消关注用户
	public static final int CANCEL_ATTENTION = 0x7004;
	//新回复消息
	public static final int DISCOVER_COUNT_MESSAGE = 0x7001;
	public static final int DISCOVER_COUNT_MESSAGE_2 = 0x7005;
	//广场用户主页更新关注页面关注历史
	public static final int FOOT_STEP = 0x7003;
	public static final int READ_DYNAMIC = 0x7002;
	//上传文件成功
	public static final int URIS = 0x8008;

	//将消息置为已读
	public static final int READ_MESSAGE = 0x0304;
	//广场点赞数量变化
	public static final int DISCOVER_PRAISE = 0x0302;
	//点赞
	public static int PRAISE = 0x0301;
	//广场顶部显示新消息
	public static int DISCOVER_NEW_MESSAGE = 0x0303;

	//我关注了那个用户
	public static final int ATTENTION = 0x8002;
	public static final int USER_NOTIFY_SHOW = 0x8009;//在我现在的状态上显示那个未读数

	public static final int DISCOVER_DELETE_UNPUBLISH=0x0305;
}

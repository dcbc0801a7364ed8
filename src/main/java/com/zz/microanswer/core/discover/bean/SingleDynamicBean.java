/*
 * Full detail of one post as returned in a result: author, location, counters, topic, moderation
 * flags, an image list and a video object, plus a sendTime kept on the client.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 描述：动态实体，包含了一条动态的详细情况
 */
public class SingleDynamicBean extends ResultBean<SingleDynamicBean> {

    public String timeStr;
    public long addTime;

    public int isRecmd;// 是否官方推荐, 1 是官方推荐, 0不是
    public String userId;
    public String shareId;
    public String avatar;
    public String address;
    public String distance;
    public String nick;
    public int commentCount;
    public String content;
    public int praiseCount;// 点赞次数
    public int playCount; // 播放次数

    public int type;// 内容类型
    /**
     * Starts as an empty list, unlike shareVideo, which stays null until it is set.
     */
    public ArrayList<ImageBean> shareImages = new ArrayList<>();

    public UserSelfDynamicBean.UserDynamicVideo shareVideo;

    public ArrayList<String> tags = new ArrayList<>();
    public int topicId; // 所属话题id，为0 时,代表无话题,
    public String topicTitle; // 所属话题名称
    public int status;// 是否被禁用，1被禁用 0未被禁
    public int headMostPage;// 是否被管理为首页最新动态, 1是 0否

    public int isPraise;//用户是否对该作者动态点赞了,1赞，0不赞
    public int fromType; // 动态来自哪里 1推荐页 3 话题页 5 个人页
    public int focusStatus; // 关注状态

    /**
     * ============================ 不需要服务器返回的 ==========================*/
    public long sendTime = 0; // 发送的时间

    /**
     * One image of the post: a small and a big image string together with imgW and imgH.
     */
    public static class ImageBean {
        public String smallImage;
        public String bigImage;
        public int imgW; // 图片宽,
        public int imgH; // 图片高,
    }
}

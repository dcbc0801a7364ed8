/*
 * Response holding a list of shared posts, plus Parcelable types for a post, its images and its
 * video. Each Parcelable writes its fields in writeToParcel and reads them back in its Parcel
 * constructor in exactly the same order, because a Parcel stores values by position only. A
 * DiscoverItem nests its DiscoverImg list and an optional ShareVideo, which are written and
 * rebuilt through their own CREATORs. The int constants are the publishing states stored in
 * DiscoverItem.publishType.
 */
package com.zz.microanswer.core.discover.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class DiscoverBean extends ResultBean<DiscoverBean> {
    /**
     * Starts as an empty list, not null.
     */
    public ArrayList<DiscoverItem> shareList = new ArrayList<>();

    public static final int PUBLISH              = 0;      // 发表成功
    public static final int UNPUBLISHED          = 1;      // 待发表
    public static final int UNPUBLISHED_DELETE   = 2;      // 屏蔽删除
    public static final int UNPUBLISHED_PRAISE   = 3;      // 点赞屏蔽
    public static final int PUBLISH_CANCEL       = 4;      // 发表取消
    public static final int PUBLISH_FAILED       = 5;      // 发表失败

    /**
     * Video of a post, parcelled in the order videoUrl, coverImg, imgW, imgH.
     */
    public static class ShareVideo implements Parcelable {
        public String videoUrl; // 视频路径
        public String coverImg; // 视频封面图
        public int    imgW;
        public int    imgH;

        public ShareVideo() {
        }

        /**
         * Must read in the same order writeToParcel writes; swapping the two string reads would
         * silently exchange videoUrl and coverImg.
         */
        protected ShareVideo(Parcel in) {
            videoUrl = in.readString();
            coverImg = in.readString();
            imgW = in.readInt();
            imgH = in.readInt();
        }

        /**
         * Found by readParcelable through the class loader that DiscoverItem's Parcel constructor
         * passes.
         */
        public static final Creator<ShareVideo> CREATOR = new Creator<ShareVideo>() {
            @Override
            public ShareVideo createFromParcel(Parcel in) {
                return new ShareVideo(in);
            }

            @Override
            public ShareVideo[] newArray(int size) {
                return new ShareVideo[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written; the same holds for the other two
            // Parcelables here.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(videoUrl);
            dest.writeString(coverImg);
            dest.writeInt(imgW);
            dest.writeInt(imgH);
        }
    }

    /**
     * 圈子分享对象
     */
    public static class DiscoverItem implements Parcelable {
        public int    type;// 类型
        public int    shareId;//分享id
        public String userId;//发表者的Id
        public String avatar;//发表者头像
        public String nick;//发表者的昵称
        public String timeStr;//发表的时间描述
        public String content;//正文
        public String distance;//与我的距离
        public int isPraise;//是否点赞
        /**
         * New items default to PUBLISH; the field holds one of the state constants declared above.
         */
        public int                      publishType = PUBLISH;                 //发表类型
        public long                     addTime;                               // 添加时间，最后的位置需要
        public String                     address;                               // 发表的地址
        /**
         * lng and lat are not written to the Parcel, so an item rebuilt from one has both at 0.0.
         */
        public double lng;                                  //发表时的经度
        public double lat;                                  //发表时的纬度
        public ArrayList<DiscoverImg>  shareImages = new ArrayList<>(); //缩略图的地址
        public ArrayList<String>       tags        = new ArrayList<>();//标签的列表
        public long                    sendTime    = 0;//发表的时间
        public int                     praiseCount = 0;//赞的数量
        public int                     commentCount= 0;//评论的数量
        public ShareVideo              shareVideo; // 视频数据
        public int                     playCount;              // 视频播放次数
        public int                     topicId;                // 话题ID
        public String                  topicTitle;             // 话题标题
        public int                     focusStatus;            // 是否关注用户0 未关注 1 关注 -1 自己视频

        public DiscoverItem() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them, which differs from
         * declaration order: publishType comes second and address comes before addTime. Any field
         * added to one method must be added at the same place in the other.
         */
        protected DiscoverItem(Parcel in) {
            type = in.readInt();
            publishType = in.readInt();
            shareId = in.readInt();
            userId = in.readString();
            avatar = in.readString();
            nick = in.readString();
            timeStr = in.readString();
            content = in.readString();
            distance = in.readString();
            address = in.readString();
            addTime = in.readLong();
            isPraise = in.readInt();
            // createTypedArrayList and createStringArrayList return null where a null list was
            // written, so shareImages and tags can be null after unparcelling even though they
            // default to empty lists.
            shareImages = in.createTypedArrayList(DiscoverImg.CREATOR);
            tags = in.createStringArrayList();
            sendTime = in.readLong();
            praiseCount = in.readInt();
            commentCount = in.readInt();
            // Returns null when a null shareVideo was written.
            shareVideo = in.readParcelable(ShareVideo.class.getClassLoader());
            playCount = in.readInt();
            topicId = in.readInt();
            topicTitle = in.readString();
            focusStatus = in.readInt();
        }

        public static final Creator<DiscoverItem> CREATOR = new Creator<DiscoverItem>() {
            @Override
            public DiscoverItem createFromParcel(Parcel in) {
                return new DiscoverItem(in);
            }

            @Override
            public DiscoverItem[] newArray(int size) {
                return new DiscoverItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(publishType);
            dest.writeInt(shareId);
            dest.writeString(userId);
            dest.writeString(avatar);
            dest.writeString(nick);
            dest.writeString(timeStr);
            dest.writeString(content);
            dest.writeString(distance);
            dest.writeString(address);
            dest.writeLong(addTime);
            dest.writeInt(isPraise);
            dest.writeTypedList(shareImages);
            dest.writeStringList(tags);
            dest.writeLong(sendTime);
            dest.writeInt(praiseCount);
            dest.writeInt(commentCount);
            // writeParcelable also records the class name so the reader can find
            // ShareVideo.CREATOR; a null video is written as a null marker.
            dest.writeParcelable(shareVideo, flags);
            dest.writeInt(playCount);
            dest.writeInt(topicId);
            dest.writeString(topicTitle);
            dest.writeInt(focusStatus);
        }
    }

    /**
     * Image of a post. It parcels smallImage before bigImage, the reverse of the field order, and
     * its constructor reads them the same way.
     */
    public static class DiscoverImg implements Parcelable {
        public String bigImage;
        public String smallImage;
        public int    imgW;
        public int    imgH;

        public DiscoverImg() {

        }

        protected DiscoverImg(Parcel in) {
            smallImage = in.readString();
            bigImage = in.readString();
            imgW = in.readInt();
            imgH = in.readInt();
        }

        /**
         * Passed to createTypedArrayList by DiscoverItem to rebuild its image list.
         */
        public static final Creator<DiscoverImg> CREATOR = new Creator<DiscoverImg>() {
            @Override
            public DiscoverImg createFromParcel(Parcel in) {
                return new DiscoverImg(in);
            }

            @Override
            public DiscoverImg[] newArray(int size) {
                return new DiscoverImg[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(smallImage);
            dest.writeString(bigImage);
            dest.writeInt(imgW);
            dest.writeInt(imgH);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}

/*
 * Response payload holding a list of posts, each Parcelable so it can be passed between Android
 * components. A post carries text, time, place, praise state, a list of images, an optional video
 * and a topic. Each Parcelable here writes and reads its fields in the same order, because a
 * Parcel keeps no field names. Some fields are not parceled: addTime, year, showYear and tags on
 * posts, and imgW and imgH on videos. After a round trip, these come back as 0L, 0, false, null
 * and 0.
 */
package com.zz.microanswer.core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class UserSelfDynamicBean extends ResultBean<UserSelfDynamicBean> {

  public ArrayList<UserSelfItem> shareList = new ArrayList<>();

  public static class UserSelfItem implements Parcelable {
    public int shareId;
    public int type;
    public String userId;
    public String content;
    /**
     * Starts at 0 and is not parceled, so a restored item also reads 0.
     */
    public Long addTime = 0L;
    public String address;
    public String timeStr;
    public String distance;
    public int isPraise;
    public int praiseCount;
    public ArrayList<ImageItem> shareImages = new ArrayList<>();
    public int height = 0;
    public UserDynamicVideo shareVideo;
    public int imageCount;
    public int topicId;
    public String topicTitle;

    /**
     * year and showYear are not parceled.
     */
    public int year;
    public boolean showYear;
    public ArrayList<String> tags;

    /**
     * Reads in exactly the order writeToParcel writes; moving a line in only one of them shifts
     * every later field.
     */
    protected UserSelfItem(Parcel in) {
      shareId = in.readInt();
      type = in.readInt();
      userId = in.readString();
      content = in.readString();
      // Rebuilds the images through ImageItem.CREATOR, matching writeTypedList on the write side.
      shareImages = in.createTypedArrayList(ImageItem.CREATOR);
      address = in.readString();
      timeStr = in.readString();
      distance = in.readString();
      isPraise = in.readInt();
      praiseCount = in.readInt();
      height = in.readInt();
      imageCount = in.readInt();
      // Uses the class loader of UserDynamicVideo so the nested parcelable can be built; a null
      // video written by writeParcelable reads back as null.
      shareVideo = in.readParcelable(UserDynamicVideo.class.getClassLoader());
      topicId = in.readInt();
      topicTitle = in.readString();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(shareId);
      dest.writeInt(type);
      dest.writeString(userId);
      dest.writeString(content);
      dest.writeTypedList(shareImages);
      dest.writeString(address);
      dest.writeString(timeStr);
      dest.writeString(distance);
      dest.writeInt(isPraise);
      dest.writeInt(praiseCount);
      dest.writeInt(height);
      dest.writeInt(imageCount);
      dest.writeParcelable(shareVideo, flags);
      dest.writeInt(topicId);
      dest.writeString(topicTitle);
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * Android uses this to rebuild single items and arrays from a parcel.
     */
    public static final Creator<UserSelfItem> CREATOR = new Creator<UserSelfItem>() {
      @Override public UserSelfItem createFromParcel(Parcel in) {
        return new UserSelfItem(in);
      }

      @Override public UserSelfItem[] newArray(int size) {
        return new UserSelfItem[size];
      }
    };
  }

  public static class UserDynamicVideo implements Parcelable {
    public String videoUrl;
    public String coverImg;
    public int imgW;
    public int imgH;

    public UserDynamicVideo() {
    }

    /**
     * Only the link and cover are read back; imgW and imgH stay 0.
     */
    protected UserDynamicVideo(Parcel in) {
      videoUrl = in.readString();
      coverImg = in.readString();
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(videoUrl);
      dest.writeString(coverImg);
    }

    public static final Creator<UserDynamicVideo> CREATOR = new Creator<UserDynamicVideo>() {
      @Override public UserDynamicVideo createFromParcel(Parcel in) {
        return new UserDynamicVideo(in);
      }

      @Override public UserDynamicVideo[] newArray(int size) {
        return new UserDynamicVideo[size];
      }
    };
  }

  public static class ImageItem implements Parcelable {
    public String bigImage;
    public String smallImage;

    /**
     * Reads smallImage first and then bigImage, the same order writeToParcel uses, which is the
     * reverse of the field declarations.
     */
    protected ImageItem(Parcel in) {
      smallImage = in.readString();
      bigImage = in.readString();
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(smallImage);
      dest.writeString(bigImage);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
      @Override public ImageItem createFromParcel(Parcel in) {
        return new ImageItem(in);
      }

      @Override public ImageItem[] newArray(int size) {
        return new ImageItem[size];
      }
    };
  }
}

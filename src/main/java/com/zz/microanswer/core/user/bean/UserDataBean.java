/*
 * Response payload for the user's own profile: identity and images, viewer and liker counts split
 * into read and unread, own like counts split into person and share, several lists, and
 * verification values.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class UserDataBean extends ResultBean<UserDataBean> {
  public String recent;
  public String userId;
  public String avatar;
  public String nick;
  public String bgImage;
  public LooksMeNum looksMeNum;
  public LikesMeNum likesMeNum;
  public MyLikesNum myLikesNum;
  /**
   * Each list field starts as an empty list rather than null.
   */
  public ArrayList<String> looksMeUsers = new ArrayList<>();
  public ArrayList<UserAlbumBean.Album> albums = new ArrayList<>();
  public ArrayList<String> shareImages = new ArrayList<>();
  public ArrayList<String> shareType = new ArrayList<>();
  public ArrayList<String> footStep = new ArrayList<>();
  public ArrayList<String> tags = new ArrayList<>();
  public int showStep;
  public int verifyStatus;
  public int verifyAuth;

  public static class LooksMeNum {
    public int notRead;
    public int hadRead;
  }

  public static class LikesMeNum {
    public int notRead;
    public int hadRead;
  }

  public static class MyLikesNum {
    public int person;
    public int share;
  }
}

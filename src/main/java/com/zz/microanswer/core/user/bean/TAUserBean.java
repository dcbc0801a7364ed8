/*
 * Response payload for another user's profile: id, remark name, avatar, background, nick, follow
 * state, showStep, list fields and the four info blocks reused from UserInforBean. Unlike the
 * numeric id in the chat bean, userId here is a String.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class TAUserBean extends ResultBean<TAUserBean> {
  public String userId;
  public String remarkName;
  public String avatar;
  public String bgImage;
  public String nick;
  public int focusStatus;
  public String recent;
  public int showStep;
  /**
   * Each list field starts as an empty list rather than null.
   */
  public ArrayList<UserAlbumBean.Album> albums = new ArrayList<>();
  public ArrayList<String> tags = new ArrayList<>();
  public ArrayList<String> shareImages = new ArrayList<>();
  public ArrayList<String> shareType = new ArrayList<>();
  public ArrayList<String> footStep = new ArrayList<>();

  public UserInforBean.BasicInfo basicInfo;
  public UserInforBean.SchoolInfo schoolInfo;
  public UserInforBean.FriendInfo friendInfo;
  public UserInforBean.PrivacyInfo privacyInfo;

}

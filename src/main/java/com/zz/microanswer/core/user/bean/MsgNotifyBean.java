/*
 * Holds two display flags, a type and a count; the one-argument constructor sets only show.
 */
package com.zz.microanswer.core.user.bean;

public class MsgNotifyBean {
  public boolean show;
  public boolean showMsgUI;
  public int type;
  public int count;

  public MsgNotifyBean() {
  }

  public MsgNotifyBean(boolean show) {
    this.show = show;
  }
}

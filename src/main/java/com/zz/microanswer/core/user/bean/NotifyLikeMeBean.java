/*
 * Holds one show flag, which is false unless passed to the constructor.
 */
package com.zz.microanswer.core.user.bean;

public class NotifyLikeMeBean {
  public boolean show = false;

  public NotifyLikeMeBean() {
  }

  public NotifyLikeMeBean(
      boolean show) {
    this.show = show;
  }
}

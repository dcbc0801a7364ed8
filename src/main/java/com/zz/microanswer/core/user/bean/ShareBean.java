/*
 * Response payload with a share title, logo, description, link and a download flag.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class ShareBean extends ResultBean<ShareBean> {
  public String title;
  public String shareLogo;
  public String desc;
  public String url;
  public boolean canDownload;

  /**
   * Quotes each string field; a null field prints as 'null' inside the quotes.
   */
  @Override public String toString() {
    return "ShareBean{" +
        "title='" + title + '\'' +
        ", shareLogo='" + shareLogo + '\'' +
        ", desc='" + desc + '\'' +
        ", url='" + url + '\'' +
        ", canDownload=" + canDownload +
        '}';
  }
}

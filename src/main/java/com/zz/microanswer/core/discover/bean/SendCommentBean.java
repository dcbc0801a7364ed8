/*
 * Result of sending a comment: the server's commentId plus a sendTime that the client fills in
 * itself.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * 描述：发送评论结束后返回值实体
 */
public class SendCommentBean extends ResultBean<SendCommentBean> {
    public String commentId;
    /**==================== 不需要服务器返回的 =========================*/
    public long sendTime;
}

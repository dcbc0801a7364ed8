package com.zz.microanswer.core.home.event;

/**
 * 加载上一页评论
 */

public class LoadPrePageCommentEvent {
}

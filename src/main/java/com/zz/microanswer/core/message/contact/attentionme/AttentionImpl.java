package com.zz.microanswer.core.message.contact.attentionme;

/**
 * 接口，关注操作结果回调
 */

public interface AttentionImpl {
    /**
     * 关注操作的结果处理
     */
    void attentionResult();
}

/*
 * Fieldless event; posting a new instance is the whole message.
 */
package com.zz.microanswer.core.message.bean;

public class RemoveSelectEvent {

    /**
     * 该事件表示移除消息页面选择团体聊天的状态
     */
    public RemoveSelectEvent() {
    }
}

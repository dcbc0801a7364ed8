/*
 * Watches a chat message's status callback and posts this bean on the event bus, with status 0 on
 * success or -1 on error.
 */
package com.zz.microanswer.core.message.bean;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

public class MsgRevokeBean {

    public String msgId;
    public String nick;
    EMMessage message;
    public int status;

    /**
     * Registering in the constructor installs the callback as soon as the bean exists; a null
     * message leaves status at 0 and nothing is posted.
     */
    public MsgRevokeBean(EMMessage message) {
        this.message = message;
        registMsg();
    }

    public void registMsg(){
        if (message != null){
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    status = 0;
                    EventBus.getDefault().post(MsgRevokeBean.this);
                }

                @Override
                public void onError(int i, String s) {
                    status = -1;
                    EventBus.getDefault().post(MsgRevokeBean.this);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    public void setStatus(int s) {
        status = s;
    }
}

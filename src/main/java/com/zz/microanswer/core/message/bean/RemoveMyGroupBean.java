/*
 * Carries only a group id, set once in the constructor.
 */
package com.zz.microanswer.core.message.bean;

public class RemoveMyGroupBean {
    public String groupId;

    public RemoveMyGroupBean(String groupId){
        this.groupId = groupId;
    }
}

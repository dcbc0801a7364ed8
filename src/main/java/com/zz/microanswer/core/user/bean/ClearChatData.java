/*
 * Carries a single group id and no other state.
 */
package com.zz.microanswer.core.user.bean;

public class ClearChatData {
    public String groupId;
    public ClearChatData(String groupId) {
        this.groupId = groupId;
    }
}

/*
 * Wraps one user id, given at construction, in a public field.
 */
package com.zz.microanswer.core.home.event;

public class RecommendUserIdEvent {
    public String currentUserId;

    public RecommendUserIdEvent(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}

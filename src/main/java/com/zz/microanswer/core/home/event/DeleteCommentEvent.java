/*
 * Holds a single comment id, given at construction, in a public field.
 */
package com.zz.microanswer.core.home.event;

public class DeleteCommentEvent {
    public String commentId;

    public DeleteCommentEvent(String commentId) {
        this.commentId = commentId;
    }
}

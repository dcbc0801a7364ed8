/*
 * Event type; VideoHistoryActivity's subscriber rechecks the select-all state whenever one
 * arrives, without reading this flag.
 */
package com.zz.microanswer.core.message.video.history;

/**
 * <p>
 * 说明： 用于标记历史记录项变化
 */

public class HistorySelectStatus {
    public boolean isSelected = false;
}

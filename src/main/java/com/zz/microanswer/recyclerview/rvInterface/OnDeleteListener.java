/*
 * Callback with a single no-argument onDelete method for delete events.
 */
package com.zz.microanswer.recyclerview.rvInterface;

public interface OnDeleteListener {
    void onDelete();
}

// Stand-in for a class of a uCrop fork (the served uCrop has none): an EventBus message with a code.
package com.yalantis.ucrop.entity;

public class EventEntity {

    public int what;

    public EventEntity(int what) {
        this.what = what;
    }
}

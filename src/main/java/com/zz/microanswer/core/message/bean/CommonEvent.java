package com.zz.microanswer.core.message.bean;

public class CommonEvent {

    public int type;
    public long uid;
    public String name;
    public String avatar;

    /**
     * A default-constructed event has type 0, which matches neither constant.
     */
    public static final int TYPE_REMARK_NAME = 0x1;
    public static final int TYPE_MSG_ERROR = 0x2;

    public CommonEvent(int type, long uid, String name, String avatar){
        this.type = type;
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
    }

    public CommonEvent(){

    }
}

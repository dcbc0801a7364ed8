/*
 * Mutable message passed on the event bus; the three-argument constructor leaves arg1 and arg2 at
 * zero.
 */
package com.zz.microanswer.utils.eventbus;

public class Event {
	public String eventSource;//事件来源
	public int what;//事件目标
	public int arg1;// 标记整型
	public int arg2;
	public Object obj;

	public Event() {

	}

	public Event(String eventSource, int what,Object obj) {
		this.eventSource = eventSource;
		this.what = what;
		this.obj=obj;
	}

}

/*
 * Empty marker event that NoDataViewHolder posts on the EventBus.
 */
package com.zz.microanswer.core.home.viewholder;

public class JumpToCamera {
}

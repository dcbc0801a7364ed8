/*
 * Adds an upward slide to DefaultItemAnimator's fade-in for new items. One translation animator is
 * tracked per holder so it can be stopped when the add ends.
 */
package com.zz.microanswer.recyclerview.animator;

import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增的 item 从下方 1/4 自身高度处上移并淡入; 删除, 移动, 变化同 DefaultItemAnimator.
 */
public class FadeInUpAnimator extends DefaultItemAnimator {
    private final Map<RecyclerView.ViewHolder, ObjectAnimator> upAnimations = new HashMap<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean result = super.animateAdd(holder);
        // Set after super so the offset applies on top of the base add setup. A 200px item starts
        // 50px low; an item not yet laid out has height 0 and gets no offset.
        holder.itemView.setTranslationY(holder.itemView.getHeight() * .25f);
        return result;
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0f);
        animator.setDuration(getAddDuration());
        upAnimations.put(holder, animator);
        animator.start();
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        ObjectAnimator animator = upAnimations.remove(holder);
        if (animator != null) {
            animator.cancel();
        }
        // Reset even when no animator was found, so a recycled holder is never left shifted.
        holder.itemView.setTranslationY(0f);
    }
}

/*
 * Detects the soft keyboard from the height of the window's visible frame, measured on each global
 * layout of android.R.id.content. The constructor registers the listener, and nothing here removes
 * it. The first height seen becomes the baseline for all later comparisons.
 */
package com.zz.microanswer.core.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起: 根据 Activity 内容区域可见高度的变化判断.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private View mContentView;
    private int mOriginHeight;
    private int mPreHeight;
    private KeyBoardListener mKeyBoardListener;

    public interface KeyBoardListener {
        /**
         * @param isShow         键盘是否显示
         * @param keyboardHeight 键盘高度, 收起时为 0
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int currentHeight = rect.bottom - rect.top;
        // If the keyboard is already open at the first layout, the baseline is too small and later
        // results are off.
        if (mOriginHeight == 0) {
            // 第一次布局时键盘没有弹出, 记为原始高度
            mOriginHeight = currentHeight;
            mPreHeight = currentHeight;
            return;
        }
        if (mPreHeight == currentHeight) {
            return;
        }
        mPreHeight = currentHeight;
        int keyboardHeight = mOriginHeight - currentHeight;
        // 高度变化大于原始高度的 1/4 才认为是键盘
        boolean isShow = keyboardHeight > mOriginHeight / 4;
        if (mKeyBoardListener != null) {
            mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
        }
    }

}

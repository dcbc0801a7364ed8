/*
 * Collapses long text to three lines and adds a toggle child. setText sets mRelayout. The next
 * onMeasure then measures the text with no line limit to count its lines, and caps it and shows
 * the toggle only if it needs more than three. Clicks on the visible toggle flip mCollapsed and
 * the line cap without counting the lines again. Child views are found lazily, on inflation or on
 * the first setText.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开收起的文字: 竖直的 LinearLayout, 第一个子 View 是显示文字的 TextView, 第二个是展开/收起按钮.
 * 文字超过 MAX_COLLAPSED_LINES 行时收起并显示按钮, 点按钮切换, 切换时通知 OnExpandStateChangeListener.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;
    private TextView mTextView;
    private View mToggle;
    /**
     * Starts collapsed, and setText always returns to this state.
     */
    private boolean mCollapsed = true;
    /**
     * True from setText until the next measure pass counts the lines; it stays set while the view
     * is GONE.
     */
    private boolean mRelayout;
    private OnExpandStateChangeListener mListener;

    public interface OnExpandStateChangeListener {
        /**
         * @param textView   显示文字的 TextView
         * @param isExpanded 是否已展开
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        // Runs once; the first child must be a TextView or the cast fails, and the toggle is
        // optional.
        if (mTextView == null && getChildCount() > 0) {
            mTextView = (TextView) getChildAt(0);
            if (getChildCount() > 1) {
                mToggle = getChildAt(1);
                mToggle.setOnClickListener(this);
            }
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置文字, 回到收起状态; 文字为空时整个 View 隐藏
     */
    public void setText(CharSequence text) {
        findViews();
        mRelayout = true;
        mTextView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // The listener is told of the collapse only when the view was expanded.
        if (!mCollapsed) {
            mCollapsed = true;
            if (mListener != null) {
                mListener.onExpandStateChanged(mTextView, false);
            }
        }
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Ignored when there is no toggle or it is hidden, which happens when the text fits in
        // three lines.
        if (mToggle == null || mToggle.getVisibility() != VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        if (mListener != null) {
            mListener.onExpandStateChanged(mTextView, !mCollapsed);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a pending setText this is a plain measure, so toggling keeps the current line
        // cap.
        if (!mRelayout || mTextView == null || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // 先不限行数量出总行数, 再决定是否收起和显示按钮
        if (mToggle != null) {
            mToggle.setVisibility(GONE);
        }
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, with two lines the toggle stays hidden and the unlimited measurement
        // stands. With five lines while collapsed, the text is capped to three, the toggle is
        // shown, and the view is measured again so the height reflects both.
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mTextView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        if (mToggle != null) {
            mToggle.setVisibility(VISIBLE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Finds the ClickableSpan under a touch on a TextView's spanned text and runs it on release,
 * returning false everywhere else so the event falls through to normal click handling. Down and up
 * go through the same hit test, and only touches over a span are consumed.
 */
package com.zz.microanswer.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 让 TextView 里的 ClickableSpan 可以点击, 点在普通文字上时不消费事件, 外层的点击照常响应.
 * (LinkMovementMethod 会让整个 TextView 吃掉点击.)
 */
public class SpannableOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        if (!(text instanceof Spannable)) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Converts the touch to layout coordinates by removing padding and adding the scroll
        // offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Touches left or right of the line's text would otherwise map to its first or last
        // character and trigger a span there.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spannable) text).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        // DOWN is consumed too, so the press is not also handled as a click elsewhere; only UP
        // fires the first span at that offset.
        if (action == MotionEvent.ACTION_UP) {
            spans[0].onClick(widget);
        }
        return true;
    }
}

/*
 * Builds a one-field input dialog. Build fills a private EditTextDialog instance and create
 * returns it. show(type) then creates a fresh EditText and AlertDialog from the stored title,
 * hint, initial text and listeners. Each button hands its listener the trimmed input, and the
 * dialog closes after either button.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * 带一个输入框的弹窗, 用于修改昵称, 签名, 备注, 新建标签.
 * show(type): TYPE_SHORT 单行, 最多 10 个字; TYPE_LONG 多行, 最多 30 个字.
 */
public class EditTextDialog {
    public static final int TYPE_SHORT = 1;
    public static final int TYPE_LONG = 2;
    /**
     * Limits enforced by InputFilter.LengthFilter, which counts UTF-16 chars rather than
     * user-visible characters.
     */
    private static final int MAX_SHORT = 10;
    private static final int MAX_LONG = 30;

    private Context mContext;
    private CharSequence title;
    private CharSequence hint;
    private CharSequence text;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    /**
     * 按钮点击, value 为输入框里去掉首尾空白后的文字
     */
    public interface OnClickListener {
        void onClick(String value);
    }

    /**
     * Private, so instances come only from Build.
     */
    private EditTextDialog(Context context) {
        mContext = context;
    }

    public void show(int type) {
        final EditText editText = new EditText(mContext);
        editText.setHint(hint);
        // Any type other than TYPE_LONG, including invalid values, gets the single-line, 10-char
        // behaviour.
        editText.setSingleLine(type != TYPE_LONG);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(type == TYPE_LONG ? MAX_LONG : MAX_SHORT)});
        // Initial text longer than the limit is cut by the filter, and the cursor is moved to the
        // end.
        if (text != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
        FrameLayout container = new FrameLayout(mContext);
        int padding = DipToPixelsUtils.dipToPixels(mContext, 20);
        // Places 20 dp padding on each side, half that on top and none at the bottom around the
        // field.
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(editText);

        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setView(container)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, the button just dismisses the dialog.
                        if (positiveListener != null) {
                            positiveListener.onClick(editText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onClick(editText.getText().toString().trim());
                        }
                    }
                })
                .show();
    }

    public static class Build {
        /**
         * One instance is shared by every setter and returned by each create call, so later setter
         * calls change what an already created dialog shows next.
         */
        private EditTextDialog dialog;

        public Build(Context context) {
            dialog = new EditTextDialog(context);
        }

        public Build setTitle(CharSequence title) {
            dialog.title = title;
            return this;
        }

        public Build setHint(CharSequence hint) {
            dialog.hint = hint;
            return this;
        }

        public Build setText(CharSequence text) {
            dialog.text = text;
            return this;
        }

        public Build setPositiveOnClick(OnClickListener listener) {
            dialog.positiveListener = listener;
            return this;
        }

        public Build setNegativeOnClick(OnClickListener listener) {
            dialog.negativeListener = listener;
            return this;
        }

        public EditTextDialog create() {
            return dialog;
        }
    }
}

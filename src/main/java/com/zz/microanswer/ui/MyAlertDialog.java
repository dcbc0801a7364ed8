/*
 * Shows a centered 248 by 133dp confirm dialog with a message and two buttons, set up through the
 * nested Build class, which writes straight into a MyAlertDialog's fields. Each show() creates a
 * new AlertDialog from the current fields. Each button runs its optional listener and then
 * dismisses the dialog. In SIMPLE mode the cancel button is hidden and the confirm button is
 * widened.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * @explain 自定义的弹窗代码
 */
public class MyAlertDialog {
    private Context mContext;

    private CharSequence title;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;
    /**
     * Any value other than Build.SIMPLE gives the two-button layout.
     */
    private int mode = Build.NORMAL;
    private DialogInterface.OnDismissListener dismissListener;

    public MyAlertDialog(Context context) {
        mContext = context;
    }

    public void show() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        // Shown before setContentView, so the custom layout replaces AlertDialog's own content
        // rather than being replaced by it.
        dialog.show();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = DipToPixelsUtils.dipToPixels(mContext, 248);
        params.height = DipToPixelsUtils.dipToPixels(mContext, 133);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_dialog_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        TextView tv_dialog_true = (TextView) view.findViewById(R.id.tv_dialog_true);
        TextView tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_message.setText(title);
        tv_dialog_true.setText(positiveText);
        tv_dialog_cancel.setText(negativeText);
        tv_dialog_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so a dismiss listener fires after the click
                // handler; with a null listener the button just closes the dialog.
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        if (mode == Build.SIMPLE) {
            tv_dialog_cancel.setVisibility(View.GONE);
            // This cast requires the confirm button's parent in dialog_normal to be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_dialog_true.getLayoutParams();
            layoutParams.width = DipToPixelsUtils.dipToPixels(mContext, 200);
            tv_dialog_true.setLayoutParams(layoutParams);
        }

        // Touching outside the dialog cancels it; this call decides the final setting.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Builder whose setters write directly into one MyAlertDialog. build() returns that same
     * instance, so setters called after it still change what the next show() displays.
     */
    public static class Build {

        public static final int NORMAL = 1;
        public static final int SIMPLE = 2;

        private MyAlertDialog dialog;

        public Build(Context context) {
            dialog = new MyAlertDialog(context);
        }

        /**
         * 设置标题Text
         *
         * @param title 标题
         * @return Build
         */
        public Build setTitle(CharSequence title) {
            dialog.title = title;
            return this;
        }

        /**
         * Text and handler are set together; a null handler still leaves a button that only
         * dismisses.
         */
        public Build setPositiveOnClick(String positiveText, View.OnClickListener positiveListener) {
            dialog.positiveText = positiveText;
            dialog.positiveListener = positiveListener;
            return this;
        }

        public Build setNegativeOnClick(String negativeText, View.OnClickListener negativeListener) {
            dialog.negativeText = negativeText;
            dialog.negativeListener = negativeListener;
            return this;
        }

        public Build setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            dialog.dismissListener = dismissListener;
            return this;
        }

        /**
         * Expects NORMAL or SIMPLE.
         */
        public Build setMode(int mode) {
            dialog.mode = mode;
            return this;
        }

        public MyAlertDialog build() {
            return dialog;
        }
    }
}

/*
 * Collects dialog settings through chained setters and applies them when show() runs on an
 * AlertDialog created once in the constructor. show() displays the dialog and inflates the chosen
 * layout into its window. It then passes the layout to the optional view callback, sizes and
 * positions the window, and wires the registered click handlers onto views of that layout. A
 * dismiss listener installed by show() unwires those handlers before calling the caller's own
 * listener. Settings take effect only when show() runs, so changes made after it wait for the next
 * show().
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.DipToPixelsUtils;

public class DialogCompat {

    private AlertDialog alertDialog;
    private Window window;
    /**
     * -1 means no custom layout; layout then stays null, and neither the view callback nor the
     * click handlers are applied.
     */
    private int layoutId = -1;
    private View layout = null;
    /**
     * width and height start at 0, which show() treats as unset; gravity -100 keeps the window's
     * own gravity.
     */
    private int width, height, style = -1, gravity = -100;
    private boolean canceledOnTouchOutside = true;
    private SparseArray<ClickEvent> clickList;
    private DialogInterface.OnDismissListener dismissListener;
    private OnChangeViewListener onChangeViewListener;

    public static DialogCompat Buidler(Context context) {
        return new DialogCompat(context);
    }

    public DialogCompat(Context context) {
        alertDialog = new AlertDialog.Builder(context, R.style.dialog).create();
    }

    /**
     * 设置布局
     *
     * @param layoutId
     * @return
     */
    public DialogCompat layout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * 设置样式
     *
     * @param style
     * @return
     */
    public DialogCompat style(int style) {
        this.style = style;
        return this;
    }

    /**
     * 设置宽高 宽未设置时默认为248dp
     *
     * @param width
     * @param height
     * @return
     */
    public DialogCompat wh(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 设置Gravity
     *
     * @param gravity
     * @return
     */
    public DialogCompat gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 是否点击外部以外消失
     *
     * @param canceledOnTouchOutside
     */
    public DialogCompat canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * 添加的点击事件
     *
     * @param viewId   view的ID
     * @param listener 实现接口
     * @return
     */
    public DialogCompat click(int viewId, ClickEventListener listener) {
        if (clickList == null) {
            clickList = new SparseArray<>();
        }

        // Each key is the current size, so entries sit at 0, 1, 2 and show() can walk them by
        // index. Registering the same viewId twice keeps both entries, but the later
        // setOnClickListener replaces the earlier one, so only the last handler for that view
        // fires.
        int key = clickList.size();
        clickList.put(key, new ClickEvent(viewId, listener));
        return this;
    }

    /**
     * 添加Dismiss事件
     *
     * @param dismissListener
     * @return
     */
    public DialogCompat dismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public void show() {

        // The dialog is shown before its content is replaced, because AlertDialog installs its own
        // content when first shown and would otherwise overwrite the custom layout.
        alertDialog.show();
        window = alertDialog.getWindow();

        if (layoutId != -1) {
            // A fresh layout is inflated on each show(), so the views and handlers from an earlier
            // show() are not reused.
            layout = LayoutInflater.from(window.getContext()).inflate(layoutId, null);
            window.setContentView(layout);
        }

        if (layout != null && onChangeViewListener != null) {
            onChangeViewListener.onView(layout);
        }

        if (gravity != -100) {
            window.setGravity(gravity);
        }

        WindowManager.LayoutParams lp = window.getAttributes();

        // A non-positive width falls back to 248dp converted to pixels; a non-positive height
        // leaves the window's current height.
        if (width > 0) {
            lp.width = width;
        } else {
            lp.width = DipToPixelsUtils.dipToPixels(window.getContext(), 248);
        }

        if (height > 0) {
            lp.height = height;
        }

        window.setAttributes(lp);

        // Replaced on every show(). The caller's dismissListener always runs after the click
        // targets have been unwired.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (clickList != null && clickList.size() > 0 && layout != null) {
                    for (int i = 0; i < clickList.size(); i++) {
                        // Every registered viewId must exist in the layout, because the result of
                        // findViewById is used without a null check; the same holds when the
                        // handlers are wired below.
                        layout.findViewById(clickList.get(i).viewId).setOnClickListener(null);
                    }
                }

                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }

            }
        });

        if (clickList != null && clickList.size() > 0 && layout != null) {
            for (int i = 0; i < clickList.size(); i++) {
                // finalI lets each handler look up its own entry at click time; the entry's
                // listener also receives the dialog, so it can dismiss or cancel it.
                final int finalI = i;
                layout.findViewById(clickList.get(i).viewId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickList.get(finalI).listener.onClick(v, alertDialog);
                    }
                });
            }
        }

        alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

    }

    /**
     * cancel() also runs any cancel listener before dismissing, whereas dismiss() below acts only
     * while the dialog is showing.
     */
    public void cancel() {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public boolean isShowing(){
        if (alertDialog != null){
            return alertDialog.isShowing();
        }
        return false;
    }

    public DialogCompat onViewListener(OnChangeViewListener onChangeViewListener){
        this.onChangeViewListener = onChangeViewListener;
        return this;
    }


    public interface OnChangeViewListener{
        void onView(View view);
    }

    public interface ClickEventListener {
        void onClick(View v, AlertDialog alertDialog);
    }

    /**
     * Pairs a view id from the layout with the handler run when that view is clicked.
     */
    public static class ClickEvent {

        public ClickEvent(int viewId, ClickEventListener listener) {
            this.viewId = viewId;
            this.listener = listener;
        }

        public int viewId;
        public ClickEventListener listener;
    }

}

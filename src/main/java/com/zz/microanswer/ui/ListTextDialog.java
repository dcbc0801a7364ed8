/*
 * Shows a dialog anchored to the bottom and spanning the screen width, which lists the given
 * strings as tappable rows 50dp tall with thin divider views between them. Tapping a row reports
 * its index to the stored listener and then dismisses the dialog. Each show() call builds a new
 * dialog.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.graphics.Color;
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

public class ListTextDialog {
    private Context context;
    private TextViewClickListener textViewClickListener;

    public ListTextDialog(Context context) {
        this.context = context;
    }

    public void show(final String[] textArrs, final TextViewClickListener textViewClickListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        // Shown before setContentView, so the custom layout replaces AlertDialog's own content
        // rather than being replaced by it.
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置dialog宽度铺满屏幕，高度自适应
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_list_dialog_container);
        // The row params (50dp) and divider params (0.5dp) are each shared by every row or divider
        // added below.
        LinearLayout.LayoutParams layoutParamsTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DipToPixelsUtils.dipToPixels(context, 50));
        LinearLayout.LayoutParams layoutParamsV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DipToPixelsUtils.dipToPixels(context, 0.5f));
        this.textViewClickListener = textViewClickListener;
        for (int i = 0; i < textArrs.length; i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParamsTxt);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14f);
            textView.setText(textArrs[i]);
            textView.setTextColor(Color.parseColor("#00d8c9"));
            // finalI is the row's index in textArrs. The handler reads the listener field at click
            // time, so it uses the listener from the latest show() call; with no listener set, a
            // tap only dismisses.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ListTextDialog.this.textViewClickListener != null) {
                        ListTextDialog.this.textViewClickListener.textClick(finalI);
                    }
                    dialog.dismiss();
                }
            });
            ll_container.addView(textView);
            // Dividers go only between rows: three strings give row, divider, row, divider, row.
            // An empty array adds nothing.
            if (i < textArrs.length - 1) {
                View textViewV = new View(context);
                textViewV.setLayoutParams(layoutParamsV);
                textViewV.setBackgroundColor(Color.parseColor("#e5e5e5"));
                ll_container.addView(textViewV);
            }
        }
    }

    /**
     * Receives the zero-based index of the tapped string.
     */
    public interface TextViewClickListener {
        void textClick(int position);
    }
}

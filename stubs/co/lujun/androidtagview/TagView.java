// Stand-in for the AndroidTagView library (not served by any registry): a ViewGroup that lays out
// tag TextViews in rows.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** One tag: a rounded, grey-edged text. */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    TagView(Context context, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int paddingH = (int) (10 * density);
        int paddingV = (int) (5 * density);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.DKGRAY);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(15 * density);
        background.setStroke(Math.max(1, (int) density), Color.LTGRAY);
        background.setColor(Color.WHITE);
        setBackgroundDrawable(background);
        setText(text);
    }
}

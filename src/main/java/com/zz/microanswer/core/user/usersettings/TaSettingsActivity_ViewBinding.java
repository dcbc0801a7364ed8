/*
 * Wires TaSettingsActivity's layout to its fields and click handlers. The constructor looks up the
 * switch, the title, the remark and nick views, the edit entries and the report button. The
 * set_remark_name view gets a debouncing listener that calls target.onClick(), and the back view
 * gets one that calls target.back(). unbind nulls every field, detaches both listeners and drops
 * the target, so each binding can be cleared only once.
 */
package com.zz.microanswer.core.user.usersettings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class TaSettingsActivity_ViewBinding<T extends TaSettingsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listeners from the remark-edit and back views.
     */
    private View view2131755421;
    private View view2131755181;

    public TaSettingsActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.dark = finder.findRequiredViewAsType(source, R.id.iv_switch, "field 'dark'", SwitchCompat.class);
        target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.taRemark = finder.findRequiredViewAsType(source, R.id.ta_remark, "field 'taRemark'", TextView.class);
        target.taNick = finder.findRequiredViewAsType(source, R.id.ta_remark_nick, "field 'taNick'", TextView.class);
        // This view is both a field and a click target, so it is looked up once and then cast to
        // TextView for the field.
        view2131755421 = finder.findRequiredView(source, R.id.set_remark_name, "field 'setRemarkName' and method 'onClick'");
        target.setRemarkName = finder.castView(view2131755421, R.id.set_remark_name, "field 'setRemarkName'", TextView.class);
        view2131755421.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.setTaNick = finder.findRequiredViewAsType(source, R.id.set_ta_nick, "field 'setTaNick'", TextView.class);
        target.reportBut = finder.findRequiredViewAsType(source, R.id.report_user_but, "field 'reportBut'", TextView.class);
        view2131755181 = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view2131755181.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a repeated call fails here instead of clearing
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dark = null;
        target.title = null;
        target.taRemark = null;
        target.taNick = null;
        target.setRemarkName = null;
        target.setTaNick = null;
        target.reportBut = null;

        view2131755421.setOnClickListener(null);
        view2131755421 = null;
        view2131755181.setOnClickListener(null);
        view2131755181 = null;

        this.target = null;
    }
}

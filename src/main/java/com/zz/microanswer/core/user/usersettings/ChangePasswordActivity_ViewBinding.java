/*
 * Wires ChangePasswordActivity's layout to its fields and click handler. The constructor looks up
 * the title and the three password fields, then attaches debouncing listeners to the back and
 * confirm views. Both listeners forward to target.onClick, which tells the two apart by view id.
 * unbind undoes every step and drops the target, so each binding can be cleared only once.
 */
package com.zz.microanswer.core.user.usersettings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the two clicked views so unbind can detach their listeners afterwards.
     */
    private View view2131755181;
    private View view2131755192;

    public ChangePasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.oldPassword = finder.findRequiredViewAsType(source, R.id.et_old_password, "field 'oldPassword'", EditText.class);
        target.newPassword = finder.findRequiredViewAsType(source, R.id.et_new_password, "field 'newPassword'", EditText.class);
        target.newPasswordSure = finder.findRequiredViewAsType(source, R.id.et_new_password_sure, "field 'newPasswordSure'", EditText.class);
        view2131755181 = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131755181.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131755192 = finder.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        view2131755192.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here rather than touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.oldPassword = null;
        target.newPassword = null;
        target.newPasswordSure = null;

        view2131755181.setOnClickListener(null);
        view2131755181 = null;
        view2131755192.setOnClickListener(null);
        view2131755192 = null;

        this.target = null;
    }
}

/*
 * Wires the activity's views to its fields and handlers. The constructor finds each view by id,
 * stores it in the activity or in a private field, and attaches listeners that forward to
 * onTextChanged and onClick. unbind undoes these same steps and may run only once. The private
 * view fields exist so the listeners can be removed later.
 */
package com.zz.microanswer.core.message.video.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class VideoSearchActivity_ViewBinding<T extends VideoSearchActivity> implements Unbinder {
  protected T target;

  private View etSearchView;
  private TextWatcher etSearchTextWatcher;
  private View ivSearchWordDeleteView;
  private View ivBackView;
  private View tvSearchView;

  public VideoSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the layout lacks the
    // id.
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only onTextChanged is forwarded; the other two callbacks do nothing.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    view = finder.findRequiredView(source, R.id.iv_search_word_delete, "field 'ivSearchWordDelete' and method 'onClick'");
    target.ivSearchWordDelete = finder.castView(view, R.id.iv_search_word_delete, "field 'ivSearchWordDelete'", ImageView.class);
    ivSearchWordDeleteView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and search views are not stored in the activity; they are kept here only for
    // unbinding.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.ivSearchWordDelete = null;

    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;

    // The listeners are removed so the views stop calling into the activity after unbinding.
    ivSearchWordDeleteView.setOnClickListener(null);
    ivSearchWordDeleteView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;

    this.target = null;
  }
}

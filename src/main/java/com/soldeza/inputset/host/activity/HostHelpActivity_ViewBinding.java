/*
 * Binds the help screen's WebView and title layout to fields of a HostHelpActivity and routes
 * clicks on the back button to its back method. unbind clears both fields and removes the click
 * listener. Lookups throw during construction if a view is missing or has another type.
 */
package com.soldeza.inputset.host.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class HostHelpActivity_ViewBinding implements Unbinder {
  private HostHelpActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View btnBackView;

  public HostHelpActivity_ViewBinding(HostHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HostHelpActivity_ViewBinding(final HostHelpActivity target, View source) {
    this.target = target;

    View view;
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, then
    // calls back() on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    HostHelpActivity target = this.target;
    // A second unbind throws here because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_content = null;
    target.layout_title = null;

    // Removing the listener stops the button from holding a reference that leads back to the
    // activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}

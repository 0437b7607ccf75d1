/*
 * Connects HelpActivity's title, header and WebView fields, plus its back button, to views found
 * under a root view. The constructor looks up each required id, failing if one is missing or has
 * the wrong type, and routes clicks on the button to target.back() through a
 * DebouncingOnClickListener. unbind() works only once: it clears the target, the fields and the
 * click listener, and a second call throws.
 */
package com.soldeza.inputset.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  /**
   * Kept after construction only so that unbind() can remove the click listener it set.
   */
  private View btnBackView;

  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    target.tip_title = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'tip_title'", TextView.class);
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", ConstraintLayout.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    btnBackView = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip_title = null;
    target.layout_title = null;
    target.web_content = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}

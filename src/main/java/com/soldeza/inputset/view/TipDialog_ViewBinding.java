/*
 * Connects TipDialog's five TextView fields to views in the inflated layout and clears them again
 * on unbind. ButterKnife.bind in TipDialog creates this class for its target, and TipDialog's
 * onDestroyView calls unbind.
 */
package com.soldeza.inputset.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  @UiThread
  public TipDialog_ViewBinding(TipDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, so both tip layouts
    // must contain all five ids.
    target.tip_text = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tip_text'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
    target.button0 = Utils.findRequiredViewAsType(source, R.id.button0, "field 'button0'", TextView.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", TextView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip_text = null;
    target.contentText = null;
    target.button0 = null;
    target.button1 = null;
    target.button2 = null;
  }
}

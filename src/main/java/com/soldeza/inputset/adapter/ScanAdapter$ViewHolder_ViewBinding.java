/*
 * Binds the device name, row layout and connect image of a scan-result row holder from its
 * inflated view, and clears all three on unbind.
 */
package com.soldeza.inputset.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class ScanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScanAdapter.ViewHolder target;

  @UiThread
  public ScanAdapter$ViewHolder_ViewBinding(ScanAdapter.ViewHolder target, View source) {
    this.target = target;

    target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", TextView.class);
    target.item_rl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'item_rl'", RelativeLayout.class);
    // connect_text is looked up as an ImageView, so the layout must declare it with that type or
    // binding throws.
    target.connect_text = Utils.findRequiredViewAsType(source, R.id.connect_text, "field 'connect_text'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_name = null;
    target.item_rl = null;
    target.connect_text = null;
  }
}

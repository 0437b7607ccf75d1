/*
 * Binds the device-name text and the row layout of a connected-device row holder from its inflated
 * view, and clears both fields again on unbind.
 */
package com.soldeza.inputset.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class ConnectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConnectedAdapter.ViewHolder target;

  @UiThread
  public ConnectedAdapter$ViewHolder_ViewBinding(ConnectedAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the source
    // view or has another view type.
    target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", TextView.class);
    target.item_rl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'item_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectedAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_name = null;
    target.item_rl = null;
  }
}

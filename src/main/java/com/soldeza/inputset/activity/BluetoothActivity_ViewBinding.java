/*
 * Binds the two RecyclerViews and the SwipeRefreshLayout of BluetoothActivity to its fields by
 * resource id, and sets those fields back to null on unbind. The views are looked up under a
 * source view, which by default is the activity's window decor view.
 */
package com.soldeza.inputset.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class BluetoothActivity_ViewBinding implements Unbinder {
  private BluetoothActivity target;

  public BluetoothActivity_ViewBinding(BluetoothActivity target) {
    // Lookup starts at the decor view, so the activity's content view must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothActivity_ViewBinding(BluetoothActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when a view with that id is missing or is of
    // another type; the quoted text names the field in that message.
    target.has_connect_recyclerview = Utils.findRequiredViewAsType(source, R.id.has_connect_recyclerview, "field 'has_connect_recyclerview'", RecyclerView.class);
    target.has_scanle_recyclerview = Utils.findRequiredViewAsType(source, R.id.has_scanle_recyclerview, "field 'has_scanle_recyclerview'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BluetoothActivity target = this.target;
    // target is cleared on the first unbind, so calling unbind a second time throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.has_connect_recyclerview = null;
    target.has_scanle_recyclerview = null;
    target.swipe_refresh = null;
  }
}

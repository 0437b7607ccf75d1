/*
 * Binds the three views of a CloudDataAdapter.ViewHolder by id from its item view, filling its
 * ButterKnife @BindView fields, and clears them again on unbind. Utils.findRequiredViewAsType
 * fails with an exception naming the field when a view is missing or has another type.
 */
package com.soldeza.inputset.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.view.OvalImageView;

public class CloudDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CloudDataAdapter.ViewHolder target;

  public CloudDataAdapter$ViewHolder_ViewBinding(CloudDataAdapter.ViewHolder target, View source) {
    this.target = target;

    target.game_icon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'game_icon'", OvalImageView.class);
    target.game_name = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'game_name'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CloudDataAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.game_icon = null;
    target.game_name = null;
    target.item_layout = null;
  }
}

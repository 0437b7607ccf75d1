/*
 * Fills the five @BindView fields of SimplifyCKSelectKeysDialog from an inflated layout and later
 * sets them back to null. ButterKnife.bind creates it in onCreateView, and the dialog's
 * onDestroyView calls unbind.
 */
package com.soldeza.inputset.host.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class SimplifyCKSelectKeysDialog_ViewBinding implements Unbinder {
  private SimplifyCKSelectKeysDialog target;

  public SimplifyCKSelectKeysDialog_ViewBinding(SimplifyCKSelectKeysDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another view type, so both menu
    // layouts must hold all five ids.
    target.changeKeyMenuRl = Utils.findRequiredViewAsType(source, R.id.changekey_menu_rl, "field 'changeKeyMenuRl'", RelativeLayout.class);
    target.changeKeyImg = Utils.findRequiredViewAsType(source, R.id.changekey_img, "field 'changeKeyImg'", ImageView.class);
    target.changeKeyUpImg = Utils.findRequiredViewAsType(source, R.id.changekey_up_img, "field 'changeKeyUpImg'", ImageView.class);
    target.changeKeyDownImg = Utils.findRequiredViewAsType(source, R.id.changekey_down_img, "field 'changeKeyDownImg'", ImageView.class);
    target.changeKeyMenuRecyclerview = Utils.findRequiredViewAsType(source, R.id.changekey_menu_recyclerview, "field 'changeKeyMenuRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SimplifyCKSelectKeysDialog target = this.target;
    // The first unbind clears target, so any later call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeKeyMenuRl = null;
    target.changeKeyImg = null;
    target.changeKeyUpImg = null;
    target.changeKeyDownImg = null;
    target.changeKeyMenuRecyclerview = null;
  }
}

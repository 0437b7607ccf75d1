/*
 * Connects AdvancedMacroFragment's view fields to views in its layout by resource id and clears
 * them again. The constructor assigns each looked-up view straight to the fragment field, and
 * unbind, allowed once per binding, drops the fragment reference and nulls every field.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.EasyDragSeekbar;
import com.soldeza.inputset.host.view.SimpleRecycleView;

public class AdvancedMacroFragment_ViewBinding implements Unbinder {
  private AdvancedMacroFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or has the wrong type, so the
   * layout must hold all eight views.
   */
  public AdvancedMacroFragment_ViewBinding(AdvancedMacroFragment target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.macro_left_img, "field 'leftImg'", ImageView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.macro_right_img, "field 'rightImg'", ImageView.class);
    // Two lists are bound: a status list of the app's own SimpleRecycleView type and a plain
    // RecyclerView of supported keys.
    target.status_recyclerview = Utils.findRequiredViewAsType(source, R.id.status_recyclerview, "field 'status_recyclerview'", SimpleRecycleView.class);
    target.support_keys_recyclerview = Utils.findRequiredViewAsType(source, R.id.support_keys_recyclerview, "field 'support_keys_recyclerview'", RecyclerView.class);
    // Loop controls: container, checkbox, seek bar and interval text.
    target.loopRl = Utils.findRequiredViewAsType(source, R.id.loop_rl, "field 'loopRl'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.loop_checkbox, "field 'checkBox'", CheckBox.class);
    target.easyDragSeekbar = Utils.findRequiredViewAsType(source, R.id.loop_seek_bar, "field 'easyDragSeekbar'", EasyDragSeekbar.class);
    target.loop_interval_time_text = Utils.findRequiredViewAsType(source, R.id.loop_interval_time_text, "field 'loop_interval_time_text'", TextView.class);
  }

  @Override
  public void unbind() {
    AdvancedMacroFragment target = this.target;
    // Calling unbind twice throws here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.rightImg = null;
    target.status_recyclerview = null;
    target.support_keys_recyclerview = null;
    target.loopRl = null;
    target.checkBox = null;
    target.easyDragSeekbar = null;
    target.loop_interval_time_text = null;
  }
}

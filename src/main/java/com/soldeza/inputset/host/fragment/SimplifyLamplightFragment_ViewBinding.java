/*
 * Connects the fragment's annotated view fields to views in its inflated layout and clears them
 * again on teardown. The constructor looks up each field's view by id in the source view. unbind
 * then nulls every field, so the fragment holds no views afterwards. Only one unbind per binding
 * is allowed.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.ColorSeekBar;
import com.soldeza.inputset.host.view.SeekBarRegionRelativelayout;

public class SimplifyLamplightFragment_ViewBinding implements Unbinder {
  private SimplifyLamplightFragment target;

  /**
   * Each lookup throws an exception naming the field when its id is missing from the layout or the
   * view has another type, so the layout must contain every bound id.
   */
  public SimplifyLamplightFragment_ViewBinding(SimplifyLamplightFragment target, View source) {
    this.target = target;

    target.parentRl = Utils.findRequiredViewAsType(source, R.id.parentRl, "field 'parentRl'", RelativeLayout.class);
    target.colorBlockRl = Utils.findRequiredViewAsType(source, R.id.color_block_color_rl, "field 'colorBlockRl'", RelativeLayout.class);
    target.selectedColorBlock = Utils.findRequiredViewAsType(source, R.id.color_block_color, "field 'selectedColorBlock'", TextView.class);
    target.colorSeekBar = Utils.findRequiredViewAsType(source, R.id.colorSlider, "field 'colorSeekBar'", ColorSeekBar.class);
    target.colorBlock1 = Utils.findRequiredViewAsType(source, R.id.lighting_text1_color, "field 'colorBlock1'", TextView.class);
    target.colorBlock2 = Utils.findRequiredViewAsType(source, R.id.lighting_text2_color, "field 'colorBlock2'", TextView.class);
    target.colorBlock3 = Utils.findRequiredViewAsType(source, R.id.lighting_text3_color, "field 'colorBlock3'", TextView.class);
    target.colorBlock4 = Utils.findRequiredViewAsType(source, R.id.lighting_text4_color, "field 'colorBlock4'", TextView.class);
    target.colorBlock5 = Utils.findRequiredViewAsType(source, R.id.lighting_text5_color, "field 'colorBlock5'", TextView.class);
    target.colorBlock6 = Utils.findRequiredViewAsType(source, R.id.lighting_text6_color, "field 'colorBlock6'", TextView.class);
    target.colorBlock7 = Utils.findRequiredViewAsType(source, R.id.lighting_text7_color, "field 'colorBlock7'", TextView.class);
    target.colorBlock8 = Utils.findRequiredViewAsType(source, R.id.lighting_text8_color, "field 'colorBlock8'", TextView.class);
    target.brightBreathCheck = Utils.findRequiredViewAsType(source, R.id.lighting_bright_breathing_checkbox, "field 'brightBreathCheck'", CheckBox.class);
    target.brightSeekbar = Utils.findRequiredViewAsType(source, R.id.lighting_light_seekbar, "field 'brightSeekbar'", SeekBar.class);
    target.brightSeekbarRl = Utils.findRequiredViewAsType(source, R.id.lighting_seekabr_region_rl, "field 'brightSeekbarRl'", SeekBarRegionRelativelayout.class);
  }

  @Override
  public void unbind() {
    SimplifyLamplightFragment target = this.target;
    // target is cleared before the fields are, so a second unbind call ends at this exception
    // instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentRl = null;
    target.colorBlockRl = null;
    target.selectedColorBlock = null;
    target.colorSeekBar = null;
    target.colorBlock1 = null;
    target.colorBlock2 = null;
    target.colorBlock3 = null;
    target.colorBlock4 = null;
    target.colorBlock5 = null;
    target.colorBlock6 = null;
    target.colorBlock7 = null;
    target.colorBlock8 = null;
    target.brightBreathCheck = null;
    target.brightSeekbar = null;
    target.brightSeekbarRl = null;
  }
}

/*
 * Connects AdvancedLamplightFragment's view fields to the views of its inflated layout and clears
 * them again. The constructor looks up each view by resource id inside the given root view and
 * assigns it straight to the fragment's field, with the field name passed along for ButterKnife's
 * error message. unbind drops the fragment reference and sets every bound field back to null, and
 * may run only once per binding.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.view.ColorSeekBar;
import com.soldeza.inputset.host.view.EasyDragSeekbar;

public class AdvancedLamplightFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks a finished binding.
   */
  private AdvancedLamplightFragment target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws if the id is
   * missing from source or the view is not of the stated class, so the layout must contain every
   * id below.
   */
  public AdvancedLamplightFragment_ViewBinding(AdvancedLamplightFragment target, View source) {
    this.target = target;

    // Red, green and blue rows: each has a value text plus increase and decrease images.
    target.rgbRl = Utils.findRequiredViewAsType(source, R.id.rgb_rl, "field 'rgbRl'", RelativeLayout.class);
    target.rNumText = Utils.findRequiredViewAsType(source, R.id.lighting_r_text_num, "field 'rNumText'", TextView.class);
    target.rAddImg = Utils.findRequiredViewAsType(source, R.id.lighting_r_add_img, "field 'rAddImg'", LightUpDownImg.class);
    target.rReduceImg = Utils.findRequiredViewAsType(source, R.id.lighting_r_reduce_img, "field 'rReduceImg'", LightUpDownImg.class);
    target.gNumText = Utils.findRequiredViewAsType(source, R.id.lighting_g_text_num, "field 'gNumText'", TextView.class);
    target.gAddImg = Utils.findRequiredViewAsType(source, R.id.lighting_g_add_img, "field 'gAddImg'", LightUpDownImg.class);
    target.gReduceImg = Utils.findRequiredViewAsType(source, R.id.lighting_g_reduce_img, "field 'gReduceImg'", LightUpDownImg.class);
    target.bNumText = Utils.findRequiredViewAsType(source, R.id.lighting_b_text_num, "field 'bNumText'", TextView.class);
    target.bAddImg = Utils.findRequiredViewAsType(source, R.id.lighting_b_add_img, "field 'bAddImg'", LightUpDownImg.class);
    target.bReduceImg = Utils.findRequiredViewAsType(source, R.id.lighting_b_reduce_img, "field 'bReduceImg'", LightUpDownImg.class);
    // Area showing the currently selected color together with the color slider.
    target.colorBlockRl = Utils.findRequiredViewAsType(source, R.id.color_block_color_rl, "field 'colorBlockRl'", RelativeLayout.class);
    target.selectedColorBlock = Utils.findRequiredViewAsType(source, R.id.color_block_color, "field 'selectedColorBlock'", TextView.class);
    target.colorBlockConsRl = Utils.findRequiredViewAsType(source, R.id.color_block_rl, "field 'colorBlockConsRl'", ConstraintLayout.class);
    target.colorSeekBar = Utils.findRequiredViewAsType(source, R.id.colorSlider, "field 'colorSeekBar'", ColorSeekBar.class);
    // Eight preset color blocks, numbered 1 to 8 to match their ids.
    target.modelRl = Utils.findRequiredViewAsType(source, R.id.model_rl, "field 'modelRl'", RelativeLayout.class);
    target.colorBlock1 = Utils.findRequiredViewAsType(source, R.id.lighting_text1_color, "field 'colorBlock1'", TextView.class);
    target.colorBlock2 = Utils.findRequiredViewAsType(source, R.id.lighting_text2_color, "field 'colorBlock2'", TextView.class);
    target.colorBlock3 = Utils.findRequiredViewAsType(source, R.id.lighting_text3_color, "field 'colorBlock3'", TextView.class);
    target.colorBlock4 = Utils.findRequiredViewAsType(source, R.id.lighting_text4_color, "field 'colorBlock4'", TextView.class);
    target.colorBlock5 = Utils.findRequiredViewAsType(source, R.id.lighting_text5_color, "field 'colorBlock5'", TextView.class);
    target.colorBlock6 = Utils.findRequiredViewAsType(source, R.id.lighting_text6_color, "field 'colorBlock6'", TextView.class);
    target.colorBlock7 = Utils.findRequiredViewAsType(source, R.id.lighting_text7_color, "field 'colorBlock7'", TextView.class);
    target.colorBlock8 = Utils.findRequiredViewAsType(source, R.id.lighting_text8_color, "field 'colorBlock8'", TextView.class);
    // Brightness controls: a breathing checkbox and a brightness seek bar.
    target.brightBreathCheck = Utils.findRequiredViewAsType(source, R.id.lighting_bright_breathing_checkbox, "field 'brightBreathCheck'", CheckBox.class);
    target.brightSeekbar = Utils.findRequiredViewAsType(source, R.id.lighting_light_seekbar, "field 'brightSeekbar'", EasyDragSeekbar.class);
    target.speedRl = Utils.findRequiredViewAsType(source, R.id.speed_rl, "field 'speedRl'", RelativeLayout.class);
    target.speedSeekbar = Utils.findRequiredViewAsType(source, R.id.lighting_speed_seekbar, "field 'speedSeekbar'", EasyDragSeekbar.class);
    // Bound as a plain View, so no type check or cast is applied.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.functionContentText = Utils.findRequiredViewAsType(source, R.id.function_content_text, "field 'functionContentText'", TextView.class);
  }

  /**
   * Clears the binding so the fragment no longer holds views from a destroyed layout.
   */
  @Override
  public void unbind() {
    AdvancedLamplightFragment target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    target.rgbRl = null;
    target.rNumText = null;
    target.rAddImg = null;
    target.rReduceImg = null;
    target.gNumText = null;
    target.gAddImg = null;
    target.gReduceImg = null;
    target.bNumText = null;
    target.bAddImg = null;
    target.bReduceImg = null;
    target.colorBlockRl = null;
    target.selectedColorBlock = null;
    target.colorBlockConsRl = null;
    target.colorSeekBar = null;
    target.modelRl = null;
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
    target.speedRl = null;
    target.speedSeekbar = null;
    target.lineView = null;
    target.functionContentText = null;
  }
}

/*
 * Wires SimplifyMotorFragment's ten bound view fields to views found by id under the given source
 * view, and releases them on unbind.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class SimplifyMotorFragment_ViewBinding implements Unbinder {
  private SimplifyMotorFragment target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing or the view has
   * another type, so the fragment never gets a null or wrongly typed view here.
   */
  public SimplifyMotorFragment_ViewBinding(SimplifyMotorFragment target, View source) {
    this.target = target;

    target.shakeIntensityText1 = Utils.findRequiredViewAsType(source, R.id.shoke_intensity_text, "field 'shakeIntensityText1'", TextView.class);
    target.motorShockRl1 = Utils.findRequiredViewAsType(source, R.id.motor_shock_rl, "field 'motorShockRl1'", RelativeLayout.class);
    target.motorShockReduceImg1 = Utils.findRequiredViewAsType(source, R.id.motor_shock_reduce_img, "field 'motorShockReduceImg1'", ImageView.class);
    target.imgShakeIntensity1 = Utils.findRequiredViewAsType(source, R.id.img_shoke_intensity, "field 'imgShakeIntensity1'", ImageView.class);
    target.motorShockAddImg1 = Utils.findRequiredViewAsType(source, R.id.motor_shoke_add_img, "field 'motorShockAddImg1'", ImageView.class);

    target.shakeIntensityText2 = Utils.findRequiredViewAsType(source, R.id.shoke_intensity_text_motor2, "field 'shakeIntensityText2'", TextView.class);
    target.motorShockRl2 = Utils.findRequiredViewAsType(source, R.id.motor_shock_rl_motor2, "field 'motorShockRl2'", RelativeLayout.class);
    target.motorShockReduceImg2 = Utils.findRequiredViewAsType(source, R.id.motor_shock_reduce_img_motor2, "field 'motorShockReduceImg2'", ImageView.class);
    target.imgShakeIntensity2 = Utils.findRequiredViewAsType(source, R.id.img_shoke_intensity_motor2, "field 'imgShakeIntensity2'", ImageView.class);
    target.motorShockAddImg2 = Utils.findRequiredViewAsType(source, R.id.motor_shoke_add_img_motor2, "field 'motorShockAddImg2'", ImageView.class);
  }

  @Override
  public void unbind() {
    SimplifyMotorFragment target = this.target;
    // Unbinding is allowed once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the fragment reference first means this binder no longer holds the fragment even
    // while the fields are being nulled.
    this.target = null;

    // After this the fragment's view fields are null, so any later view update through them would
    // throw.
    target.shakeIntensityText1 = null;
    target.motorShockRl1 = null;
    target.motorShockReduceImg1 = null;
    target.imgShakeIntensity1 = null;
    target.motorShockAddImg1 = null;

    target.shakeIntensityText2 = null;
    target.motorShockRl2 = null;
    target.motorShockReduceImg2 = null;
    target.imgShakeIntensity2 = null;
    target.motorShockAddImg2 = null;
  }
}

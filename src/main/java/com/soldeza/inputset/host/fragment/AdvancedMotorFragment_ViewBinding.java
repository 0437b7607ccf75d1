/*
 * Connects each view field of AdvancedMotorFragment to its view in the inflated layout and later
 * disconnects them. The constructor looks up each id under source with ButterKnife's
 * Utils.findRequiredViewAsType, which throws an exception naming the field if a view is absent or
 * has the wrong type. unbind nulls every field so the fragment stops holding views.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.EasyDragSeekbar;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class AdvancedMotorFragment_ViewBinding implements Unbinder {
    private AdvancedMotorFragment target;

    /**
     * source must be the root of a layout that holds every id below; the fragment's fields must be
     * visible in this package because they are assigned from here.
     */
    public AdvancedMotorFragment_ViewBinding(AdvancedMotorFragment target, View source) {
        this.target = target;

        // Each description string names the field in the exception message when a lookup fails.
        target.leftMotorRl = Utils.findRequiredViewAsType(source, R.id.leftMotorRl, "field 'leftMotorRl'", RelativeLayout.class);
        target.shakeIntensityText1 = Utils.findRequiredViewAsType(source, R.id.shoke_intensity_text, "field 'shakeIntensityText1'", TextView.class);
        target.motorShockReduceImg1 = Utils.findRequiredViewAsType(source, R.id.motor_shock_reduce_img, "field 'motorShockReduceImg1'", ImageView.class);
        target.imgShakeIntensity1 = Utils.findRequiredViewAsType(source, R.id.img_shoke_intensity, "field 'imgShakeIntensity1'", ImageView.class);
        target.motorShockAddImg1 = Utils.findRequiredViewAsType(source, R.id.motor_shoke_add_img, "field 'motorShockAddImg1'", ImageView.class);

        target.customText = Utils.findRequiredViewAsType(source, R.id.custom_text, "field 'customText'", TextView.class);
        target.motor1CustomReduce = Utils.findRequiredViewAsType(source, R.id.motor_reduce_img, "field 'motor1CustomReduce'", ImageView.class);
        target.motorSeekbar1 = Utils.findRequiredViewAsType(source, R.id.motor_view_seekbar, "field 'motorSeekbar1'", EasyDragSeekbar.class);
        target.motor1CustomAdd = Utils.findRequiredViewAsType(source, R.id.motor_add_img, "field 'motor1CustomAdd'", ImageView.class);
        target.motor_1_ValueText = Utils.findRequiredViewAsType(source, R.id.motor_progress_num, "field 'motor_1_ValueText'", TextView.class);

        // The right panel is bound even when updateCurrentPage later hides it, since a view set to
        // GONE still exists in the layout.
        target.rightMotorRl = Utils.findRequiredViewAsType(source, R.id.rightMotorRl, "field 'rightMotorRl'", RelativeLayout.class);
        target.shakeIntensityText2 = Utils.findRequiredViewAsType(source, R.id.shoke_intensity_text_motor2, "field 'shakeIntensityText2'", TextView.class);
        target.motorShockReduceImg2 = Utils.findRequiredViewAsType(source, R.id.motor_shock_reduce_img_motor2, "field 'motorShockReduceImg2'", ImageView.class);
        target.imgShakeIntensity2 = Utils.findRequiredViewAsType(source, R.id.img_shoke_intensity_motor2, "field 'imgShakeIntensity2'", ImageView.class);
        target.motorShockAddImg2 = Utils.findRequiredViewAsType(source, R.id.motor_shoke_add_img_motor2, "field 'motorShockAddImg2'", ImageView.class);

        target.motor2CustomReduce = Utils.findRequiredViewAsType(source, R.id.motor_reduce_img_motor2, "field 'motor2CustomReduce'", ImageView.class);
        target.motorSeekbar2 = Utils.findRequiredViewAsType(source, R.id.motor_view_seekbar_motor2, "field 'motorSeekbar2'", EasyDragSeekbar.class);
        target.motor2CustomAdd = Utils.findRequiredViewAsType(source, R.id.motor_add_img_motor2, "field 'motor2CustomAdd'", ImageView.class);
        target.motor_2_ValueText = Utils.findRequiredViewAsType(source, R.id.motor_progress_num_motor2, "field 'motor_2_ValueText'", TextView.class);


        target.functionContentText = Utils.findRequiredViewAsType(source, R.id.function_content_text, "field 'functionContentText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local before clearing this.target, so the fields can still be
        // nulled afterwards; a second call finds null and throws.
        AdvancedMotorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so a newly bound view must be added
        // in both places.
        target.leftMotorRl = null;
        target.shakeIntensityText1 = null;
        target.motorShockReduceImg1 = null;
        target.imgShakeIntensity1 = null;
        target.motorShockAddImg1 = null;

        target.customText = null;
        target.motor1CustomReduce = null;
        target.motorSeekbar1 = null;
        target.motor1CustomAdd = null;
        target.motor_1_ValueText = null;

        target.rightMotorRl = null;
        target.shakeIntensityText2 = null;
        target.motorShockReduceImg2 = null;
        target.imgShakeIntensity2 = null;
        target.motorShockAddImg2 = null;

        target.motor2CustomReduce = null;
        target.motorSeekbar2 = null;
        target.motor2CustomAdd = null;
        target.motor_2_ValueText = null;

        target.functionContentText = null;
    }

}

/*
 * Binds the twelve view fields of a SimplifyTriggerFragment from a root view and later clears
 * them. The constructor looks up each id under source with Utils.findRequiredViewAsType and
 * assigns the result straight to the fragment's package-visible field. That call fails when a view
 * is missing or of another type. unbind nulls every field and the stored target, and a second call
 * throws IllegalStateException.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.OvalView;

public class SimplifyTriggerFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null marks the bindings as cleared.
     */
    private SimplifyTriggerFragment target;

    /**
     * Fields are assigned in declaration order, so a failing lookup leaves the later fields unset.
     */
    public SimplifyTriggerFragment_ViewBinding(SimplifyTriggerFragment target, View source) {
        this.target = target;

        target.left_trigger_oval_rl = Utils.findRequiredViewAsType(source, R.id.left_trigger_oval_rl, "field 'left_trigger_oval_rl'", RelativeLayout.class);
        target.leftTriggerOval = Utils.findRequiredViewAsType(source, R.id.left_trigger_oval_view, "field 'leftTriggerOval'", OvalView.class);
        target.leftRangeImg = Utils.findRequiredViewAsType(source, R.id.left_range_img, "field 'leftRangeImg'", ImageView.class);
        target.leftRangeNum = Utils.findRequiredViewAsType(source, R.id.left_range_num, "field 'leftRangeNum'", TextView.class);
        target.leftTriggerBall = Utils.findRequiredViewAsType(source, R.id.left_trigger_ball, "field 'leftTriggerBall'", ImageView.class);
        target.triggerLeftShade = Utils.findRequiredViewAsType(source, R.id.trigger_left_shade, "field 'triggerLeftShade'", RelativeLayout.class);
        target.right_trigger_oval_rl = Utils.findRequiredViewAsType(source, R.id.right_trigger_oval_rl, "field 'right_trigger_oval_rl'", RelativeLayout.class);
        target.rightTriggerOval = Utils.findRequiredViewAsType(source, R.id.right_trigger_oval_view, "field 'rightTriggerOval'", OvalView.class);
        target.rightRangeImg = Utils.findRequiredViewAsType(source, R.id.right_range_img, "field 'rightRangeImg'", ImageView.class);
        target.rightRangeNum = Utils.findRequiredViewAsType(source, R.id.right_range_num, "field 'rightRangeNum'", TextView.class);
        target.rightTriggerBall = Utils.findRequiredViewAsType(source, R.id.right_trigger_ball, "field 'rightTriggerBall'", ImageView.class);
        target.triggerRightShade = Utils.findRequiredViewAsType(source, R.id.trigger_right_shade, "field 'triggerRightShade'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        SimplifyTriggerFragment target = this.target;
        // Rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once left_trigger_oval_rl is null, setTriggerBallLocation returns without moving either
        // ball.
        target.left_trigger_oval_rl = null;
        target.leftTriggerOval = null;
        target.leftRangeImg = null;
        target.leftRangeNum = null;
        target.leftTriggerBall = null;
        target.triggerLeftShade = null;
        target.right_trigger_oval_rl = null;
        target.rightTriggerOval = null;
        target.rightRangeImg = null;
        target.rightRangeNum = null;
        target.rightTriggerBall = null;
        target.triggerRightShade = null;

    }
}

/*
 * Attaches the single layout_device RelativeLayout of a FloatNo3DscreenViewWindow by resource id
 * and releases it. The one-argument constructor searches the target view itself. unbind clears the
 * field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.soldeza.inputset.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class FloatNo3DscreenViewWindow_ViewBinding implements Unbinder {
    private FloatNo3DscreenViewWindow target;

    public FloatNo3DscreenViewWindow_ViewBinding(FloatNo3DscreenViewWindow target) {
        this(target, target);
    }

    public FloatNo3DscreenViewWindow_ViewBinding(FloatNo3DscreenViewWindow target, View source) {
        this.target = target;

        target.layout_device = Utils.findRequiredViewAsType(source, R.id.layout_device, "field 'layout_device'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FloatNo3DscreenViewWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_device = null;
    }
}

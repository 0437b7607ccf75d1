/*
 * Attaches the window, device and window_rl RelativeLayouts of a HelpView to its fields by
 * resource id, and clears them. The one-argument constructor searches the HelpView itself. Each
 * lookup fails with an error that names the field if its id is missing.
 */
package com.soldeza.inputset.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class HelpView_ViewBinding implements Unbinder {
    private HelpView target;

    public HelpView_ViewBinding(HelpView target) {
        this(target, target);
    }

    public HelpView_ViewBinding(HelpView target, View source) {
        this.target = target;

        target.layout_window = Utils.findRequiredViewAsType(source, R.id.layout_window, "field 'layout_window'", RelativeLayout.class);
        target.layout_device = Utils.findRequiredViewAsType(source, R.id.layout_device, "field 'layout_device'", RelativeLayout.class);
        target.window_rl = Utils.findRequiredViewAsType(source, R.id.window_rl, "field 'window_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HelpView target = this.target;
        // A null target means unbind already ran; throwing here keeps unbind to a single call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_window = null;
        target.layout_device = null;
        target.window_rl = null;
    }
}

/*
 * Connects the dialog's four annotated view fields to views in the inflated layout by id, and
 * clears them again on unbind. Each lookup throws, naming the field, if the view is missing or of
 * another type. unbind may run only once; a second call throws because the target is already gone.
 */
package com.soldeza.inputset.host.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class AdvancedRockerCustomDialog_ViewBinding implements Unbinder {
    private AdvancedRockerCustomDialog target;

    public AdvancedRockerCustomDialog_ViewBinding(AdvancedRockerCustomDialog target, View source) {
        this.target = target;

        target.rockCustomRecycler = Utils.findRequiredViewAsType(source, R.id.rock_right_custommenu_recyclerview, "field 'rockCustomRecycler'", RecyclerView.class);
        target.targetLineText = Utils.findRequiredViewAsType(source, R.id.right_rock_custom_menu_text, "field 'targetLineText'", TextView.class);
        target.downImg = Utils.findRequiredViewAsType(source, R.id.right_custom_down_img, "field 'downImg'", ImageView.class);
        target.rockCustomRl = Utils.findRequiredViewAsType(source, R.id.rock_right_custom_rl_menu, "field 'rockCustomRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AdvancedRockerCustomDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeated unbind hits the check above.
        this.target = null;

        target.rockCustomRecycler = null;
        target.targetLineText = null;
        target.downImg = null;
        target.rockCustomRl = null;
    }
}

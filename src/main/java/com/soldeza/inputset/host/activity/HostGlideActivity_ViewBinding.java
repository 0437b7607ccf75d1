/*
 * Looks up the five views of the image guide screen by id and stores them in the fields of a
 * HostGlideActivity. unbind clears them again. ButterKnife's Utils throws during construction if a
 * view is missing or has another type, so every field is set once the constructor returns.
 */
package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class HostGlideActivity_ViewBinding implements Unbinder {
    private HostGlideActivity target;

    public HostGlideActivity_ViewBinding(HostGlideActivity target) {
        // Searches from the window's decor view, so the activity's layout must be set before this
        // binding is built.
        this(target, target.getWindow().getDecorView());
    }

    public HostGlideActivity_ViewBinding(HostGlideActivity target, View source) {
        this.target = target;

        target.skip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'skip'", TextView.class);
        target.horizontal_skip = Utils.findRequiredViewAsType(source, R.id.horizontal_skip, "field 'horizontal_skip'", TextView.class);
        target.glide_text = Utils.findRequiredViewAsType(source, R.id.glide_text, "field 'glide_text'", TextView.class);
        target.host_glide_img = Utils.findRequiredViewAsType(source, R.id.host_glide_img, "field 'host_glide_img'", ImageView.class);
        target.horizontal_host_glide_img = Utils.findRequiredViewAsType(source, R.id.horizontal_host_glide_img, "field 'horizontal_host_glide_img'", ImageView.class);

    }

    @Override
    public void unbind() {
        HostGlideActivity target = this.target;
        // The null target marks a binding that was already cleared; a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skip = null;
        target.horizontal_skip = null;
        target.glide_text = null;
        target.host_glide_img = null;
        target.horizontal_host_glide_img = null;
    }
}

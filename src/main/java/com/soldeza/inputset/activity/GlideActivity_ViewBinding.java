/*
 * Looks up the views of a GlideActivity screen and stores them in the activity's fields, then
 * clears them again on request. The constructor searches a root view for each id with
 * Utils.findRequiredViewAsType, which throws if the id is missing or the view has another type,
 * and assigns the result to the matching field of the target. unbind() works only once: it drops
 * its own reference to the target, then nulls every field the constructor set, and a second call
 * throws. The two lists must be kept in step, so a field bound in the constructor should also be
 * nulled in unbind().
 */
package com.soldeza.inputset.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class GlideActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind(); a null value here is how unbind() knows
     * the bindings were already cleared.
     */
    private GlideActivity target;

    /**
     * Uses the window's decor view as the root to search, so the activity's layout must already be
     * in its window, or the lookups below throw.
     */
    public GlideActivity_ViewBinding(GlideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id; the quoted text passed with each lookup names the
     * field in the exception message when that view cannot be found or cast.
     */
    public GlideActivity_ViewBinding(GlideActivity target, View source) {
        this.target = target;

        // Fourteen RelativeLayout containers, bound one id to one field; the first id and field
        // are spelled home_glide_rl rather than with a digit, and the layout must use that same
        // spelling or this lookup throws.
        target.home_glide_rl = Utils.findRequiredViewAsType(source, R.id.home_glide_rl, "field 'home_glide_rl'", RelativeLayout.class);
        target.home_glide_r2 = Utils.findRequiredViewAsType(source, R.id.home_glide_r2, "field 'home_glide_r2'", RelativeLayout.class);
        target.home_glide_r3 = Utils.findRequiredViewAsType(source, R.id.home_glide_r3, "field 'home_glide_r3'", RelativeLayout.class);
        target.home_glide_r4 = Utils.findRequiredViewAsType(source, R.id.home_glide_r4, "field 'home_glide_r4'", RelativeLayout.class);
        target.home_glide_r5 = Utils.findRequiredViewAsType(source, R.id.home_glide_r5, "field 'home_glide_r5'", RelativeLayout.class);
        target.home_glide_r6 = Utils.findRequiredViewAsType(source, R.id.home_glide_r6, "field 'home_glide_r6'", RelativeLayout.class);
        target.home_glide_r7 = Utils.findRequiredViewAsType(source, R.id.home_glide_r7, "field 'home_glide_r7'", RelativeLayout.class);
        target.home_glide_r8 = Utils.findRequiredViewAsType(source, R.id.home_glide_r8, "field 'home_glide_r8'", RelativeLayout.class);
        target.home_glide_r9 = Utils.findRequiredViewAsType(source, R.id.home_glide_r9, "field 'home_glide_r9'", RelativeLayout.class);
        target.home_glide_r10 = Utils.findRequiredViewAsType(source, R.id.home_glide_r10, "field 'home_glide_r10'", RelativeLayout.class);
        target.home_glide_r11 = Utils.findRequiredViewAsType(source, R.id.home_glide_r11, "field 'home_glide_r11'", RelativeLayout.class);
        target.home_glide_r12 = Utils.findRequiredViewAsType(source, R.id.home_glide_r12, "field 'home_glide_r12'", RelativeLayout.class);
        target.home_glide_r13 = Utils.findRequiredViewAsType(source, R.id.home_glide_r13, "field 'home_glide_r13'", RelativeLayout.class);
        target.home_glide_r14 = Utils.findRequiredViewAsType(source, R.id.home_glide_r14, "field 'home_glide_r14'", RelativeLayout.class);

        // Fourteen ImageViews follow the same numbering, 1 to 14; each must be an ImageView or
        // subclass in the layout, or the type check throws.
        target.home_glide_img_1 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_1, "field 'home_glide_img_1'", ImageView.class);
        target.home_glide_img_2 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_2, "field 'home_glide_img_2'", ImageView.class);
        target.home_glide_img_3 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_3, "field 'home_glide_img_3'", ImageView.class);
        target.home_glide_img_4 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_4, "field 'home_glide_img_4'", ImageView.class);
        target.home_glide_img_5 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_5, "field 'home_glide_img_5'", ImageView.class);
        target.home_glide_img_6 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_6, "field 'home_glide_img_6'", ImageView.class);
        target.home_glide_img_7 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_7, "field 'home_glide_img_7'", ImageView.class);
        target.home_glide_img_8 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_8, "field 'home_glide_img_8'", ImageView.class);
        target.home_glide_img_9 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_9, "field 'home_glide_img_9'", ImageView.class);
        target.home_glide_img_10 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_10, "field 'home_glide_img_10'", ImageView.class);
        target.home_glide_img_11 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_11, "field 'home_glide_img_11'", ImageView.class);
        target.home_glide_img_12 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_12, "field 'home_glide_img_12'", ImageView.class);
        target.home_glide_img_13 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_13, "field 'home_glide_img_13'", ImageView.class);
        target.home_glide_img_14 = Utils.findRequiredViewAsType(source, R.id.home_glide_img_14, "field 'home_glide_img_14'", ImageView.class);

        // Two TextViews, skip_1 and skip_2, bound the same way.
        target.skip_1 = Utils.findRequiredViewAsType(source, R.id.skip_1, "field 'skip_1'", TextView.class);
        target.skip_2 = Utils.findRequiredViewAsType(source, R.id.skip_2, "field 'skip_2'", TextView.class);

        // Fourteen more TextViews numbered 1 to 14; like every lookup here, each one is required,
        // so removing any of these ids from the layout makes construction fail.
        target.glide_click_icon_1 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_1, "field 'glide_click_icon_1'", TextView.class);
        target.glide_click_icon_2 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_2, "field 'glide_click_icon_2'", TextView.class);
        target.glide_click_icon_3 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_3, "field 'glide_click_icon_3'", TextView.class);
        target.glide_click_icon_4 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_4, "field 'glide_click_icon_4'", TextView.class);
        target.glide_click_icon_5 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_5, "field 'glide_click_icon_5'", TextView.class);
        target.glide_click_icon_6 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_6, "field 'glide_click_icon_6'", TextView.class);
        target.glide_click_icon_7 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_7, "field 'glide_click_icon_7'", TextView.class);
        target.glide_click_icon_8 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_8, "field 'glide_click_icon_8'", TextView.class);
        target.glide_click_icon_9 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_9, "field 'glide_click_icon_9'", TextView.class);
        target.glide_click_icon_10 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_10, "field 'glide_click_icon_10'", TextView.class);
        target.glide_click_icon_11 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_11, "field 'glide_click_icon_11'", TextView.class);
        target.glide_click_icon_12 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_12, "field 'glide_click_icon_12'", TextView.class);
        target.glide_click_icon_13 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_13, "field 'glide_click_icon_13'", TextView.class);
        target.glide_click_icon_14 = Utils.findRequiredViewAsType(source, R.id.glide_click_icon_14, "field 'glide_click_icon_14'", TextView.class);

        // Only one view of this kind is bound, for index 14; there are no others numbered 1 to 13.
        target.glide_click_back_14 = Utils.findRequiredViewAsType(source, R.id.glide_click_back_14, "field 'glide_click_back_14'", TextView.class);

        // The container bound last; its order among the lookups does not matter, since each lookup
        // is independent of the others.
        target.glide_parent=Utils.findRequiredViewAsType(source, R.id.glide_parent, "field 'glide_parent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copied into a local variable first so that the fields can still be reached after
        // this.target is reset just below.
        GlideActivity target = this.target;
        // A second call finds the target already null and fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above holds even if a later line
        // throws.
        this.target = null;

        // Nulling the fields stops the activity from keeping references to its views after
        // unbinding; any code that reads these fields afterwards gets null.
        target.home_glide_rl = null;
        target.home_glide_r2 = null;
        target.home_glide_r3 = null;
        target.home_glide_r4 = null;
        target.home_glide_r5 = null;
        target.home_glide_r6 = null;
        target.home_glide_r7 = null;
        target.home_glide_r8 = null;
        target.home_glide_r9 = null;
        target.home_glide_r10 = null;
        target.home_glide_r11 = null;
        target.home_glide_r12 = null;
        target.home_glide_r13 = null;
        target.home_glide_r14 = null;

        target.home_glide_img_1 = null;
        target.home_glide_img_2 = null;
        target.home_glide_img_3 = null;
        target.home_glide_img_4 = null;
        target.home_glide_img_5 = null;
        target.home_glide_img_6 = null;
        target.home_glide_img_7 = null;
        target.home_glide_img_8 = null;
        target.home_glide_img_9 = null;
        target.home_glide_img_10 = null;
        target.home_glide_img_11 = null;
        target.home_glide_img_12 = null;
        target.home_glide_img_13 = null;
        target.home_glide_img_14 = null;

        target.skip_1 = null;
        target.skip_2 = null;

        target.glide_click_icon_1 = null;
        target.glide_click_icon_2 = null;
        target.glide_click_icon_3 = null;
        target.glide_click_icon_4 = null;
        target.glide_click_icon_5 = null;
        target.glide_click_icon_6 = null;
        target.glide_click_icon_7 = null;
        target.glide_click_icon_8 = null;
        target.glide_click_icon_9 = null;
        target.glide_click_icon_10 = null;
        target.glide_click_icon_11 = null;
        target.glide_click_icon_12 = null;
        target.glide_click_icon_13 = null;
        target.glide_click_icon_14 = null;

        target.glide_click_back_14 = null;

        // Matches the last lookup in the constructor, which completes the one-to-one pairing of
        // bound and cleared fields.
        target.glide_parent=null;
    }
}

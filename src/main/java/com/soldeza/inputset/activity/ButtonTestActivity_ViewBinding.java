/*
 * Looks up each view that ButtonTestActivity needs from an inflated view tree, stores it in the
 * activity's fields, and clears those fields again on unbind. The constructor does all lookups at
 * once. The one-argument form reads from the activity window's decor view. The activity reference
 * is the binding's only state, and unbind can succeed only once, after which the binding is spent.
 * No click listeners are attached here, so unbind has nothing to detach beyond the field
 * references.
 */
package com.soldeza.inputset.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

/**
 * Implementing Unbinder lets whoever holds this object release every binding through a single
 * unbind call.
 */
public class ButtonTestActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled. The constructor sets it, and unbind sets it to null, which
     * also marks the binding as already unbound.
     */
    private ButtonTestActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set. Otherwise the first required lookup throws.
     */
    public ButtonTestActivity_ViewBinding(ButtonTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup searches source by id. The required variants throw IllegalStateException naming
     * the field when the id is absent or, for the typed form, when the view is not of the given
     * class. A layout change that drops or retypes one of these ids therefore fails here rather
     * than later as a null field.
     */
    public ButtonTestActivity_ViewBinding(ButtonTestActivity target, View source) {
        this.target = target;

        target.button_test_back = Utils.findRequiredViewAsType(source, R.id.button_test_back, "field 'button_test_back'", ImageView.class);
        target.button_recyclerview = Utils.findRequiredViewAsType(source, R.id.button_recyclerview, "field 'button_recyclerview'", RecyclerView.class);
        target.test_parent_rl = Utils.findRequiredViewAsType(source, R.id.test_parent_rl, "field 'test_parent_rl'", RelativeLayout.class);
        // Untyped lookup: left_rock_circle is only checked for presence and is bound as a plain
        // View, so any view class in the layout satisfies it.
        target.left_rock_circle = Utils.findRequiredView(source, R.id.left_rock_circle, "field 'left_rock_circle'");
        target.left_rock_rl = Utils.findRequiredViewAsType(source, R.id.left_rock_rl, "field 'left_rock_rl'", RelativeLayout.class);
        target.right_rock_rl = Utils.findRequiredViewAsType(source, R.id.right_rock_rl, "field 'right_rock_rl'", RelativeLayout.class);
        target.right_rock_circle = Utils.findRequiredView(source, R.id.right_rock_circle, "field 'right_rock_circle'");
        target.left_3d = Utils.findRequiredViewAsType(source, R.id.left_3d, "field 'left_3d'", ImageView.class);
        target.right_3d = Utils.findRequiredViewAsType(source, R.id.right_3d, "field 'right_3d'", ImageView.class);
        target.left_rock_text = Utils.findRequiredViewAsType(source, R.id.left_rock_text, "field 'left_rock_text'", TextView.class);
        target.left_rock_num = Utils.findRequiredViewAsType(source, R.id.left_rock_num, "field 'left_rock_num'", TextView.class);
        target.right_rock_text = Utils.findRequiredViewAsType(source, R.id.right_rock_text, "field 'right_rock_text'", TextView.class);
        target.right_rock_num = Utils.findRequiredViewAsType(source, R.id.right_rock_num, "field 'right_rock_num'", TextView.class);
        target.x_rl = Utils.findRequiredViewAsType(source, R.id.x_rl, "field 'x_rl'", RelativeLayout.class);
        target.x_left_text = Utils.findRequiredViewAsType(source, R.id.x_left_text, "field 'x_left_text'", TextView.class);
        target.x_right_text = Utils.findRequiredViewAsType(source, R.id.x_right_text, "field 'x_right_text'", TextView.class);
        // x_view, y_view and z_view are bound the same untyped way, each next to its row's
        // RelativeLayout and two TextViews.
        target.x_view = Utils.findRequiredView(source, R.id.x_view, "field 'x_view'");
        target.y_rl = Utils.findRequiredViewAsType(source, R.id.y_rl, "field 'y_rl'", RelativeLayout.class);
        target.y_left_text = Utils.findRequiredViewAsType(source, R.id.y_left_text, "field 'y_left_text'", TextView.class);
        target.y_right_text = Utils.findRequiredViewAsType(source, R.id.y_right_text, "field 'y_right_text'", TextView.class);
        target.y_view = Utils.findRequiredView(source, R.id.y_view, "field 'y_view'");
        target.z_rl = Utils.findRequiredViewAsType(source, R.id.z_rl, "field 'z_rl'", RelativeLayout.class);
        target.z_left_text = Utils.findRequiredViewAsType(source, R.id.z_left_text, "field 'z_left_text'", TextView.class);
        target.z_right_text = Utils.findRequiredViewAsType(source, R.id.z_right_text, "field 'z_right_text'", TextView.class);
        target.z_view = Utils.findRequiredView(source, R.id.z_view, "field 'z_view'");
        target.sensor_text = Utils.findRequiredViewAsType(source, R.id.sensor_text, "field 'sensor_text'", TextView.class);
        target.host_powerImg = Utils.findRequiredViewAsType(source, R.id.host_powerImg, "field 'host_powerImg'", ImageView.class);
        target.effect_rl = Utils.findRequiredViewAsType(source, R.id.effect_rl, "field 'effect_rl'", RelativeLayout.class);
        target.effect_checkbox = Utils.findRequiredViewAsType(source, R.id.effect_checkbox, "field 'effect_checkbox'", CheckBox.class);
        target.left_trigger_rl = Utils.findRequiredViewAsType(source, R.id.left_trigger_rl, "field 'left_trigger_rl'", RelativeLayout.class);
        target.left_trigger_num = Utils.findRequiredViewAsType(source, R.id.left_trigger_num, "field 'left_trigger_num'", TextView.class);
        // R.id.left_teigger_view and R.id.right_teigger_view are looked up exactly as spelled, so
        // the layout's ids must use that same spelling.
        target.left_teigger_view = Utils.findRequiredView(source, R.id.left_teigger_view, "field 'left_teigger_view'");
        target.right_teigger_view = Utils.findRequiredView(source, R.id.right_teigger_view, "field 'right_teigger_view'");
        target.right_trigger_rl = Utils.findRequiredViewAsType(source, R.id.right_trigger_rl, "field 'right_trigger_rl'", RelativeLayout.class);
        target.right_trigger_num = Utils.findRequiredViewAsType(source, R.id.right_trigger_num, "field 'right_trigger_num'", TextView.class);
        // The five shader views are bound untyped as well; only their presence in the layout is
        // enforced.
        target.left_trigger_shader = Utils.findRequiredView(source, R.id.left_trigger_shader, "field 'left_trigger_shader'");
        target.left_rock_shader = Utils.findRequiredView(source, R.id.left_rock_shader, "field 'left_rock_shader'");
        target.sensor_shader = Utils.findRequiredView(source, R.id.sensor_shader, "field 'sensor_shader'");
        target.right_trigger_shader = Utils.findRequiredView(source, R.id.right_trigger_shader, "field 'right_trigger_shader'");
        target.right_rock_shader = Utils.findRequiredView(source, R.id.right_rock_shader, "field 'right_rock_shader'");
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field. The nulling below still reaches the
        // activity, while a second unbind call sees null and throws.
        ButtonTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference stops the activity from holding the view tree. Any of
        // these fields read after this point is null.
        target.button_test_back = null;
        target.button_recyclerview = null;
        target.test_parent_rl = null;
        target.left_rock_circle = null;
        target.left_rock_rl = null;
        target.right_rock_rl = null;
        target.right_rock_circle = null;
        target.left_3d = null;
        target.right_3d = null;
        target.left_rock_text = null;
        target.left_rock_num = null;
        target.right_rock_text = null;
        target.right_rock_num = null;
        target.x_rl = null;
        target.x_left_text = null;
        target.x_right_text = null;
        target.x_view = null;
        target.y_rl = null;
        target.y_left_text = null;
        target.y_right_text = null;
        target.y_view = null;
        target.z_rl = null;
        target.z_left_text = null;
        target.z_right_text = null;
        target.z_view = null;
        target.sensor_text = null;
        target.host_powerImg = null;
        target.effect_rl = null;
        target.effect_checkbox = null;
        target.left_trigger_rl = null;
        target.left_trigger_num = null;
        target.left_teigger_view = null;
        target.right_teigger_view = null;
        target.right_trigger_rl = null;
        target.right_trigger_num = null;
        target.left_trigger_shader = null;
        target.left_rock_shader = null;
        target.sensor_shader = null;
        target.right_trigger_shader = null;
        target.right_rock_shader = null;
    }
}

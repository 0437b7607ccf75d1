/*
 * Connects a FloatView to the views of its layout and to two input handlers. Construction looks up
 * each required view by id under the source view. It casts each one to the declared field type;
 * view_3D and the circle views stay plain Views. It then installs a touch listener on window_rl
 * and a click listener on layout_float, each forwarding to a method of the target. The root views
 * of those two listeners are kept here so that unbind can detach them after nulling every field;
 * unbind may run only once.
 */
package com.soldeza.inputset.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class FloatView_ViewBinding implements Unbinder {
    private FloatView target;

    /**
     * These hold only the views that carry listeners, so unbind can remove the listeners without
     * looking them up again.
     */
    private View windowRlView;
    private View layoutFloatView;

    public FloatView_ViewBinding(FloatView target) {
        this(target, target);
    }

    /**
     * target is final so the anonymous listeners below can call back into it.
     */
    public FloatView_ViewBinding(final FloatView target, View source) {
        this.target = target;

        View view;
        target.layout_window = Utils.findRequiredViewAsType(source, R.id.layout_window, "field 'layout_window'", RelativeLayout.class);
        target.layout_device = Utils.findRequiredViewAsType(source, R.id.layout_device, "field 'layout_device'", RelativeLayout.class);
        target.txt_tip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txt_tip'", TextView.class);
        target.layout_button = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'layout_button'", LinearLayout.class);
        target.txt_read = Utils.findRequiredViewAsType(source, R.id.txt_read, "field 'txt_read'", RelativeLayout.class);
        target.txt_save = Utils.findRequiredViewAsType(source, R.id.txt_save, "field 'txt_save'", RelativeLayout.class);
        target.txt_add = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txt_add'", RelativeLayout.class);
        target.txt_delete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txt_delete'", RelativeLayout.class);
        target.view_3D = Utils.findRequiredView(source, R.id.view_3D, "field 'view_3D'");
        target.txt_back = Utils.findRequiredViewAsType(source, R.id.txt_back, "field 'txt_back'", RelativeLayout.class);
        target.up_show_img = Utils.findRequiredViewAsType(source, R.id.up_show_img, "field 'up_show_img'", ImageView.class);
        target.icon_scale = Utils.findRequiredViewAsType(source, R.id.icon_scale, "field 'icon_scale'", ImageView.class);
        target.circle_800 = Utils.findRequiredView(source, R.id.circle_800, "field 'circle_800'");
        target.circle_500 = Utils.findRequiredView(source, R.id.circle_500, "field 'circle_500'");
        target.img_read = Utils.findRequiredViewAsType(source, R.id.img_read, "field 'img_read'", ImageView.class);
        target.img_save = Utils.findRequiredViewAsType(source, R.id.img_save, "field 'img_save'", ImageView.class);
        target.img_add = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'img_add'", ImageView.class);
        target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.read_blacktextview = Utils.findRequiredViewAsType(source, R.id.read_blacktextview, "field 'read_blacktextview'", TextView.class);
        target.save_blacktextview = Utils.findRequiredViewAsType(source, R.id.save_blacktextview, "field 'save_blacktextview'", TextView.class);
        target.add_blacktextview = Utils.findRequiredViewAsType(source, R.id.add_blacktextview, "field 'add_blacktextview'", TextView.class);
        target.delete_blacktextview = Utils.findRequiredViewAsType(source, R.id.delete_blacktextview, "field 'delete_blacktextview'", TextView.class);
        target.back_blacktextview = Utils.findRequiredViewAsType(source, R.id.back_blacktextview, "field 'back_blacktextview'", TextView.class);
        // The lookup message names both the field and the handler method, so a missing id reports
        // both uses in its error.
        view = Utils.findRequiredView(source, R.id.window_rl, "field 'window_rl' and method 'dismissWindow'");
        target.window_rl = Utils.castView(view, R.id.window_rl, "field 'window_rl'", RelativeLayout.class);
        windowRlView = view;
        // The listener returns whatever dismissWindow returns, so the touch is consumed only when
        // that method reports true.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.dismissWindow();
            }
        });
        target.up_show_rl = Utils.findRequiredViewAsType(source, R.id.up_show_rl, "field 'up_show_rl'", RelativeLayout.class);
        target.bg_rl = Utils.findRequiredViewAsType(source, R.id.bg_rl, "field 'bg_rl'", RelativeLayout.class);
        target.model_bg_rl = Utils.findRequiredViewAsType(source, R.id.model_bg_rl, "field 'model_bg_rl'", RelativeLayout.class);
        target.txt_model_tip = Utils.findRequiredViewAsType(source, R.id.txt_model_tip, "field 'txt_model_tip'", TextView.class);
        // layout_float has no field on the target; it is looked up only to attach the cancelEdit
        // click.
        view = Utils.findRequiredView(source, R.id.layout_float, "method 'cancelEdit'");
        layoutFloatView = view;
        // The debouncing listener drops clicks that arrive while an earlier click is still being
        // handled, so cancelEdit is not triggered twice by a fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelEdit();
            }
        });
    }

    @Override
    public void unbind() {
        FloatView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first makes any later unbind throw instead of running a
        // second time.
        this.target = null;

        target.layout_window = null;
        target.layout_device = null;
        target.txt_tip = null;
        target.layout_button = null;
        target.txt_read = null;
        target.txt_save = null;
        target.txt_add = null;
        target.txt_delete = null;
        target.view_3D = null;
        target.txt_back = null;
        target.up_show_img = null;
        target.icon_scale = null;
        target.circle_800 = null;
        target.circle_500 = null;
        target.img_read = null;
        target.img_save = null;
        target.img_add = null;
        target.img_delete = null;
        target.img_back = null;
        target.read_blacktextview = null;
        target.save_blacktextview = null;
        target.add_blacktextview = null;
        target.delete_blacktextview = null;
        target.back_blacktextview = null;
        target.window_rl = null;
        target.up_show_rl = null;
        target.bg_rl = null;
        target.model_bg_rl = null;
        target.txt_model_tip = null;

        // The listeners capture the target. Removing them stops these views from calling back into
        // a FloatView that has been unbound.
        windowRlView.setOnTouchListener(null);
        windowRlView = null;

        layoutFloatView.setOnClickListener(null);
        layoutFloatView = null;
    }
}

/*
 * Binds SetActivity's fields to the views found under a root view and hooks up three listeners: a
 * click on img_background calls cancelEdit, and touches on layout_dialog and window_rl call
 * closeDialog and dismissWindow. The three views that got listeners are also kept here, so unbind
 * can detach their listeners later. unbind clears every bound field and works only once.
 */
package com.soldeza.inputset.activity;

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

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value here marks the bindings as
   * already cleared.
   */
  private SetActivity target;

  /**
   * These are the views that received listeners. They are kept as plain Views so unbind can remove
   * those listeners without looking the ids up again.
   */
  private View imgBackgroundView;
  private View layoutDialogView;
  private View windowRlView;

  public SetActivity_ViewBinding(SetActivity target) {
    // The search starts at the window's decor view, which makes every view in the activity's
    // content reachable.
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not under source or the view is not of the given
    // class. The quoted text names the field in that error.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
    View view;
    // A view that also drives a method is looked up once as a plain View and then cast for the
    // field. The uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_background, "field 'img_background' and method 'cancelEdit'");
    target.img_background = Utils.castView(view, R.id.img_background, "field 'img_background'", ImageView.class);
    imgBackgroundView = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread has handled
    // the current one, so a rapid double tap calls cancelEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEdit();
      }
    });
    target.layout_window = Utils.findRequiredViewAsType(source, R.id.layout_window, "field 'layout_window'", RelativeLayout.class);
    target.layout_device = Utils.findRequiredViewAsType(source, R.id.layout_device, "field 'layout_device'", RelativeLayout.class);
    target.txt_tip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txt_tip'", TextView.class);
    target.layout_button = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'layout_button'", LinearLayout.class);
    target.txt_read = Utils.findRequiredViewAsType(source, R.id.txt_read, "field 'txt_read'", RelativeLayout.class);
    target.txt_save = Utils.findRequiredViewAsType(source, R.id.txt_save, "field 'txt_save'", RelativeLayout.class);
    target.txt_add = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txt_add'", RelativeLayout.class);
    target.txt_delete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txt_delete'", RelativeLayout.class);
    target.txt_back = Utils.findRequiredViewAsType(source, R.id.txt_back, "field 'txt_back'", RelativeLayout.class);
    // view_3D, circle_800 and circle_500 are bound as plain Views, so no type check is made for
    // them.
    target.view_3D = Utils.findRequiredView(source, R.id.view_3D, "field 'view_3D'");
    view = Utils.findRequiredView(source, R.id.layout_dialog, "field 'layout_dialog' and method 'closeDialog'");
    target.layout_dialog = Utils.castView(view, R.id.layout_dialog, "field 'layout_dialog'", RelativeLayout.class);
    layoutDialogView = view;
    // Every touch event on layout_dialog calls closeDialog, and its boolean is returned as is.
    // True consumes the touch; false lets the view handle it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.closeDialog();
      }
    });
    target.view_dialog = Utils.findRequiredViewAsType(source, R.id.view_dialog, "field 'view_dialog'", LinearLayout.class);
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
    // Works like the layout_dialog listener: dismissWindow runs on each touch event, and its
    // result decides whether the touch is consumed.
    view = Utils.findRequiredView(source, R.id.window_rl, "field 'window_rl' and method 'dismissWindow'");
    target.window_rl = Utils.castView(view, R.id.window_rl, "field 'window_rl'", RelativeLayout.class);
    windowRlView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.dismissWindow();
      }
    });
    target.up_show_rl = Utils.findRequiredViewAsType(source, R.id.up_show_rl, "field 'up_show_rl'", RelativeLayout.class);
    target.bg_rl = Utils.findRequiredViewAsType(source, R.id.bg_rl, "field 'bg_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // A second unbind fails here instead of clearing an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.layout_content = null;
    target.img_background = null;
    target.layout_window = null;
    target.layout_device = null;
    target.txt_tip = null;
    target.layout_button = null;
    target.txt_read = null;
    target.txt_save = null;
    target.txt_add = null;
    target.txt_delete = null;
    target.txt_back = null;
    target.view_3D = null;
    target.layout_dialog = null;
    target.view_dialog = null;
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

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable.
    imgBackgroundView.setOnClickListener(null);
    imgBackgroundView = null;
    layoutDialogView.setOnTouchListener(null);
    layoutDialogView = null;
    windowRlView.setOnTouchListener(null);
    windowRlView = null;
  }
}

/*
 * Looks up a FloatActivity's views by id, stores them in the activity's fields and wires three
 * listeners that forward to activity methods; unbind undoes this. A click on img_background goes
 * through a debouncing listener to cancelEdit. Touches on layout_window and layout_dialog go to
 * dismissWindow and closeDialog, whose boolean result decides whether the touch is consumed. The
 * fields are only usable once construction has finished, and unbind may run only once per binding.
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

public class FloatActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private FloatActivity target;

  /**
   * Kept only so unbind can remove the click listener from img_background; layoutWindowView and
   * layoutDialogView play the same role for their touch listeners.
   */
  private View imgBackgroundView;

  private View layoutWindowView;

  private View layoutDialogView;

  /**
   * Uses the window's decor view as the lookup root, so every id must already exist in the
   * activity's current content when this runs.
   */
  public FloatActivity_ViewBinding(FloatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FloatActivity_ViewBinding(final FloatActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing. The AsType and castView variants also fail with that description when the view has
    // a different class.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
    // Looked up once as a plain View so the same instance both fills the field and receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.img_background, "field 'img_background' and method 'cancelEdit'");
    target.img_background = Utils.castView(view, R.id.img_background, "field 'img_background'", ImageView.class);
    imgBackgroundView = view;
    // The debouncing listener ignores a second click delivered before the first has finished
    // posting, so a rapid double tap calls cancelEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_window, "field 'layout_window' and method 'dismissWindow'");
    target.layout_window = Utils.castView(view, R.id.layout_window, "field 'layout_window'", RelativeLayout.class);
    layoutWindowView = view;
    // onTouch runs for every MotionEvent, so dismissWindow is called for the down, each move and
    // the up. Its result is returned unchanged: true consumes the event, false lets it pass on to
    // other handlers.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.dismissWindow();
      }
    });
    target.layout_device = Utils.findRequiredViewAsType(source, R.id.layout_device, "field 'layout_device'", RelativeLayout.class);
    target.txt_tip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txt_tip'", TextView.class);
    target.layout_button = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'layout_button'", LinearLayout.class);
    target.txt_read = Utils.findRequiredViewAsType(source, R.id.txt_read, "field 'txt_read'", RelativeLayout.class);
    target.txt_save = Utils.findRequiredViewAsType(source, R.id.txt_save, "field 'txt_save'", RelativeLayout.class);
    target.txt_add = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txt_add'", RelativeLayout.class);
    target.txt_delete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txt_delete'", RelativeLayout.class);
    target.txt_back = Utils.findRequiredViewAsType(source, R.id.txt_back, "field 'txt_back'", RelativeLayout.class);
    // view_3D and the two circle views are kept as plain View, so no class is checked for them.
    target.view_3D = Utils.findRequiredView(source, R.id.view_3D, "field 'view_3D'");
    view = Utils.findRequiredView(source, R.id.layout_dialog, "field 'layout_dialog' and method 'closeDialog'");
    target.layout_dialog = Utils.castView(view, R.id.layout_dialog, "field 'layout_dialog'", RelativeLayout.class);
    layoutDialogView = view;
    // Same forwarding as layout_window: every touch event on the dialog layout calls closeDialog
    // again.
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
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field before anything else makes a repeated
    // call fail with the exception instead of touching a released activity.
    FloatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The three saved view references still point at the views after the activity's fields are
    // cleared, so the listeners can be removed here.
    imgBackgroundView.setOnClickListener(null);
    imgBackgroundView = null;
    layoutWindowView.setOnTouchListener(null);
    layoutWindowView = null;
    layoutDialogView.setOnTouchListener(null);
    layoutDialogView = null;
  }
}

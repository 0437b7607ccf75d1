/*
 * Connects MoreDialog's annotated fields to the views of its inflated layout and releases them
 * again. ButterKnife.bind in MoreDialog.onCreateView creates one instance per inflated view. The
 * constructor fills all sixteen fields at once, and MoreDialog.onDestroyView calls unbind to null
 * them, so the fragment keeps no view after its view is destroyed.
 */
package com.soldeza.inputset.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class MoreDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as used up.
   */
  private MoreDialog target;

  public MoreDialog_ViewBinding(MoreDialog target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the field's type; ButterKnife
    // throws, naming the quoted field, if the id is missing from the layout or the view has
    // another type, so a changed id fails at bind time.
    target.btn_app_update = Utils.findRequiredViewAsType(source, R.id.btn_app_update, "field 'btn_app_update'", Button.class);
    target.btn_firmware_update = Utils.findRequiredViewAsType(source, R.id.btn_firmware_update, "field 'btn_firmware_update'", Button.class);
    target.btn_restore_factory = Utils.findRequiredViewAsType(source, R.id.btn_restore_factory, "field 'btn_restore_factory'", Button.class);
    target.btn_functional_test = Utils.findRequiredViewAsType(source, R.id.btn_functional_test, "field 'btn_functional_test'", Button.class);
    target.btn_key_test = Utils.findRequiredViewAsType(source, R.id.btn_key_test, "field 'btn_key_test'", Button.class);
    target.btn_bluetooth_settings = Utils.findRequiredViewAsType(source, R.id.btn_bluetooth_settings, "field 'btn_bluetooth_settings'", Button.class);
    target.btn_beginner_tutorial = Utils.findRequiredViewAsType(source, R.id.btn_beginner_tutorial, "field 'btn_beginner_tutorial'", Button.class);
    target.btn_advanced_mode = Utils.findRequiredViewAsType(source, R.id.btn_advanced_mode, "field 'btn_advanced_mode'", Button.class);
    target.btn_simplified_mode = Utils.findRequiredViewAsType(source, R.id.btn_simplified_mode, "field 'btn_simplified_mode'", Button.class);
    target.btn_about = Utils.findRequiredViewAsType(source, R.id.btn_about, "field 'btn_about'", Button.class);
    target.btn_help = Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'btn_help'", Button.class);
    target.btn_user_agreement = Utils.findRequiredViewAsType(source, R.id.btn_user_agreement, "field 'btn_user_agreement'", Button.class);
    target.btn_privacy_agreement = Utils.findRequiredViewAsType(source, R.id.btn_privacy_agreement, "field 'btn_privacy_agreement'", Button.class);
    target.btn_cloud_sharing = Utils.findRequiredViewAsType(source, R.id.btn_cloud_sharing, "field 'btn_cloud_sharing'", Button.class);
    target.img_app_red_dot = Utils.findRequiredViewAsType(source, R.id.img_app_red_dot, "field 'img_app_red_dot'", ImageView.class);
    target.img_firmware_red_dot = Utils.findRequiredViewAsType(source, R.id.img_firmware_red_dot, "field 'img_firmware_red_dot'", ImageView.class);
  }

  @Override
  public void unbind() {
    MoreDialog target = this.target;
    // A second unbind on the same instance throws; MoreDialog only checks that unbinder is
    // non-null, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any MoreDialog code that reads these fields, such as the red-dot setters, throws
    // NullPointerException.
    target.btn_app_update = null;
    target.btn_firmware_update = null;
    target.btn_restore_factory = null;
    target.btn_functional_test = null;
    target.btn_key_test = null;
    target.btn_bluetooth_settings = null;
    target.btn_beginner_tutorial = null;
    target.btn_advanced_mode = null;
    target.btn_simplified_mode = null;
    target.btn_about = null;
    target.btn_help = null;
    target.btn_user_agreement = null;
    target.btn_privacy_agreement = null;
    target.btn_cloud_sharing = null;
    target.img_app_red_dot = null;
    target.img_firmware_red_dot = null;
  }
}

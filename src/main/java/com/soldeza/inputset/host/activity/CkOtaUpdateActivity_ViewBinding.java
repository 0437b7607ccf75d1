/*
 * Looks up each view of the OTA update screen by resource id and stores it in the matching field
 * of a CkOtaUpdateActivity, then clears those fields again in unbind. The one-argument constructor
 * passes the window's decor view as the root to search, so the activity's layout must already be
 * set when the binding is built. Each lookup goes through ButterKnife's Utils, which throws if the
 * id is missing from the tree or the view has another type, so every field is non-null once
 * construction returns. unbind may run once per binding; a second call throws.
 */
package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.CircularProgressView;

public class CkOtaUpdateActivity_ViewBinding implements Unbinder {
  private CkOtaUpdateActivity target;

  public CkOtaUpdateActivity_ViewBinding(CkOtaUpdateActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found beneath
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public CkOtaUpdateActivity_ViewBinding(CkOtaUpdateActivity target, View source) {
    // Kept only so unbind can reach the same activity; unbind sets it back to null.
    this.target = target;

    target.gamePad_logo = Utils.findRequiredViewAsType(source, R.id.gamepad_logo, "field 'gamePad_logo'", ImageView.class);
    target.current_version_code = Utils.findRequiredViewAsType(source, R.id.current_version_code, "field 'current_version_code'", TextView.class);
    target.vid_num = Utils.findRequiredViewAsType(source, R.id.vid_num, "field 'vid_num'", TextView.class);
    target.new_version_code = Utils.findRequiredViewAsType(source, R.id.new_version_code, "field 'new_version_code'", TextView.class);
    target.pid_num = Utils.findRequiredViewAsType(source, R.id.pid_num, "field 'pid_num'", TextView.class);
    target.update_now = Utils.findRequiredViewAsType(source, R.id.update_now, "field 'update_now'", Button.class);
    target.update_text = Utils.findRequiredViewAsType(source, R.id.update_text, "field 'update_text'", TextView.class);
    target.update_content_text = Utils.findRequiredViewAsType(source, R.id.update_content_text, "field 'update_content_text'", TextView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", CircularProgressView.class);
    target.progress_num = Utils.findRequiredViewAsType(source, R.id.progress_num, "field 'progress_num'", TextView.class);
    target.check_version = Utils.findRequiredViewAsType(source, R.id.check_version, "field 'check_version'", TextView.class);
    target.support_ota_rl = Utils.findRequiredViewAsType(source, R.id.support_ota_rl, "field 'support_ota_rl'", RelativeLayout.class);
    // barView uses the untyped lookup, so any View subclass is accepted and the field is a plain
    // View.
    target.barView = Utils.findRequiredView(source, R.id.barview, "field 'barView'");
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.title_logo = Utils.findRequiredViewAsType(source, R.id.title_logo, "field 'title_logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    CkOtaUpdateActivity target = this.target;
    // The null target doubles as the "already unbound" marker, so a repeated unbind fails here
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so none of them may be used
    // after unbind.
    target.gamePad_logo = null;
    target.current_version_code = null;
    target.vid_num = null;
    target.new_version_code = null;
    target.pid_num = null;
    target.update_now = null;
    target.update_text = null;
    target.update_content_text = null;
    target.progress_bar = null;
    target.progress_num = null;
    target.check_version = null;
    target.support_ota_rl = null;
    target.barView = null;
    target.back_img = null;
    target.title_logo = null;
  }
}

/*
 * Binds the views of the OTA update activity's layout to that activity's fields, looking each one
 * up by id, and clears those fields again on unbind. Binding must run on the UI thread after the
 * layout is in place, and unbind must run at most once.
 */
package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.CircularProgressView;

public class OtaUpdateActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private OtaUpdateActivity target;

  @UiThread
  public OtaUpdateActivity_ViewBinding(OtaUpdateActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtaUpdateActivity_ViewBinding(OtaUpdateActivity target, View source) {
    // Each lookup below is required: a missing id or a view of the wrong class raises an
    // exception, and the quoted field text is used in that error message.
    this.target = target;

    target.gamepad_logo = Utils.findRequiredViewAsType(source, R.id.gamepad_logo, "field 'gamepad_logo'", ImageView.class);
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
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", RelativeLayout.class);
    // Only this view is bound as a plain View, so its type is not checked.
    target.barview = Utils.findRequiredView(source, R.id.barview, "field 'barview'");
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.title_logo = Utils.findRequiredViewAsType(source, R.id.title_logo, "field 'title_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtaUpdateActivity target = this.target;
    // A second call fails here instead of silently clearing an already-cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the old views, and any later
    // use of these fields sees null.
    target.gamepad_logo = null;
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
    target.layout_title = null;
    target.barview = null;
    target.back_img = null;
    target.title_logo = null;
  }
}

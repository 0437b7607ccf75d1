/*
 * Connects an AboutActivity to its layout. The constructor looks up each text view by id and
 * stores it in the activity's fields. It also attaches a debounced click listener to the back
 * button that calls back(). unbind reverses this by nulling the fields and removing the listener;
 * a second unbind throws IllegalStateException.
 */
package com.soldeza.inputset.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View btnBack;

  /**
   * Uses the activity window's decor view as the root searched for the ids.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_pid = Utils.findRequiredViewAsType(source, R.id.txt_pid, "field 'txt_pid'", TextView.class);
    // The view with id txt_vid is stored in the field named txt_vip.
    target.txt_vip = Utils.findRequiredViewAsType(source, R.id.txt_vid, "field 'txt_vip'", TextView.class);
    target.txt_otaVersion = Utils.findRequiredViewAsType(source, R.id.txt_ota_version, "field 'txt_otaVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind call fail the null check above and throw.
    this.target = null;

    target.txt_version = null;
    target.txt_name = null;
    target.txt_pid = null;
    target.txt_vip = null;
    target.txt_otaVersion = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}

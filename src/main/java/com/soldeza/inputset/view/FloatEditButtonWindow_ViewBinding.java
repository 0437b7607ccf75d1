/*
 * Attaches the back image and the device layout of a FloatEditButtonWindow to its fields by
 * resource id, and detaches them again. The constructor looks up each required view under the
 * source view and casts it to the field's type.
 */
package com.soldeza.inputset.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class FloatEditButtonWindow_ViewBinding implements Unbinder {
  private FloatEditButtonWindow target;

  public FloatEditButtonWindow_ViewBinding(FloatEditButtonWindow target) {
    this(target, target);
  }

  public FloatEditButtonWindow_ViewBinding(FloatEditButtonWindow target, View source) {
    this.target = target;

    target.layout_device = Utils.findRequiredViewAsType(source, R.id.layout_device, "field 'layout_device'", RelativeLayout.class);
    target.txt_back = Utils.findRequiredViewAsType(source, R.id.txt_back, "field 'txt_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    FloatEditButtonWindow target = this.target;
    // Unbinding can happen only once: the first call clears the stored target, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_device = null;
    target.txt_back = null;
  }
}

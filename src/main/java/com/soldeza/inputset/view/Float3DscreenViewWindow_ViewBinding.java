/*
 * Butter Knife binding for Float3DscreenViewWindow: the constructor finds layout_device in the
 * source view and assigns it to the target. unbind clears that field and throws if it is called a
 * second time.
 */
package com.soldeza.inputset.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class Float3DscreenViewWindow_ViewBinding implements Unbinder {
  private Float3DscreenViewWindow target;

  public Float3DscreenViewWindow_ViewBinding(Float3DscreenViewWindow target) {
    // Uses the target itself as the view searched for layout_device.
    this(target, target);
  }

  public Float3DscreenViewWindow_ViewBinding(Float3DscreenViewWindow target, View source) {
    this.target = target;

    target.layout_device = Utils.findRequiredViewAsType(source, R.id.layout_device, "field 'layout_device'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Float3DscreenViewWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_device = null;
  }
}

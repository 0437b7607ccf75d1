/*
 * Finds SimplifyOtherFragment's image and text views by id under the given source view and assigns
 * them to its fields, failing if either is missing or mistyped; unbind nulls both, and a second
 * unbind throws.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class SimplifyOtherFragment_ViewBinding implements Unbinder {
  private SimplifyOtherFragment target;

  public SimplifyOtherFragment_ViewBinding(SimplifyOtherFragment target, View source) {
    this.target = target;

    target.closeTimeRangeImg = Utils.findRequiredViewAsType(source, R.id.close_time_range_img, "field 'closeTimeRangeImg'", ImageView.class);
    target.close_time_num = Utils.findRequiredViewAsType(source, R.id.close_time_num, "field 'close_time_num'", TextView.class);
  }

  @Override
  public void unbind() {
    SimplifyOtherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeTimeRangeImg = null;
    target.close_time_num = null;
  }
}

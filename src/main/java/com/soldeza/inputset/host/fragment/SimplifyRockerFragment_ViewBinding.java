/*
 * Binds the fragment's eight annotated view fields from its root view by id, and clears them on
 * unbind.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.SimplifyRockCircleView;

public class SimplifyRockerFragment_ViewBinding implements Unbinder {
  private SimplifyRockerFragment target;

  /**
   * Each lookup throws if its id is missing from source or the view found is of another type, so
   * the layout must contain all eight.
   */
  public SimplifyRockerFragment_ViewBinding(SimplifyRockerFragment target, View source) {
    this.target = target;

    target.leftRockView = Utils.findRequiredViewAsType(source, R.id.left_rock_view, "field 'leftRockView'", SimplifyRockCircleView.class);
    target.leftRangeImg = Utils.findRequiredViewAsType(source, R.id.left_range_img, "field 'leftRangeImg'", ImageView.class);
    target.leftRangeNum = Utils.findRequiredViewAsType(source, R.id.left_range_num, "field 'leftRangeNum'", TextView.class);
    target.rockLeftShade = Utils.findRequiredViewAsType(source, R.id.rock_left_shade, "field 'rockLeftShade'", RelativeLayout.class);
    target.rightRockView = Utils.findRequiredViewAsType(source, R.id.right_rock_view, "field 'rightRockView'", SimplifyRockCircleView.class);
    target.rightRangeImg = Utils.findRequiredViewAsType(source, R.id.right_range_img, "field 'rightRangeImg'", ImageView.class);
    target.rightRangeNum = Utils.findRequiredViewAsType(source, R.id.right_range_num, "field 'rightRangeNum'", TextView.class);
    target.rockRightShade = Utils.findRequiredViewAsType(source, R.id.rock_right_shade, "field 'rockRightShade'", RelativeLayout.class);
  }

  /**
   * Clears every bound field, which makes the fragment's null checks on the stick views skip
   * updates that arrive after this. A second call throws because the target is already null.
   */
  @Override
  public void unbind() {
    SimplifyRockerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRockView = null;
    target.leftRangeImg = null;
    target.leftRangeNum = null;
    target.rockLeftShade = null;
    target.rightRockView = null;
    target.rightRangeImg = null;
    target.rightRangeNum = null;
    target.rockRightShade = null;
  }
}

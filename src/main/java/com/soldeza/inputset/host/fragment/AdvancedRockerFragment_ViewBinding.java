/*
 * Connects an AdvancedRockerFragment's view fields to the views of an inflated layout, and later
 * releases them. The constructor looks up each view by resource id under the given root and
 * assigns it to the matching field. Butter Knife's required lookups throw if a view is missing or
 * has the wrong type. unbind clears the same fields. Each binding is released once: unbind must
 * follow construction, and a second call throws.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.DoubleSeekBar;
import com.soldeza.inputset.host.view.SimplifyRockCircleView;
import com.soldeza.inputset.host.view.TableView;

/**
 * Implements Unbinder so whoever holds this object can release every binding with a single unbind
 * call.
 */
public class AdvancedRockerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs. A null value marks the binding as already cleared.
   */
  private AdvancedRockerFragment target;

  /**
   * Every id below must exist under source. Lookups run in order, so if one throws, the fields
   * assigned before it stay set on the target.
   */
  public AdvancedRockerFragment_ViewBinding(AdvancedRockerFragment target, View source) {
    this.target = target;

    // The description string names the field, so a failed lookup's exception message says which
    // binding broke.
    target.left_rock_text = Utils.findRequiredViewAsType(source, R.id.left_rock_text, "field 'left_rock_text'", TextView.class);
    target.leftRockView = Utils.findRequiredViewAsType(source, R.id.left_rock_view, "field 'leftRockView'", SimplifyRockCircleView.class);
    target.leftDoubleSeekbar = Utils.findRequiredViewAsType(source, R.id.leftDoubleSeekbar, "field 'leftDoubleSeekbar'", DoubleSeekBar.class);
    target.leftRockerReverseXText = Utils.findRequiredViewAsType(source, R.id.left_reverse_direction__X_text, "field 'leftRockerReverseXText'", TextView.class);
    target.leftXReverseCheckBox = Utils.findRequiredViewAsType(source, R.id.left_reverse_direction__X_checkbox, "field 'leftXReverseCheckBox'", CheckBox.class);
    target.leftYReverseCheckBox = Utils.findRequiredViewAsType(source, R.id.left_reverse_direction__Y_checkbox, "field 'leftYReverseCheckBox'", CheckBox.class);
    target.leftFormRl = Utils.findRequiredViewAsType(source, R.id.left_form_rl, "field 'leftFormRl'", RelativeLayout.class);
    target.leftTableView = Utils.findRequiredViewAsType(source, R.id.leftTableView, "field 'leftTableView'", TableView.class);
    target.leftRockCustomRl = Utils.findRequiredViewAsType(source, R.id.rock_left_custom_rl, "field 'leftRockCustomRl'", RelativeLayout.class);
    target.leftRockCustomText = Utils.findRequiredViewAsType(source, R.id.left_rock_custom_text, "field 'leftRockCustomText'", TextView.class);
    target.leftRockShade = Utils.findRequiredViewAsType(source, R.id.rock_left_shade, "field 'leftRockShade'", RelativeLayout.class);

    target.rightRockView = Utils.findRequiredViewAsType(source, R.id.right_rock_view, "field 'rightRockView'", SimplifyRockCircleView.class);
    target.rightDoubleSeekbar = Utils.findRequiredViewAsType(source, R.id.rightDoubleSeekbar, "field 'rightDoubleSeekbar'", DoubleSeekBar.class);
    target.rightXReverseCheckBox = Utils.findRequiredViewAsType(source, R.id.right_reverse_direction__X_checkbox, "field 'rightXReverseCheckBox'", CheckBox.class);
    target.rightYReverseCheckBox = Utils.findRequiredViewAsType(source, R.id.right_reverse_direction__Y_checkbox, "field 'rightYReverseCheckBox'", CheckBox.class);
    target.rightTableView = Utils.findRequiredViewAsType(source, R.id.rightTableView, "field 'rightTableView'", TableView.class);
    target.rightRockCustomRl = Utils.findRequiredViewAsType(source, R.id.rock_right_custom_rl, "field 'rightRockCustomRl'", RelativeLayout.class);
    target.rightRockCustomText = Utils.findRequiredViewAsType(source, R.id.right_rock_custom_text, "field 'rightRockCustomText'", TextView.class);
    target.rightRockShade = Utils.findRequiredViewAsType(source, R.id.rock_right_shade, "field 'rightRockShade'", RelativeLayout.class);

    target.exchangeText = Utils.findRequiredViewAsType(source, R.id.rock_exchange_text, "field 'exchangeText'", TextView.class);
    target.exchangeCheckbox = Utils.findRequiredViewAsType(source, R.id.left_exchange_checkbox, "field 'exchangeCheckbox'", CheckBox.class);

    // This uses the untyped lookup, so lineView stays a plain View and accepts any view type found
    // with that id.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.functionContentText = Utils.findRequiredViewAsType(source, R.id.function_content_text, "field 'functionContentText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be nulled first while the views are still cleared through
    // the copy.
    AdvancedRockerFragment target = this.target;
    // Calling unbind a second time ends here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the fields means any later call fails the check above.
    this.target = null;

    // Nulling drops the fragment's references, so the destroyed view hierarchy is not kept
    // reachable through the fragment.
    target.left_rock_text = null;
    target.leftRockView = null;
    target.leftDoubleSeekbar = null;
    target.leftRockerReverseXText = null;
    target.leftXReverseCheckBox = null;
    target.leftYReverseCheckBox = null;
    target.leftFormRl = null;
    target.leftTableView = null;
    target.leftRockCustomRl = null;
    target.leftRockCustomText = null;
    target.leftRockShade = null;

    target.rightRockView = null;
    target.rightDoubleSeekbar = null;
    target.rightXReverseCheckBox = null;
    target.rightYReverseCheckBox = null;
    target.rightTableView = null;
    target.rightRockCustomRl = null;
    target.rightRockCustomText = null;
    target.rightRockShade = null;

    target.exchangeText = null;
    target.exchangeCheckbox = null;

    target.lineView = null;
    // This list must mirror the constructor's assignments, so adding or removing a binding means
    // changing both methods.
    target.functionContentText = null;
  }
}

/*
 * Looks up each view of the trigger screen in an inflated layout by its id and stores it in the
 * matching field of an AdvancedTriggerFragment, and unbind later clears those same fields. The
 * constructor needs a source view that already holds the whole layout, because every lookup is
 * required. A binding can be cleared only once; after that the fragment's view fields are null
 * until a new binding is made.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.DoubleSeekBar;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.host.view.TableView;

/**
 * Keeps the target only between construction and unbind, and a null target is what marks the
 * binding as already cleared.
 */
public class AdvancedTriggerFragment_ViewBinding implements Unbinder {
  private AdvancedTriggerFragment target;

  /**
   * Each lookup throws an IllegalStateException naming the field if the id is missing from source
   * or the view has another class. A layout change that drops or retypes one of these ids
   * therefore fails here, at bind time, and never leaves a null or wrongly typed field behind.
   */
  public AdvancedTriggerFragment_ViewBinding(AdvancedTriggerFragment target, View source) {
    this.target = target;

    target.left_trigger_text = Utils.findRequiredViewAsType(source, R.id.left_trigger_text, "field 'left_trigger_text'", TextView.class);
    target.left_trigger_oval_rl = Utils.findRequiredViewAsType(source, R.id.left_trigger_oval_rl, "field 'left_trigger_oval_rl'", RelativeLayout.class);
    target.leftTriggerOval = Utils.findRequiredViewAsType(source, R.id.left_trigger_oval_view, "field 'leftTriggerOval'", OvalView.class);
    target.leftTriggerBall = Utils.findRequiredViewAsType(source, R.id.left_trigger_ball, "field 'leftTriggerBall'", ImageView.class);
    target.leftDoubleSeekbar = Utils.findRequiredViewAsType(source, R.id.leftDoubleSeekbar, "field 'leftDoubleSeekbar'", DoubleSeekBar.class);
    target.leftFormRl = Utils.findRequiredViewAsType(source, R.id.left_form_rl, "field 'leftFormRl'", RelativeLayout.class);
    target.leftTableView = Utils.findRequiredViewAsType(source, R.id.leftTableView, "field 'leftTableView'", TableView.class);
    target.leftTriggerCustomRl = Utils.findRequiredViewAsType(source, R.id.trigger_left_custom_rl, "field 'leftTriggerCustomRl'", RelativeLayout.class);
    target.leftTriggerCustomText = Utils.findRequiredViewAsType(source, R.id.left_trigger_custom_text, "field 'leftTriggerCustomText'", TextView.class);
    target.triggerLeftShade = Utils.findRequiredViewAsType(source, R.id.trigger_left_shade, "field 'triggerLeftShade'", RelativeLayout.class);
    target.right_trigger_oval_rl = Utils.findRequiredViewAsType(source, R.id.right_trigger_oval_rl, "field 'right_trigger_oval_rl'", RelativeLayout.class);
    target.rightTriggerOval = Utils.findRequiredViewAsType(source, R.id.right_trigger_oval_view, "field 'rightTriggerOval'", OvalView.class);
    target.rightTriggerBall = Utils.findRequiredViewAsType(source, R.id.right_trigger_ball, "field 'rightTriggerBall'", ImageView.class);
    target.rightDoubleSeekbar = Utils.findRequiredViewAsType(source, R.id.rightDoubleSeekbar, "field 'rightDoubleSeekbar'", DoubleSeekBar.class);
    target.rightTableView = Utils.findRequiredViewAsType(source, R.id.rightTableView, "field 'rightTableView'", TableView.class);
    target.rightTriggerCustomRl = Utils.findRequiredViewAsType(source, R.id.trigger_right_custom_rl, "field 'rightTriggerCustomRl'", RelativeLayout.class);
    target.rightTriggerCustomText = Utils.findRequiredViewAsType(source, R.id.right_trigger_custom_text, "field 'rightTriggerCustomText'", TextView.class);
    target.triggerRightShade = Utils.findRequiredViewAsType(source, R.id.trigger_right_shade, "field 'triggerRightShade'", RelativeLayout.class);
    target.exchangeText = Utils.findRequiredViewAsType(source, R.id.trigger_exchange_text, "field 'exchangeText'", TextView.class);
    target.exchangeCheckbox = Utils.findRequiredViewAsType(source, R.id.trigger_exchange_checkbox, "field 'exchangeCheckbox'", CheckBox.class);
    // The line view is stored as a plain View with no cast, so any view class under that id is
    // accepted.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.functionContentText = Utils.findRequiredViewAsType(source, R.id.function_content_text, "field 'functionContentText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any view field is cleared, so
    // a second call finds null and throws instead of clearing twice.
    AdvancedTriggerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old views, so that view tree is
    // not kept alive through the fragment. Any field that the constructor binds needs a matching
    // line here.
    target.left_trigger_text = null;
    target.left_trigger_oval_rl = null;
    target.leftTriggerOval = null;
    target.leftTriggerBall = null;
    target.leftDoubleSeekbar = null;
    target.leftFormRl = null;
    target.leftTableView = null;
    target.leftTriggerCustomRl = null;
    target.leftTriggerCustomText = null;
    target.triggerLeftShade = null;
    target.right_trigger_oval_rl = null;
    target.rightTriggerOval = null;
    target.rightTriggerBall = null;
    target.rightDoubleSeekbar = null;
    target.rightTableView = null;
    target.rightTriggerCustomRl = null;
    target.rightTriggerCustomText = null;
    target.triggerRightShade = null;
    target.exchangeText = null;
    target.exchangeCheckbox = null;
    target.lineView = null;
    target.functionContentText = null;
  }
}

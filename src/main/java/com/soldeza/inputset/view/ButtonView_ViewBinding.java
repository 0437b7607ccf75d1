/*
 * Fills ButtonView's bound fields by looking up each child id in a source view and casting it, and
 * sets them back to null on unbind. ButterKnife.bind in ButtonView.init is what leads to this
 * class being constructed, and it can assign the fields directly because they are package-private
 * and this class shares their package.
 */
package com.soldeza.inputset.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class ButtonView_ViewBinding implements Unbinder {
  private ButtonView target;

  public ButtonView_ViewBinding(ButtonView target) {
    // The single-argument form searches the view itself for its children.
    this(target, target);
  }

  public ButtonView_ViewBinding(ButtonView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or has another type, so a
    // mismatched layout fails at bind time; the quoted string names the field in that error.
    target.img_big = Utils.findRequiredViewAsType(source, R.id.img_big, "field 'img_big'", ImageView.class);
    target.layout_doubleButton = Utils.findRequiredViewAsType(source, R.id.layout_double_button, "field 'layout_doubleButton'", LinearLayout.class);
    target.img_smallOne = Utils.findRequiredViewAsType(source, R.id.img_small_one, "field 'img_smallOne'", ImageView.class);
    target.img_smallTwo = Utils.findRequiredViewAsType(source, R.id.img_small_two, "field 'img_smallTwo'", ImageView.class);
    target.parrent = Utils.findRequiredViewAsType(source, R.id.parrent, "field 'parrent'", LinearLayout.class);
    target.double_rl = Utils.findRequiredViewAsType(source, R.id.double_rl, "field 'double_rl'", LinearLayout.class);
    target.img_bg_ll = Utils.findRequiredViewAsType(source, R.id.img_bg_ll, "field 'img_bg_ll'", RelativeLayout.class);
    target.big_bg_img = Utils.findRequiredViewAsType(source, R.id.big_bg_img, "field 'big_bg_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    ButtonView target = this.target;
    // A second unbind throws rather than passing silently; target is cleared before the fields so
    // this binding no longer holds the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_big = null;
    target.layout_doubleButton = null;
    target.img_smallOne = null;
    target.img_smallTwo = null;
    target.parrent = null;
    target.double_rl = null;
    target.img_bg_ll = null;
    target.big_bg_img = null;
  }
}

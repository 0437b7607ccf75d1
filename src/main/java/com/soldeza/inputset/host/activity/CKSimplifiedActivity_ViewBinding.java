/*
 * Finds sixteen views in a layout by resource id and stores each one in a field of the given
 * CKSimplifiedActivity. unbind sets all sixteen fields back to null. Each constructor fills the
 * fields in one pass, and unbind must be called at most once after that.
 */
package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class CKSimplifiedActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null is the marker that unbind has already run.
   */
  private CKSimplifiedActivity target;

  /**
   * Uses the window's decor view as the search root, so lookups only succeed once the activity's
   * content view is in place.
   */
  public CKSimplifiedActivity_ViewBinding(CKSimplifiedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException naming the field when its id is absent from
   * source, so a layout missing any of these ids fails here.
   */
  public CKSimplifiedActivity_ViewBinding(CKSimplifiedActivity target, View source) {
    this.target = target;

    // Untyped lookup: barView accepts whatever view carries this id without a cast.
    target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
    target.title_logo = Utils.findRequiredViewAsType(source, R.id.title_logo, "field 'title_logo'", ImageView.class);
    target.btn_more = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btn_more'", ImageView.class);
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.menuRecyclerView = Utils.findRequiredViewAsType(source, R.id.menuRecyclerView, "field 'menuRecyclerView'", RecyclerView.class);
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", RelativeLayout.class);
    target.menuMarginLeftImg = Utils.findRequiredViewAsType(source, R.id.menuMarginLeftImg, "field 'menuMarginLeftImg'", ImageView.class);
    target.menuMarginRightImg = Utils.findRequiredViewAsType(source, R.id.menuMarginRightImg, "field 'menuMarginRightImg'", ImageView.class);
    target.revoke_btn = Utils.findRequiredViewAsType(source, R.id.revoke_btn, "field 'revoke_btn'", Button.class);
    target.apply_btn = Utils.findRequiredViewAsType(source, R.id.apply_btn, "field 'apply_btn'", Button.class);
    target.apply_all_btn = Utils.findRequiredViewAsType(source, R.id.apply_all_btn, "field 'apply_all_btn'", Button.class);
    // Typed lookups cast the view found to the given class and throw on a mismatch instead of
    // leaving the field with the wrong type.
    target.function_content_text = Utils.findRequiredViewAsType(source, R.id.function_content_text, "field 'function_content_text'", TextView.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.bottom_rl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottom_rl'", RelativeLayout.class);
    // line_view, like barView, is bound without a type check.
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.nestedScrollview = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'nestedScrollview'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CKSimplifiedActivity target = this.target;
    // Calling unbind a second time fails here, because the field was set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is cleared so the activity stops referring to its views; reading them after
    // unbind yields null.
    target.barView = null;
    target.title_logo = null;
    target.btn_more = null;
    target.back_img = null;
    target.menuRecyclerView = null;
    target.layout_title = null;
    target.menuMarginLeftImg = null;
    target.menuMarginRightImg = null;
    target.revoke_btn = null;
    target.apply_btn = null;
    target.apply_all_btn = null;
    target.function_content_text = null;
    target.fl_container = null;
    target.bottom_rl = null;
    target.line_view = null;
    target.nestedScrollview = null;
  }
}

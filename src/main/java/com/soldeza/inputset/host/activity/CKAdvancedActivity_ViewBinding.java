/*
 * Finds seventeen views in a layout by resource id, stores each one in a field of the given
 * CKAdvancedActivity, and sets those same fields back to null in unbind. Either constructor fills
 * every field at once, and unbind may then run only once.
 */
package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class CKAdvancedActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared.
   */
  private CKAdvancedActivity target;

  /**
   * Searches the whole window from its decor view, so the activity's content view must be set
   * first, or the required lookups below find nothing and throw.
   */
  public CKAdvancedActivity_ViewBinding(CKAdvancedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing under source, ButterKnife's Utils throws
   * IllegalStateException with the quoted field description in the message, so a field is never
   * left null.
   */
  public CKAdvancedActivity_ViewBinding(CKAdvancedActivity target, View source) {
    this.target = target;

    // barView is bound as a plain View with no cast, so any view type with this id is accepted.
    target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
    // The AsType lookups also cast to the given class and throw if the view has another type; for
    // example, a TextView with id title_logo fails here.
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
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.bottom_rl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottom_rl'", RelativeLayout.class);
    target.macroRecordImg = Utils.findRequiredViewAsType(source, R.id.macro_record_img, "field 'macroRecordImg'", ImageView.class);
    target.macroHelpImg = Utils.findRequiredViewAsType(source, R.id.macro_help_img, "field 'macroHelpImg'", ImageView.class);
    target.importParentRl = Utils.findRequiredViewAsType(source, R.id.import_parent_rl, "field 'importParentRl'", LinearLayout.class);
    target.importMacroImg = Utils.findRequiredViewAsType(source, R.id.import_macro_img, "field 'importMacroImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Setting this.target to null before clearing the fields makes a second call hit the null
    // check above and throw.
    CKAdvancedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds these views, and any later use of these fields sees
    // null.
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
    target.fl_container = null;
    target.bottom_rl = null;
    target.macroRecordImg = null;
    target.macroHelpImg = null;
    target.importParentRl = null;
    target.importMacroImg = null;
  }
}

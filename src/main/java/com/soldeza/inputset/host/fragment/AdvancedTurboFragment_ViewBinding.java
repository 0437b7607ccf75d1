/*
 * Finds each view of the turbo screen in an inflated layout by its id and assigns it to the
 * matching field of an AdvancedTurboFragment; unbind then clears those same fields. Binding has to
 * happen once the layout is inflated, because every lookup is required, and a binding can be
 * cleared only once.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.EasyDragSeekbar;

public class AdvancedTurboFragment_ViewBinding implements Unbinder {
  private AdvancedTurboFragment target;

  /**
   * If an id is missing from source or a view has a different class, the lookup throws an
   * IllegalStateException that names the field. This makes a changed layout fail here, at bind
   * time, rather than later in init.
   */
  public AdvancedTurboFragment_ViewBinding(AdvancedTurboFragment target, View source) {
    this.target = target;

    target.turboNoneText = Utils.findRequiredViewAsType(source, R.id.tooble_none_text, "field 'turboNoneText'", TextView.class);
    target.turboHandleText = Utils.findRequiredViewAsType(source, R.id.tooble_handle_text, "field 'turboHandleText'", TextView.class);
    target.turboAutoText = Utils.findRequiredViewAsType(source, R.id.tooble_auto_text, "field 'turboAutoText'", TextView.class);
    target.recyclerView_rl = Utils.findRequiredViewAsType(source, R.id.recyclerView_rl, "field 'recyclerView_rl'", RelativeLayout.class);
    target.turbo_recyclerview = Utils.findRequiredViewAsType(source, R.id.turbo_recyclerview, "field 'turbo_recyclerview'", RecyclerView.class);
    target.reduceImg = Utils.findRequiredViewAsType(source, R.id.tooble_speed_reduce_img, "field 'reduceImg'", ImageView.class);
    target.speedImg = Utils.findRequiredViewAsType(source, R.id.tooble_speed_img, "field 'speedImg'", ImageView.class);
    target.addImg = Utils.findRequiredViewAsType(source, R.id.tooble_speed_add_img, "field 'addImg'", ImageView.class);
    target.speedSeekbar = Utils.findRequiredViewAsType(source, R.id.tooble_speed_seekbar, "field 'speedSeekbar'", EasyDragSeekbar.class);
    target.speedHzText = Utils.findRequiredViewAsType(source, R.id.tooble_speed_hertz_text, "field 'speedHzText'", TextView.class);
    target.speedText = Utils.findRequiredViewAsType(source, R.id.tooble_speed_text, "field 'speedText'", TextView.class);
    target.customText = Utils.findRequiredViewAsType(source, R.id.tooble_speed_custom_text, "field 'customText'", TextView.class);
    target.slowText = Utils.findRequiredViewAsType(source, R.id.tooble_slow_text, "field 'slowText'", TextView.class);
    target.fastText = Utils.findRequiredViewAsType(source, R.id.tooble_speed_fast_text, "field 'fastText'", TextView.class);
    target.functionContentText = Utils.findRequiredViewAsType(source, R.id.function_content_text, "field 'functionContentText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is nulled first, so calling unbind twice throws instead of clearing again.
    AdvancedTurboFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These lines release the fragment's references to the old views. Each field bound in the
    // constructor needs a matching line here, including the grid and the seekbar.
    target.turboNoneText = null;
    target.turboHandleText = null;
    target.turboAutoText = null;
    target.recyclerView_rl = null;
    target.turbo_recyclerview = null;
    target.reduceImg = null;
    target.speedImg = null;
    target.addImg = null;
    target.speedSeekbar = null;
    target.speedHzText = null;
    target.speedText = null;
    target.customText = null;
    target.slowText = null;
    target.fastText = null;
    target.functionContentText = null;
  }
}

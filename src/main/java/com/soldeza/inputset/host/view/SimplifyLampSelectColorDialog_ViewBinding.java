/*
 * Fills the three @BindView fields of SimplifyLampSelectColorDialog from the inflated color layout
 * and later sets them back to null. It is created through ButterKnife.bind and cleared from
 * onDestroyView.
 */
package com.soldeza.inputset.host.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class SimplifyLampSelectColorDialog_ViewBinding implements Unbinder {
  private SimplifyLampSelectColorDialog target;

  public SimplifyLampSelectColorDialog_ViewBinding(SimplifyLampSelectColorDialog target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type makes findRequiredViewAsType throw while the view is
    // created.
    target.targetColorTextView = Utils.findRequiredViewAsType(source, R.id.target_color_text, "field 'targetColorTextView'", TextView.class);
    target.colorSelectRL = Utils.findRequiredViewAsType(source, R.id.color_select_rl, "field 'colorSelectRL'", RelativeLayout.class);
    target.colorSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.color_select_recyclerview, "field 'colorSelectRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SimplifyLampSelectColorDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.targetColorTextView = null;
    target.colorSelectRL = null;
    target.colorSelectRecyclerView = null;
  }
}

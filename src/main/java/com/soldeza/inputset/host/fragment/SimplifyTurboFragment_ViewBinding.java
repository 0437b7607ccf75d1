/*
 * Fills the fragment's two view fields from the inflated layout and clears them on unbind.
 * ButterKnife's required lookup throws if either view is missing or of another type. Unbind can
 * run only once; a second call throws IllegalStateException because the target has already been
 * cleared.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class SimplifyTurboFragment_ViewBinding implements Unbinder {
  private SimplifyTurboFragment target;

  public SimplifyTurboFragment_ViewBinding(SimplifyTurboFragment target, View source) {
    this.target = target;

    target.recyclerView_rl = Utils.findRequiredViewAsType(source, R.id.recyclerView_rl, "field 'recyclerView_rl'", RelativeLayout.class);
    target.turbo_recyclerview = Utils.findRequiredViewAsType(source, R.id.turbo_recyclerview, "field 'turbo_recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SimplifyTurboFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_rl = null;
    target.turbo_recyclerview = null;
  }
}

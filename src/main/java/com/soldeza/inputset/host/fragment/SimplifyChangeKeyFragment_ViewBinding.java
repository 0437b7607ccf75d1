/*
 * Assigns the four package-visible view fields of SimplifyChangeKeyFragment from its root view in
 * the constructor and sets the same four to null in unbind.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

/**
 * ButterKnife binding: it fills the four views of SimplifyChangeKeyFragment. A missing view throws
 * on construction, and a second unbind throws.
 */
public class SimplifyChangeKeyFragment_ViewBinding implements Unbinder {
  private SimplifyChangeKeyFragment target;

  public SimplifyChangeKeyFragment_ViewBinding(SimplifyChangeKeyFragment target, View source) {
    this.target = target;

    // Lookups run in this order, and the first failure stops the constructor with the later fields
    // still unset.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView_rl = Utils.findRequiredViewAsType(source, R.id.recyclerView_rl, "field 'recyclerView_rl'", RelativeLayout.class);
    target.change_key_fm_rl = Utils.findRequiredViewAsType(source, R.id.change_key_fm_rl, "field 'change_key_fm_rl'", RelativeLayout.class);
    // The view with this id must be a Button or a subclass of Button.
    target.switchABXY = Utils.findRequiredViewAsType(source, R.id.switchABXY, "field 'switchABXY'", Button.class);
  }

  @Override
  public void unbind() {
    SimplifyChangeKeyFragment target = this.target;
    // Reading the target into a local first lets the fields be nulled after the binding has let go
    // of the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerView_rl = null;
    target.change_key_fm_rl = null;
    target.switchABXY = null;
  }
}

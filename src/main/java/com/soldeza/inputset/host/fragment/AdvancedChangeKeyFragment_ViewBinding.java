/*
 * Is given the fragment and its inflated root view, assigns the fragment's package-visible view
 * fields in the constructor and nulls them in unbind. unbind drops the target reference, so a
 * second call throws IllegalStateException instead of clearing the fields twice.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

/**
 * Binds the change-key fragment's fields to views in its layout. Each lookup throws if the id is
 * missing or the view has another type.
 */
public class AdvancedChangeKeyFragment_ViewBinding implements Unbinder {
  private AdvancedChangeKeyFragment target;

  public AdvancedChangeKeyFragment_ViewBinding(AdvancedChangeKeyFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception message when a lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.change_key_fm_rl = Utils.findRequiredViewAsType(source, R.id.change_key_fm_rl, "field 'change_key_fm_rl'", RelativeLayout.class);
    target.recyclerView_rl = Utils.findRequiredViewAsType(source, R.id.recyclerView_rl, "field 'recyclerView_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AdvancedChangeKeyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    target.recyclerView = null;
    target.change_key_fm_rl = null;
    target.recyclerView_rl = null;
  }
}

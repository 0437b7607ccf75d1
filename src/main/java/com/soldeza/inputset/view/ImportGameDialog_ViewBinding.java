/*
 * Fills and clears the three view fields of ImportGameDialog for ButterKnife. The constructor
 * looks up each view by id in the inflated layout and casts it, failing if a view is missing or
 * has the wrong type. unbind later sets all three fields back to null.
 */
package com.soldeza.inputset.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class ImportGameDialog_ViewBinding implements Unbinder {
  private ImportGameDialog target;

  @UiThread
  public ImportGameDialog_ViewBinding(ImportGameDialog target, View source) {
    this.target = target;

    target.sureText = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sureText'", TextView.class);
    target.cancelText = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelText'", TextView.class);
    target.gameListRecyclerview = Utils.findRequiredViewAsType(source, R.id.gameListRecyclerview, "field 'gameListRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportGameDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind hits the check above and throws instead of running
    // again.
    this.target = null;

    target.sureText = null;
    target.cancelText = null;
    target.gameListRecyclerview = null;
  }
}

/*
 * Binds the fragment's six annotated view fields from an inflated view hierarchy through
 * ButterKnife. The constructor looks up each id and casts it, and any missing view fails with the
 * field name in the message. unbind clears every field so the fragment no longer holds the views.
 */
package com.soldeza.inputset.host.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.view.EasyDragSeekbar;

public class AdvancedOtherFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Null means the bindings are already cleared.
   */
  private AdvancedOtherFragment target;

  public AdvancedOtherFragment_ViewBinding(AdvancedOtherFragment target, View source) {
    this.target = target;

    target.sensorText = Utils.findRequiredViewAsType(source, R.id.sensor_text, "field 'sensorText'", TextView.class);
    target.sensorTestBtn = Utils.findRequiredViewAsType(source, R.id.sensor_test_btn, "field 'sensorTestBtn'", Button.class);
    target.closeTimeText = Utils.findRequiredViewAsType(source, R.id.closetime_text, "field 'closeTimeText'", TextView.class);
    target.closeTimeSeekbar = Utils.findRequiredViewAsType(source, R.id.closedevice_seekbar, "field 'closeTimeSeekbar'", EasyDragSeekbar.class);
    target.closeTimeNumText = Utils.findRequiredViewAsType(source, R.id.closedevice_time_num, "field 'closeTimeNumText'", TextView.class);
    target.functionContentText = Utils.findRequiredViewAsType(source, R.id.function_content_text, "field 'functionContentText'", TextView.class);
  }

  @Override
  public void unbind() {
    AdvancedOtherFragment target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, and any later use of them throws
    // NullPointerException.
    target.sensorText = null;
    target.sensorTestBtn = null;
    target.closeTimeText = null;
    target.closeTimeSeekbar = null;
    target.closeTimeNumText = null;
    target.functionContentText = null;
  }
}

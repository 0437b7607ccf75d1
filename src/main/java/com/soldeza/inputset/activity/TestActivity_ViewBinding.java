/*
 * Binds TestActivity's background, overlay and two back-button fields to views found under a root
 * view. Clicks on the back buttons are routed to back and backVertical. unbind works only once: it
 * clears the fields and detaches both click listeners.
 */
package com.soldeza.inputset.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View txtBackView;
  private View txtBackVerticalView;

  public TestActivity_ViewBinding(TestActivity target) {
    // The search starts at the window's decor view, which makes every view in the activity
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    target.img_background = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'img_background'", ImageView.class);
    target.img_touch = Utils.findRequiredViewAsType(source, R.id.img_touch, "field 'img_touch'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_back, "field 'txt_back' and method 'back'");
    target.txt_back = Utils.castView(view, R.id.txt_back, "field 'txt_back'", ImageView.class);
    txtBackView = view;
    // Debounced, so a rapid double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_back_vertical, "field 'txt_back_vertical' and method 'backVertical'");
    target.txt_back_vertical = Utils.castView(view, R.id.txt_back_vertical, "field 'txt_back_vertical'", ImageView.class);
    txtBackVerticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backVertical();
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_background = null;
    target.img_touch = null;
    target.txt_back = null;
    target.txt_back_vertical = null;

    // The listeners capture target, so removing them releases the activity from the views.
    txtBackView.setOnClickListener(null);
    txtBackView = null;
    txtBackVerticalView.setOnClickListener(null);
    txtBackVerticalView = null;
  }
}

/*
 * Binds an activity's views. The constructor looks up each element of an inflated view tree by
 * resource id, casts it to a concrete type where one is given, and stores it in the matching field
 * of the HostActivity passed in. The btn_more element gets no field on the activity; instead it
 * receives a debounced click listener that forwards to clickMore, and this binding keeps the view
 * itself. unbind reverses the work by nulling the activity's fields and detaching that listener,
 * and it may run only once per binding. A missing or wrongly typed element makes construction
 * throw, so the layout must be inflated before binding starts.
 */
package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.view.CircularProgressView;
import com.soldeza.inputset.host.view.ColorSeekBar;
import com.soldeza.inputset.host.view.LineView;
import com.soldeza.inputset.host.view.MaxHeightRecyclerView;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.host.view.SeekBarRegionRelativelayout;
import com.soldeza.inputset.host.view.SeekBarRelativelayout;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.host.view.VerticalSeekBar;
import com.soldeza.inputset.view.BlackTextView;

/**
 * Implements Butter Knife's Unbinder, so a caller holding only the interface can release the
 * bindings. Every lookup happens eagerly in the constructor, and the object's useful life ends
 * with the single permitted unbind call.
 */
public class HostActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats a null value here as proof of an
   * earlier call and rejects the repeat.
   */
  private HostActivity target;

  /**
   * Holds the btn_more view only so unbind can remove its click listener. The activity has no
   * field for this element, so this is the only reference to it that the binding keeps.
   */
  private View btnMoreView;

  /**
   * Convenience form for binding from inside the activity. The search root is the window's decor
   * view, which contains the content view, so the layout must already be set on the window when
   * this runs; otherwise the first required lookup throws.
   */
  public HostActivity_ViewBinding(HostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main binding path: source is the root searched by id, and target receives the results. Lookups
   * run top to bottom with no recovery. If one throws, the fields assigned before it stay set on
   * target, but the binding object is never returned, so there is no Unbinder to clear them.
   */
  public HostActivity_ViewBinding(final HostActivity target, View source) {
    // Stored before any lookup so that a completed binding always has its target for unbind.
    // Nothing else reads this field during construction.
    this.target = target;

    // findRequiredViewAsType searches source for the id and throws IllegalStateException naming
    // the quoted description when nothing matches; otherwise it casts the match to the given
    // class. For example, a layout without R.id.menu_rccyclerview fails here with a message that
    // mentions field 'menu_rccyclerview'.
    target.menu_rccyclerview = Utils.findRequiredViewAsType(source, R.id.menu_rccyclerview, "field 'menu_rccyclerview'", RecyclerView.class);
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", RelativeLayout.class);
    // Both margin images are cast to ImageView, so an ImageButton in the layout, which extends
    // ImageView, also passes this check.
    target.menu_marginleft_img = Utils.findRequiredViewAsType(source, R.id.menu_marginleft_img, "field 'menu_marginleft_img'", ImageView.class);
    target.menu_marginright_img = Utils.findRequiredViewAsType(source, R.id.menu_marginright_img, "field 'menu_marginright_img'", ImageView.class);
    // findRequiredView does the same required lookup without any cast and returns a plain View. A
    // field bound this way, such as barview, accepts any element type the layout places under that
    // id.
    target.barview = Utils.findRequiredView(source, R.id.barview, "field 'barview'");
    // Each menu row container is cast to RelativeLayout. A LinearLayout or ConstraintLayout under
    // one of these ids would make the cast throw IllegalStateException at bind time, and the
    // message would name the field.
    target.menu_change_key_rl = Utils.findRequiredViewAsType(source, R.id.menu_change_key_rl, "field 'menu_change_key_rl'", RelativeLayout.class);
    target.menu_rocker_rl = Utils.findRequiredViewAsType(source, R.id.menu_rocker_rl, "field 'menu_rocker_rl'", RelativeLayout.class);
    target.menu_trigger_rl = Utils.findRequiredViewAsType(source, R.id.menu_trigger_rl, "field 'menu_trigger_rl'", RelativeLayout.class);
    target.menu_motor_rl = Utils.findRequiredViewAsType(source, R.id.menu_motor_rl, "field 'menu_motor_rl'", RelativeLayout.class);
    target.menu_other_rl = Utils.findRequiredViewAsType(source, R.id.menu_other_rl, "field 'menu_other_rl'", RelativeLayout.class);
    target.menu_lighting_rl = Utils.findRequiredViewAsType(source, R.id.menu_lighting_rl, "field 'menu_lighting_rl'", RelativeLayout.class);
    target.menu_eq_rl = Utils.findRequiredViewAsType(source, R.id.menu_eq_rl, "field 'menu_eq_rl'", RelativeLayout.class);
    target.menu_macro_rl = Utils.findRequiredViewAsType(source, R.id.menu_macro_rl, "field 'menu_macro_rl'", RelativeLayout.class);
    target.menu_nfc_rl = Utils.findRequiredViewAsType(source, R.id.menu_nfc_rl, "field 'menu_nfc_rl'", RelativeLayout.class);
    target.menu_tooble_rl = Utils.findRequiredViewAsType(source, R.id.menu_tooble_rl, "field 'menu_tooble_rl'", RelativeLayout.class);
    // These labels are cast to BlackTextView, so each layout element must be that class or a
    // subclass of it. A plain TextView under one of these ids would fail the cast at bind time,
    // and the description string would identify the field.
    target.function_content_change_key_text = Utils.findRequiredViewAsType(source, R.id.function_content_change_key_text, "field 'function_content_change_key_text'", BlackTextView.class);
    target.function_content_rock_text = Utils.findRequiredViewAsType(source, R.id.function_content_rock_text, "field 'function_content_rock_text'", BlackTextView.class);
    target.function_content_trigger_text = Utils.findRequiredViewAsType(source, R.id.function_content_trigger_text, "field 'function_content_trigger_text'", BlackTextView.class);
    target.function_content_motor_text = Utils.findRequiredViewAsType(source, R.id.function_content_motor_text, "field 'function_content_motor_text'", BlackTextView.class);
    target.function_content_lighting_text = Utils.findRequiredViewAsType(source, R.id.function_content_lighting_text, "field 'function_content_lighting_text'", BlackTextView.class);
    target.function_content_eq_text = Utils.findRequiredViewAsType(source, R.id.function_content_eq_text, "field 'function_content_eq_text'", BlackTextView.class);
    target.function_content_nfc_text = Utils.findRequiredViewAsType(source, R.id.function_content_nfc_text, "field 'function_content_nfc_text'", BlackTextView.class);
    target.function_content_tooble_text = Utils.findRequiredViewAsType(source, R.id.function_content_tooble_text, "field 'function_content_tooble_text'", BlackTextView.class);
    // Unlike the BlackTextView labels above, these are cast only to TextView, so either class
    // satisfies the lookup.
    target.left_rock_text = Utils.findRequiredViewAsType(source, R.id.left_rock_text, "field 'left_rock_text'", TextView.class);
    target.left_reverse_direction__X_text = Utils.findRequiredViewAsType(source, R.id.left_reverse_direction__X_text, "field 'left_reverse_direction__X_text'", TextView.class);
    target.right_rock_text = Utils.findRequiredViewAsType(source, R.id.right_rock_text, "field 'right_rock_text'", TextView.class);
    // The next block mixes untyped lookups (line_view, the progress views, and the circle min, max
    // and center views) with typed ones. Changing the element class under an untyped id cannot
    // make binding fail here.
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.left_progress_view = Utils.findRequiredView(source, R.id.left_progress_view, "field 'left_progress_view'");
    target.left_seekbar_ball_min = Utils.findRequiredViewAsType(source, R.id.left_seekbar_ball_min, "field 'left_seekbar_ball_min'", ImageView.class);
    target.left_seekbar_ball_max = Utils.findRequiredViewAsType(source, R.id.left_seekbar_ball_max, "field 'left_seekbar_ball_max'", ImageView.class);
    // The left stick's 0 and 100 end labels are bound as BlackTextView, but the matching trigger
    // end labels further down use TextView, so the two sets place different type requirements on
    // the layout.
    target.left_rock_text0 = Utils.findRequiredViewAsType(source, R.id.left_rock_text0, "field 'left_rock_text0'", BlackTextView.class);
    target.left_rock_text100 = Utils.findRequiredViewAsType(source, R.id.left_rock_text100, "field 'left_rock_text100'", BlackTextView.class);
    target.left_rock_minsiqu_text = Utils.findRequiredViewAsType(source, R.id.left_rock_minsiqu_text, "field 'left_rock_minsiqu_text'", TextView.class);
    target.left_rock_maxsiqu_text = Utils.findRequiredViewAsType(source, R.id.left_rock_maxsiqu_text, "field 'left_rock_maxsiqu_text'", TextView.class);
    target.right_rock_minsiqu_text = Utils.findRequiredViewAsType(source, R.id.right_rock_minsiqu_text, "field 'right_rock_minsiqu_text'", TextView.class);
    target.right_rock_maxsiqu_text = Utils.findRequiredViewAsType(source, R.id.right_rock_maxsiqu_text, "field 'right_rock_maxsiqu_text'", TextView.class);
    // The circle parent must be a RelativeLayout, while its min, max and center children that
    // follow are taken as plain View with no cast.
    target.left_circle_parrent = Utils.findRequiredViewAsType(source, R.id.left_circle_parrent, "field 'left_circle_parrent'", RelativeLayout.class);
    target.left_rock_circle_min = Utils.findRequiredView(source, R.id.left_rock_circle_min, "field 'left_rock_circle_min'");
    target.left_rock_circle_max = Utils.findRequiredView(source, R.id.left_rock_circle_max, "field 'left_rock_circle_max'");
    target.left_rock_circle_center = Utils.findRequiredView(source, R.id.left_rock_circle_center, "field 'left_rock_circle_center'");
    // The right-side progress, ball, label, circle-parent and circle views use the same element
    // types as their left-side counterparts above, so a type change on one side should be checked
    // against the casts on both.
    target.right_progress_view = Utils.findRequiredView(source, R.id.right_progress_view, "field 'right_progress_view'");
    target.right_seekbar_ball_min = Utils.findRequiredViewAsType(source, R.id.right_seekbar_ball_min, "field 'right_seekbar_ball_min'", ImageView.class);
    target.right_seekbar_ball_max = Utils.findRequiredViewAsType(source, R.id.right_seekbar_ball_max, "field 'right_seekbar_ball_max'", ImageView.class);
    target.right_rock_text0 = Utils.findRequiredViewAsType(source, R.id.right_rock_text0, "field 'right_rock_text0'", BlackTextView.class);
    target.right_rock_text100 = Utils.findRequiredViewAsType(source, R.id.right_rock_text100, "field 'right_rock_text100'", BlackTextView.class);
    target.right_circle_parrent = Utils.findRequiredViewAsType(source, R.id.right_circle_parrent, "field 'right_circle_parrent'", RelativeLayout.class);
    target.right_rock_circle_min = Utils.findRequiredView(source, R.id.right_rock_circle_min, "field 'right_rock_circle_min'");
    target.right_rock_circle_max = Utils.findRequiredView(source, R.id.right_rock_circle_max, "field 'right_rock_circle_max'");
    target.right_rock_circle_center = Utils.findRequiredView(source, R.id.right_rock_circle_center, "field 'right_rock_circle_center'");
    // The direction and exchange checkboxes are cast to CheckBox. This file attaches no listeners
    // to them; it only stores the references.
    target.left_reverse_direction__X_checkbox = Utils.findRequiredViewAsType(source, R.id.left_reverse_direction__X_checkbox, "field 'left_reverse_direction__X_checkbox'", CheckBox.class);
    target.left_reverse_direction__Y_checkbox = Utils.findRequiredViewAsType(source, R.id.left_reverse_direction__Y_checkbox, "field 'left_reverse_direction__Y_checkbox'", CheckBox.class);
    target.left_exchange_checkbox = Utils.findRequiredViewAsType(source, R.id.left_exchange_checkbox, "field 'left_exchange_checkbox'", CheckBox.class);
    target.right_reverse_direction__X_checkbox = Utils.findRequiredViewAsType(source, R.id.right_reverse_direction__X_checkbox, "field 'right_reverse_direction__X_checkbox'", CheckBox.class);
    target.right_reverse_direction__Y_checkbox = Utils.findRequiredViewAsType(source, R.id.right_reverse_direction__Y_checkbox, "field 'right_reverse_direction__Y_checkbox'", CheckBox.class);
    target.rock_exchange_text = Utils.findRequiredViewAsType(source, R.id.rock_exchange_text, "field 'rock_exchange_text'", TextView.class);
    // LineView is a project view class, so the element under left_form_lineview must be that class
    // or a subclass. left_form_view, right after it, is taken without a cast.
    target.left_form_lineview = Utils.findRequiredViewAsType(source, R.id.left_form_lineview, "field 'left_form_lineview'", LineView.class);
    target.left_form_view = Utils.findRequiredView(source, R.id.left_form_view, "field 'left_form_view'");
    target.right_form_lineview = Utils.findRequiredViewAsType(source, R.id.right_form_lineview, "field 'right_form_lineview'", LineView.class);
    target.right_form_view = Utils.findRequiredView(source, R.id.right_form_view, "field 'right_form_view'");
    // The shade and custom containers for both sticks must all be RelativeLayout instances for the
    // casts in this group to pass.
    target.rock_left_shade = Utils.findRequiredViewAsType(source, R.id.rock_left_shade, "field 'rock_left_shade'", RelativeLayout.class);
    target.rock_right_shade = Utils.findRequiredViewAsType(source, R.id.rock_right_shade, "field 'rock_right_shade'", RelativeLayout.class);
    target.rock_left_custom_rl = Utils.findRequiredViewAsType(source, R.id.rock_left_custom_rl, "field 'rock_left_custom_rl'", RelativeLayout.class);
    target.rock_right_custom_rl = Utils.findRequiredViewAsType(source, R.id.rock_right_custom_rl, "field 'rock_right_custom_rl'", RelativeLayout.class);
    target.right_rock_custom_text = Utils.findRequiredViewAsType(source, R.id.right_rock_custom_text, "field 'right_rock_custom_text'", BlackTextView.class);
    target.left_rock_custom_text = Utils.findRequiredViewAsType(source, R.id.left_rock_custom_text, "field 'left_rock_custom_text'", BlackTextView.class);
    // The cast goes from the found element to SeekBarRelativelayout. Replacing the touch container
    // in the layout with a plain RelativeLayout would therefore fail this lookup, because a parent
    // class cannot be cast to its subclass.
    target.left_rock_touch_rl = Utils.findRequiredViewAsType(source, R.id.left_rock_touch_rl, "field 'left_rock_touch_rl'", SeekBarRelativelayout.class);
    target.right_rock_touch_rl = Utils.findRequiredViewAsType(source, R.id.right_rock_touch_rl, "field 'right_rock_touch_rl'", SeekBarRelativelayout.class);
    target.motor_reduce_img = Utils.findRequiredViewAsType(source, R.id.motor_reduce_img, "field 'motor_reduce_img'", ImageView.class);
    // The motor slider is cast to the framework SeekBar class, so a SeekBar subclass in the layout
    // also passes.
    target.motor_view_seekbar = Utils.findRequiredViewAsType(source, R.id.motor_view_seekbar, "field 'motor_view_seekbar'", SeekBar.class);
    // The region container next to the slider must be a SeekBarRegionRelativelayout. The same
    // class is required for the motor2, tooble, lighting, speed, macro and other region containers
    // further down.
    target.motor_seekbar_region_rl = Utils.findRequiredViewAsType(source, R.id.motor_seekbar_region_rl, "field 'motor_seekbar_region_rl'", SeekBarRegionRelativelayout.class);
    target.motor_add_img = Utils.findRequiredViewAsType(source, R.id.motor_add_img, "field 'motor_add_img'", ImageView.class);
    // motor_progress_num is cast to BlackTextView, while motor_progress_num_motor2 below is cast
    // only to TextView, so the two counters have different type requirements.
    target.motor_progress_num = Utils.findRequiredViewAsType(source, R.id.motor_progress_num, "field 'motor_progress_num'", BlackTextView.class);
    target.motor_shock_reduce_img = Utils.findRequiredViewAsType(source, R.id.motor_shock_reduce_img, "field 'motor_shock_reduce_img'", ImageView.class);
    target.img_shoke_intensity = Utils.findRequiredViewAsType(source, R.id.img_shoke_intensity, "field 'img_shoke_intensity'", ImageView.class);
    target.motor_shoke_add_img = Utils.findRequiredViewAsType(source, R.id.motor_shoke_add_img, "field 'motor_shoke_add_img'", ImageView.class);
    // The motor2 ids repeat the first motor's ids with a _motor2 suffix. Each one is a separate
    // required element, so a layout that leaves out the second group fails to bind entirely rather
    // than leaving those fields null.
    target.motor_reduce_img_motor2 = Utils.findRequiredViewAsType(source, R.id.motor_reduce_img_motor2, "field 'motor_reduce_img_motor2'", ImageView.class);
    target.motor_view_seekbar_motor2 = Utils.findRequiredViewAsType(source, R.id.motor_view_seekbar_motor2, "field 'motor_view_seekbar_motor2'", SeekBar.class);
    target.motor_seekbar_region_rl_motor2 = Utils.findRequiredViewAsType(source, R.id.motor_seekbar_region_rl_motor2, "field 'motor_seekbar_region_rl_motor2'", SeekBarRegionRelativelayout.class);
    target.motor_add_img_motor2 = Utils.findRequiredViewAsType(source, R.id.motor_add_img_motor2, "field 'motor_add_img_motor2'", ImageView.class);
    target.motor_shock_reduce_img_motor2 = Utils.findRequiredViewAsType(source, R.id.motor_shock_reduce_img_motor2, "field 'motor_shock_reduce_img_motor2'", ImageView.class);
    target.img_shoke_intensity_motor2 = Utils.findRequiredViewAsType(source, R.id.img_shoke_intensity_motor2, "field 'img_shoke_intensity_motor2'", ImageView.class);
    target.motor_shoke_add_img_motor2 = Utils.findRequiredViewAsType(source, R.id.motor_shoke_add_img_motor2, "field 'motor_shoke_add_img_motor2'", ImageView.class);
    target.shoke_intensity_text = Utils.findRequiredViewAsType(source, R.id.shoke_intensity_text, "field 'shoke_intensity_text'", TextView.class);
    target.custom_text = Utils.findRequiredViewAsType(source, R.id.custom_text, "field 'custom_text'", TextView.class);
    target.shoke_intensity_text_motor2 = Utils.findRequiredViewAsType(source, R.id.shoke_intensity_text_motor2, "field 'shoke_intensity_text_motor2'", TextView.class);
    target.motor_shock_rl_motor2 = Utils.findRequiredViewAsType(source, R.id.motor_shock_rl_motor2, "field 'motor_shock_rl_motor2'", RelativeLayout.class);
    target.custom_text_motor2 = Utils.findRequiredViewAsType(source, R.id.custom_text_motor2, "field 'custom_text_motor2'", TextView.class);
    target.motor_custom_rl_motor2 = Utils.findRequiredViewAsType(source, R.id.motor_custom_rl_motor2, "field 'motor_custom_rl_motor2'", RelativeLayout.class);
    target.motor_progress_num_motor2 = Utils.findRequiredViewAsType(source, R.id.motor_progress_num_motor2, "field 'motor_progress_num_motor2'", TextView.class);
    // The action buttons are cast to Button, so any Button subclass placed in the layout also
    // passes.
    target.cancle_btn = Utils.findRequiredViewAsType(source, R.id.cancle_btn, "field 'cancle_btn'", Button.class);
    target.apply_btn = Utils.findRequiredViewAsType(source, R.id.apply_btn, "field 'apply_btn'", Button.class);
    target.apply_all_btn = Utils.findRequiredViewAsType(source, R.id.apply_all_btn, "field 'apply_all_btn'", Button.class);
    // The four card buttons, and the four toggles after them, are looked up one id at a time with
    // no array binding. Adding a fifth card needs its own field, its own lookup here and its own
    // clearing line in unbind.
    target.card1_custom = Utils.findRequiredViewAsType(source, R.id.card1_custom, "field 'card1_custom'", Button.class);
    target.card2_custom = Utils.findRequiredViewAsType(source, R.id.card2_custom, "field 'card2_custom'", Button.class);
    target.card3_custom = Utils.findRequiredViewAsType(source, R.id.card3_custom, "field 'card3_custom'", Button.class);
    target.card4_custom = Utils.findRequiredViewAsType(source, R.id.card4_custom, "field 'card4_custom'", Button.class);
    // SwitchCompat comes from AppCompat. A framework Switch under these ids would fail the cast,
    // because it is not a SwitchCompat subclass.
    target.card1_swith = Utils.findRequiredViewAsType(source, R.id.card1_swith, "field 'card1_swith'", SwitchCompat.class);
    target.card2_swith = Utils.findRequiredViewAsType(source, R.id.card2_swith, "field 'card2_swith'", SwitchCompat.class);
    target.card3_swith = Utils.findRequiredViewAsType(source, R.id.card3_swith, "field 'card3_swith'", SwitchCompat.class);
    target.card4_swith = Utils.findRequiredViewAsType(source, R.id.card4_swith, "field 'card4_swith'", SwitchCompat.class);
    // The ten sliders seekbar_1 through seekbar_10 are cast to the project's VerticalSeekBar
    // class, and each goes into its own field in numeric order.
    target.seekbar_1 = Utils.findRequiredViewAsType(source, R.id.seekbar_1, "field 'seekbar_1'", VerticalSeekBar.class);
    target.seekbar_2 = Utils.findRequiredViewAsType(source, R.id.seekbar_2, "field 'seekbar_2'", VerticalSeekBar.class);
    target.seekbar_3 = Utils.findRequiredViewAsType(source, R.id.seekbar_3, "field 'seekbar_3'", VerticalSeekBar.class);
    target.seekbar_4 = Utils.findRequiredViewAsType(source, R.id.seekbar_4, "field 'seekbar_4'", VerticalSeekBar.class);
    target.seekbar_5 = Utils.findRequiredViewAsType(source, R.id.seekbar_5, "field 'seekbar_5'", VerticalSeekBar.class);
    target.seekbar_6 = Utils.findRequiredViewAsType(source, R.id.seekbar_6, "field 'seekbar_6'", VerticalSeekBar.class);
    target.seekbar_7 = Utils.findRequiredViewAsType(source, R.id.seekbar_7, "field 'seekbar_7'", VerticalSeekBar.class);
    target.seekbar_8 = Utils.findRequiredViewAsType(source, R.id.seekbar_8, "field 'seekbar_8'", VerticalSeekBar.class);
    target.seekbar_9 = Utils.findRequiredViewAsType(source, R.id.seekbar_9, "field 'seekbar_9'", VerticalSeekBar.class);
    target.seekbar_10 = Utils.findRequiredViewAsType(source, R.id.seekbar_10, "field 'seekbar_10'", VerticalSeekBar.class);
    // The six preset buttons are bound as plain Button references, and none of them gets a
    // listener in this file.
    target.eq_pop_music = Utils.findRequiredViewAsType(source, R.id.eq_pop_music, "field 'eq_pop_music'", Button.class);
    target.eq_scene = Utils.findRequiredViewAsType(source, R.id.eq_scene, "field 'eq_scene'", Button.class);
    target.eq_heavy_bass = Utils.findRequiredViewAsType(source, R.id.eq_heavy_bass, "field 'eq_heavy_bass'", Button.class);
    target.eq_default = Utils.findRequiredViewAsType(source, R.id.eq_default, "field 'eq_default'", Button.class);
    target.eq_club = Utils.findRequiredViewAsType(source, R.id.eq_club, "field 'eq_club'", Button.class);
    target.eq_rock = Utils.findRequiredViewAsType(source, R.id.eq_rock, "field 'eq_rock'", Button.class);
    target.left_trigger_text = Utils.findRequiredViewAsType(source, R.id.left_trigger_text, "field 'left_trigger_text'", TextView.class);
    target.right_trigger_text = Utils.findRequiredViewAsType(source, R.id.right_trigger_text, "field 'right_trigger_text'", TextView.class);
    // trigger_line_view is taken uncast, like the stick block's line_view.
    target.trigger_line_view = Utils.findRequiredView(source, R.id.trigger_line_view, "field 'trigger_line_view'");
    target.left_trigger_oval_rl = Utils.findRequiredViewAsType(source, R.id.left_trigger_oval_rl, "field 'left_trigger_oval_rl'", RelativeLayout.class);
    // Each trigger oval view must be the project's OvalView class or a subclass, and its
    // surrounding container must be a RelativeLayout.
    target.left_trigger_oval_view = Utils.findRequiredViewAsType(source, R.id.left_trigger_oval_view, "field 'left_trigger_oval_view'", OvalView.class);
    target.right_trigger_oval_rl = Utils.findRequiredViewAsType(source, R.id.right_trigger_oval_rl, "field 'right_trigger_oval_rl'", RelativeLayout.class);
    target.right_trigger_oval_view = Utils.findRequiredViewAsType(source, R.id.right_trigger_oval_view, "field 'right_trigger_oval_view'", OvalView.class);
    target.left_trigger_progress_view = Utils.findRequiredView(source, R.id.left_trigger_progress_view, "field 'left_trigger_progress_view'");
    target.left_trigger_seekbar_ball_min = Utils.findRequiredViewAsType(source, R.id.left_trigger_seekbar_ball_min, "field 'left_trigger_seekbar_ball_min'", ImageView.class);
    target.left_trigger_seekbar_ball_max = Utils.findRequiredViewAsType(source, R.id.left_trigger_seekbar_ball_max, "field 'left_trigger_seekbar_ball_max'", ImageView.class);
    // The trigger end labels are cast to TextView here, whereas the equivalent stick labels above
    // require BlackTextView.
    target.left_trigger_rock_text0 = Utils.findRequiredViewAsType(source, R.id.left_trigger_rock_text0, "field 'left_trigger_rock_text0'", TextView.class);
    target.left_trigger_rock_text100 = Utils.findRequiredViewAsType(source, R.id.left_trigger_rock_text100, "field 'left_trigger_rock_text100'", TextView.class);
    target.right_trigger_progress_view = Utils.findRequiredView(source, R.id.right_trigger_progress_view, "field 'right_trigger_progress_view'");
    target.right_trigger_seekbar_ball_min = Utils.findRequiredViewAsType(source, R.id.right_trigger_seekbar_ball_min, "field 'right_trigger_seekbar_ball_min'", ImageView.class);
    target.right_trigger_seekbar_ball_max = Utils.findRequiredViewAsType(source, R.id.right_trigger_seekbar_ball_max, "field 'right_trigger_seekbar_ball_max'", ImageView.class);
    target.right_trigger_rock_text0 = Utils.findRequiredViewAsType(source, R.id.right_trigger_rock_text0, "field 'right_trigger_rock_text0'", TextView.class);
    target.right_trigger_rock_text100 = Utils.findRequiredViewAsType(source, R.id.right_trigger_rock_text100, "field 'right_trigger_rock_text100'", TextView.class);
    target.trigger_left_shade = Utils.findRequiredViewAsType(source, R.id.trigger_left_shade, "field 'trigger_left_shade'", RelativeLayout.class);
    target.trigger_right_shade = Utils.findRequiredViewAsType(source, R.id.trigger_right_shade, "field 'trigger_right_shade'", RelativeLayout.class);
    target.left_trigger_minsiqu_text = Utils.findRequiredViewAsType(source, R.id.left_trigger_minsiqu_text, "field 'left_trigger_minsiqu_text'", TextView.class);
    target.left_trigger_maxsiqu_text = Utils.findRequiredViewAsType(source, R.id.left_trigger_maxsiqu_text, "field 'left_trigger_maxsiqu_text'", TextView.class);
    target.right_trigger_minsiqu_text = Utils.findRequiredViewAsType(source, R.id.right_trigger_minsiqu_text, "field 'right_trigger_minsiqu_text'", TextView.class);
    target.right_trigger_maxsiqu_text = Utils.findRequiredViewAsType(source, R.id.right_trigger_maxsiqu_text, "field 'right_trigger_maxsiqu_text'", TextView.class);
    target.left_trigger_form_view = Utils.findRequiredView(source, R.id.left_trigger_form_view, "field 'left_trigger_form_view'");
    // In this block the plain form view comes before its LineView, the reverse of the stick block.
    // The order has no effect on the result, because each call searches source independently.
    target.left_trigger_form_lineview = Utils.findRequiredViewAsType(source, R.id.left_trigger_form_lineview, "field 'left_trigger_form_lineview'", LineView.class);
    target.right_trigger_form_view = Utils.findRequiredView(source, R.id.right_trigger_form_view, "field 'right_trigger_form_view'");
    target.right_trigger_form_lineview = Utils.findRequiredViewAsType(source, R.id.right_trigger_form_lineview, "field 'right_trigger_form_lineview'", LineView.class);
    target.trigger_left_custom_rl = Utils.findRequiredViewAsType(source, R.id.trigger_left_custom_rl, "field 'trigger_left_custom_rl'", RelativeLayout.class);
    target.trigger_right_custom_rl = Utils.findRequiredViewAsType(source, R.id.trigger_right_custom_rl, "field 'trigger_right_custom_rl'", RelativeLayout.class);
    target.trigger_left_custom_text = Utils.findRequiredViewAsType(source, R.id.trigger_left_custom_text, "field 'trigger_left_custom_text'", BlackTextView.class);
    target.trigger_right_custom_text = Utils.findRequiredViewAsType(source, R.id.trigger_right_custom_text, "field 'trigger_right_custom_text'", BlackTextView.class);
    // The trigger exchange checkbox and its label follow the same pattern as the stick exchange
    // pair: a CheckBox cast and a TextView cast, with no listener attached.
    target.trigger_exchange_checkbox = Utils.findRequiredViewAsType(source, R.id.trigger_exchange_checkbox, "field 'trigger_exchange_checkbox'", CheckBox.class);
    target.trigger_exchange_text = Utils.findRequiredViewAsType(source, R.id.trigger_exchange_text, "field 'trigger_exchange_text'", TextView.class);
    target.left_trigger_ball = Utils.findRequiredViewAsType(source, R.id.left_trigger_ball, "field 'left_trigger_ball'", ImageView.class);
    target.right_trigger_ball = Utils.findRequiredViewAsType(source, R.id.right_trigger_ball, "field 'right_trigger_ball'", ImageView.class);
    // The trigger touch containers require SeekBarRelativelayout, the same class as the stick
    // touch containers above.
    target.left_trigger_touch_rl = Utils.findRequiredViewAsType(source, R.id.left_trigger_touch_rl, "field 'left_trigger_touch_rl'", SeekBarRelativelayout.class);
    target.right_trigger_touch_rl = Utils.findRequiredViewAsType(source, R.id.right_trigger_touch_rl, "field 'right_trigger_touch_rl'", SeekBarRelativelayout.class);
    // Bound as RecyclerView. This file sets no adapter or layout manager on it; it only stores the
    // reference.
    target.changekey_recyclerview = Utils.findRequiredViewAsType(source, R.id.changekey_recyclerview, "field 'changekey_recyclerview'", RecyclerView.class);
    target.loadfinish_bg_rl = Utils.findRequiredViewAsType(source, R.id.loadfinish_bg_rl, "field 'loadfinish_bg_rl'", RelativeLayout.class);
    // Taken as a plain View without a cast.
    target.canzhao_ll = Utils.findRequiredView(source, R.id.canzhao_ll, "field 'canzhao_ll'");
    target.tooble_speed_reduce_img = Utils.findRequiredViewAsType(source, R.id.tooble_speed_reduce_img, "field 'tooble_speed_reduce_img'", ImageView.class);
    target.tooble_speed_add_img = Utils.findRequiredViewAsType(source, R.id.tooble_speed_add_img, "field 'tooble_speed_add_img'", ImageView.class);
    target.tooble_speed_img = Utils.findRequiredViewAsType(source, R.id.tooble_speed_img, "field 'tooble_speed_img'", ImageView.class);
    target.tooble_speed_seekbar = Utils.findRequiredViewAsType(source, R.id.tooble_speed_seekbar, "field 'tooble_speed_seekbar'", SeekBar.class);
    target.tooble_seekbar_region_rl = Utils.findRequiredViewAsType(source, R.id.tooble_seekbar_region_rl, "field 'tooble_seekbar_region_rl'", SeekBarRegionRelativelayout.class);
    target.tooble_speed_hertz_text = Utils.findRequiredViewAsType(source, R.id.tooble_speed_hertz_text, "field 'tooble_speed_hertz_text'", TextView.class);
    target.global_switch_rl = Utils.findRequiredViewAsType(source, R.id.global_switch_rl, "field 'global_switch_rl'", RelativeLayout.class);
    target.chufatime_rl = Utils.findRequiredViewAsType(source, R.id.chufatime_rl, "field 'chufatime_rl'", RelativeLayout.class);
    target.chufatime_num = Utils.findRequiredViewAsType(source, R.id.chufatime_num, "field 'chufatime_num'", TextView.class);
    target.chufatime_up_img = Utils.findRequiredViewAsType(source, R.id.chufatime_up_img, "field 'chufatime_up_img'", ImageView.class);
    target.global_switch1_img = Utils.findRequiredViewAsType(source, R.id.global_switch1_img, "field 'global_switch1_img'", ImageView.class);
    target.global_switch2_img = Utils.findRequiredViewAsType(source, R.id.global_switch2_img, "field 'global_switch2_img'", ImageView.class);
    // Although the field name ends in text, the lookup casts to ImageView, so the element under
    // this id must be an ImageView or a subclass for binding to succeed.
    target.global_top_none_text = Utils.findRequiredViewAsType(source, R.id.global_top_none_text, "field 'global_top_none_text'", ImageView.class);
    target.global_add_img = Utils.findRequiredViewAsType(source, R.id.global_add_img, "field 'global_add_img'", ImageView.class);
    // The cast targets the project's MaxHeightRecyclerView, so a plain RecyclerView under this id
    // would fail, unlike changekey_recyclerview above, which accepts any RecyclerView.
    target.tooblekey_recyclerview = Utils.findRequiredViewAsType(source, R.id.tooblekey_recyclerview, "field 'tooblekey_recyclerview'", MaxHeightRecyclerView.class);
    target.tooble_speed_rl = Utils.findRequiredViewAsType(source, R.id.tooble_speed_rl, "field 'tooble_speed_rl'", RelativeLayout.class);
    target.tooble_slow_text = Utils.findRequiredViewAsType(source, R.id.tooble_slow_text, "field 'tooble_slow_text'", TextView.class);
    target.tooble_speed_fast_text = Utils.findRequiredViewAsType(source, R.id.tooble_speed_fast_text, "field 'tooble_speed_fast_text'", TextView.class);
    target.tooble_speed_text = Utils.findRequiredViewAsType(source, R.id.tooble_speed_text, "field 'tooble_speed_text'", TextView.class);
    target.tooble_speed_custom_text = Utils.findRequiredViewAsType(source, R.id.tooble_speed_custom_text, "field 'tooble_speed_custom_text'", TextView.class);
    target.light_line_view = Utils.findRequiredView(source, R.id.light_line_view, "field 'light_line_view'");
    target.speed_rl = Utils.findRequiredViewAsType(source, R.id.speed_rl, "field 'speed_rl'", RelativeLayout.class);
    target.rgb_rl = Utils.findRequiredViewAsType(source, R.id.rgb_rl, "field 'rgb_rl'", RelativeLayout.class);
    // color_block_rl is the only container in this block cast to ConstraintLayout. The sibling
    // lighting containers require RelativeLayout.
    target.color_block_rl = Utils.findRequiredViewAsType(source, R.id.color_block_rl, "field 'color_block_rl'", ConstraintLayout.class);
    target.model_rl = Utils.findRequiredViewAsType(source, R.id.model_rl, "field 'model_rl'", RelativeLayout.class);
    // The breathing checkbox is the only CheckBox in the lighting block, and like the others it is
    // stored without a listener.
    target.lighting_bright_breathing_checkbox = Utils.findRequiredViewAsType(source, R.id.lighting_bright_breathing_checkbox, "field 'lighting_bright_breathing_checkbox'", CheckBox.class);
    target.lighting_light_seekbar = Utils.findRequiredViewAsType(source, R.id.lighting_light_seekbar, "field 'lighting_light_seekbar'", SeekBar.class);
    target.lighting_seekabr_region_rl = Utils.findRequiredViewAsType(source, R.id.lighting_seekabr_region_rl, "field 'lighting_seekabr_region_rl'", SeekBarRegionRelativelayout.class);
    target.lighting_light_text = Utils.findRequiredViewAsType(source, R.id.lighting_light_text, "field 'lighting_light_text'", BlackTextView.class);
    target.lighting_speed_seekbar = Utils.findRequiredViewAsType(source, R.id.lighting_speed_seekbar, "field 'lighting_speed_seekbar'", SeekBar.class);
    target.speed_seekabr_region_rl = Utils.findRequiredViewAsType(source, R.id.speed_seekabr_region_rl, "field 'speed_seekabr_region_rl'", SeekBarRegionRelativelayout.class);
    target.lighting_speed_text = Utils.findRequiredViewAsType(source, R.id.lighting_speed_text, "field 'lighting_speed_text'", BlackTextView.class);
    // colorSlider must be the project's ColorSeekBar class. The brightness and speed sliders above
    // only need to be framework SeekBar instances.
    target.colorSlider = Utils.findRequiredViewAsType(source, R.id.colorSlider, "field 'colorSlider'", ColorSeekBar.class);
    // The R, G and B number labels are BlackTextView, while the paired add and reduce controls
    // below are the project's LightUpDownImg class, which comes from a different package than the
    // view classes.
    target.lighting_r_text_num = Utils.findRequiredViewAsType(source, R.id.lighting_r_text_num, "field 'lighting_r_text_num'", BlackTextView.class);
    target.lighting_g_text_num = Utils.findRequiredViewAsType(source, R.id.lighting_g_text_num, "field 'lighting_g_text_num'", BlackTextView.class);
    target.lighting_b_text_num = Utils.findRequiredViewAsType(source, R.id.lighting_b_text_num, "field 'lighting_b_text_num'", BlackTextView.class);
    target.color_block_color = Utils.findRequiredViewAsType(source, R.id.color_block_color, "field 'color_block_color'", TextView.class);
    target.lighting_r_reduce_img = Utils.findRequiredViewAsType(source, R.id.lighting_r_reduce_img, "field 'lighting_r_reduce_img'", LightUpDownImg.class);
    target.lighting_r_add_img = Utils.findRequiredViewAsType(source, R.id.lighting_r_add_img, "field 'lighting_r_add_img'", LightUpDownImg.class);
    target.lighting_g_reduce_img = Utils.findRequiredViewAsType(source, R.id.lighting_g_reduce_img, "field 'lighting_g_reduce_img'", LightUpDownImg.class);
    target.lighting_g_add_img = Utils.findRequiredViewAsType(source, R.id.lighting_g_add_img, "field 'lighting_g_add_img'", LightUpDownImg.class);
    target.lighting_b_reduce_img = Utils.findRequiredViewAsType(source, R.id.lighting_b_reduce_img, "field 'lighting_b_reduce_img'", LightUpDownImg.class);
    target.lighting_b_add_img = Utils.findRequiredViewAsType(source, R.id.lighting_b_add_img, "field 'lighting_b_add_img'", LightUpDownImg.class);
    // The eight color labels are bound one id at a time as TextView, each into its own numbered
    // field.
    target.lighting_text1_color = Utils.findRequiredViewAsType(source, R.id.lighting_text1_color, "field 'lighting_text1_color'", TextView.class);
    target.lighting_text2_color = Utils.findRequiredViewAsType(source, R.id.lighting_text2_color, "field 'lighting_text2_color'", TextView.class);
    target.lighting_text3_color = Utils.findRequiredViewAsType(source, R.id.lighting_text3_color, "field 'lighting_text3_color'", TextView.class);
    target.lighting_text4_color = Utils.findRequiredViewAsType(source, R.id.lighting_text4_color, "field 'lighting_text4_color'", TextView.class);
    target.lighting_text5_color = Utils.findRequiredViewAsType(source, R.id.lighting_text5_color, "field 'lighting_text5_color'", TextView.class);
    target.lighting_text6_color = Utils.findRequiredViewAsType(source, R.id.lighting_text6_color, "field 'lighting_text6_color'", TextView.class);
    target.lighting_text7_color = Utils.findRequiredViewAsType(source, R.id.lighting_text7_color, "field 'lighting_text7_color'", TextView.class);
    target.lighting_text8_color = Utils.findRequiredViewAsType(source, R.id.lighting_text8_color, "field 'lighting_text8_color'", TextView.class);
    target.color_block_color_rl = Utils.findRequiredViewAsType(source, R.id.color_block_color_rl, "field 'color_block_color_rl'", RelativeLayout.class);
    // The macro list must be the project's SimpleRecycleView. canzhao_macro_recyclerview, on the
    // next line, is fetched as a plain View despite its name, so no RecyclerView type is required
    // for it.
    target.macro_recyclerview = Utils.findRequiredViewAsType(source, R.id.macro_recyclerview, "field 'macro_recyclerview'", SimpleRecycleView.class);
    target.canzhao_macro_recyclerview = Utils.findRequiredView(source, R.id.canzhao_macro_recyclerview, "field 'canzhao_macro_recyclerview'");
    target.macro_right_img = Utils.findRequiredViewAsType(source, R.id.macro_right_img, "field 'macro_right_img'", ImageView.class);
    target.macro_left_img = Utils.findRequiredViewAsType(source, R.id.macro_left_img, "field 'macro_left_img'", ImageView.class);
    target.macro_record_img = Utils.findRequiredViewAsType(source, R.id.macro_record_img, "field 'macro_record_img'", ImageView.class);
    target.macro_help_img = Utils.findRequiredViewAsType(source, R.id.macro_help_img, "field 'macro_help_img'", ImageView.class);
    target.keys_parrent = Utils.findRequiredViewAsType(source, R.id.keys_parrent, "field 'keys_parrent'", RelativeLayout.class);
    // The macro slider is cast to SeekBar, and its region container requires
    // SeekBarRegionRelativelayout like the other slider regions.
    target.macro_xunhuan_jiange_seekbar = Utils.findRequiredViewAsType(source, R.id.macro_xunhuan_jiange_seekbar, "field 'macro_xunhuan_jiange_seekbar'", SeekBar.class);
    target.macro_seekbar_region_rl = Utils.findRequiredViewAsType(source, R.id.macro_seekbar_region_rl, "field 'macro_seekbar_region_rl'", SeekBarRegionRelativelayout.class);
    target.macro_xunhuan_jiange_num = Utils.findRequiredViewAsType(source, R.id.macro_xunhuan_jiange_num, "field 'macro_xunhuan_jiange_num'", TextView.class);
    target.macro_xunhuan_checkbox = Utils.findRequiredViewAsType(source, R.id.macro_xunhuan_checkbox, "field 'macro_xunhuan_checkbox'", CheckBox.class);
    target.bottom_rl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottom_rl'", RelativeLayout.class);
    target.closedevice_seekbar = Utils.findRequiredViewAsType(source, R.id.closedevice_seekbar, "field 'closedevice_seekbar'", SeekBar.class);
    target.other_seekbar_region_rl = Utils.findRequiredViewAsType(source, R.id.other_seekbar_region_rl, "field 'other_seekbar_region_rl'", SeekBarRegionRelativelayout.class);
    // sensor_test_btn is only stored. The only click handler this binding installs is the one on
    // btn_more at the end of the constructor.
    target.sensor_test_btn = Utils.findRequiredViewAsType(source, R.id.sensor_test_btn, "field 'sensor_test_btn'", Button.class);
    target.closedevice_time_num = Utils.findRequiredViewAsType(source, R.id.closedevice_time_num, "field 'closedevice_time_num'", TextView.class);
    target.closetime_text = Utils.findRequiredViewAsType(source, R.id.closetime_text, "field 'closetime_text'", TextView.class);
    target.sensor_text = Utils.findRequiredViewAsType(source, R.id.sensor_text, "field 'sensor_text'", TextView.class);
    target.chufatime_text = Utils.findRequiredViewAsType(source, R.id.chufatime_text, "field 'chufatime_text'", TextView.class);
    target.global_switch_text = Utils.findRequiredViewAsType(source, R.id.global_switch_text, "field 'global_switch_text'", TextView.class);
    target.tooble_none_text = Utils.findRequiredViewAsType(source, R.id.tooble_none_text, "field 'tooble_none_text'", TextView.class);
    target.tooble_handle_text = Utils.findRequiredViewAsType(source, R.id.tooble_handle_text, "field 'tooble_handle_text'", TextView.class);
    target.tooble_auto_text = Utils.findRequiredViewAsType(source, R.id.tooble_auto_text, "field 'tooble_auto_text'", TextView.class);
    // back_img is only stored here. No click handling is attached to it in this file.
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.title_logo = Utils.findRequiredViewAsType(source, R.id.title_logo, "field 'title_logo'", ImageView.class);
    target.host_parrent_rl = Utils.findRequiredViewAsType(source, R.id.host_parrent_rl, "field 'host_parrent_rl'", RelativeLayout.class);
    target.gamepad_logo = Utils.findRequiredViewAsType(source, R.id.gamepad_logo, "field 'gamepad_logo'", ImageView.class);
    // The version and identifier labels below are all cast to TextView, while update_now is the
    // only Button in this group.
    target.current_version_code = Utils.findRequiredViewAsType(source, R.id.current_version_code, "field 'current_version_code'", TextView.class);
    target.vid_num = Utils.findRequiredViewAsType(source, R.id.vid_num, "field 'vid_num'", TextView.class);
    target.new_version_code = Utils.findRequiredViewAsType(source, R.id.new_version_code, "field 'new_version_code'", TextView.class);
    target.pid_num = Utils.findRequiredViewAsType(source, R.id.pid_num, "field 'pid_num'", TextView.class);
    target.update_now = Utils.findRequiredViewAsType(source, R.id.update_now, "field 'update_now'", Button.class);
    target.update_text = Utils.findRequiredViewAsType(source, R.id.update_text, "field 'update_text'", TextView.class);
    target.update_content_text = Utils.findRequiredViewAsType(source, R.id.update_content_text, "field 'update_content_text'", TextView.class);
    // progress_bar must be the project's CircularProgressView class. The numeric label next to it
    // is a TextView.
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", CircularProgressView.class);
    target.progress_num = Utils.findRequiredViewAsType(source, R.id.progress_num, "field 'progress_num'", TextView.class);
    target.check_version = Utils.findRequiredViewAsType(source, R.id.check_version, "field 'check_version'", TextView.class);
    target.support_ota_rl = Utils.findRequiredViewAsType(source, R.id.support_ota_rl, "field 'support_ota_rl'", RelativeLayout.class);
    // btn_more is looked up with the description method 'clickMore', so a missing element fails
    // with a message that names the handler rather than a field. The result stays in a local
    // because target has no field for it.
    View view = Utils.findRequiredView(source, R.id.btn_more, "method 'clickMore'");
    // Saved so unbind can detach the listener later. Without this reference, the listener, which
    // holds target, would stay attached to the view after unbinding.
    btnMoreView = view;
    // DebouncingOnClickListener calls doClick only while clicks are enabled, then disables them
    // and posts a runnable that re-enables them. The flag is shared by every such listener, so a
    // second tap on any debounced view before that runnable runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the constructor's final target parameter, which the anonymous class captures,
        // rather than this.target. It does not depend on the binding's field and keeps reaching
        // the activity until unbind detaches the listener.
        target.clickMore();
      }
    });
  }

  /**
   * Releases the binding. Only one call is allowed per instance; a second call throws
   * IllegalStateException because the first call cleared this.target.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the per-field work, and the statements
    // that follow use the local.
    HostActivity target = this.target;
    // Rejects a repeat call. For example, calling unbind from two lifecycle callbacks throws on
    // the second call instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view field, so if a later statement failed, a repeated call would still
    // be rejected by the check above instead of partly redoing the work.
    this.target = null;

    // From here the activity's fields are nulled in the same order the constructor assigned them.
    // After unbind, any activity code that reads one of these fields gets null.
    target.menu_rccyclerview = null;
    target.layout_title = null;
    target.menu_marginleft_img = null;
    target.menu_marginright_img = null;
    target.barview = null;
    target.menu_change_key_rl = null;
    target.menu_rocker_rl = null;
    target.menu_trigger_rl = null;
    target.menu_motor_rl = null;
    target.menu_other_rl = null;
    target.menu_lighting_rl = null;
    target.menu_eq_rl = null;
    target.menu_macro_rl = null;
    target.menu_nfc_rl = null;
    target.menu_tooble_rl = null;
    target.function_content_change_key_text = null;
    target.function_content_rock_text = null;
    target.function_content_trigger_text = null;
    target.function_content_motor_text = null;
    target.function_content_lighting_text = null;
    target.function_content_eq_text = null;
    target.function_content_nfc_text = null;
    target.function_content_tooble_text = null;
    target.left_rock_text = null;
    target.left_reverse_direction__X_text = null;
    target.right_rock_text = null;
    // Fields bound without a cast are cleared the same way as typed ones. Nulling only drops the
    // activity's references; it does not remove the views from their parents.
    target.line_view = null;
    target.left_progress_view = null;
    target.left_seekbar_ball_min = null;
    target.left_seekbar_ball_max = null;
    target.left_rock_text0 = null;
    target.left_rock_text100 = null;
    target.left_rock_minsiqu_text = null;
    target.left_rock_maxsiqu_text = null;
    target.right_rock_minsiqu_text = null;
    target.right_rock_maxsiqu_text = null;
    target.left_circle_parrent = null;
    target.left_rock_circle_min = null;
    target.left_rock_circle_max = null;
    target.left_rock_circle_center = null;
    target.right_progress_view = null;
    target.right_seekbar_ball_min = null;
    target.right_seekbar_ball_max = null;
    target.right_rock_text0 = null;
    target.right_rock_text100 = null;
    target.right_circle_parrent = null;
    target.right_rock_circle_min = null;
    target.right_rock_circle_max = null;
    target.right_rock_circle_center = null;
    target.left_reverse_direction__X_checkbox = null;
    target.left_reverse_direction__Y_checkbox = null;
    target.left_exchange_checkbox = null;
    target.right_reverse_direction__X_checkbox = null;
    target.right_reverse_direction__Y_checkbox = null;
    target.rock_exchange_text = null;
    target.left_form_lineview = null;
    target.left_form_view = null;
    target.right_form_lineview = null;
    target.right_form_view = null;
    target.rock_left_shade = null;
    target.rock_right_shade = null;
    target.rock_left_custom_rl = null;
    target.rock_right_custom_rl = null;
    target.right_rock_custom_text = null;
    target.left_rock_custom_text = null;
    target.left_rock_touch_rl = null;
    target.right_rock_touch_rl = null;
    target.motor_reduce_img = null;
    target.motor_view_seekbar = null;
    target.motor_seekbar_region_rl = null;
    target.motor_add_img = null;
    target.motor_progress_num = null;
    target.motor_shock_reduce_img = null;
    target.img_shoke_intensity = null;
    target.motor_shoke_add_img = null;
    target.motor_reduce_img_motor2 = null;
    target.motor_view_seekbar_motor2 = null;
    target.motor_seekbar_region_rl_motor2 = null;
    target.motor_add_img_motor2 = null;
    target.motor_shock_reduce_img_motor2 = null;
    target.img_shoke_intensity_motor2 = null;
    target.motor_shoke_add_img_motor2 = null;
    target.shoke_intensity_text = null;
    target.custom_text = null;
    target.shoke_intensity_text_motor2 = null;
    target.motor_shock_rl_motor2 = null;
    target.custom_text_motor2 = null;
    target.motor_custom_rl_motor2 = null;
    target.motor_progress_num_motor2 = null;
    // The button and switch references are nulled, but no listeners are removed from them, because
    // this binding never set any on these views.
    target.cancle_btn = null;
    target.apply_btn = null;
    target.apply_all_btn = null;
    target.card1_custom = null;
    target.card2_custom = null;
    target.card3_custom = null;
    target.card4_custom = null;
    target.card1_swith = null;
    target.card2_swith = null;
    target.card3_swith = null;
    target.card4_swith = null;
    // Each of the ten slider fields is cleared on its own line. Adding or removing a slider means
    // changing both the constructor and this list.
    target.seekbar_1 = null;
    target.seekbar_2 = null;
    target.seekbar_3 = null;
    target.seekbar_4 = null;
    target.seekbar_5 = null;
    target.seekbar_6 = null;
    target.seekbar_7 = null;
    target.seekbar_8 = null;
    target.seekbar_9 = null;
    target.seekbar_10 = null;
    target.eq_pop_music = null;
    target.eq_scene = null;
    target.eq_heavy_bass = null;
    target.eq_default = null;
    target.eq_club = null;
    target.eq_rock = null;
    target.left_trigger_text = null;
    target.right_trigger_text = null;
    target.trigger_line_view = null;
    target.left_trigger_oval_rl = null;
    target.left_trigger_oval_view = null;
    target.right_trigger_oval_rl = null;
    target.right_trigger_oval_view = null;
    target.left_trigger_progress_view = null;
    target.left_trigger_seekbar_ball_min = null;
    target.left_trigger_seekbar_ball_max = null;
    target.left_trigger_rock_text0 = null;
    target.left_trigger_rock_text100 = null;
    target.right_trigger_progress_view = null;
    target.right_trigger_seekbar_ball_min = null;
    target.right_trigger_seekbar_ball_max = null;
    target.right_trigger_rock_text0 = null;
    target.right_trigger_rock_text100 = null;
    target.trigger_left_shade = null;
    target.trigger_right_shade = null;
    target.left_trigger_minsiqu_text = null;
    target.left_trigger_maxsiqu_text = null;
    target.right_trigger_minsiqu_text = null;
    target.right_trigger_maxsiqu_text = null;
    target.left_trigger_form_view = null;
    target.left_trigger_form_lineview = null;
    target.right_trigger_form_view = null;
    target.right_trigger_form_lineview = null;
    target.trigger_left_custom_rl = null;
    target.trigger_right_custom_rl = null;
    target.trigger_left_custom_text = null;
    target.trigger_right_custom_text = null;
    target.trigger_exchange_checkbox = null;
    target.trigger_exchange_text = null;
    target.left_trigger_ball = null;
    target.right_trigger_ball = null;
    target.left_trigger_touch_rl = null;
    target.right_trigger_touch_rl = null;
    target.changekey_recyclerview = null;
    target.loadfinish_bg_rl = null;
    // Cleared like the typed fields, even though it was taken as a plain View.
    target.canzhao_ll = null;
    target.tooble_speed_reduce_img = null;
    target.tooble_speed_add_img = null;
    target.tooble_speed_img = null;
    target.tooble_speed_seekbar = null;
    target.tooble_seekbar_region_rl = null;
    target.tooble_speed_hertz_text = null;
    target.global_switch_rl = null;
    target.chufatime_rl = null;
    target.chufatime_num = null;
    target.chufatime_up_img = null;
    target.global_switch1_img = null;
    target.global_switch2_img = null;
    target.global_top_none_text = null;
    target.global_add_img = null;
    target.tooblekey_recyclerview = null;
    target.tooble_speed_rl = null;
    target.tooble_slow_text = null;
    target.tooble_speed_fast_text = null;
    target.tooble_speed_text = null;
    target.tooble_speed_custom_text = null;
    target.light_line_view = null;
    target.speed_rl = null;
    target.rgb_rl = null;
    target.color_block_rl = null;
    target.model_rl = null;
    target.lighting_bright_breathing_checkbox = null;
    target.lighting_light_seekbar = null;
    target.lighting_seekabr_region_rl = null;
    target.lighting_light_text = null;
    target.lighting_speed_seekbar = null;
    target.speed_seekabr_region_rl = null;
    target.lighting_speed_text = null;
    target.colorSlider = null;
    target.lighting_r_text_num = null;
    target.lighting_g_text_num = null;
    target.lighting_b_text_num = null;
    target.color_block_color = null;
    target.lighting_r_reduce_img = null;
    target.lighting_r_add_img = null;
    target.lighting_g_reduce_img = null;
    target.lighting_g_add_img = null;
    target.lighting_b_reduce_img = null;
    target.lighting_b_add_img = null;
    target.lighting_text1_color = null;
    target.lighting_text2_color = null;
    target.lighting_text3_color = null;
    target.lighting_text4_color = null;
    target.lighting_text5_color = null;
    target.lighting_text6_color = null;
    target.lighting_text7_color = null;
    target.lighting_text8_color = null;
    target.color_block_color_rl = null;
    // Nulling the macro list field drops only this reference. Whatever adapter or state the view
    // itself holds is not touched by unbind.
    target.macro_recyclerview = null;
    target.canzhao_macro_recyclerview = null;
    target.macro_right_img = null;
    target.macro_left_img = null;
    target.macro_record_img = null;
    target.macro_help_img = null;
    target.keys_parrent = null;
    target.macro_xunhuan_jiange_seekbar = null;
    target.macro_seekbar_region_rl = null;
    target.macro_xunhuan_jiange_num = null;
    target.macro_xunhuan_checkbox = null;
    target.bottom_rl = null;
    target.closedevice_seekbar = null;
    target.other_seekbar_region_rl = null;
    target.sensor_test_btn = null;
    target.closedevice_time_num = null;
    target.closetime_text = null;
    target.sensor_text = null;
    target.chufatime_text = null;
    target.global_switch_text = null;
    target.tooble_none_text = null;
    target.tooble_handle_text = null;
    target.tooble_auto_text = null;
    target.back_img = null;
    target.title_logo = null;
    target.host_parrent_rl = null;
    target.gamepad_logo = null;
    target.current_version_code = null;
    target.vid_num = null;
    target.new_version_code = null;
    target.pid_num = null;
    target.update_now = null;
    target.update_text = null;
    target.update_content_text = null;
    target.progress_bar = null;
    target.progress_num = null;
    target.check_version = null;
    // Last of the field resets. The btn_more view has no field on target and is handled separately
    // below.
    target.support_ota_rl = null;

    // Detaches the debounced listener, which holds a strong reference to the activity. btnMoreView
    // is non-null here, because a constructor that completes always assigns it.
    btnMoreView.setOnClickListener(null);
    // Dropped last, after the listener is cleared, so the binding object keeps no reference to the
    // view once unbind returns.
    btnMoreView = null;
  }
}

package com.soldeza.inputset.activity;

import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.util.PressGunUtil;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.H_3DscreenViewWindow;
import com.soldeza.inputset.view.No_3DScreenViewWindow;
import java.util.ArrayList;

/**
 * Screen for editing on-screen button mappings. It handles popup dismissal, clicks, gestures and
 * touches for its views itself.
 */
public class SetActivity extends BaseActivity implements
        PopupWindow.OnDismissListener, View.OnClickListener, GestureDetector.OnGestureListener,
        View.OnTouchListener,SaveAllButtonFinishedListener {
    /**
     * The button the open window edits. Every apply callback updates and relights it.
     */
    private ButtonView editButton;
    @BindView(R.id.bg_rl)
    RelativeLayout bg_rl;
    @BindView(R.id.view_3D)
    View view_3D;
    @BindView(R.id.circle_800)
    View circle_800;
    @BindView(R.id.circle_500)
    View circle_500;
    @BindView(R.id.icon_scale)
    ImageView icon_scale;

    H_3DscreenViewWindow h_3DscreenViewWindow;
    No_3DScreenViewWindow no_3DScreenViewWindow;
    /**
     * The bean from the most recent apply callback, set before any limit check.
     */
    ButtonBean temp;
    int top;
    int left;
    /**
     * Offsets added to editButton's left and top when the overlays are placed.
     */
    int dx;
    int dy;
    private int screenWidth, screenHeight;
    private ButtonView b;
    private int view3D_left;
    private int view3D_top;
    private int size_500;
    private int size_800;

    public void showNo_3d_screenWindow(final ButtonBean buttonBean) {
        // Only one window of this kind at a time. A second request while it is shown is ignored.
        if (no_3DScreenViewWindow != null && no_3DScreenViewWindow.isShown)
            return;
        int type;
        // 0 for landscape, 1 for portrait. A square screen counts as portrait.
        if (screenWidth > screenHeight) {
            type = 0;
        } else {
            type = 1;
        }
        // The window is anchored 30dp right of and below editButton's x and y.
        no_3DScreenViewWindow = new No_3DScreenViewWindow(SetActivity.this,
                buttonBean, type, (int) editButton.getX()
                + ScreenUtil.dip2px(SetActivity.this, 30),
                (int) editButton.getY()
                        + ScreenUtil.dip2px(SetActivity.this, 30), screenWidth,
                screenHeight);
        no_3DScreenViewWindow
                .setApplyListener(new No_3DScreenViewWindow.ApplyListener() {
                    @Override
                    public void apply(int currentPress_intensity, int currentPress_frequency, ButtonBean b) {
                        temp = b;
                        // temp already refers to b, so a rejected apply leaves temp pointing at b
                        // with its flags unchanged.
                        if (has2PressGun(b)) {
                            ToastUtil.ToastShow(
                                    SetActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root),
                                    getResources().getString(
                                            R.string.support_2_pressgun));
                            return;
                        }
                        if (hasSamePressGun(b)) {
                            ToastUtil.ToastShow(
                                    SetActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root),
                                    getResources().getString(
                                            R.string.same_button_support_pressgun));
                            return;
                        }
                        // Choosing a press gun drops the sensor binding: the button collapses to
                        // its first key and the 3D overlays are hidden.
                        if (b.hasSensor()) {
                            updateButton(b.getButtonOne());
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                        }

                        // The press gun excludes tooble, slide screen and macro, so those are
                        // cleared. The frequency goes through PressGunUtil, and the intensity is
                        // stored as given.
                        temp.setHasPressGun(true);
                        temp.setPress_intensity(currentPress_intensity);
                        temp.setPress_frequency(PressGunUtil.getAppToDevideIntensity(currentPress_frequency));
                        temp.setHasTooble(false);
                        temp.setToobleKeepTime(0);
                        temp.setToobleIntervalTime(0);
                        temp.setHasSlideScreen(false);
                        temp.setHasMacro(false);
                        light(editButton);
                    }

                    @Override
                    public void apply(int sensitivity, ButtonBean b) {
                        temp = b;
                        if (b.hasSensor()) {
                            updateButton(b.getButtonOne(), b.getButtonTwo());
                            light(editButton);
                        }

                        if (b.hasSensor()) {
                            int size = 0;

                            // A sensitivity of exactly 40 uses base 300, every other value uses
                            // 295. The multiply runs before the divide by 1200 so integer division
                            // keeps precision. Example: 40 gives 300 + 200 = 500, so size is
                            // getHeight()·500/1200 and radius 250. 20 gives 395, so the radius is
                            // 197 after truncation.
                            if (sensitivity == 40) {
                                size = getHeight() * (300 + sensitivity * 5)
                                        / 1200;
                                editButton.getAttribute().setRadius(
                                        (300 + sensitivity * 5) / 2);
                            } else {
                                size = getHeight() * (295 + sensitivity * 5)
                                        / 1200;
                                editButton.getAttribute().setRadius(
                                        (295 + sensitivity * 5) / 2);
                            }
                            editButton.getAttribute().setSensitivity(sensitivity);
                            // The 500 ring shows only while the sensor circle is larger than it.
                            if (size <= size_500) {
                                circle_500.setVisibility(View.GONE);
                            } else {
                                circle_500.setVisibility(View.VISIBLE);
                            }
                            circle_800.setVisibility(View.GONE);
                            // Clamping keeps left + extra and top + extra, the center used for
                            // view_3D below, within 0 to the screen width and 0 to the screen
                            // height.
                            left = editButton.getLeft() + dx;
                            top = editButton.getTop() + dy;
                            // Half of a 60dp span, so left + extra is the center the overlays use.
                            int extra = ScreenUtil.dip2px(SetActivity.this, 30);
                            int min = 0 - extra;
                            if (left < min) {
                                left = min;
                            }
                            if (left > screenWidth - extra) {
                                left = screenWidth - extra;
                            }
                            if (top < min) {
                                top = min;
                            }
                            if (top > screenHeight - extra) {
                                top = screenHeight - extra;
                            }

                            //更新view_3d的位置
                            int exceedLeft = 0;
                            int exceedTop = 0;
                            if (left + size / 2 + extra > screenWidth) {
                                exceedLeft = left + size / 2 - screenWidth + extra;
                            }
                            if (top + size / 2 + extra > screenHeight) {
                                exceedTop = top + size / 2 - screenHeight + extra;
                            }
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size,
                                    size);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            // The negative right and bottom margins equal the overhang past the
                            // screen edge. RelativeLayout narrows a fixed-size child to the space
                            // between its margins, so without them a circle near the edge would
                            // shrink instead of running off-screen. Example: screenWidth 1080,
                            // extra 90, left 1000, size 400 gives 1000 + 200 + 90 = 1290, so
                            // exceedLeft is 210.
                            lp.setMargins(left + extra - size / 2, top + extra - size / 2, -exceedLeft, -exceedTop);
                            view_3D.setLayoutParams(lp);

                            view_3D.setVisibility(View.VISIBLE);

                            // Places the 35dp scale icon on the circle at 45 degrees up and to the
                            // right: x is center + r·√2/2, y is center − r·√2/2, each minus half
                            // the icon. "- size / 2 + size / 2" cancels to the center. Example:
                            // size 400 gives r 200 and an offset of about 141 px.
                            int dis = (int) (left + extra - size / 2 + size / 2 + size / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                            int dis2 = (int) (top + extra - size / 2 + size / 2 - size / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(SetActivity.this, 35),
                                    ScreenUtil.dip2px(SetActivity.this, 35));
                            lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            // The bottom margin stays 0. Only the horizontal overhang is passed to
                            // the icon.
                            lp2.setMargins(dis, dis2, -exceedLeft, 0);
                            icon_scale.setLayoutParams(lp2);

                            icon_scale.setVisibility(View.VISIBLE);

                        } else if (b.isHasTooble()) {
                            if (has16Tooble()) {
                                ToastUtil.ToastShow(
                                        SetActivity.this,
                                        (ViewGroup) findViewById(R.id.toast_layout_root),
                                        getResources().getString(
                                                R.string.support_16_tooble));
                                // Over the limit, the tooble settings are cleared, but the method
                                // does not return: the button is still updated and lit.
                                temp.setHasTooble(false);
                                temp.setToobleKeepTime(0);
                                temp.setToobleIntervalTime(0);
                            }
                            // A second key of 0 means the bean is single-key, so the button
                            // collapses to one key and the 3D overlays are hidden.
                            if (temp.getButtonTwo() == 0) {
                                updateButton(b.getButtonOne());
                                view_3D.setVisibility(View.GONE);
                                icon_scale.setVisibility(View.GONE);
                            }
                            light(editButton);
                        } else if (!b.isHasTooble() && !b.hasSensor() && !b.isHasPressGun()) {
                            if (temp.getButtonTwo() == 0) {
                                updateButton(b.getButtonOne());
                                view_3D.setVisibility(View.GONE);
                                icon_scale.setVisibility(View.GONE);
                            }
                            light(editButton);
                        }
                    }

                    @Override
                    public void applySlide(int startX, int startY, int endX,
                                           int endY, ButtonBean b, int slide_mArrivedDelayTimeMillis,
                                           int slide_mHoldDurationMillis,
                                           int slide_mArrivedDelayTimeMillis2,
                                           int slide_mHoldDurationMillis2, boolean slide_repeat_on_off,
                                           boolean slide_cross_exer, ArrayList<ButtonView> list) {
                        temp = b;
                        // The 16-slide limit applies only when adding a slide. Re-applying one the
                        // bean already has is always allowed.
                        if (has16SlideScreen() && !temp.isHasSlideScreen()) {
                            ToastUtil
                                    .ToastShow(
                                            SetActivity.this,
                                            (ViewGroup) findViewById(R.id.toast_layout_root),
                                            getResources()
                                                    .getString(
                                                            R.string.support_16_slide_screen));
                            return;
                        }
                        if (b.hasSensor()) {
                            updateButton(b.getButtonOne());
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                        }

                        // The slide screen excludes tooble, press gun and macro.
                        temp.setHasTooble(false);
                        temp.setToobleKeepTime(0);
                        temp.setToobleIntervalTime(0);
                        temp.setHasPressGun(false);
                        temp.setWaitTime1(slide_mArrivedDelayTimeMillis);
                        temp.setDurationTime1(slide_mHoldDurationMillis);
                        temp.setWaitTime2(slide_mArrivedDelayTimeMillis2);
                        temp.setDurationTime2(slide_mHoldDurationMillis2);
                        temp.setSlideRepeat(slide_repeat_on_off);
                        temp.setSlideSynchronization(slide_cross_exer);
                        temp.setHasMacro(false);
                        // A non-empty list must hold at least two views. Index 1 supplies the
                        // second slide point from its attribute, and index 0 positions editButton
                        // from its view coordinates.
                        if (list.size() > 0) {
                            temp.setButtonTwoX(list.get(1).getAttribute().getX());
                            temp.setButtonTwoY(list.get(1).getAttribute().getY());
                        } else {
                            // The default second point is written only when the bean had no slide
                            // yet. This must stay before setHasSlideScreen(true) below, or an
                            // edited slide would always reset to 600, 1100.
                            if (!temp.isHasSlideScreen()) {
                                temp.setButtonTwoX(600);
                                temp.setButtonTwoY(1100);
                            }
                        }
                        temp.setHasSlideScreen(true);
                        if (list.size() > 0) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                                    RelativeLayout.TRUE);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                                    RelativeLayout.TRUE);
                            lp.setMargins((int) list.get(0).getX(),
                                    (int) list.get(0).getY(), 0, 0);
                            editButton.setLayoutParams(lp);
                        }

                        light(editButton);
                    }

                    @Override
                    public void applyMacro(ButtonBean b, boolean macro_repeat_mode,
                                           boolean macro_cross_exer, boolean macro_Lift_exer,
                                           ArrayList<MacroBean> list, ArrayList<ButtonView> list2) {
                        temp = b;

                        // The 8-macro limit applies only when adding a macro. Editing an existing
                        // one passes.
                        if (has8Macro() && !temp.isHasMacro()) {
                            ToastUtil.ToastShow(
                                    SetActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root),
                                    getResources().getString(
                                            R.string.support_8_macro));
                            return;
                        }
                        if (b.hasSensor()) {
                            updateButton(b.getButtonOne());
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                        }

                        // The macro excludes tooble, press gun and slide screen.
                        temp.setHasTooble(false);
                        temp.setToobleKeepTime(0);
                        temp.setToobleIntervalTime(0);
                        temp.setHasPressGun(false);
                        temp.setHasSlideScreen(false);
                        temp.setMacroBeanArrayList(list);
                        temp.setRepeatMacro(macro_repeat_mode);
                        temp.setSynchronizationMacro(macro_cross_exer);
                        temp.setReleaseTiggerMacro(macro_Lift_exer);
                        temp.setHasMacro(true);

                        if (list2.size() > 0) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                                    RelativeLayout.TRUE);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                                    RelativeLayout.TRUE);
                            lp.setMargins((int) list2.get(0).getX(),
                                    (int) list2.get(0).getY(), 0, 0);
                            editButton.setLayoutParams(lp);
                        }
                        light(editButton);
                    }

                    @Override
                    public void fromBack() {
                        // bg_rl is shown while the window is in front and hidden when it closes or
                        // applies.
                        bg_rl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void closeWindow() {
                        bg_rl.setVisibility(View.GONE);

                    }

                    @Override
                    public void clickapply() {
                        bg_rl.setVisibility(View.GONE);
                    }
                });
    }

    public void showH_3d_screenWindow(final ButtonBean buttonBean) {
        Log.d("pro123", "b.gettwo=" + buttonBean.getButtonTwo() + "   bb2" + editButton.getAttribute().getButtonTwo());

        // Only one window of this kind at a time.
        if (h_3DscreenViewWindow != null && h_3DscreenViewWindow.isShown)
            return;
        int type;
        if (screenWidth > screenHeight) {
            type = 0;
        } else {
            type = 1;
        }
        h_3DscreenViewWindow = new H_3DscreenViewWindow(SetActivity.this,
                buttonBean, type);
        h_3DscreenViewWindow
                .setApplyListener(new H_3DscreenViewWindow.ApplyListener() {

                    @Override
                    public void apply(int type, ButtonBean b) {
                        temp = b;

                        if (b.isSingleButton()) {
                            updateButton(b.getButtonOne());
                        } else {
                            updateButton(b.getButtonOne(), b.getButtonTwo());
                        }


                        int size = 0;
                        // This tests buttonBean, the bean the window was opened with, not b.
                        if (buttonBean.isSingleButton() && buttonBean.isView()) {
                            // Here type is the callback parameter, which shadows the orientation
                            // type of the outer method. It is used as the sensitivity value.
                            if (type == 40) {
                                size = getHeight() * (300 + type * 5)
                                        / 1200;
                                editButton.getAttribute().setRadius(
                                        (300 + type * 5) / 2);
                            } else {
                                size = getHeight() * (295 + type * 5)
                                        / 1200;
                                editButton.getAttribute().setRadius(
                                        (295 + type * 5) / 2);
                            }
                            editButton.getAttribute().setSensitivity(type);
                            if (size <= size_500) {
                                circle_500.setVisibility(View.GONE);
                            } else {
                                circle_500.setVisibility(View.VISIBLE);
                            }
                            circle_800.setVisibility(View.GONE);
                        } else {
                            // Other beans use the value directly: size is getHeight()·type/1200
                            // and the radius is type / 2.
                            size = getHeight() * type / 1200;
                            editButton.getAttribute().setRadius(type / 2);
                        }


                        // left and top here still hold the previous placement; they are recomputed
                        // below.
                        Log.d("pro123", "radius==" + size + "  left=" + left + "  top=" + top);
                        left = editButton.getLeft() + dx;
                        top = editButton.getTop() + dy;
                        int extra = ScreenUtil.dip2px(SetActivity.this, 30);
                        int min = 0 - extra;
                        if (left < min) {
                            left = min;
                        }
                        if (left > screenWidth - extra) {
                            left = screenWidth - extra;
                        }
                        if (top < min) {
                            top = min;
                        }
                        if (top > screenHeight - extra) {
                            top = screenHeight - extra;
                        }

                        //更新view_3d的位置
                        int exceedLeft = 0;
                        int exceedTop = 0;
                        if (left + size / 2 + extra > screenWidth) {
                            exceedLeft = left + size / 2 - screenWidth + extra;
                        }
                        if (top + size / 2 + extra > screenHeight) {
                            exceedTop = top + size / 2 - screenHeight + extra;
                        }
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size,
                                size);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp.setMargins(left + extra - size / 2, top + extra - size / 2, -exceedLeft, -exceedTop);
                        view_3D.setLayoutParams(lp);


                        view_3D.setVisibility(View.VISIBLE);

                        int dis = (int) (left + extra - size / 2 + size / 2 + size / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                        int dis2 = (int) (top + extra - size / 2 + size / 2 - size / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(SetActivity.this, 35),
                                ScreenUtil.dip2px(SetActivity.this, 35));
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp2.setMargins(dis, dis2, -exceedLeft, 0);
                        icon_scale.setLayoutParams(lp2);

                        icon_scale.setVisibility(View.VISIBLE);


                        // Rockers and multi-key views get two reference rings, both centered on
                        // the same point as view_3D.
                        if (temp.isRocker() || (temp.isView() && !temp.isSingleButton())) {
                            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(size_800,
                                    size_800);
                            lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            int half = size_800 / 2;
                            lp3.setMargins(left + extra - size / 2 + size / 2 - half, top + extra - size / 2 + size / 2 - half, -exceedLeft, -exceedTop);
                            circle_800.setLayoutParams(lp3);
                            // Each ring is shown only when the sensor circle is larger than the
                            // ring.
                            if (size <= size_800) {
                                circle_800.setVisibility(View.GONE);
                            } else {
                                circle_800.setVisibility(View.VISIBLE);
                            }


                            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(size_500,
                                    size_500);
                            lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp4.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            int half2 = size_500 / 2;
                            lp4.setMargins(left + extra - size / 2 + size / 2 - half2, top + extra - size / 2 + size / 2 - half2, -exceedLeft, -exceedTop);
                            circle_500.setLayoutParams(lp4);

                            // These store circle_500's top-left corner, not view_3D's.
                            view3D_left = left + extra - size / 2 + size / 2 - half2;
                            view3D_top = top + extra - size / 2 + size / 2 - half2;

                            if (size <= size_500) {
                                circle_500.setVisibility(View.GONE);
                            } else {
                                circle_500.setVisibility(View.VISIBLE);
                            }

                        }

                        // Runs after every apply, whichever branch set the size.
                        save3D(2, 0);

                    }


                });
    }

}

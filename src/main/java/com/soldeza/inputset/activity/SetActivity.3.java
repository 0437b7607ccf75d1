package com.soldeza.inputset.activity;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.FileUtil;
import com.soldeza.inputset.util.ImageViewDirection;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.DeleteAllKeyWindow;
import java.util.ArrayList;

public class SetActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener,
        GestureDetector.OnGestureListener, View.OnTouchListener, SaveAllButtonFinishedListener {

    String bgPath;
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    private ButtonView editButton;

    private int screenWidth;
    private int screenHeight;
    @BindView(R.id.view_3D)
    View view_3D;
    @BindView(R.id.circle_500)
    View circle_500;
    @BindView(R.id.circle_800)
    View circle_800;
    private boolean hasaddCheck = false;
    private boolean haschanged = false;
    private int[] location = new int[2];
    private boolean isSave;
    @BindView(R.id.icon_scale)
    ImageView icon_scale;
    @BindView(R.id.img_read)
    ImageView img_read;
    @BindView(R.id.img_save)
    ImageView img_save;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.read_blacktextview)
    TextView read_blacktextview;
    @BindView(R.id.save_blacktextview)
    TextView save_blacktextview;
    @BindView(R.id.add_blacktextview)
    TextView add_blacktextview;
    @BindView(R.id.delete_blacktextview)
    TextView delete_blacktextview;
    @BindView(R.id.back_blacktextview)
    TextView back_blacktextview;
    int showType;
    private int saveMode;

    private void saveButtons(int saveMode) {
        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
        if (showType == 1 || showType == 2) {
            // Show types 1 and 2 also copy the background to temp.png and store its orientation
            // under "direction".
            FileUtil.copyFile(bgPath, Config.FILE_BACKGROUND + "temp.png");
            int direction = ImageViewDirection.getDirection(bgPath);
            Prefs.getInstance().saveInt("direction", direction);
        }
        // The save flag and mode are recorded on the activity before the device save starts.
        isSave = true;
        this.saveMode = saveMode;
        ArrayList<byte[]> buttons = new ArrayList<>();
        ArrayList<byte[]> button3Ds = new ArrayList<>();
        ArrayList<byte[]> buttonTooble = new ArrayList<>();
        ArrayList<byte[]> buttonPressGun = new ArrayList<>();
        ArrayList<byte[]> buttonSlideScreen = new ArrayList<>();
        ArrayList<ButtonBean> buttonMacros = new ArrayList<>();
        ArrayList<byte[]> datas = new ArrayList<>();
        // At most 32 children are saved. The child index i is the slot number written into the 3D,
        // tooble, press-gun, slide and macro records, so child order decides the slot numbers.
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                ButtonView bv = (ButtonView) layout_device.getChildAt(i);
                // The location must be stored before getAttribute(), so that the bean carries the
                // current on-screen position.
                bv.saveLocation(this, screenWidth, screenHeight, location[0], location[1]);
                ButtonBean bb = bv.getAttribute();
                if (bb.has3D()) {
                    button3Ds.add(bb.get3DByteData(i));
                }
                if (bb.isHasTooble()) {
                    buttonTooble.add(bb.getToobleData(i));
                }
                if (bb.isHasPressGun()) {
                    buttonPressGun.add(bb.getPressGunData(i));
                }
                if (bb.isHasSlideScreen()) {
                    buttonSlideScreen.add(bb.getSlideScreenData(i));
                }
                // buttonMacros and datas grow together, so entry n of each belongs to the same
                // button.
                if (bb.isHasMacro()) {
                    buttonMacros.add(bb);
                    datas.add(bb.getMacroData0to13(i));
                }
                buttons.add(bb.getButtonByteData());
            }
        }
        //空数据填充
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
            if (buttons.size() == 0)
                buttons.add(new ButtonBean().getButtonByteData());
            if (button3Ds.size() == 0)
                button3Ds.add(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
        }

        ZXBTHelper.getInstance().saveButton(saveMode, buttons, button3Ds, buttonTooble, buttonPressGun, buttonSlideScreen, buttonMacros, datas);
        updateTip(R.string.saving);
        return;
    }

    private void save3D(int type, int direction) {
        if (editButton != null && (editButton.getAttribute().is3D() || editButton.getAttribute().isView() || editButton.getAttribute().isRocker())) {
            int left;
            int right;
            int top;
            int bottom;
            if (type == 0 || type == 1) {
                left = view_3D.getLeft();
                right = view_3D.getRight();
                top = view_3D.getTop();
                bottom = view_3D.getBottom();
            } else {
                // Any type other than 0 or 1 works from an empty box instead of the on-screen
                // view_3D bounds.
                left = right = top = bottom = 0;
            }
            // Directions 0 and 1 store radius and sensitivity. Every other direction stores
            // rotated box edges instead.
            if (DeviceDirection.getInstance().getDirection() == 0 || DeviceDirection.getInstance().getDirection() == 1) {
                int w = right - left;
                int h = bottom - top;
                // The radius uses the larger side of view_3D, scaled so that getHeight() maps to
                // 1200 units and then halved. For example, a 540 px box with getHeight() of 1080
                // gives 540*1200/1080/2 = 300. The result is clamped to 150..550.
                int raidus = (h > w ? h : w) * 1200 / getHeight() / 2;
                if (raidus > 550) {
                    raidus = 550;
                }
                if (raidus < 150) {
                    raidus = 150;
                }
                // Type 2 keeps the radius already stored on the bean, so the zeroed bounds from
                // the branch above do not shrink it.
                if (type == 2) {//已经存储了就先使用之前的半径
                    raidus = editButton.getAttribute().getRadius();
                }
                editButton.getAttribute().setRadius(raidus);
                // Sensitivity is the box width in the same 1200-unit scale, minus 295, divided by
                // 5. For example, 360 px at height 1080 gives (400-295)/5 = 21, and 540 px gives
                // 61, which the cap below reduces to 40.
                int sensitivity = (view_3D.getWidth() * 1200 / getHeight() - 295) / 5;
                if (type == 2) {
                    // This takes the diameter from the stored radius. A radius of 200 gives
                    // (400-295)/5 = 21.
                    sensitivity = (editButton.getAttribute().getRadius() * 2 - 295) / 5;
                    //如果是View类型的单个按键不进行计算，采用编辑的百分比
                    if (editButton.getAttribute().isView() && editButton.getAttribute().isSingleButton()) {
                        sensitivity = editButton.getAttribute().getSensitivity();
                    }
                }
                if (sensitivity > 40) {
                    sensitivity = 40;
                }
                if (sensitivity < 1) {
                    sensitivity = 1;
                }
                if (sensitivity > 40) {
                    sensitivity = 40;
                }
                Log.d("ttttt", "保存sensitivity=" + sensitivity + "  raidus==" + raidus);
                editButton.getAttribute().setSensitivity(sensitivity);
            } else {
                // This swaps the fields themselves so that screenWidth is the shorter side. The
                // swap lasts after this call and changes later screenWidth > screenHeight checks,
                // such as the one in showDeleteAllKeyWindow.
                if (screenWidth > screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
                // The box is rotated a quarter turn. Top becomes left, the distance from the right
                // edge becomes bottom, bottom becomes right, and the distance from the left edge
                // becomes top.
                editButton.getAttribute().setLeft(ScreenUtil.getYposition(top, screenHeight));
                editButton.getAttribute().setBottom(ScreenUtil.getXposition(screenWidth - right, screenWidth));
                editButton.getAttribute().setRight(ScreenUtil.getYposition(bottom, screenHeight));
                editButton.getAttribute().setTop(ScreenUtil.getXposition(screenWidth - left, screenWidth));
                Log.d("ttttt", "竖屏保存的时候left=" + editButton.getAttribute().getLeft() + "  top=" + editButton.getAttribute().getTop() + "  right=" + editButton.getAttribute().getRight() + "  bottom=" + editButton.getAttribute().getBottom());
                // Sensitivity here is the mapped width times the mapped height divided by 5000.
                // Only the upper cap of 40 applies, so a small box can give 0.
                int sensitivity = ScreenUtil.getXposition(view_3D.getWidth(), screenWidth) * ScreenUtil.getYposition(view_3D.getHeight(), screenHeight) / 5000;
                if (sensitivity > 40) {
                    sensitivity = 40;
                }
                editButton.getAttribute().setSensitivity(sensitivity);
            }
        }
    }

    private void save2Phone() {
        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
        ArrayList<ButtonBean> list = new ArrayList<>();
        // The saved list always holds exactly 32 beans. Slots without a view are filled with new
        // blank beans.
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                ButtonView bv = (ButtonView) layout_device.getChildAt(i);
                list.add(bv.getAttribute());
            } else {
                list.add(new ButtonBean());
            }
        }
        PApplication.sp.set("buttons", list);
        updateTip(String.format(getString(R.string.save_success), getString(R.string.phone)));
        return;
    }

    private void load2Phone() {
        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
        updateTip(R.string.loading);
        ArrayList<ButtonBean> buttons = PApplication.sp.get("buttons");
        // A null list means nothing was saved to the phone. In that case the current buttons are
        // left in place.
        if (buttons != null) {
            // Loaded buttons replace the current layout instead of being added to it.
            layout_device.removeAllViews();
            for (ButtonBean bb : buttons) {
                loadButton(bb);
            }
            updateTip(String.format(getString(R.string.load_success), getString(R.string.phone)));
        } else {
            updateTip(R.string.unsave);
        }
    }

    private void add() {
        //只能添加一个空button
        if (editButton != null && editButton.isNoButton()) {
            return;
        }
        // The 32-view limit matches the 32 slots written by the save methods.
        if (32 > layout_device.getChildCount()) {
            updateTip(R.string.edit_button);
            normal();
            ButtonView bv = new ButtonView(this);
            bv.noButton();
            bv.setOnTouchListener(new ButtonTouchListener());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A new placeholder is centred and becomes the button being edited.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            bv.setLayoutParams(params);
            layout_device.addView(bv);
            editButton = bv;
            hasaddCheck = true;
        } else {
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_no_more));
            startTimer();
        }
    }

    /**
     * This returns true only once 17 or more buttons carry tooble data.
     */
    private boolean has16Tooble() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().isHasTooble()) {
                count++;
            }
        }
        return count >= 17;
    }

    private boolean has2PressGun(ButtonBean bb) {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bbt = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if (bbt.isHasPressGun() && bb.getButtonOne() != bbt.getButtonOne()) {
                count++;
            } else if (bbt.isHasPressGun() && bb.getButtonOne() != bbt.getButtonOne() && bb.getButtonTwo() != bbt.getButtonOne()) {
                count++;
            }
        }
        return count >= 2;
    }

    /**
     * The bean itself is excluded by identity. Single buttons match only single press-gun buttons
     * with the same first key. Combinations must match both keys in the same order.
     */
    private boolean hasSamePressGun(ButtonBean bb) {
        boolean has = false;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bbt = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if (bb.isSingleButton()) {
                if (bb.getButtonOne() == bbt.getButtonOne() && bb != bbt && bbt.isHasPressGun() && bbt.isSingleButton()) {
                    has = true;
                    break;
                }
            } else {//组合按键
                if (bb.getButtonOne() == bbt.getButtonOne() && bb.getButtonTwo() == bbt.getButtonTwo() && bb != bbt && bbt.isHasPressGun()) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    private boolean has16SlideScreen() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().isHasSlideScreen()) {
                count++;
            }
        }
        return count >= 16;
    }

    private boolean has8Macro() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().isHasMacro()) {
                count++;
            }
        }
        return count >= 8;
    }

    private boolean hasTen3D() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().has3D()) {
                count++;
            }
        }
        return count >= 10;
    }

    /**
     * Only single buttons are counted, by either key, and the bean being edited is excluded. While
     * editButton is null, nothing is counted and the result is false.
     */
    private boolean hasFiveButton(int button) {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bb = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if (bb.isSingleButton() && (bb.getButtonOne() == button || bb.getButtonTwo() == button)) {
                if (editButton != null && bb != editButton.getAttribute()) {
                    count++;
                }
            }
            if (count >= 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否已有5个View类型的按键
     */
    private boolean hasFiveView() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bb = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if (bb.isView()) {
                count++;
            }
            if (count >= 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测同样的组合按键是否已有5个
     */
    private boolean hasFiveButton(int buttonOne, int buttonTwo) {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bb = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if ((bb.getButtonOne() == buttonTwo && bb.getButtonTwo() == buttonOne) || bb.getButtonOne() == buttonOne && bb.getButtonTwo() == buttonTwo) {
                if (editButton != null && bb != editButton.getAttribute()) {
                    count++;
                }
            }
            if (count >= 5) {
                return true;
            }
        }
        return false;
    }

    private void loadButton(ButtonBean bb) {
        // Beans for which isEffective() is false are dropped and get no view.
        if (!bb.isEffective()) {
            return;
        }
        ButtonView bv = new ButtonView(this);
        bv.setOnTouchListener(new ButtonTouchListener());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // The button size is 60dp in pixels. Half of it is subtracted so that the stored point
        // becomes the button's centre.
        int buttonSize = ScreenUtil.dip2px(this, 60);
        Log.d("wEEEEE", "DeviceDirection.getInstance().getDirection()=" + DeviceDirection.getInstance().getDirection());
        // In direction 0, width is forced to the longer side. The bean's Y maps across the screen
        // and its X maps down it.
        if (DeviceDirection.getInstance().getDirection() == 0) {
            int width = Prefs.getInstance().getInt("width", 0);
            int height = Prefs.getInstance().getInt("height", 0);
            if (width < height) {
                int temp = width;
                width = height;
                height = temp;
            }
            int left = 0;
            int topx = 0;
            // When the centre plus half the size passes the right edge, the margin is width minus
            // (size minus overflow). For example, with width 2000, size 180 and centre 1950, the
            // overflow is 40 and left is 1860. The other two branches give the same value, which
            // can be negative.
            if ((ScreenUtil.getWidthPosition(bb.getY(), width) - location[0]) + buttonSize / 2 > width) {//超出右边
                left = width - (buttonSize - ((ScreenUtil.getWidthPosition(bb.getY(), width) - location[0] + buttonSize / 2) - width));
            } else if (ScreenUtil.getWidthPosition(bb.getY(), width) - location[0] - buttonSize / 2 < 0) {//超出左边
                left = ScreenUtil.getWidthPosition(bb.getY(), width) - location[0] - buttonSize / 2;
            } else {//在中间
                left = ScreenUtil.getWidthPosition(bb.getY(), width) - location[0] - buttonSize / 2;
            }

            if (ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] + buttonSize / 2 > height) {//超出底部
                topx = height - (buttonSize - ((ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] + buttonSize / 2) - height));
            } else if (ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] - buttonSize / 2 < 0) {//超出顶部
                topx = ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] - buttonSize / 2;
            } else {//在中间
                topx = ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] - buttonSize / 2;
            }
            params.setMargins(left, topx, 0, 0);
        } else {
            // In other directions, width is the shorter side and the axes are not swapped. Here X
            // maps across the screen and Y maps down it.
            int width = Prefs.getInstance().getInt("width", 0);
            int height = Prefs.getInstance().getInt("height", 0);
            if (width > height) {
                int temp = width;
                width = height;
                height = temp;
            }
            int left = 0;
            int topx = 0;
            if (ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] + buttonSize / 2 > width) {//超出右边
                left = width - (buttonSize - ((ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] + buttonSize / 2) - width));
            } else if (ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] - buttonSize / 2 < 0) {//超出左边
                left = ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] - buttonSize / 2;
            } else {//在中间
                left = ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] - buttonSize / 2;
            }

            if (ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] + buttonSize / 2 > height) {//超出底部
                topx = height - (buttonSize - ((ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] + buttonSize / 2) - height));
            } else if (ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] - buttonSize / 2 < 0) {//超出顶部
                topx = ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] - buttonSize / 2;
            } else {//在中间
                topx = ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] - buttonSize / 2;
            }
            params.setMargins(left, topx, 0, 0);
        }

        bv.setLayoutParams(params);
        bv.setAttribute(bb);
        layout_device.addView(bv);
    }

    private void delete() {
        // With a button selected, only that button is removed and the 3D overlay is hidden. With
        // nothing selected, the delete-all prompt is shown instead.
        if (editButton != null) {
            layout_device.removeView(editButton);
            editButton = null;
            if (view_3D.getVisibility() == View.VISIBLE) {
                view_3D.setVisibility(View.GONE);
                icon_scale.setVisibility(View.GONE);
                circle_800.setVisibility(View.GONE);
                circle_500.setVisibility(View.GONE);
            }
            updateTip(R.string.delete_success);
            haschanged = true;
            startTimer();
        } else {
            showDeleteAllKeyWindow();
        }
    }

    private void showDeleteAllKeyWindow() {
        // With no buttons, the prompt is never shown.
        if (layout_device.getChildCount() == 0) {
            return;
        }
        // The colour callback and the timer are stopped while the prompt is open. Both answers
        // restart the timer.
        removeDeleteColorRunable();
        cancleTimer();
        // The window gets 0 when screenWidth is the longer side and 1 otherwise.
        DeleteAllKeyWindow deleteAllKeyWindow = new DeleteAllKeyWindow(this, screenWidth > screenHeight ? 0 : 1);
        deleteAllKeyWindow.setDeleteListener(new DeleteAllKeyWindow.DeleteListener() {
            @Override
            public void sure() {
                startTimer();
                layout_device.removeAllViews();
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
                updateTip(R.string.delete_success);
                haschanged = true;
            }

            @Override
            public void cancle() {
                startTimer();
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
            }
        });
    }

    private void removeDeleteColorRunable() {
        if (deleteColorRunable != null) {
            handler.removeCallbacks(deleteColorRunable);
        }
    }

    private void changeDeleteColor() {
        // Removing the callback before posting keeps at most one colour change pending.
        removeDeleteColorRunable();
        handler.postDelayed(deleteColorRunable, 500);
    }

    /**
     * The no-argument Handler posts to the looper of the thread that constructs the activity.
     */
    private Handler handler = new Handler();
}

/*
 * Shows a dimmed, title-less menu dialog pinned to the top-right of the screen, whose buttons pass
 * clicks to an IDialog callback supplied by the host. The caller sets the menu type and the two
 * update flags before the view is created. onCreateView then binds the views through ButterKnife,
 * makes this fragment the listener of all fourteen buttons and calls displayMenuType, which hides
 * every button and shows only the row for the chosen type. A click closes the dialog before the
 * matching callback method runs, and onDestroyView releases the bindings.
 */
package com.soldeza.inputset.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldeza.inputset.R;

import java.util.Objects;

public class MoreDialog extends DialogFragment implements View.OnClickListener {

    private Unbinder unbinder; //可用于解绑 UI 控制器和持有的监听
    private final IDialog iDialog; //声明必须实现的接口
    private final int margin_x; //窗口距右边的外边距
    private final int margin_y; //窗口距上边的外边距
    @BindView(R.id.btn_app_update) Button btn_app_update; //应用更新按钮
    @BindView(R.id.btn_firmware_update) Button btn_firmware_update ; //固件更新按钮
    @BindView(R.id.btn_restore_factory) Button btn_restore_factory ; //恢复出厂设置按钮
    @BindView(R.id.btn_functional_test) Button btn_functional_test ; //功能测试按钮
    @BindView(R.id.btn_key_test) Button btn_key_test ; //按键-开关测试按钮
    @BindView(R.id.btn_bluetooth_settings) Button btn_bluetooth_settings; //蓝牙按钮
    @BindView(R.id.btn_beginner_tutorial) Button btn_beginner_tutorial ; //新手教程按钮
    @BindView(R.id.btn_advanced_mode) Button btn_advanced_mode ; //高级模式按钮
    @BindView(R.id.btn_simplified_mode) Button btn_simplified_mode ; //简化模式按钮
    @BindView(R.id.btn_about) Button btn_about ; //关于按钮
    @BindView(R.id.btn_help) Button btn_help ; //帮助与反馈按钮
    @BindView(R.id.btn_user_agreement) Button btn_user_agreement ; //用户协议按钮
    @BindView(R.id.btn_privacy_agreement) Button btn_privacy_agreement ; //隐私协议按钮
    @BindView(R.id.btn_cloud_sharing) Button btn_cloud_sharing ; //云共享按钮
    @BindView(R.id.img_app_red_dot) ImageView img_app_red_dot; //应用更新红点
    /**
     * Only stored here; it reaches img_app_red_dot the next time displayMenuType runs.
     */
    private boolean appCanUpdate;
    @BindView(R.id.img_firmware_red_dot) ImageView img_firmware_red_dot; //固件更新红点
    private boolean firmwareCanUpdate;
    /**
     * Index into menuType_buttons, 0 to 7, and 0 by default; onCreateView reads it, so set it
     * before the dialog's view is created.
     */
    private int menuType; //第几种菜单类型
    private Button[] menuButtons; //所有按钮
    /**
     * Filled in initializationMenuButtons after binding with eight rows; row n lists the buttons
     * made visible for menu type n.
     */
    private Button[][] menuType_buttons; //各类菜单显示和隐藏什么按钮

    /**
     * Touches the bound ImageView directly, so it works only between onCreateView and
     * onDestroyView; outside that span the field is null and this throws NullPointerException.
     */
    public void setImgAppRedDotVisible(boolean show) {
        img_app_red_dot.setVisibility(show? View.VISIBLE:View.GONE);
    }

    /**
     * Has no visible effect until displayMenuType runs again; on a showing dialog, call
     * setImgAppRedDotVisible as well.
     */
    public void setAppCanUpdate(boolean setApp){
        this.appCanUpdate=setApp;
    }

    public void setFirmwareCanUpdate(boolean setFirm){
        this.firmwareCanUpdate=setFirm;
    }


    public void setImgFirmwareRedDotVisible(boolean show){
        img_firmware_red_dot.setVisibility(show? View.VISIBLE:View.GONE);
    }

    /**
     * Implemented by the host; onClick calls one of these per button press, after the dialog has
     * been dismissed.
     */
    public interface IDialog {
        void appUpdates(); //应用更新
        void firmwareUpdate(); //固件更新
        void restoreFactory(); //恢复出厂设置
        void functionalTest(); //功能测试
        void keyTest(); //按键测试
        void bluetoothSettings(); //蓝牙相关设置项
        void beginnerTutorial(); //开启新手教程
        void advancedMode(); //切换到高级模式
        void simplifiedMode(); //切换到简单模式
        void about(); //关于
        void help(); //打开反馈帮助
        void userAgreement(); //用户协议
        void privacyAgreement(); //隐私协议
        void cloudSharing(); //云共享
    }

    /**
     * For the system alone, which re-creates a dialog that was showing after a rotation or a
     * restore. Its callback and values are gone then, so onCreate closes it.
     */
    public MoreDialog() {
        this(null, 0, 0);
    }

    /**
     * Both margins are pixels that go straight into the window's layout params in onStart, and
     * every button click is forwarded to iDialog.
     */
    public MoreDialog(IDialog iDialog, int margin_x, int margin_y){
        this.iDialog = iDialog;
        this.margin_x = margin_x;
        this.margin_y = margin_y;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, or the style does not apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.menuDialog);
        // Re-created by the system without its callback: closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start after the dialog exists, so the position and dim are re-applied each
        // time the fragment starts.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f; // 灰度
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Gravity is TOP|RIGHT, so x counts in from the right edge and y down from the top;
        // margin_x 20 and margin_y 100 put the panel's top-right corner 20 px left of the right
        // edge and 100 px down.
        lp.x = this.margin_x;
        lp.y = this.margin_y;
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无头部标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置透明
        View v = inflater.inflate(R.layout.more_dialog, container, false);
        unbinder = ButterKnife.bind(this, v); //绑定控件
        setMenusListener(); //设置各按钮的监听
        // Uses the value stored by setMenuType; with the default 0, the first row is shown.
        displayMenuType(menuType); //显示哪种菜单样式
        return v;
    }

    private void setMenusListener() {
        // The arrays copy the current field values, so they must be built after ButterKnife.bind;
        // before binding, every entry would be null.
        initializationMenuButtons();
        for (Button btn : menuButtons)
            btn.setOnClickListener(this);
    }

    /**
     * Rebuilt on every onCreateView, so the arrays hold the views of the current layout and not
     * those of an earlier one.
     */
    private void initializationMenuButtons() {
        menuButtons = new Button[]{ //所有按钮
                btn_app_update, btn_firmware_update, btn_restore_factory, btn_functional_test, btn_key_test, btn_bluetooth_settings,
                btn_beginner_tutorial, btn_advanced_mode, btn_simplified_mode, btn_about, btn_help, btn_user_agreement, btn_privacy_agreement, btn_cloud_sharing};
        // The row index is the menu type; row 0, for example, shows five buttons: app update,
        // Bluetooth settings, user agreement, privacy agreement and about, and every other button
        // stays gone.
        menuType_buttons = new Button[][]{
                {btn_app_update, btn_bluetooth_settings,  btn_user_agreement, btn_privacy_agreement, btn_about}, //1、app更新，2、蓝牙设置，3、用户协议，4、隐私协议，5、关于
                {btn_app_update, btn_firmware_update, btn_restore_factory, btn_functional_test, btn_key_test, btn_bluetooth_settings, btn_beginner_tutorial, btn_about, btn_help}, //1、app更新，2、固件更新，3、恢复出厂设置，4、功能测试，5、按钮测试，6、蓝牙设置，7、新手教程，8、关于，9、帮助与反馈
                {btn_app_update, btn_firmware_update, btn_restore_factory, btn_key_test,  btn_bluetooth_settings, btn_beginner_tutorial, btn_about, btn_help}, //1、app更新，2、固件更新，3、恢复出厂设置，4、按钮测试，5、蓝牙设置，6、新手教程，7、关于，8、帮助与反馈
                {btn_app_update, btn_firmware_update, btn_restore_factory, btn_key_test, btn_beginner_tutorial, btn_advanced_mode, btn_about, btn_help, btn_cloud_sharing}, //1、app更新，2、固件更新，3、恢复出厂设置，4、按钮测试，5、新手教程，6、高级模式，7、关于，8、帮助与反馈，9、云共享
                {btn_app_update, btn_firmware_update, btn_restore_factory, btn_key_test, btn_bluetooth_settings, btn_about, btn_help}, //1、app更新，2、固件更新，3、恢复出厂设置，4、按钮测试，5、蓝牙设置，6、关于，7、帮助与反馈
                {btn_app_update, btn_firmware_update, btn_restore_factory, btn_key_test, btn_simplified_mode, btn_about, btn_help, btn_cloud_sharing},  //1、app更新，2、固件更新，3、恢复出厂设置，4、按钮测试，5、简化模式，6、关于，7、帮助与反馈，8、云共享
                {btn_app_update, btn_firmware_update, btn_restore_factory, btn_key_test,  btn_beginner_tutorial, btn_advanced_mode, btn_about, btn_help}, //1、app更新，2、固件更新，3、恢复出厂设置，4、按钮测试，5、新手教程，6、高级模式，7、关于，8、帮助与反馈
                {btn_app_update, btn_firmware_update, btn_restore_factory, btn_key_test, btn_simplified_mode, btn_about, btn_help}}; //1、app更新，2、固件更新，3、恢复出厂设置，4、按钮测试，5、简化模式，6、关于，7、帮助与反馈
    }

    @Override
    public void onClick(View v) {
        // Every button closes the menu first, so the callback runs with the dialog already
        // dismissed.
        dismiss(); //点击按钮需关闭此窗口
        switch (v.getId()) { //处理按钮点击事件
            case R.id.btn_app_update: iDialog.appUpdates(); break;
            case R.id.btn_firmware_update: iDialog.firmwareUpdate(); break;
            case R.id.btn_restore_factory: iDialog.restoreFactory(); break;
            case R.id.btn_functional_test: iDialog.functionalTest(); break;
            case R.id.btn_key_test: iDialog.keyTest(); break;
            case R.id.btn_bluetooth_settings: iDialog.bluetoothSettings(); break;
            case R.id.btn_beginner_tutorial: iDialog.beginnerTutorial(); break;
            case R.id.btn_advanced_mode: iDialog.advancedMode(); break;
            case R.id.btn_simplified_mode: iDialog.simplifiedMode(); break;
            case R.id.btn_about: iDialog.about(); break;
            case R.id.btn_help: iDialog.help(); break;
            case R.id.btn_user_agreement: iDialog.userAgreement(); break;
            case R.id.btn_privacy_agreement: iDialog.privacyAgreement(); break;
            case R.id.btn_cloud_sharing: iDialog.cloudSharing(); break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if no view was bound; unbind nulls every view field, so the red-dot
        // setters must not be called after this.
        if (unbinder != null)
            unbinder.unbind(); //解绑所有UI控件，避免内存泄露
    }

    /**
     * Public, so it can switch the menu on a showing dialog. menuType must be 0 to 7, or the row
     * lookup throws ArrayIndexOutOfBoundsException. The argument picks the row but is not stored
     * in the field. Both red dots are re-applied from the stored flags.
     */
    public void displayMenuType(int menuType) {
        for (Button btn : menuButtons)
            btn.setVisibility(View.GONE); //隐藏所有按钮
        setMenuButtonsVisible(this.menuType_buttons[menuType]); //显示某类菜单所需按钮
        setImgAppRedDotVisible(appCanUpdate);
        setImgFirmwareRedDotVisible(firmwareCanUpdate);
    }

    private void setMenuButtonsVisible(Button[] buttons) {
        for (Button btn : buttons)
            btn.setVisibility(View.VISIBLE);
    }

    public void setMenuType(int type) {
        this.menuType = type;
    }

}

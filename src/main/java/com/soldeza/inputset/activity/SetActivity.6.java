package com.soldeza.inputset.activity;

import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.event.DirectionEvent;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.AnimationView;
import com.soldeza.inputset.view.ButtonView;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for laying out controller buttons on layout_device and reading, saving, adding or
 * deleting them. The isRead and isSave flags block new actions until the current one ends.
 */
public class SetActivity extends BaseActivity implements PopupWindow.OnDismissListener,
        View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener,SaveAllButtonFinishedListener {

    @BindView(R.id.view_3D)
    View view_3D;
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;

    @BindView(R.id.icon_scale)
    ImageView icon_scale;
    @BindView(R.id.circle_800)
    View circle_800;
    @BindView(R.id.circle_500)
    View circle_500;
    @BindView(R.id.window_rl)
    RelativeLayout window_rl;


    //以下是底部按钮：
    @BindView(R.id.txt_read)//读取
            RelativeLayout txt_read;
    @BindView(R.id.txt_save)//保存
            RelativeLayout txt_save;
    @BindView(R.id.txt_back)//返回
            RelativeLayout txt_back;
    @BindView(R.id.txt_add)//添加
            RelativeLayout txt_add;
    @BindView(R.id.txt_delete)//删除
            RelativeLayout txt_delete;
    @BindView(R.id.img_read)//读取-图片
            ImageView img_read;
    @BindView(R.id.img_save)//保存-图片
            ImageView img_save;
    @BindView(R.id.img_add)//添加-图片
            ImageView img_add;
    @BindView(R.id.img_delete)//删除-图片
            ImageView img_delete;
    @BindView(R.id.img_back)//返回-图片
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

    //隐藏按钮
    @BindView(R.id.layout_button)
    LinearLayout layout_button;
    @BindView(R.id.up_show_rl)
    RelativeLayout up_show_rl;
    @BindView(R.id.up_show_img)
    ImageView up_show_img;
    int defaultMode = 0;

    ButtonBean temp;
    private boolean isRead;//正在读取
    private boolean isSave;//正在保存
    private View window;
    private ButtonView editButton;//拖动过的原件
    private int saveMode;
    private int screenHeight;
    private int screenWidth;
    private boolean haschanged = false;
    /**
     * Offset passed to saveLocation with the screen size, so saved positions are relative to this
     * origin.
     */
    private int[] location = new int[2];
    /**
     * Created with the activity, so posted runnables run on the thread that built it.
     */
    private Handler handler = new Handler();
    private boolean isMoveUp = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDirection(DirectionEvent directionEvent) {
        // Ignores direction events while the app is not in front, so the screen size is not
        // changed meanwhile.
        if (!PApplication.isInApplication) {
            return;
        }
        if (defaultMode == 128) {
            // The storage index is shown plus one, so storage 0 reads as storage 1.
            showWaitDialog(false, String.format(getString(R.string.load_mode), String.format(getString(R.string.storage), BlueToothHelper.getInstance().getDevice().getStorge_model() + 1)));
        }
        if (directionEvent.getDirection() == 0) {//横屏
            Log.d("eeeee2", "横屏");
            // Keeps screenWidth as the longer side in landscape (direction 0). For example,
            // 1080x1920 becomes 1920x1080. Already-landscape values are left alone, so repeated
            // events do not swap back.
            if (screenHeight > screenWidth) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
            }

        } else {//竖屏
            Log.d("eeeee2", "竖屏");
            // In portrait the height must be the longer side; swaps only when it is not.
            if (screenHeight < screenWidth) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_read://读取
                // Every action is ignored while a read is running.
                if (isRead) {
                    return;
                }
                // A placeholder with no button assigned is dropped before reading, so it never
                // ends up in the layout.
                if (editButton != null && editButton.isNoButton()) {//去除空按钮
                    layout_device.removeView(editButton);
                    editButton = null;
                }
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 0);
                if (editButton != null) {
                    if (editButton.getAttribute().has3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            // The platform must be saved while it is still visible; it is hidden
                            // right after.
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);

                    }
                }
                normal();
                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));
                    return;
                }
                if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                    return;
                }
                showRead();
                break;
            case R.id.txt_save://保存
                if (isRead) {
                    return;
                }
                //1.去除空按钮
                if (editButton != null && editButton.isNoButton()) {
                    layout_device.removeView(editButton);
                    editButton = null;
                }
                //2.保存
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 1);

                if (editButton != null) {

                    if (editButton.getAttribute().has3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);
                    }
                }
                normal();
                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));
                    return;
                }
                if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                    return;
                }
                showSave();
                break;
            case R.id.txt_back://返回
                if (isRead) {
                    return;
                }
                if (editButton != null && editButton.isNoButton()) {//去除空按钮
                    layout_device.removeView(editButton);
                    editButton = null;
                }
                // Stops the timer before leaving, so it does not fire after this screen closes.
                cancleTimer();
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 4);

                if (editButton != null) {

                    if (editButton.getAttribute().is3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);

                    }
                }
                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));

                } else if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                } else {
                    // Only unsaved changes trigger the exit prompt; otherwise the screen closes at
                    // once.
                    if (haschanged) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.txt_add://添加
                if (isRead) {
                    return;
                }
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 2);
                if (editButton != null) {

                    if (editButton.getAttribute().is3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);
                    }
                }
                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));
                } else if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                } else {

                    if (window_rl != null && window != null) {
                        // Clears the open editing window before a new button is added.
                        window_rl.removeAllViews();

                    }
                    startTimer();
                    add();
                }
                // Clears the add highlight after 500 ms whether or not the add ran.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                                save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
                    }
                }, 500L);
                break;
            case R.id.txt_delete://删除
                if (isRead) {
                    return;
                }
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 3);
                // Delete mode is shown before the checks below, so it shows even if the delete is
                // refused.
                changeDeleteColor();
                if (editButton != null) {

                    if (editButton.getAttribute().is3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);
                    }
                }

                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));
                } else if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                } else {
                    startTimer();
                    delete();
                }
                break;
            case R.id.up_show_rl:
                AnimationView.showAnimation(layout_button, this);
                up_show_img.setVisibility(View.INVISIBLE);
                // Shows the bottom bar and hides the reveal arrow. The timer restarts so auto-hide
                // counts from now.
                isMoveUp = false;
                startTimer();
                break;
        }
    }

    @Override
    public void saveAllButtonFinished() {
        // Waits 800 ms so the device can respond before the result is checked.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A response of 0 means no reply yet. The save runnable is posted again after 10
                // ms and isSave stays set.
                if(BlueToothHelper.getInstance().getDevice().getReceiveResponse()==0){
                    handler.postDelayed(save,10L);
                }else{
                    // The mode is shown plus one, so saveMode 0 reads as mode 1.
                    String success = getResources().getString(R.string.save_and_change) + String.valueOf(saveMode +1) + getResources().getString(R.string.success);
                    updateTip(success);
                    isSave = false;
                    haschanged = false;
                }
                // Runs on both branches, so the caches follow the layout even while the save is
                // retried.
                updateCurrentModeCaches();
            }
        }, 800L);
    }

    /**
     * 保存后同步缓存的按钮
     */
    private void updateCurrentModeCaches() {
        ArrayList<ButtonBean> buttonsCaches1 = new ArrayList<>();
        ButtonView child;
        // At most 32 buttons are cached; children past index 31 are left out.
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                // Assumes every child of layout_device is a ButtonView; any other view would fail
                // this cast.
                child = (ButtonView) layout_device.getChildAt(i);
                // Writes the current position into the attribute before it is read, so the cache
                // holds positions as saved.
                child.saveLocation(SetActivity.this, screenWidth, screenHeight, location[0], location[1]);
                buttonsCaches1.add(child.getAttribute());
            }
        }
        ZXBTHelper.getInstance().buttonsCaches.clear();
        // A deep copy, so later edits to the live views do not change the cache.
        ZXBTHelper.getInstance().buttonsCaches = (ArrayList<ButtonBean>) ParmsUtil.deepCopy(buttonsCaches1);
        // The map entry for saveMode and buttonsCaches point to the same list.
        ZXBTHelper.getInstance().buttonCachesMap.put(saveMode, ZXBTHelper.getInstance().buttonsCaches);
    }

    /**
     * 更新单个按钮（一个按钮）
     */
    public void updateButton(int upCode) {
        // Needs temp and editButton set. A single button clears the second code to 0 and uses the
        // large image.
        temp.setButtonOne(upCode);
        temp.setButtonTwo(0);
        editButton.set(ButtonUtil.getButtonBigRes(upCode));
    }

    /**
     * 更新按钮组合
     */
    public void updateButton(int upCode, int downCode) {
        // A combination shows both codes with the small images.
        temp.setButtonOne(upCode);
        temp.setButtonTwo(downCode);
        editButton.set(ButtonUtil.getButtonSmallRes(upCode), ButtonUtil.getButtonSmallRes(downCode));
    }
}

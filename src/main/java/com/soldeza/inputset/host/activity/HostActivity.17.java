package com.soldeza.inputset.host.activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.ChangeKeyAdapter;
import com.soldeza.inputset.host.adapter.ChangeKeyMenuAdapter;
import com.soldeza.inputset.host.adapter.RockRightCustomMenuAdapter;
import com.soldeza.inputset.host.adapter.ToobleChufaTimeMenuAdapter;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.LineView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.view.BlackTextView;
import java.util.ArrayList;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener , View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.right_form_lineview)
    LineView right_form_lineview;
    @BindView(R.id.right_trigger_form_lineview)
    LineView right_trigger_form_lineview;
    @BindView(R.id.global_add_img)
    ImageView global_add_img;
    @BindView(R.id.global_top_none_text)
    ImageView global_top_none_text;
    @BindView(R.id.global_switch1_img)
    ImageView global_switch1_img;
    @BindView(R.id.global_switch2_img)
    ImageView global_switch2_img;

    @BindView(R.id.left_rock_custom_text)
    BlackTextView left_rock_custom_text;
    @BindView(R.id.right_rock_custom_text)
    BlackTextView right_rock_custom_text;
    @BindView(R.id.trigger_left_custom_text)
    BlackTextView trigger_left_custom_text;
    @BindView(R.id.trigger_right_custom_text)
    BlackTextView trigger_right_custom_text;

    @BindView(R.id.chufatime_num)
    TextView chufatime_num;
    /**
     * Each form holds four values, and in every preset the first two are equal. The custom array
     * starts as a copy of the default values.
     */
    private int rock_right_custom_xy[] = {85, 85, 170, 170};
    private int rock_right_default_xy[] = {85, 85, 170, 170};
    private int rock_right_fast_xy[] = {35, 35, 136, 204};
    private int rock_right_slow_xy[] = {35, 35, 219, 145};
    private int rock_right_smooth_xy[] = {142, 142, 220, 157};
    private int rock_right_fine_xy[] = {67, 67, 72, 106};
    ImageView right_custom_down_img;
    RelativeLayout rock_right_custom_rl_menu;
    BlackTextView right_rock_custom_menu_text;
    RecyclerView rock_right_custommenu_recyclerview;
    RockRightCustomMenuAdapter rockRightCustomMenuAdapter;
    private ArrayList<String> rock_right_custommenu_list = new ArrayList<>();

    /**
     * The trigger presets repeat the stick presets value for value but are separate arrays, so a
     * change to one curve does not affect the other.
     */
    private int trigger_right_custom_xy[] = {85, 85, 170, 170};
    private int trigger_right_default_xy[] = {85, 85, 170, 170};
    private int trigger_right_fast_xy[] = {35, 35, 136, 204};
    private int trigger_right_slow_xy[] = {35, 35, 219, 145};
    private int trigger_right_smooth_xy[] = {142, 142, 220, 157};
    private int trigger_right_fine_xy[] = {67, 67, 72, 106};

    /**
     * type follows the menu order, 0 default up to 5 custom. Any other value leaves the curve and
     * label untouched but still turns custom mode off.
     */
    private void updateRightTriggerRockForm(int type) {
        if (type == 0) {
            // 默认
            setRightTriggerFormXYData(trigger_right_default_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_default));
            setTriggerSecondeAndThirdXY(false, trigger_right_default_xy);
        } else if (type == 1) {
            // 快速
            setRightTriggerFormXYData(trigger_right_fast_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_fast));
            setTriggerSecondeAndThirdXY(false, trigger_right_fast_xy);
        } else if (type == 2) {
            // 慢速
            setRightTriggerFormXYData(trigger_right_slow_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_slow));
            setTriggerSecondeAndThirdXY(false, trigger_right_slow_xy);
        } else if (type == 3) {
            // 平滑
            setRightTriggerFormXYData(trigger_right_smooth_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_smooth));
            setTriggerSecondeAndThirdXY(false, trigger_right_smooth_xy);
        } else if (type == 4) {
            // 精细
            setRightTriggerFormXYData(trigger_right_fine_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_fine));
            setTriggerSecondeAndThirdXY(false, trigger_right_fine_xy);
        } else if (type == 5) {
            // 自定义
            setRightTriggerFormXYData(trigger_right_custom_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_custom));
            setTriggerSecondeAndThirdXY(false, trigger_right_custom_xy);
        }

        // Only the custom form lets the line view be edited. Every preset switches that off again.
        if (type == 5) {
            right_trigger_form_lineview.setCustom(true);
        } else {
            right_trigger_form_lineview.setCustom(false);
        }
    }

    /**
     * This applies the same type mapping as the trigger version, but to the right stick arrays and
     * line view.
     */
    private void updateRightRockForm(int type) {
        if (type == 0) {
            // 默认
            setRightFormXYData(rock_right_default_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_default));
            setRockSecondeAndThirdXY(false, rock_right_default_xy);
        } else if (type == 1) {
            // 快速
            setRightFormXYData(rock_right_fast_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_fast));
            setRockSecondeAndThirdXY(false, rock_right_fast_xy);
        } else if (type == 2) {
            // 慢速
            setRightFormXYData(rock_right_slow_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_slow));
            setRockSecondeAndThirdXY(false, rock_right_slow_xy);
        } else if (type == 3) {
            // 平滑
            setRightFormXYData(rock_right_smooth_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_smooth));
            setRockSecondeAndThirdXY(false, rock_right_smooth_xy);
        } else if (type == 4) {
            // 精细
            setRightFormXYData(rock_right_fine_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_fine));
            setRockSecondeAndThirdXY(false, rock_right_fine_xy);
        } else if (type == 5) {
            // 自定义
            setRightFormXYData(rock_right_custom_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_custom));
            setRockSecondeAndThirdXY(false, rock_right_custom_xy);
        }

        if (type == 5) {
            right_form_lineview.setCustom(true);
        } else {
            right_form_lineview.setCustom(false);
        }
    }

    /**
     * @param type  1 左侧摇杆  2 右侧摇杆  3 左侧扳机  4 右侧扳机
     */
    private void showRightRockMenu(View view, int type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.rock_right_custom_layout, null);
        right_custom_down_img = contentView.findViewById(R.id.right_custom_down_img);
        right_rock_custom_menu_text = contentView.findViewById(R.id.right_rock_custom_menu_text);
        rock_right_custom_rl_menu = contentView.findViewById(R.id.rock_right_custom_rl_menu);
        rock_right_custommenu_recyclerview = contentView.findViewById(R.id.rock_right_custommenu_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rock_right_custommenu_recyclerview.setLayoutManager(linearLayoutManager);

        // The list is cleared first because the same field is refilled on every open. Without the
        // clear, entries would pile up.
        rock_right_custommenu_list.clear();
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_default));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_fast));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_slow));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_smooth));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_fine));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_custom));

        rockRightCustomMenuAdapter = new RockRightCustomMenuAdapter(rock_right_custommenu_list);
        rock_right_custommenu_recyclerview.setAdapter(rockRightCustomMenuAdapter);
        // The adapter position is passed straight to the update methods as the form type. The list
        // built above must therefore stay in the order default, fast, slow, smooth, fine, custom,
        // matching types 0 to 5.
        rockRightCustomMenuAdapter.setGetListener(position -> {
            if (type == 1) {
                left_rock_custom_text.setText(rock_right_custommenu_list.get(position));
                updateLeftRockForm(position);
            } else if (type == 2) {
                right_rock_custom_text.setText(rock_right_custommenu_list.get(position));
                updateRightRockForm(position);
            } else if (type == 3) {
                trigger_left_custom_text.setText(rock_right_custommenu_list.get(position));
                updateLeftTriggerRockForm(position);
            } else {
                // Any type other than 1, 2 or 3 is handled as the right trigger here. The
                // placement code below, however, shows nothing for types outside 1 to 4.
                trigger_right_custom_text.setText(rock_right_custommenu_list.get(position));
                updateRightTriggerRockForm(position);
            }
            com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(this);
            window.dismiss();
        });

        // The popup header repeats the current choice for the chosen control. Types outside 1 to 4
        // leave it as inflated.
        if (type == 1) {
            right_rock_custom_menu_text.setText(left_rock_custom_text.getText());
        } else if (type == 2) {
            right_rock_custom_menu_text.setText(right_rock_custom_text.getText());
        } else if (type == 3) {
            right_rock_custom_menu_text.setText(trigger_left_custom_text.getText());
        } else if (type == 4) {
            right_rock_custom_menu_text.setText(trigger_right_custom_text.getText());
        }
        right_custom_down_img.setOnClickListener(this);
        rock_right_custom_rl_menu.setOnClickListener(this);

        // The popup is as wide as its anchor view and is focusable, so it takes key and touch
        // input until dismissed.
        window = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        // A background drawable, here fully transparent, is set so that touches outside dismiss
        // the popup on older Android versions.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // This measures with 0, which is an unspecified measure spec, so the content takes its
        // natural size without limits.
        contentView.measure(0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The activity window is dimmed to alpha 0.5 with FLAG_DIM_BEHIND while the popup shows.
        // The dismiss path on this activity has to undo that, or the screen stays dimmed.
        lp.alpha = 0.5F;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        // Left stick and left trigger menus align to the anchor's left. Right-side menus align
        // from the screen's right edge using the x85 margin. Both sit below menu_rccyclerview's
        // bottom.
        if (type == 1 || type == 3) {
            window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, view.getLeft(), view.getTop() + menu_rccyclerview.getBottom());
        } else if (type == 2 || type == 4) {
            window.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP, (int) getResources().getDimension(R.dimen.x85), view.getTop() + menu_rccyclerview.getBottom());
        }
    }

    private int menu_chufatime = 0;

    private void showChufaTimeMenu(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.tooble_chufatime_menu_layout, null);
        RecyclerView tooble_chufatime_recyclerview = contentView.findViewById(R.id.tooble_chufatime_recyclerview);
        TextView menu_chufatime_text = contentView.findViewById(R.id.menu_chufatime_text);
        menu_chufatime_text.setText(chufatime_num.getText());
        menu_chufa_top_rl = contentView.findViewById(R.id.menu_chufa_top_rl);
        menu_chufa_top_rl.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        tooble_chufatime_recyclerview.setLayoutManager(linearLayoutManager);
        ToobleChufaTimeMenuAdapter toobleChufaTimeMenuAdapter = new ToobleChufaTimeMenuAdapter();
        tooble_chufatime_recyclerview.setAdapter(toobleChufaTimeMenuAdapter);
        toobleChufaTimeMenuAdapter.setGetListener(new ToobleChufaTimeMenuAdapter.GetListener() {
            @Override
            public void onClick(int postion, int num) {
                // The chosen number is stored raw and displayed with an "s" suffix, so 3 becomes
                // "3s".
                menu_chufatime = num;
                chufatime_num.setText(num + "s");
                com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(HostActivity.this);
                window.dismiss();
            }
        });

        window = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        contentView.measure(0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5F;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        // The trigger-time menu always opens left-aligned under its anchor, offset by
        // menu_rccyclerview's bottom.
        window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, view.getLeft(), view.getTop() + menu_rccyclerview.getBottom());

    }

    private ChangeKeyMenuAdapter changeKeyMenuAdapter;
    /**
     * One field holds whichever popup was opened last. Each show method overwrites it, and every
     * selection listener dismisses through it.
     */
    private PopupWindow window;
    private ImageView changekey_img;
    private ImageView changekey_up_img;
    private ImageView changekey_down_img;
    private RecyclerView changekey_menu_recyclerview;
    RelativeLayout changekey_menu_rl;
    @BindView(R.id.changekey_recyclerview)
    RecyclerView changekey_recyclerview;
    ChangeKeyAdapter changeKeyAdapter;
    private ArrayList<ChangeKeyBean> changeKeyBeanArrayList = new ArrayList<>();
    private int changekey_scrollvchange = 0;
    @BindView(R.id.menu_rccyclerview)
    RecyclerView menu_rccyclerview;
    private ImageView menu_global_add_img;
    private ImageView menu_global_top_none_text;
    private ImageView menu_global_switch1_img;
    private ImageView menu_global_switch2_img;
    private RelativeLayout menu_chufa_top_rl;

    private int[] CHANKGE_KEY_IMGS = null;

    /**
     * The placeholder and the three icons are mutually exclusive. INVISIBLE keeps their layout
     * space, so nothing shifts when they swap.
     */
    private void showNoneTextOrImg(boolean isshow) {
        global_top_none_text.setVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
        global_switch1_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
        global_add_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
        global_switch2_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * This does the same swap for the copies inside the popup menu.
     */
    private void showMenuNoneTextOrImg(boolean isshow) {
        menu_global_top_none_text.setVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
        menu_global_switch1_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
        menu_global_add_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
        menu_global_switch2_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
    }

    private ArrayList<ArrayList<Integer>> tooblemenuList = new ArrayList<>();
    ArrayList<Integer> gamePadAllKeysList = new ArrayList<>();
    ArrayList<Integer> oldChangeKeyList = new ArrayList<>();
    private int changekey_menu_height;
    private ArrayList<Integer> newChangeKeyList = new ArrayList<>();

    private int changeKeyPos = 0;
    private boolean isLeftnewKey = false;

    /**
     * Shows the key remapping menu above or below the chosen key, filled from oldChangeKeyList.
     */
    private void showChangeKeyMenu(View newkeyRl, ImageView bottom_img, boolean isUp, int paddingBottom,
                                   int postion, boolean isleftNewkey) {
        // The row index and side are kept in fields as well, for the click handlers that run
        // outside this popup's listener.
        changeKeyPos = postion;
        isLeftnewKey = isleftNewkey;
        View contentView = null;
        if (isUp) {
            contentView = LayoutInflater.from(this).inflate(R.layout.changekey_menu_up_layout, null);
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.changekey_menu_layout, null);
        }
        contentView.measure(0, 0);
        LinearLayout changekey_parrent_ll = contentView.findViewById(R.id.changekey_parrent_ll);
        changekey_menu_rl = contentView.findViewById(R.id.changekey_menu_rl);
        changekey_img = contentView.findViewById(R.id.changekey_img);
        changekey_up_img = contentView.findViewById(R.id.changekey_up_img);
        changekey_down_img = contentView.findViewById(R.id.changekey_down_img);
        changekey_menu_recyclerview = contentView.findViewById(R.id.changekey_menu_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        changekey_menu_recyclerview.setLayoutManager(linearLayoutManager);

        // The menu contents are rebuilt from oldChangeKeyList on every open, so edits to that list
        // show up the next time the menu is opened. An empty list gives an empty menu.
        CHANKGE_KEY_IMGS = new int[oldChangeKeyList.size()];
        for (int i = 0; i < oldChangeKeyList.size(); i++) {
            CHANKGE_KEY_IMGS[i] = oldChangeKeyList.get(i);
        }

        changeKeyMenuAdapter = new ChangeKeyMenuAdapter(CHANKGE_KEY_IMGS);
        changekey_menu_recyclerview.setAdapter(changeKeyMenuAdapter);
        // The listener reads the CHANKGE_KEY_IMGS field when tapped, not the copy made at open
        // time. Reopening the menu replaces the array that any still-live listener would index.
        changeKeyMenuAdapter.setGetListener(position -> {
            if (isleftNewkey) {
                changeKeyBeanArrayList.get(postion).setNew_img1(CHANKGE_KEY_IMGS[position]);
                changeKeyAdapter.notifyDataSetChanged();
                // Each row owns two slots in newChangeKeyList, the left key at postion * 2 and the
                // right key at postion * 2 + 1, so row 3 writes index 6 or 7. The list must
                // already hold at least two entries per row, because set() throws on an index past
                // its size.
                newChangeKeyList.set(postion * 2, CHANKGE_KEY_IMGS[position]);
            } else {
                changeKeyBeanArrayList.get(postion).setNew_img2(CHANKGE_KEY_IMGS[position]);
                changeKeyAdapter.notifyDataSetChanged();
                newChangeKeyList.set(postion * 2 + 1, CHANKGE_KEY_IMGS[position]);
            }
            // dissWindowLocation is called before dismiss(), so it runs while the popup is still
            // showing.
            com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(this);
            window.dismiss();
        });

        changekey_img.setImageDrawable(bottom_img.getDrawable());
        changekey_menu_rl.setOnClickListener(this);
        changekey_up_img.setOnClickListener(this);
        changekey_down_img.setOnClickListener(this);

        window = new PopupWindow(contentView, newkeyRl.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        contentView.measure(0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5F;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        // The y offset adds the row's top, menu_rccyclerview's bottom, paddingBottom and the
        // list's top, then subtracts changekey_scrollvchange for the scroll. With top 40, bottom
        // 100, scroll 30, padding 10 and list top 20, that is 140. The up variant also subtracts
        // changekey_menu_height, so a height of 200 moves the menu to -60, above the key.
        if (isUp) {
            if (!isleftNewkey)
                window.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP, (int) getResources().getDimension(R.dimen.x56),
                        newkeyRl.getTop() + menu_rccyclerview.getBottom() - changekey_scrollvchange - changekey_menu_height + paddingBottom + changekey_recyclerview.getTop());
            else
                window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, newkeyRl.getLeft(),
                        newkeyRl.getTop() + menu_rccyclerview.getBottom() - changekey_scrollvchange - changekey_menu_height + paddingBottom + changekey_recyclerview.getTop());

        } else {
            // Downward menus use the same sum without changekey_menu_height. Right-hand keys are
            // anchored from the right edge with the x56 margin, and left-hand keys at the row's
            // own left.
            if (!isleftNewkey)
                window.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP, (int) getResources().getDimension(R.dimen.x56)
                        , newkeyRl.getTop() + menu_rccyclerview.getBottom() - changekey_scrollvchange + paddingBottom + changekey_recyclerview.getTop());
            else
                window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, newkeyRl.getLeft()
                        , newkeyRl.getTop() + menu_rccyclerview.getBottom() - changekey_scrollvchange + paddingBottom + changekey_recyclerview.getTop());

        }
    }

    /**
     * A null list counts as having none of the codes. Otherwise this is true if any of codes 13 to
     * 16 is present.
     */
    private boolean gamepadContainUDLR() {
        if (gamePadAllKeysList == null) {
            return false;
        }
        return gamePadAllKeysList.contains(13)
                || gamePadAllKeysList.contains(14)
                || gamePadAllKeysList.contains(15)
                || gamePadAllKeysList.contains(16);
    }

    /**
     * A null list gives false. Otherwise only code 96 is checked.
     */
    private boolean gamepadContainToobleKey() {
        if (gamePadAllKeysList == null) {
            return false;
        }
        return gamePadAllKeysList.contains(96);
    }

    /**
     * Each entry is a two-element list, kept in argument order.
     */
    private void addGloableSwitchList(int value1, int value2) {
        ArrayList<Integer> switchList = new ArrayList<>();
        switchList.add(value1);
        switchList.add(value2);
        tooblemenuList.add(switchList);
    }

}

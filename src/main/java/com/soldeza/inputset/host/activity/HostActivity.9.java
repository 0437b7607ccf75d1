package com.soldeza.inputset.host.activity;

import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.ChangeKeyAdapter;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.adapter.ToobleKeyAdapter;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.ToobleUtil;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Host settings screen. Device data arrives through the listener callbacks in several chunked
 * reads, and each finished read calls readNextFunction to move on to the next one.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    ChangeKeyAdapter changeKeyAdapter;
    @BindView(R.id.chufatime_num)
    TextView chufatime_num;
    @BindView(R.id.global_switch1_img)
    ImageView global_switch1_img;
    private int global_switch1_img_No;
    @BindView(R.id.global_switch2_img)
    ImageView global_switch2_img;
    private int global_switch2_img_No;
    private int hasReceivenewchangekeysByte;
    private HostMacroAdapter hostMacroAdapter;
    HostMenuAdapter hostMenuAdapter;
    private HostUpCloudBean hostUpCloudBean;
    private boolean isUploadCloud;
    @BindView(R.id.keys_parrent)
    RelativeLayout keys_parrent;
    @BindView(R.id.loadfinish_bg_rl)
    RelativeLayout loadfinish_bg_rl;
    private int macro_0_8;
    private int menu_chufatime;
    private int newchangekeysByteLen;
    private int[] originalToobleTemp;
    private int raw_menu_chufatime;
    private int toobleByteLen;
    private ToobleKeyAdapter toobleKeyAdapter;
    HostMenuBean toobleMenuBean;
    private int tooble_seekbar_progress;
    @BindView(R.id.tooble_speed_seekbar)
    SeekBar tooble_speed_seekbar;
    private ArrayList<ChangeKeyBean> changeKeyBeanArrayList = new ArrayList<>();
    private ArrayList<ToobleKeyBean> toobleKeyBeanArrayList = new ArrayList<>();
    private ArrayList<ImageView> macroimageViews = new ArrayList<>();
    private int macro_left_rock_pos = -1;
    private int macro_right_rock_pos = -1;
    private int macro_udlr_pos = -1;
    private int macroVerticalItemCount = 16;
    private List<HostMenuBean> menuBeanList = new ArrayList<>();
    ArrayList<Integer> oldChangeKeyList = new ArrayList<>();
    private int uploadingHasReadChangeCount = 0;
    private ArrayList<Integer> newChangeKeyList = new ArrayList<>();
    private ArrayList<Integer> raw_newChangeKeyList = new ArrayList<>();
    private int newchangeKeysReceiveCount = -1;
    private int newchangekeysPos = 0;
    private int toobleReceiveCount = -1;
    private int tooblePos = 0;
    ArrayList<Integer> toobleHandleKeyList = new ArrayList<>();
    ArrayList<Integer> toobleAutoKeyList = new ArrayList<>();
    ArrayList<Integer> turboTempList = new ArrayList<>();
    private ArrayList<ToobleKeyBean> raw_toobleKeyBeanArrayList = new ArrayList<>();
    private int uploadingHasReadToobleCount = 0;
    private ArrayList<Integer> tooble_state_list = new ArrayList<>();
    private ArrayList<Integer> copyMacroNoList = new ArrayList<>();
    private ArrayList<Integer> macroNoList = new ArrayList<>();
    private int macroDataPos = 0;
    private int hasReadChangeCount = 0;
    private int hasReadToobleCount = 0;
    private Handler handler = new Handler();

    /**
     * Views may only be changed on the UI thread. 8 is GONE and 0 is VISIBLE.
     */
    private void updateChangeUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HostActivity.this.loadfinish_bg_rl.setVisibility(8);
                HostActivity.this.bottom_rl.setVisibility(0);
                HostActivity.this.dissLoadingWindow();
                HostActivity.this.changeKeyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A 0 in the new list means the key is unchanged, so the old key at the same index is used.
     * Both lists must be the same length. Keys are shown two per bean, so 5 keys give 2 full beans
     * plus one bean whose second pair is -1, -1.
     */
    private void updateChangeKeyView() {
        for (int i = 0; i < this.newChangeKeyList.size(); i++) {
            if (this.newChangeKeyList.get(i).intValue() == 0) {
                this.newChangeKeyList.set(i, this.oldChangeKeyList.get(i));
            }
        }
        for (int i2 = 0; i2 < this.oldChangeKeyList.size() / 2; i2++) {
            this.changeKeyBeanArrayList.add(new ChangeKeyBean(this.oldChangeKeyList.get(i2 * 2).intValue(), this.newChangeKeyList.get(i2 * 2).intValue(), this.oldChangeKeyList.get((i2 * 2) + 1).intValue(), this.newChangeKeyList.get((i2 * 2) + 1).intValue()));
        }
        if (this.oldChangeKeyList.size() % 2 != 0) {
            this.changeKeyBeanArrayList.add(new ChangeKeyBean(this.oldChangeKeyList.get(this.oldChangeKeyList.size() - 1).intValue(), this.newChangeKeyList.get(this.oldChangeKeyList.size() - 1).intValue(), -1, -1));
        }
        // Keeps a copy of the mapping after the zero substitution.
        this.raw_newChangeKeyList.clear();
        this.raw_newChangeKeyList.addAll(this.newChangeKeyList);
        // During a cloud upload the UI is left alone and only the upload counter advances.
        if (!this.isUploadCloud) {
            updateChangeUI();
            this.hasReadChangeCount++;
        } else {
            this.uploadingHasReadChangeCount++;
        }
        readNextFunction();
    }

    private void changekeyToJson() {
        HostUpCloudBean.ChangekeyBean changekeyBean = new HostUpCloudBean.ChangekeyBean();
        changekeyBean.setOldKey(this.oldChangeKeyList);
        changekeyBean.setNewKey(this.newChangeKeyList);
        this.hostUpCloudBean.setChangekey(changekeyBean);
    }

    @Override
    public void onChangeKeyNewList(int[] temp) {
        // A null or empty packet is ignored. A zero first byte counts as the empty case only
        // before any packet has been taken (count still -1), so later packets may start with 0.
        if (temp == null || temp.length <= 0 || (temp[0] == 0 && this.newchangeKeysReceiveCount < 0)) {
            // A single zero byte means no remapped keys: every key maps to itself
            if (temp != null && temp.length == 1) {
                if (temp[0] == 0) {
                    for (int i2 = 0; i2 < this.oldChangeKeyList.size(); i2++) {
                        this.newChangeKeyList.add(this.oldChangeKeyList.get(i2));
                    }
                    updateChangeKeyView();
                    return;
                }
                return;
            }
            return;
        }
        // The receive count starts at -1, so the first real packet makes it 0 and is read as the
        // header packet.
        int i3 = this.newchangeKeysReceiveCount + 1;
        this.newchangeKeysReceiveCount = i3;
        if (i3 == 0) {
            this.newChangeKeyList.clear();
            this.newchangekeysByteLen = temp[0];
            // The first packet's byte 0 is the total length, so it is not counted as received
            // data.
            this.hasReceivenewchangekeysByte = temp.length - 1;
            for (int i4 = 1; i4 < temp.length; i4++) {
                this.newChangeKeyList.add(Integer.valueOf(temp[i4]));
            }
            // One extra request per 15 bytes of declared length. For a length of 40 that is 40 /
            // 15 = 2 more reads. The position keeps counting up from its previous value and is not
            // reset here.
            int i5 = this.newchangekeysByteLen / 15;
            for (int i6 = 0; i6 < i5; i6++) {
                int i7 = this.newchangekeysPos + 1;
                this.newchangekeysPos = i7;
                ZXBTHelper.getInstance().getChangeKeyNewList(i7);
            }
        } else {
            this.hasReceivenewchangekeysByte += temp.length;
            for (int i8 = 0; i8 < temp.length; i8++) {
                this.newChangeKeyList.add(Integer.valueOf(temp[i8]));
            }
        }
        // Uses >= so a final packet that overshoots the declared length still completes the read.
        if (this.hasReceivenewchangekeysByte >= this.newchangekeysByteLen) {
            updateChangeKeyView();
        }
    }

    @Override
    public void onDeviceToobleAllData(int[] temp) {
        // Needs at least 14 bytes. Shorter or null data is ignored.
        if (temp != null && temp.length >= 14) {
            this.originalToobleTemp = (int[]) temp.clone();
            // Byte 1 times 10 is turned into a seekbar progress and stored with +1. toobleToJson
            // subtracts the 1 again before converting back to time.
            this.tooble_seekbar_progress = ToobleUtil.byTimeToProgress(temp[1] * 10) + 1;
            // Reversing puts the last binary digit first, so character i belongs to key i within
            // its group of 8. Bytes 4-6 and 7-9 each cover keys 0-23, and every string must reach
            // the index a key needs.
            String reverse = new StringBuilder(StringUtil.binaryString(temp[4])).reverse().toString();
            String reverse2 = new StringBuilder(StringUtil.binaryString(temp[5])).reverse().toString();
            String reverse3 = new StringBuilder(StringUtil.binaryString(temp[6])).reverse().toString();
            String reverse4 = new StringBuilder(StringUtil.binaryString(temp[7])).reverse().toString();
            String reverse5 = new StringBuilder(StringUtil.binaryString(temp[8])).reverse().toString();
            String reverse6 = new StringBuilder(StringUtil.binaryString(temp[9])).reverse().toString();
            this.toobleMenuBean.setTooble_data0_len(temp[0]);
            this.toobleMenuBean.setTooble_data1_speed(temp[1]);
            this.toobleMenuBean.setTooble_data2_global1_key1(temp[2]);
            this.toobleMenuBean.setTooble_data3_global2_key2(temp[3]);
            this.toobleMenuBean.setTooble_data4(temp[4]);
            this.toobleMenuBean.setTooble_data5(temp[5]);
            this.toobleMenuBean.setTooble_data6(temp[6]);
            this.toobleMenuBean.setTooble_data7(temp[7]);
            this.toobleMenuBean.setTooble_data8(temp[8]);
            this.toobleMenuBean.setTooble_data9(temp[9]);
            this.toobleMenuBean.setTooble_data10(temp[10]);
            this.toobleMenuBean.setTooble_data11(temp[11]);
            this.toobleMenuBean.setTooble_data12(temp[12]);
            this.toobleMenuBean.setTooble_data13(temp[13]);
            // Bytes 4-6 hold the "handle" bit flags, 8 keys per byte
            for (int i9 = 0; i9 < this.toobleKeyBeanArrayList.size(); i9++) {
                if (i9 < 8) {
                    if (String.valueOf(reverse.charAt(i9)).equals("1")) {
                        this.toobleKeyBeanArrayList.get(i9).setTag("handle");
                    } else {
                        this.toobleKeyBeanArrayList.get(i9).setTag("none");
                    }
                } else if (i9 >= 8 && i9 < 16) {
                    if (String.valueOf(reverse2.charAt(i9 - 8)).equals("1")) {
                        this.toobleKeyBeanArrayList.get(i9).setTag("handle");
                    } else {
                        this.toobleKeyBeanArrayList.get(i9).setTag("none");
                    }
                } else if (String.valueOf(reverse3.charAt(i9 - 16)).equals("1")) {
                    this.toobleKeyBeanArrayList.get(i9).setTag("handle");
                } else {
                    this.toobleKeyBeanArrayList.get(i9).setTag("none");
                }
            }
            // Bytes 7-9 hold the "auto" bit flags, which override "handle"
            for (int i10 = 0; i10 < this.toobleKeyBeanArrayList.size(); i10++) {
                if (i10 < 8) {
                    if (String.valueOf(reverse4.charAt(i10)).equals("1")) {
                        this.toobleKeyBeanArrayList.get(i10).setTag("auto");
                    }
                } else if (i10 >= 8 && i10 < 16) {
                    if (String.valueOf(reverse5.charAt(i10 - 8)).equals("1")) {
                        this.toobleKeyBeanArrayList.get(i10).setTag("auto");
                    }
                } else if (String.valueOf(reverse6.charAt(i10 - 16)).equals("1")) {
                    this.toobleKeyBeanArrayList.get(i10).setTag("auto");
                }
            }
            // During a cloud upload only the upload counter advances.
            if (!this.isUploadCloud) {
                updateToobleUI(temp);
            } else {
                this.uploadingHasReadToobleCount++;
            }
            readNextFunction();
            // Fresh beans carrying only the tag, so later tag edits on the live list leave this
            // baseline as read from the device.
            this.raw_toobleKeyBeanArrayList.clear();
            for (int i11 = 0; i11 < this.toobleKeyBeanArrayList.size(); i11++) {
                ToobleKeyBean toobleKeyBean = new ToobleKeyBean();
                toobleKeyBean.setTag(this.toobleKeyBeanArrayList.get(i11).getTag());
                this.raw_toobleKeyBeanArrayList.add(toobleKeyBean);
            }
        }
    }

    @Override
    public void onDeviceTooble(int[] temp) {
        // Turbo support arrives in chunks. The first packet's byte 0 is the total length, and the
        // rest of every packet is gathered in turboTempList.
        int i = this.toobleReceiveCount + 1;
        this.toobleReceiveCount = i;
        if (i == 0) {
            this.toobleHandleKeyList.clear();
            this.toobleAutoKeyList.clear();
            this.turboTempList.clear();
            this.toobleByteLen = temp[0];
            for (int i2 = 1; i2 < temp.length; i2++) {
                this.turboTempList.add(Integer.valueOf(temp[i2]));
            }
        } else {
            for (int i3 = 0; i3 < temp.length; i3++) {
                this.turboTempList.add(Integer.valueOf(temp[i3]));
            }
        }
        // Keeps asking for the next position until enough bytes are gathered. Parsing starts only
        // once the whole list is present.
        if (this.turboTempList.size() < this.toobleByteLen) {
            int i4 = this.tooblePos + 1;
            this.tooblePos = i4;
            ZXBTHelper.getInstance().getHostToobleSupport(i4, 4);
            return;
        }
        // Layout: a handle-key count, that many handle entries, one skipped byte, then auto
        // entries. A value of 128+n adds n-1 keys following the previous key, so 5 followed by 131
        // gives 5, 6, 7. A run therefore needs a key before it.
        int intValue = this.turboTempList.get(0).intValue();
        this.turboTempList.remove(0);
        int i5 = 0;
        while (this.turboTempList.size() > 0) {
            if (this.toobleHandleKeyList.size() < intValue) {
                // A value above 128 continues a run of consecutive key numbers from the previous key
                if (this.turboTempList.get(0).intValue() > 128) {
                    int intValue2 = this.turboTempList.get(0).intValue() - 128;
                    for (int i6 = 0; i6 < intValue2 - 1; i6++) {
                        this.toobleHandleKeyList.add(Integer.valueOf(this.toobleHandleKeyList.get(this.toobleHandleKeyList.size() - 1).intValue() + 1));
                    }
                } else {
                    this.toobleHandleKeyList.add(this.turboTempList.get(0));
                }
            } else {
                i5++;
                if (i5 == 1) {
                    // The first byte after the handle keys is skipped
                    this.turboTempList.remove(0);
                    continue;
                } else if (this.turboTempList.get(0).intValue() > 128) {
                    int intValue3 = this.turboTempList.get(0).intValue() - 128;
                    for (int i7 = 0; i7 < intValue3 - 1; i7++) {
                        this.toobleAutoKeyList.add(Integer.valueOf(this.toobleAutoKeyList.get(this.toobleAutoKeyList.size() - 1).intValue() + 1));
                    }
                } else {
                    this.toobleAutoKeyList.add(this.turboTempList.get(0));
                }
            }
            this.turboTempList.remove(0);
        }
        // Beans are built only from handle keys. An auto key marks support on the handle bean with
        // the same number, and an auto key with no matching handle key gets no bean.
        this.toobleKeyBeanArrayList.clear();
        for (int i8 = 0; i8 < this.toobleHandleKeyList.size(); i8++) {
            ToobleKeyBean toobleKeyBean = new ToobleKeyBean();
            toobleKeyBean.setSupport_handle(true);
            toobleKeyBean.setKey_No(this.toobleHandleKeyList.get(i8).intValue());
            toobleKeyBean.setTag("none");
            this.toobleKeyBeanArrayList.add(toobleKeyBean);
        }
        for (int i9 = 0; i9 < this.toobleAutoKeyList.size(); i9++) {
            for (int i10 = 0; i10 < this.toobleHandleKeyList.size(); i10++) {
                if (this.toobleAutoKeyList.get(i9).equals(this.toobleHandleKeyList.get(i10))) {
                    this.toobleKeyBeanArrayList.get(i10).setSupport_auto(true);
                }
            }
        }
        // Once support is parsed, the full turbo data is requested.
        ZXBTHelper.getInstance().getHostToobleData(0, 200);
    }

    private void updateToobleUI(final int[] temp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HostActivity.this.toobleKeyAdapter.notifyDataSetChanged();
                // The seekbar gets the progress without the +1 kept in tooble_seekbar_progress.
                int byTimeToProgress = ToobleUtil.byTimeToProgress(temp[1] * 10);
                HostActivity.this.tooble_speed_seekbar.setProgress(byTimeToProgress);
                HostActivity.this.global_switch1_img.setImageResource(ButtonUtil.getButtonBigRes(((HostMenuBean) HostActivity.this.menuBeanList.get(HostActivity.this.hostMenuAdapter.getmPosition())).getTooble_data2_global1_key1()));
                HostActivity.this.global_switch2_img.setImageResource(ButtonUtil.getButtonBigRes(((HostMenuBean) HostActivity.this.menuBeanList.get(HostActivity.this.hostMenuAdapter.getmPosition())).getTooble_data3_global2_key2()));
                HostActivity.this.global_switch1_img_No = temp[2];
                HostActivity.this.global_switch2_img_No = temp[3];
                // The binary text of byte 11 followed by that of byte 10 is parsed as one number,
                // times 5, over 1000. A parsed value of 2000 shows 10 s. Integer division makes
                // anything under 200 show 0 s.
                String str = StringUtil.binaryString(temp[11]) + StringUtil.binaryString(temp[10]);
                HostActivity.this.menu_chufatime = (Integer.parseInt(str, 2) * 5) / 1000;
                HostActivity hostActivity = HostActivity.this;
                // Keeps the value as read, apart from later edits.
                hostActivity.raw_menu_chufatime = hostActivity.menu_chufatime;
                HostActivity.this.chufatime_num.setText(HostActivity.this.menu_chufatime + "s");
                HostActivity.this.loadfinish_bg_rl.setVisibility(8);
                HostActivity.this.bottom_rl.setVisibility(0);
                HostActivity.this.dissLoadingWindow();
                HostActivity.this.hasReadToobleCount++;
            }
        });
    }

    /**
     * Tags become state codes: none 0, handle 1, anything else 2. Codes follow the order of
     * toobleKeyBeanArrayList, which matches the handle key list.
     */
    private void toobleToJson() {
        this.tooble_state_list.clear();
        HostUpCloudBean.TurboBean turboBean = new HostUpCloudBean.TurboBean();
        turboBean.setTooble_key(this.toobleHandleKeyList);
        for (int i = 0; i < this.toobleKeyBeanArrayList.size(); i++) {
            if (this.toobleKeyBeanArrayList.get(i).getTag().equals("none")) {
                this.tooble_state_list.add(0);
            } else if (this.toobleKeyBeanArrayList.get(i).getTag().equals("handle")) {
                this.tooble_state_list.add(1);
            } else {
                this.tooble_state_list.add(2);
            }
        }
        turboBean.setState(this.tooble_state_list);
        // Undoes the +1 added when the progress was stored.
        turboBean.setTooble_speed(ToobleUtil.byProgressToTime(this.tooble_seekbar_progress - 1));
        this.hostUpCloudBean.setTooble(turboBean);
    }

    private void updateMacroKeyImg() {
        // The helper gets a copy taken before the pad keys are merged, so it sees every key
        // number.
        this.copyMacroNoList = (ArrayList) this.macroNoList.clone();
        ZXBTHelper.getInstance().setSupporMacroNoList(this.copyMacroNoList);
        ArrayList arrayList = new ArrayList();
        int i = 0;
        // Keys 13-16 (the direction pad) share one image; keep only the first of them
        for (int i2 = 0; i2 < this.macroNoList.size(); i2++) {
            if (this.macroNoList.get(i2).intValue() == 14 || this.macroNoList.get(i2).intValue() == 13 || this.macroNoList.get(i2).intValue() == 16 || this.macroNoList.get(i2).intValue() == 15) {
                arrayList.add(this.macroNoList.get(i2));
            }
        }
        // Only the first pad key found stays in macroNoList. removeAll drops every entry equal to
        // a later pad key.
        if (arrayList.size() > 1) {
            ArrayList arrayList2 = new ArrayList();
            for (int i3 = 1; i3 < arrayList.size(); i3++) {
                arrayList2.add(arrayList.get(i3));
            }
            this.macroNoList.removeAll(arrayList2);
        }
        this.macro_left_rock_pos = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(18, this.macroNoList);
        this.macro_right_rock_pos = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(19, this.macroNoList);
        // After the merge at most one pad key is left, and its position becomes the pad slot.
        if (this.macroNoList.contains(14)) {
            i = 14;
        } else if (this.macroNoList.contains(13)) {
            i = 13;
        } else if (this.macroNoList.contains(16)) {
            i = 16;
        } else if (this.macroNoList.contains(15)) {
            i = 15;
        }
        // With no pad key, macro_udlr_pos keeps its previous value, -1 at first.
        if (i != 0) {
            this.macro_udlr_pos = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(i, this.macroNoList);
        }
        // One more item than the number of keys.
        this.macroVerticalItemCount = this.macroNoList.size() + 1;
        this.hostMacroAdapter.setLeft_right_3d_udlr_pos(this.macro_left_rock_pos, this.macro_right_rock_pos, this.macro_udlr_pos, this.macroVerticalItemCount);
        ZXBTHelper.getInstance().getHostMacroData(this.macroDataPos, this.macro_0_8, 400);
        // Image views are added 100 ms later, one per remaining key, hidden (GONE), and appended
        // to macroimageViews without clearing it first.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i4 = 0; i4 < HostActivity.this.macroNoList.size(); i4++) {
                    ImageView imageView = new ImageView(HostActivity.this);
                    if (((Integer) HostActivity.this.macroNoList.get(i4)).intValue() == 14 || ((Integer) HostActivity.this.macroNoList.get(i4)).intValue() == 13 || ((Integer) HostActivity.this.macroNoList.get(i4)).intValue() == 16 || ((Integer) HostActivity.this.macroNoList.get(i4)).intValue() == 15) {
                        imageView.setImageResource(R.mipmap.macro_up_down_left_right_img);
                    } else {
                        imageView.setImageResource(ButtonUtil.getButtonBigRes(((Integer) HostActivity.this.macroNoList.get(i4)).intValue()));
                    }
                    imageView.setVisibility(8);
                    HostActivity.this.macroimageViews.add(imageView);
                    HostActivity.this.keys_parrent.addView(imageView);
                }
            }
        }, 100L);
    }
}

package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.ZXBTHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {
    /**
     * Flat grid: step s, counted from 1, uses indices (s - 1) * 16 to (s - 1) * 16 + 15. The first
     * of these is the header that holds the step time. Step 3 uses 32..47.
     */
    private List<HostMacroBean> macrolist = new ArrayList<>();
    private HostMacroAdapter hostMacroAdapter;
    /**
     * -1 leaves the row unassigned, because newNo % macroVerticalItemCount is never -1 for a
     * non-negative row.
     */
    private int macro_left_rock_pos = -1;
    private int macro_right_rock_pos = -1;
    private int macro_udlr_pos = -1;
    private int macro_stepPositon;
    /**
     * Highest step number that already has a block in macrolist; it is raised as blocks are
     * appended.
     */
    private int macroTotalSteps = 5;
    private int max_macro_stepPositon = 42;
    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;
    private int hostItemWidth = 160;
    private int macroVerticalItemCount = 16;
    @BindView(R.id.macro_recyclerview)
    SimpleRecycleView macro_recyclerview;
    private Timer stepTimer;
    private int timeerCount;
    private TimerTask stepTimerTask;
    private int macro_recode_max_time = 60 * 1000;
    private List<HostMenuBean> menuBeanList = new ArrayList<>();

    HostMenuBean rockMenuBean;
    /**
     * Stick ids 18 and 19 only count toward direction tracking when they are listed here.
     */
    private ArrayList<Integer> copyMacroNoList = new ArrayList<>();
    private ArrayList<Integer> macroNoList = new ArrayList<>();
    private int rockLeftDirection;
    private int rockRightDirection;
    /**
     * Last direction seen per stick, compared against to drop packets that repeat it.
     */
    private int beforeLeftRockDircetion = 0;
    private int beforeRightRockDircetion = 0;
    private boolean isSameDirection;
    private boolean isallTaiqi;
    @Override
    public void onHostStatusChange(ArrayList<Integer> hostpressList, ArrayList<Integer> hostupList, ArrayList<Integer> rockXYlist) {
        // Packets are ignored unless the menu entry at selectPosition has a macro.
        if (menuBeanList != null && !menuBeanList.get(selectPosition).isHasMacro()) {
            return;
        }
        //只有左摇杆时去掉右摇杆数据
        if (rockMenuBean != null && rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock() && rockXYlist.size() == 6) {
            if (rockXYlist.get(3) == 19) {
                rockXYlist.remove(3);
                rockXYlist.remove(3);
                rockXYlist.remove(3);
            }
            if (rockXYlist.get(0) == 19) {
                rockXYlist.remove(0);
                rockXYlist.remove(0);
                rockXYlist.remove(0);
            }
        }
        //只有右摇杆时去掉左摇杆数据
        if (rockMenuBean != null && !rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock() && rockXYlist.size() == 6) {
            if (rockXYlist.get(3) == 18) {
                rockXYlist.remove(3);
                rockXYlist.remove(3);
                rockXYlist.remove(3);
            }
            if (rockXYlist.get(0) == 18) {
                rockXYlist.remove(0);
                rockXYlist.remove(0);
                rockXYlist.remove(0);
            }
        }

        for (int i = 0; i < hostpressList.size(); i++) {
            if (!pressHost.contains(hostpressList.get(i))) {
                pressHost.add(hostpressList.get(i));
            }
        }

        for (int i = 0; i < hostupList.size(); i++) {
            if (pressHost.contains(hostupList.get(i))) {
                // hostupList.get(i) is an Integer, so this calls remove(Object) and drops that key
                // value, not the element at that index.
                pressHost.remove(hostupList.get(i));
            }
        }
        isSameDirection = false;
        //停止录制
        if (macro_record_img.getTag().equals("record")) {
            cancleStepTimer();
            return;
        }

        // Only sticks listed in copyMacroNoList count. A stick that keeps its direction marks the
        // packet as a repeat, and the field keeps the new direction for the stick pass below.
        if (rockXYlist.size() == 3) {
            if (rockXYlist.get(0) == 18 && copyMacroNoList.contains(18)) {//左摇杆
                int rockLeftDirection = com.soldeza.inputset.host.util.ButtonUtil.getDirectionBycoordinateXY(rockXYlist.get(1), rockXYlist.get(2)); // 当前摇杆方向
                this.rockLeftDirection = rockLeftDirection;
                if (beforeLeftRockDircetion == rockLeftDirection) {
                    isSameDirection = true;
                } else {
                    beforeLeftRockDircetion = rockLeftDirection;
                }
            } else if (rockXYlist.get(0) == 19 && copyMacroNoList.contains(19)) {//右摇杆
                int rockRightDirection = com.soldeza.inputset.host.util.ButtonUtil.getDirectionBycoordinateXY(rockXYlist.get(1), rockXYlist.get(2)); // 当前摇杆方向
                this.rockRightDirection = rockRightDirection;
                if (beforeRightRockDircetion == rockRightDirection) {
                    isSameDirection = true;
                } else {
                    beforeRightRockDircetion = rockRightDirection;
                }
            }
        }


        // Both sticks must keep their direction for the packet to count as a repeat.
        if (rockXYlist.size() == 6 && copyMacroNoList.contains(18) && copyMacroNoList.contains(19)) {

            int rockLeftDirection = com.soldeza.inputset.host.util.ButtonUtil.getDirectionBycoordinateXY(rockXYlist.get(1), rockXYlist.get(2)); // 当前摇杆方向
            this.rockLeftDirection = rockLeftDirection;

            int rockRightDirection = com.soldeza.inputset.host.util.ButtonUtil.getDirectionBycoordinateXY(rockXYlist.get(4), rockXYlist.get(5)); // 当前摇杆方向
            this.rockRightDirection = rockRightDirection;

            if (beforeLeftRockDircetion == this.rockLeftDirection && beforeRightRockDircetion == this.rockRightDirection) {
                isSameDirection = true;
            } else {
                beforeLeftRockDircetion = this.rockLeftDirection;
                beforeRightRockDircetion = this.rockRightDirection;
            }
        }

        // A repeat still opens a step when the packet releases anything other than the sticks: one
        // release that is not 18 or 19, two that are not exactly both sticks, or more than two.
        if (isSameDirection && ((hostupList.size() == 1 && !hostupList.contains(18) && !hostupList.contains(19))
                || (hostupList.size() == 2 && (!hostupList.contains(18) || !hostupList.contains(19))) || hostupList.size() > 2)) {//上个包和当前包方向一致，但当前包有按键抬起
            isSameDirection = false;
        }


        if (isSameDirection) {
            return;
        }

        isallTaiqi = false;
        // Only the latest step, block macro_stepPositon - 1, is checked. It counts as all released
        // when none of its 16 beans, header included, is pressed. Step 1 is never checked.
        if (macro_stepPositon >= 2) {
            for (int i = (macro_stepPositon - 1) * macroVerticalItemCount; i < (macro_stepPositon - 1) * macroVerticalItemCount + macroVerticalItemCount; i++) {
                if (macrolist.get(i).isPressButton()) {
                    isallTaiqi = false;
                    break;
                }
                isallTaiqi = true;
            }
        }
        // Without this, releasing keys that are already shown released would open an empty step.
        if (isallTaiqi && hostupList.size() > 0) {//当前步全部抬起，且当前包有按键抬起，直接返回
            return;
        }

        // The timer task reads timeerCount and macro_stepPositon as they change, so resetting here
        // starts the new step's time from 0 on the timer that is already running.
        timeerCount = 0;
        macro_stepPositon += 1;

        // This guards against going past 42. The check at the end already stops at 42, and after
        // that the "record" tag makes the method return early.
        if (macro_stepPositon > max_macro_stepPositon) {//达到最大步数限制
            macro_record_img.setImageResource(R.mipmap.host_macro_record);
            macro_record_img.setTag("record");
            macro_stepPositon = max_macro_stepPositon;
            this.cancleStepTimer();

            return;
        }


        if (macro_stepPositon > macroTotalSteps) {
            // For step 6 with 5 blocks this runs i = 96..111. Here i only makes the first of the
            // 16 appended beans the header; the beans land wherever the list currently ends.
            for (int i = macro_stepPositon * macroVerticalItemCount; i < (macro_stepPositon) * macroVerticalItemCount + macroVerticalItemCount; i++) {
                if (i == macro_stepPositon * macroVerticalItemCount) {
                    HostMacroBean bean = new HostMacroBean();
                    bean.setHeader(true);
                    macrolist.add(bean);
                } else {
                    HostMacroBean bean = new HostMacroBean();
                    bean.setHeader(false);
                    macrolist.add(bean);
                }
            }
            macroTotalSteps = macro_stepPositon;
        }

        // Only one timer is scheduled here, and it keeps running across steps until cancelled.
        if (stepTimer == null && stepTimerTask == null) {
            stepTimer = new Timer();
            stepTimerTask = new TimerTask() {
                @Override
                public void run() {
                    timeerCount++; //每10ms叠加
                    // The time goes into the header of the step opened last. Example: 37 ticks of
                    // 10 ms gives 370 ms.
                    int temp = macro_stepPositon - 1;
                    if (macroVerticalItemCount * temp < macrolist.size()) {
                        HostMacroBean bean = macrolist.get(temp * macroVerticalItemCount);
                        bean.setHeader(true);
                        bean.setTime(timeerCount * 10);
                        // 60 * 1000 ms is reached after 6000 ticks. The header is clamped to it
                        // and timing stops.
                        if (timeerCount * 10 >= macro_recode_max_time) {
                            bean.setTime(macro_recode_max_time);
                            cancleStepTimer();
                            myhandler.sendEmptyMessage(3);
                        }
                        if (!isDestroyed()){ //页面没有被销毁才发更新ui的请求
                            myhandler.sendEmptyMessage(1);
                        }
                    }
                }
            };
            stepTimer.scheduleAtFixedRate(stepTimerTask, 0, 10);//10ms
        }

        // Every key still held, not only new presses, is marked on the new step, so a held key
        // spans each step it stays down for.
        for (int i = 0; i < pressHost.size(); i++) {
            int newNo = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(pressHost.get(i), macroNoList);

            // The cell index is the step block start plus the row. Step 3, row 5 is 2 * 16 + 5 =
            // 37.
            HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
            bean.setHeader(false);
            bean.setPressButton(true);
            // Direction tags on this row: 14 alone is 1, 15 alone is 3, 13 alone is 5, 16 alone is
            // 7, and an even tag is a pair: 14+15 is 2, 13+15 is 4, 13+16 is 6, 14+16 is 8.
            // Example: 14 gives 1, then 16 held as well gives 8.
            if (newNo % macroVerticalItemCount == macro_udlr_pos) {

                if (bean.getDirectionTag() == 0) { //上底色
                    //对角线
                    if (pressHost.get(i) == 14) {
                        bean.setDirectionTag(1);//当前被置灰
                    } else if (pressHost.get(i) == 13) {
                        bean.setDirectionTag(5);//当前被置灰
                    } else if (pressHost.get(i) == 16) {
                        bean.setDirectionTag(7);//当前被置灰
                    } else if (pressHost.get(i) == 15) {
                        bean.setDirectionTag(3);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 1) {//左上角色

                    if (pressHost.get(i) == 16) {
                        bean.setDirectionTag(8);//当前被置灰
                    } else if (pressHost.get(i) == 15) {
                        bean.setDirectionTag(2);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 3) {//下边色
                    //对角线
                    if (pressHost.get(i) == 14) {
                        bean.setDirectionTag(2);//当前被置灰
                    } else if (pressHost.get(i) == 13) {
                        bean.setDirectionTag(4);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 5) { //左下角色

                    if (pressHost.get(i) == 16) {
                        bean.setDirectionTag(6);//当前被置灰
                    } else if (pressHost.get(i) == 15) {
                        bean.setDirectionTag(4);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 7) {//右下角色

                    if (pressHost.get(i) == 14) {
                        bean.setDirectionTag(8);//当前被置灰
                    } else if (pressHost.get(i) == 13) {
                        bean.setDirectionTag(6);//当前被置灰
                    }

                }

            }
        }


        //上个包按下的按键延续到当前步
        if (macro_stepPositon >= 2) {
            // This runs after the held-key pass above. For a carried row, the previous step's
            // direction tag replaces the one just set there, and the press and release passes
            // below move on from the carried tag.
            for (int i = (macro_stepPositon - 2) * macroVerticalItemCount; i < (macro_stepPositon - 2) * macroVerticalItemCount + macroVerticalItemCount; i++) {
                if (i % macroVerticalItemCount == macro_udlr_pos) {//唱横
                    if (macrolist.get(i).isPressButton()) {//上个包按下
                        macrolist.get(i).setNeedShowRightView(true);
                        macrolist.get(i + macroVerticalItemCount).setHeader(false);
                        macrolist.get(i + macroVerticalItemCount).setPressButton(true);
                        macrolist.get(i + macroVerticalItemCount).setNeedShowLeftView(true);
                        macrolist.get(i + macroVerticalItemCount).setDirectionTag(macrolist.get(i).getDirectionTag());

                    }
                } else if (i % macroVerticalItemCount == macro_left_rock_pos || i % macroVerticalItemCount == macro_right_rock_pos) {//摇杆
                    if (macrolist.get(i).isPressButton()) {//上个包按下
                        macrolist.get(i).setNeedShowRightView(true);
                        macrolist.get(i + macroVerticalItemCount).setHeader(false);
                        macrolist.get(i + macroVerticalItemCount).setPressButton(true);
                        macrolist.get(i + macroVerticalItemCount).setNeedShowLeftView(true);
                        macrolist.get(i + macroVerticalItemCount).setDirectionTag(macrolist.get(i).getDirectionTag());
                    }
                } else {//其它button
                    if (macrolist.get(i).isPressButton()) {//上个包按下
                        macrolist.get(i).setNeedShowRightView(true);
                        macrolist.get(i + macroVerticalItemCount).setHeader(false);
                        macrolist.get(i + macroVerticalItemCount).setPressButton(true);
                        macrolist.get(i + macroVerticalItemCount).setNeedShowLeftView(true);
                    }
                }


            }
        }

        for (int i = 0; i < hostpressList.size(); i++) {
            int newNo = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(hostpressList.get(i), macroNoList);
            if (newNo % macroVerticalItemCount != macro_udlr_pos && newNo % macroVerticalItemCount != macro_left_rock_pos && newNo % macroVerticalItemCount != macro_right_rock_pos) {
                HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
                bean.setHeader(false);
                bean.setPressButton(true);

            } else if (newNo % macroVerticalItemCount == macro_udlr_pos) {//唱横
                HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
                bean.setHeader(false);
                bean.setPressButton(true);
                if (bean.getDirectionTag() == 0) { //上底色
                    //对角线
                    if (hostpressList.get(i) == 14) {
                        bean.setDirectionTag(1);//当前被置灰
                    } else if (hostpressList.get(i) == 13) {
                        bean.setDirectionTag(5);//当前被置灰
                    } else if (hostpressList.get(i) == 16) {
                        bean.setDirectionTag(7);//当前被置灰
                    } else if (hostpressList.get(i) == 15) {
                        bean.setDirectionTag(3);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 1) {//左上角色

                    if (hostpressList.get(i) == 16) {
                        bean.setDirectionTag(8);//当前被置灰
                    } else if (hostpressList.get(i) == 15) {
                        bean.setDirectionTag(2);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 3) {//下边色
                    //对角线
                    if (hostpressList.get(i) == 14) {
                        bean.setDirectionTag(2);//当前被置灰
                    } else if (hostpressList.get(i) == 13) {
                        bean.setDirectionTag(4);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 5) { //左下角色

                    if (hostpressList.get(i) == 16) {
                        bean.setDirectionTag(6);//当前被置灰
                    } else if (hostpressList.get(i) == 15) {
                        bean.setDirectionTag(4);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 7) {//右下角色

                    if (hostpressList.get(i) == 14) {
                        bean.setDirectionTag(8);//当前被置灰
                    } else if (hostpressList.get(i) == 13) {
                        bean.setDirectionTag(6);//当前被置灰
                    }

                }
            } else if (newNo % macroVerticalItemCount == macro_left_rock_pos || newNo % macroVerticalItemCount == macro_right_rock_pos) {//摇杆
                HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
                bean.setHeader(false);
                bean.setPressButton(true);
                // Sticks take the direction last computed for them, which may come from an earlier
                // packet. Direction 0 clears the cell and its link from the same row in the
                // previous step, at this index minus 16.
                if (newNo % macroVerticalItemCount == macro_left_rock_pos) {
                    bean.setDirectionTag(rockLeftDirection);
                    if (rockLeftDirection == 0) {  //中位，取消绘制
                        bean.setPressButton(false);
                        bean.setNeedShowLeftView(false);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo - macroVerticalItemCount).setNeedShowRightView(false);
                    }


                } else {

                    bean.setDirectionTag(rockRightDirection);

                    if (rockRightDirection == 0) {  //中位，取消绘制
                        bean.setPressButton(false);
                        bean.setNeedShowLeftView(false);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo - macroVerticalItemCount).setNeedShowRightView(false);
                    }
                }

            }
        }

        for (int i = 0; i < hostupList.size(); i++) {
            int newNo = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(hostupList.get(i), macroNoList);

            HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
            bean.setHeader(false);
            bean.setPressButton(false);

            // A release cuts the link from the previous step's cell in this row and this cell's
            // own left link.
            macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(false);
            bean.setNeedShowLeftView(false);

            // A pair tag falls back to the single key still held. Releasing 14 from 2 leaves 3,
            // from 8 leaves 7. The cell then stays pressed and linked to the previous step. Any
            // other tag goes back to 0.
            if (newNo % macroVerticalItemCount == macro_udlr_pos) {
                if (hostupList.get(i) == 14) {
                    if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 2) {
                        bean.setDirectionTag(3);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);

                    } else if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 8) {

                        bean.setDirectionTag(7);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else {
                        bean.setDirectionTag(0);//取消置灰
                    }
                } else if (hostupList.get(i) == 15) {

                    if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 2) {
                        bean.setDirectionTag(1);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 4) {

                        bean.setDirectionTag(5);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else {
                        bean.setDirectionTag(0);//取消置灰
                    }
                } else if (hostupList.get(i) == 13) {

                    if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 4) {
                        bean.setDirectionTag(3);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 6) {

                        bean.setDirectionTag(7);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else {
                        bean.setDirectionTag(0);//取消置灰
                    }
                } else if (hostupList.get(i) == 16) {


                    if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 6) {
                        bean.setDirectionTag(5);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 8) {

                        bean.setDirectionTag(1);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else {
                        bean.setDirectionTag(0);//取消置灰
                    }
                }
            } else if (newNo % macroVerticalItemCount == macro_left_rock_pos || newNo % macroVerticalItemCount == macro_right_rock_pos) {//摇杆
                // Sticks have no fallback; a release clears the tag.
                bean.setDirectionTag(0);//取消置灰
            }
        }




        // UI updates go through runOnUiThread, so this method may run off the main thread. From
        // step 4 on, the list scrolls by one item width (160) per step.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hostMacroAdapter.notifyDataSetChanged();
                if (macro_stepPositon >= 4) {
                    macro_recyclerview.smoothScrollBy(-hostItemWidth, 0, 200);
                }
            }
        });


        // Stop after filling step 42. This is the same end state as above, plus the group list
        // refresh and -1 in both ZXBTHelper fields.
        if (macro_stepPositon >= max_macro_stepPositon) {//达到最大步数限制
            macro_record_img.setImageResource(R.mipmap.host_macro_record);
            macro_record_img.setTag("record");
            macro_stepPositon = max_macro_stepPositon;
            this.cancleStepTimer();
            updateMacroGroupSwitchListData();
            ZXBTHelper.getInstance().beforeL3State=-1;
            ZXBTHelper.getInstance().beforeR3State=-1;

        }
    }
    private int selectPosition;

    /**
     * Keys held now, without duplicates; updated from every packet, whether recording or not.
     */
    private ArrayList<Integer> pressHost = new ArrayList<>();

}

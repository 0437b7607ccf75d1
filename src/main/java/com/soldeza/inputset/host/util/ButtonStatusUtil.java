/*
 * Turns the controller's flat button report into key events and UI values. A report is a run of
 * groups: element 0 is 1 for pressed and anything else for released, and element 1 is a key code.
 * Codes 18 and 19 span six elements, or four in the version-aware parsers when the connected
 * device's getIs_new_2_ver() is not 2; codes 7 and 8 span four, and every other code spans two.
 * set_status_button_no_3d_list fills the shared press and release lists and remembers each
 * trigger's last state across calls, while the other helpers scan a private copy of a report and
 * keep no state.
 */
package com.soldeza.inputset.host.util;

import com.soldeza.inputset.util.BlueToothHelper;

import java.util.ArrayList;

public class ButtonStatusUtil {

    /**
     * Last seen state of the triggers, with before_left_trigger_status tracking code 7 and
     * before_right_trigger_status code 8: 0 released, 1 pressed. Both start at 0 and persist
     * between reports, so a trigger held through several reports is added to the press list only
     * once, and a release is reported only after a press.
     */
    private int before_left_trigger_status;
    private int before_right_trigger_status;

    /**
     * Created lazily: getInstance enters the synchronized Sync only while this is null, and Sync
     * checks again so concurrent first calls build one object.
     */
    private static ButtonStatusUtil instance;

    /**
     * Returns the live field, not a copy: the next set_status_button_no_3d_list call clears and
     * refills it, so a caller that keeps the reference sees its contents change.
     */
    public ArrayList<Integer> getPress_status_button_no_3d_list() {
        return press_status_button_no_3d_list;
    }

    public ArrayList<Integer> getUp_status_button_no_3d_list() {
        return up_status_button_no_3d_list;
    }

    /**
     * Results of the latest set_status_button_no_3d_list call, in report order: codes pressed and
     * codes released. Rocker groups never appear in either list, and trigger codes appear only
     * when their state changes.
     */
    private final ArrayList<Integer> press_status_button_no_3d_list;
    private final ArrayList<Integer> up_status_button_no_3d_list;
    /**
     * Scratch copy of the incoming report, consumed from the front so the caller's list is left
     * untouched.
     */
    private final ArrayList<Integer> buttonList;
    public static ButtonStatusUtil getInstance(){

        if (instance == null)
            Sync();
        return instance;
    }
    /**
     * Public, so extra instances can be built; each keeps its own trigger states and lists, apart
     * from the getInstance object.
     */
    public ButtonStatusUtil()
    {
        press_status_button_no_3d_list = new ArrayList<>();
        up_status_button_no_3d_list = new ArrayList<>();
        buttonList = new ArrayList<>();
    }
    private synchronized static void Sync()
    {
        if (instance == null)
        {
            instance = new ButtonStatusUtil();
        }
    }

    /**
     * 解析按键数据，得到按下和抬起的按键列表
     */
    public void set_status_button_no_3d_list(ArrayList<Integer> arrayList)
    {
        // Clearing first means each call reports only the groups found in this report.
        press_status_button_no_3d_list.clear();
        up_status_button_no_3d_list.clear();
        buttonList.clear();
        buttonList.addAll(arrayList);

        // Each pass reads status and code, records the group and removes it from the front, so the
        // loop ends when fewer than two elements remain. Groups must be complete, since removing
        // six or four elements from a shorter tail throws from subList. Example with both triggers
        // released: [1, 3, 0, 5, 1, 7, a, b] gives press list [3, 7] and up list [5], and sets the
        // code 7 state to 1.
        while (buttonList.size()>=2)
        {
            if (buttonList.get(0) == 1)
            {
                if (buttonList.get(1) == 18 || buttonList.get(1) == 19)//按下摇杆数据, 新版本6个数据为一组, 否则4个
                {
                    // Rocker groups produce no press or release entry; this check only picks how
                    // many elements to skip.
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2)
                    {
                        buttonList.subList(0, 6).clear();
                        continue;
                    }
                    else
                    {
                        buttonList.subList(0, 4).clear();
                        continue;
                    }
                }else if (buttonList.get(1) == 7){//按下扳机2数据, 4个数据为一组
                    // Edge detection: code 7 is added only on a change from released to pressed.
                    if (before_left_trigger_status == 0) {//之前是未按下,说明现在按下触发

                        before_left_trigger_status = 1;
                        press_status_button_no_3d_list.add(buttonList.get(1));
                    }
                    buttonList.subList(0, 4).clear();
                    continue;
                }else if (buttonList.get(1) == 8){//按下扳机1数据, 4个数据为一组
                    if (before_right_trigger_status == 0) {//之前是未按下,说明现在按下触发

                        before_right_trigger_status = 1;
                        press_status_button_no_3d_list.add(buttonList.get(1));
                    }
                    buttonList.subList(0, 4).clear();
                    continue;
                }
                press_status_button_no_3d_list.add(buttonList.get(1));
                buttonList.subList(0, 2).clear();
            }
            else
            {
                // Every status other than 1 is handled as a release.
                if (buttonList.get(1) == 18 || buttonList.get(1) == 19)//抬起摇杆数据, 新版本6个数据为一组, 否则4个
                {
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2)
                    {
                        buttonList.subList(0, 6).clear();
                        continue;
                    }
                    else
                    {
                        buttonList.subList(0, 4).clear();
                        continue;
                    }
                }else if (buttonList.get(1) == 7){//抬起扳机2数据, 4个数据为一组
                    // Mirror of the press branch: a release is recorded only if the trigger was
                    // last seen pressed, so repeated release groups add the code once.
                    if (before_left_trigger_status == 1) {//之前是按下,说明现在抬起

                        before_left_trigger_status = 0;
                        up_status_button_no_3d_list.add(buttonList.get(1));
                    }
                    buttonList.subList(0, 4).clear();
                    continue;
                }else if (buttonList.get(1) == 8){//抬起扳机1数据, 4个数据为一组
                    if (before_right_trigger_status == 1) {//之前是按下,说明现在抬起

                        before_right_trigger_status = 0;
                        up_status_button_no_3d_list.add(buttonList.get(1));
                    }
                    buttonList.subList(0, 4).clear();
                    continue;
                }
                up_status_button_no_3d_list.add(buttonList.get(1));
                buttonList.subList(0, 2).clear();
            }
        }
    }
    /**
     * 清空self_list并复制other_list的内容
     * @param self_list
     * @param other_list
     */
    private void clearAndAddList(ArrayList<Integer> self_list,ArrayList<Integer> other_list)
    {
        self_list.clear();
        self_list.addAll(other_list);
    }

    /**
     * 获取手柄按键中 摇杆数值的工具类
     * @param press_status_button_no_3d_list
     */
    public ArrayList<Integer> getRockerDataInUi(ArrayList<Integer> press_status_button_no_3d_list)
    {
        // Returns a flat list of triples (code, element 4, element 5), one for each rocker group
        // in order. Status is ignored, so released rockers are included, and rocker groups are
        // always taken as six elements here. Example: [1, 18, p, q, 120, 60, 1, 3] yields [18,
        // 120, 60].
        ArrayList<Integer> press_status_button_no_3d_list_temp = new ArrayList<>();
        ArrayList<Integer> button_array_temp = new ArrayList<>();

        clearAndAddList(button_array_temp, press_status_button_no_3d_list);

        while (button_array_temp.size() >= 2)
        {
            int left_rocker_x = 0, left_rocker_y = 0, right_rocker_direction = 0;

            if (button_array_temp.get(1) == 18 || button_array_temp.get(1) == 19)//摇杆数据, 默认6个数据为一组
            {
                right_rocker_direction = button_array_temp.get(1);
                left_rocker_x = button_array_temp.get(4);
                left_rocker_y = button_array_temp.get(5);
                button_array_temp.subList(0, 6).clear();
                press_status_button_no_3d_list_temp.add(right_rocker_direction);//摇杆键值
                press_status_button_no_3d_list_temp.add(left_rocker_x);//摇杆x轴
                press_status_button_no_3d_list_temp.add(left_rocker_y);//摇杆y轴
                continue;

            }else if (button_array_temp.get(1) == 7)//触发2 item_trigger_2，4个数据为一组
            {
                button_array_temp.subList(0, 4).clear();
                continue;
            }else if (button_array_temp.get(1) == 8)//触发1 item_trigger_1，4个数据为一组
            {
                button_array_temp.subList(0, 4).clear();
                continue;
            }
            button_array_temp.subList(0, 2).clear();

        }
        return press_status_button_no_3d_list_temp;
    }
    /**
     * 获取手柄按键中 摇杆数值的工具类,按键映射的改变，数据格式不太一样，因此专门定义了一个用于测试的方法
     * @param press_status_button_no_3d_list
     */
    public ArrayList<Integer> getRockerDataInTestUi(ArrayList<Integer> press_status_button_no_3d_list)
    {
        // Same scan as getRockerDataInUi, but the values come from elements 2 and 3, and the
        // rocker group length follows the device version. Example with a version other than 2: [1,
        // 19, 30, 200, 1, 7, a, b] yields [19, 30, 200].
        ArrayList<Integer> press_status_button_no_3d_list_temp = new ArrayList<>();
        ArrayList<Integer> button_array_temp = new ArrayList<>();

        clearAndAddList(button_array_temp, press_status_button_no_3d_list);

        while (button_array_temp.size() >= 2)
        {
            int left_rocker_x = 0, left_rocker_y = 0, right_rocker_direction = 0;

            if (button_array_temp.get(1) == 18 || button_array_temp.get(1) == 19)//摇杆数据, 新版本6个数据为一组, 否则4个
            {
                right_rocker_direction = button_array_temp.get(1);
                left_rocker_x = button_array_temp.get(2);
                left_rocker_y = button_array_temp.get(3);
                if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2)
                {
                    button_array_temp.subList(0, 6).clear();
                }
                else
                {
                    button_array_temp.subList(0, 4).clear();
                }
                press_status_button_no_3d_list_temp.add(right_rocker_direction);//摇杆键值
                press_status_button_no_3d_list_temp.add(left_rocker_x);//摇杆x轴
                press_status_button_no_3d_list_temp.add(left_rocker_y);//摇杆y轴
                continue;

            }else if (button_array_temp.get(1) == 7)//触发2 item_trigger_2，4个数据为一组
            {
                button_array_temp.subList(0, 4).clear();
                continue;
            }else if (button_array_temp.get(1) == 8)//触发1 item_trigger_1，4个数据为一组
            {
                button_array_temp.subList(0, 4).clear();
                continue;
            }
            button_array_temp.subList(0, 2).clear();

        }
        return press_status_button_no_3d_list_temp;
    }
    /**
     * 获取手柄按键中 按键键值的工具类
     */
    public int getChangeKeyButtonInUi(ArrayList<Integer> press_status_button_no_3d_list)
    {
        // Returns the code of the last pressed group in the report, counting triggers 7 and 8 and
        // plain keys but never rockers, or 0 when nothing is pressed. Example: [1, 3, 0, 4, 1, 8,
        // a, b] collects [3, 8] and returns 8.
        ArrayList<Integer> press_status_button_no_3d_list_temp = new ArrayList<>();
        ArrayList<Integer> button_array_temp = new ArrayList<>();

        clearAndAddList(button_array_temp, press_status_button_no_3d_list);

        while (button_array_temp.size() >= 2)
        {
            int temp = 0;
            boolean is_keyboard_temp = button_array_temp.get(0) == 1;//1为按下

            if (button_array_temp.get(1) == 18 || button_array_temp.get(1) == 19)//摇杆数据, 6个数据为一组
            {
                button_array_temp.subList(0, 6).clear();
                continue;
            }
            else if (button_array_temp.get(1) == 7)//触发2 item_trigger_2，4个数据为一组
            {
                if (is_keyboard_temp)
                {
                    press_status_button_no_3d_list_temp.add(7);//扳机2
                }
                button_array_temp.subList(0, 4).clear();
                continue;
            }else if (button_array_temp.get(1) == 8)//触发1 item_trigger_1，4个数据为一组
            {
                if (is_keyboard_temp)
                {
                    press_status_button_no_3d_list_temp.add(8);//扳机1
                }
                button_array_temp.subList(0, 4).clear();
                continue;
            }

            temp = button_array_temp.get(1);
            if (is_keyboard_temp)
            {
                press_status_button_no_3d_list_temp.add(temp);
            }
            button_array_temp.subList(0, 2).clear();
        }

        int key_value = 0;
        if (press_status_button_no_3d_list_temp.size() > 0)
        {
            key_value = press_status_button_no_3d_list_temp.get(press_status_button_no_3d_list_temp.size()-1);
        }
        return key_value;
    }
    /**
     * 获取手柄中 扳机数据, 数据为一组元素
     * @param press_status_button_no_3d_list
     */
    public ArrayList<Integer> getTriggerDataInUi(ArrayList<Integer> press_status_button_no_3d_list)
    {
        // Returns (code, element 3) pairs for each group whose code is 7 or 8, in report order and
        // regardless of status. Rocker groups are skipped as six elements and other groups as two.
        // Example: [0, 7, a, 90, 1, 2] yields [7, 90].
        ArrayList<Integer> press_status_button_no_3d_list_temp = new ArrayList<>();
        ArrayList<Integer> button_array_temp = new ArrayList<>();

        clearAndAddList(button_array_temp, press_status_button_no_3d_list);

        while (button_array_temp.size() >= 2)
        {
            int key_value = 0, key_type = 0;

            if (button_array_temp.get(1) == 18 || button_array_temp.get(1) == 19)//摇杆数据, 6个数据为一组
            {
                button_array_temp.subList(0, 6).clear();
                continue;
            }
            else if (button_array_temp.get(1) == 7 || button_array_temp.get(1) == 8)//扳机数据，4个数据为一组
            {
                key_type = button_array_temp.get(1);
                key_value = button_array_temp.get(3);
                press_status_button_no_3d_list_temp.add(key_type);
                press_status_button_no_3d_list_temp.add(key_value);
                button_array_temp.subList(0, 4).clear();
                continue;
            }
            button_array_temp.subList(0, 2).clear();

        }
        return press_status_button_no_3d_list_temp;
    }

    /**
     * 获取手柄中 扳机数据, 数据为一组元素
     * @param press_status_button_no_3d_list
     */
    public ArrayList<Integer> getTriggerDataInTestUi(ArrayList<Integer> press_status_button_no_3d_list)
    {
        // Same as getTriggerDataInUi except that the value is element 2 of the group; rocker
        // groups are still skipped as six elements, whatever the device version.
        ArrayList<Integer> press_status_button_no_3d_list_temp = new ArrayList<>();
        ArrayList<Integer> button_array_temp = new ArrayList<>();

        clearAndAddList(button_array_temp, press_status_button_no_3d_list);

        while (button_array_temp.size() >= 2)
        {
            int key_value = 0, key_type = 0;

            if (button_array_temp.get(1) == 18 || button_array_temp.get(1) == 19)//摇杆数据, 6个数据为一组
            {
                button_array_temp.subList(0, 6).clear();
                continue;
            }
            else if (button_array_temp.get(1) == 7 || button_array_temp.get(1) == 8)//扳机数据，4个数据为一组
            {
                key_type = button_array_temp.get(1);
                key_value = button_array_temp.get(2);
                press_status_button_no_3d_list_temp.add(key_type);
                press_status_button_no_3d_list_temp.add(key_value);
                button_array_temp.subList(0, 4).clear();
                continue;
            }
            button_array_temp.subList(0, 2).clear();

        }
        return press_status_button_no_3d_list_temp;
    }

    /**
     * 根据x,y坐标获取摇杆方向
     * @param x
     * @param y
     * @return
     */
    public int getDirectionByCoordinateXY(int x,int y){
        // Splits each axis into bands 0–85, 86–170 and 171–255 and returns a sector number for the
        // 3×3 cell. Middle x with low y is 1, and 2 to 8 follow around the outer ring; the centre
        // cell and any coordinate outside 0–255 give 0. Example: x=200, y=40 falls in the high x
        // and low y bands and gives 2.
        int direction=0;
        if(x>=0&&x<=85){
            if(y>=0&&y<=85)
                direction=8;
            else if(y>85&&y<=170)
                direction=7;
            else if(y>170&&y<=255)
                direction=6;
        }else if(x>85&&x<=170){
            if(y>=0&&y<=85)
                direction=1;
            else if(y>85&&y<=170){
                //中心区域，无方向
            }
            else if(y>170&&y<=255)
                direction=5;
        }else if(x>170&&x<=255){
            if(y>=0&&y<=85)
                direction=2;
            else if(y>85&&y<=170){
                direction=3;
            }
            else if(y>170&&y<=255)
                direction=4;
        }
        return direction;
    }
}

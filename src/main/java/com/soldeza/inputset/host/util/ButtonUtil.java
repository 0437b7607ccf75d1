/*
 * Static lookups that turn key codes and stick coordinates into 1-based list positions and sector
 * numbers; none keeps state.
 */
package com.soldeza.inputset.host.util;

import java.util.ArrayList;

public class ButtonUtil {


    /**
     * 根据keyNo找到在macroNoList中的位置来确定添加GameNo几键连发中
     * @param keyNo 输入keyNo
     * @param mKeyNoList  输入macroNo数组
     * @return int pos
     */
    public static int byKeyNoToPos(int keyNo,ArrayList<Integer> mKeyNoList){
        int pos=0;

        // Codes 13 to 15 always, and 16 when the list lacks 16, are handled as one group. They
        // take the position of whichever member is present first in the order 14, 13, 16, 15.
        // Example: keyNo 15 with list [2, 16, 13] finds 13 at index 2 and returns 3.
        if(keyNo!=13&&keyNo!=14&&keyNo!=15&&(keyNo!=16||mKeyNoList.contains(keyNo))){
            // Positions are 1-based and 0 means not found; the loop does not stop at a match, so a
            // code listed twice yields its last position.
            for(int i=0;i<mKeyNoList.size();i++){
                if(keyNo==mKeyNoList.get(i)){
                    pos=i+1;
                }
            }
        }else{
            //13~16 按 14、13、16、15 的顺序查找
            if(mKeyNoList.contains(14)){
                pos=mKeyNoList.indexOf(14)+1;
            }else if(mKeyNoList.contains(13))  {
                pos=mKeyNoList.indexOf(13)+1;
            }else if(mKeyNoList.contains(16))  {
                pos=mKeyNoList.indexOf(16)+1;
            }else if(mKeyNoList.contains(15))  {
                pos=mKeyNoList.indexOf(15)+1;
            }
        }
        return pos;
    }


    /**
     * 获取摇杆方向
     * @param x
     * @param y
     * @return
     */
    public static int getDirectionBycoordinateXY(int x,int y){

        // Same 3×3 sector mapping as ButtonStatusUtil.getDirectionByCoordinateXY: 0 for the centre
        // cell or any value outside 0–255.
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


    /**
     * 根据按键类型确定 单击 双击在 线性布局中的位置
     * @param mapno
     * @return
     */
    public static int getLinePosition(int mapno){

        // Codes 13–16 share position 3; any code not listed below keeps 0.
        int pos=0;
        if(mapno==18){
            pos=1;//"摇杆1";
        }else if (mapno==19){
            pos=2;//摇杆2;
        }else if(mapno==14||mapno==13||mapno==16||mapno==15){
            pos=3;
        } else if (mapno==1){
            pos=4;//"Y";
        }else if (mapno==2){
            pos=5;//"B";
        }else if (mapno==3){
            pos=6;//"A";
        }else if (mapno==4){
            pos=7;//"X";
        }else if (mapno==5){
            pos=8;//"LB";
        }else if (mapno==6){
            pos=9;//"RB";
        }else if (mapno==7){
            pos=10;//"扳机2";
        }else if (mapno==8){
            pos=11;//"扳机1";
        }else if (mapno==11){
            pos=12;
        }else if (mapno==12){
            pos=13;
        }else if (mapno==93){
            pos=14;
        }else if (mapno==94){
            pos=15;
        }
        return pos;
    }
}

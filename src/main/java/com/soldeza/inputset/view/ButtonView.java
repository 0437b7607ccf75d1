/*
 * Draws one on-screen control as either a single large image or a pair of small images, chosen by
 * the ButtonBean held in info, and switches it between a resting look (normal), a pressed look
 * (light), an empty-slot look (noButton) and a faded miniature (setHelpButtonView). setAttribute
 * or updateButton store key codes in info and call one of the two set overloads, which choose
 * which image group is visible and draw the matching overlay. updateStatus then compares a list of
 * pressed codes with info to pick light or normal. saveLocation turns the view's place in its
 * parent into clamped X/Y values written back into info. Every visual method reads the shared info
 * bean, which init fills with a default before the first draw.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.ScreenUtil;

import java.util.ArrayList;

public class ButtonView extends LinearLayout {
    @BindView(R.id.img_big)
    ImageView img_big;
    @BindView(R.id.layout_double_button)
    LinearLayout layout_doubleButton;
    @BindView(R.id.img_small_one)
    ImageView img_smallOne;
    @BindView(R.id.img_small_two)
    ImageView img_smallTwo;
    @BindView(R.id. parrent)
    LinearLayout parrent;
    @BindView(R.id. double_rl)
    LinearLayout double_rl;
    @BindView(R.id. img_bg_ll)
    RelativeLayout img_bg_ll;
    @BindView(R.id. big_bg_img)
    ImageView big_bg_img;
    private Context c;
    /**
     * The bean every drawing and matching decision reads; setAttribute replaces it by reference,
     * while updateButton, saveLocation and setAttribute's reordering change it in place.
     */
    private ButtonBean info;

    public ButtonView(Context context) {
        super(context);
        init(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the layout is inflated and bound before normal() runs, because normal()
     * resizes the bound children, and info is created first so normal() reads a bean rather than
     * null.
     */
    private void init(Context c) {
        this.c = c;
        View view = LayoutInflater.from(c).inflate(R.layout.view_button, this);
        ButterKnife.bind(this, view);
        info = new ButtonBean();
        normal();
    }

    /**
     * Empty-slot look: btn_bg is shown in the big image slot at size 60 with the pair hidden, then
     * light() applies the enlarged layout for whatever flags info currently holds.
     */
    public void noButton(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_big.getLayoutParams();
        params.width = ScreenUtil.dip2px(getContext(), 60);
        params.height = ScreenUtil.dip2px(getContext(), 60);
        img_big.setLayoutParams(params);
        img_big.setImageResource(R.mipmap.btn_bg);
        img_big.setVisibility(VISIBLE);
        layout_doubleButton.setVisibility(GONE);
        light();
    }

    /**
     * Reads only the bean, not what noButton() last drew, so it stays accurate after the look
     * changes.
     */
    public boolean isNoButton() {
        return !info.isEffective();
    }

    /**
     * Pressed look: base size 60 (pair slots 50 by 25) and overlay 56, against 30 and 28 in
     * normal(). The overlay is chosen by fixed precedence, tooble, then press gun, slide screen,
     * macro; the first true flag wins, so a bean with several flags shows only the earliest.
     */
    public void light() {
        if (info.isSingleButton()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_big.getLayoutParams();
            Log.d("rrrrr", "WIDTH="+params.width);
            params.width = ScreenUtil.dip2px(getContext(), 60);
            params.height = ScreenUtil.dip2px(getContext(), 60);
            img_big.setLayoutParams(params);
            if (info.isHasTooble()){
                setBig_bg_img(56);
                big_bg_img.setImageResource(R.mipmap.tooble_click1);
                big_bg_img.setVisibility(VISIBLE);
            }else if (info.isHasPressGun()){
                setBig_bg_img(56);
                big_bg_img.setImageResource(R.mipmap.img_press_gun);
                big_bg_img.setVisibility(VISIBLE);
            }else if (info.isHasSlideScreen()){
                setBig_bg_img(56);
                big_bg_img.setImageResource(R.mipmap.img_slide_screen);
                big_bg_img.setVisibility(VISIBLE);
            }else if (info.isHasMacro()){
                setBig_bg_img(56);
                big_bg_img.setImageResource(R.mipmap.img_macro);
                big_bg_img.setVisibility(VISIBLE);
            }else {
                // With no flag the overlay is hidden, so an image from an earlier state does not
                // remain.
                big_bg_img.setVisibility(GONE);
            }
        } else {
            // Unqualified LayoutParams here is LinearLayout.LayoutParams, so these casts require
            // layout_doubleButton and both small images to sit in LinearLayout parents in
            // view_button, or a ClassCastException follows.
            LayoutParams lp1 = (LayoutParams) layout_doubleButton.getLayoutParams();
            lp1.width = ScreenUtil.dip2px(getContext(), 60);
            lp1.height = ScreenUtil.dip2px(getContext(), 60);
            layout_doubleButton.setLayoutParams(lp1);

            LayoutParams lp2 = (LayoutParams) img_smallOne.getLayoutParams();
            lp2.width = ScreenUtil.dip2px(getContext(), 50);
            lp2.height = ScreenUtil.dip2px(getContext(), 25);
            img_smallOne.setLayoutParams(lp2);
            LayoutParams lp3 = (LayoutParams) img_smallTwo.getLayoutParams();
            lp3.width = ScreenUtil.dip2px(getContext(), 50);
            lp3.height = ScreenUtil.dip2px(getContext(), 25);
            img_smallTwo.setLayoutParams(lp3);
            if (info.isHasTooble()){
                setDouble_rl(56);
                double_rl.setBackground(getResources().getDrawable(R.drawable.tooble_click1));
            }else if (info.isHasPressGun()){
                setDouble_rl(56);
                double_rl.setBackground(getResources().getDrawable(R.drawable.img_press_gun));
            }else if (info.isHasSlideScreen()){
                setDouble_rl(56);
                double_rl.setBackground(getResources().getDrawable(R.drawable.img_slide_screen));
            }else if (info.isHasMacro()){
                setDouble_rl(56);
                double_rl.setBackground(getResources().getDrawable(R.drawable.img_macro));
            }else {
                // No flag: the overlay keeps the 56 size but its background is cleared.
                setDouble_rl(56);
                double_rl.setBackground(null);
                big_bg_img.setVisibility(GONE);
            }
        }
    }



    /**
     * Resting look: base size 30 and overlay 28; single mode also clears this view's own
     * background. Unlike light(), when no flag is set the single-mode overlay keeps whatever image
     * and visibility it had.
     */
    public void normal() {
        if (info.isSingleButton()) {
            Log.d("RRRRR","单按钮");
            setBackground(null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_big.getLayoutParams();
            params.width = ScreenUtil.dip2px(getContext(), 30);
            params.height = ScreenUtil.dip2px(getContext(), 30);
            img_big.setLayoutParams(params);
            if (info.isHasTooble()){
                setBig_bg_img(28);
                big_bg_img.setImageResource(R.mipmap.tooble_click1);
            }else if (info.isHasPressGun()){
                setBig_bg_img(28);
                big_bg_img.setImageResource(R.mipmap.img_press_gun);
            }else if (info.isHasSlideScreen()){
                setBig_bg_img(28);
                big_bg_img.setImageResource(R.mipmap.img_slide_screen);
            }else if (info.isHasMacro()){
                setBig_bg_img(28);
                big_bg_img.setImageResource(R.mipmap.img_macro);
            }
        } else {
            Log.d("RRRRR","双按钮");
            layout_doubleButton.setBackgroundResource(R.mipmap.btn_bg);
            LayoutParams lp1 = (LayoutParams) layout_doubleButton.getLayoutParams();
            lp1.width = ScreenUtil.dip2px(getContext(), 30);
            lp1.height = ScreenUtil.dip2px(getContext(), 30);
            layout_doubleButton.setLayoutParams(lp1);

            LayoutParams lp2 = (LayoutParams) img_smallOne.getLayoutParams();
            // The two small images get unequal widths, 28 and 20, at a shared height of 10.
            lp2.width = ScreenUtil.dip2px(getContext(), 28);
            lp2.height = ScreenUtil.dip2px(getContext(), 10);
            img_smallOne.setLayoutParams(lp2);
            LayoutParams lp3 = (LayoutParams) img_smallTwo.getLayoutParams();
            lp3.width = ScreenUtil.dip2px(getContext(), 20);
            lp3.height = ScreenUtil.dip2px(getContext(), 10);
            img_smallTwo.setLayoutParams(lp3);
            if (info.isHasTooble()){
                setDouble_rl(28);
                double_rl.setBackgroundResource(R.mipmap.tooble_click1);
            }else if (info.isHasPressGun()){
                setDouble_rl(28);
                double_rl.setBackgroundResource(R.mipmap.img_press_gun);
            }else if (info.isHasSlideScreen()){
                setDouble_rl(28);
                double_rl.setBackgroundResource(R.mipmap.img_slide_screen);
            }else if (info.isHasMacro()){
                setDouble_rl(28);
                double_rl.setBackgroundResource(R.mipmap.img_macro);
            }else {
                setDouble_rl(28);
            }

        }
    }

    // Shrinks the button into a semi-transparent small preview
    public void setHelpButtonView(){
        setBackground(null);
        if (info.isSingleButton()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_big.getLayoutParams();
            params.width = ScreenUtil.dip2px(getContext(), 22);
            params.height = ScreenUtil.dip2px(getContext(), 22);
            // -1 is RelativeLayout.TRUE, so the big image is centred in its RelativeLayout parent;
            // neither light() nor normal() removes this rule afterwards.
            params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
            img_big.setLayoutParams(params);
            if (info.isHasTooble()) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) big_bg_img.getLayoutParams();
                params1.width = ScreenUtil.dip2px(getContext(), 20);
                params1.height = ScreenUtil.dip2px(getContext(), 20);
                big_bg_img.setLayoutParams(params1);
                big_bg_img.setImageResource(R.mipmap.tooble_click1);
            } else if (info.isHasPressGun()) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) big_bg_img.getLayoutParams();
                params1.width = ScreenUtil.dip2px(getContext(), 20);
                params1.height = ScreenUtil.dip2px(getContext(), 20);
                big_bg_img.setLayoutParams(params1);
                big_bg_img.setImageResource(R.mipmap.img_press_gun);
            } else if (info.isHasSlideScreen()) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) big_bg_img.getLayoutParams();
                params1.width = ScreenUtil.dip2px(getContext(), 20);
                params1.height = ScreenUtil.dip2px(getContext(), 20);
                big_bg_img.setLayoutParams(params1);
                big_bg_img.setImageResource(R.mipmap.img_slide_screen);
            } else if (info.isHasMacro()) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) big_bg_img.getLayoutParams();
                params1.width = ScreenUtil.dip2px(getContext(), 20);
                params1.height = ScreenUtil.dip2px(getContext(), 20);
                big_bg_img.setLayoutParams(params1);
                big_bg_img.setImageResource(R.mipmap.img_macro);
            }
        } else {
            // The pair overlay shrinks to 20, below the 22 frame, only when a flag is set;
            // otherwise it keeps its previous size.
            if (info.isHasTooble()) {
                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) double_rl.getLayoutParams();
                lp3.width = ScreenUtil.dip2px(getContext(), 20);
                lp3.height = ScreenUtil.dip2px(getContext(), 20);
                double_rl.setLayoutParams(lp3);
                double_rl.setBackgroundResource(R.mipmap.tooble_click1);
            } else if (info.isHasPressGun()) {
                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) double_rl.getLayoutParams();
                lp3.width = ScreenUtil.dip2px(getContext(), 20);
                lp3.height = ScreenUtil.dip2px(getContext(), 20);
                double_rl.setLayoutParams(lp3);
                double_rl.setBackgroundResource(R.mipmap.img_press_gun);
            } else if (info.isHasSlideScreen()) {
                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) double_rl.getLayoutParams();
                lp3.width = ScreenUtil.dip2px(getContext(), 20);
                lp3.height = ScreenUtil.dip2px(getContext(), 20);
                double_rl.setLayoutParams(lp3);
                double_rl.setBackgroundResource(R.mipmap.img_slide_screen);
            } else if (info.isHasMacro()) {
                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) double_rl.getLayoutParams();
                lp3.width = ScreenUtil.dip2px(getContext(), 20);
                lp3.height = ScreenUtil.dip2px(getContext(), 20);
                double_rl.setLayoutParams(lp3);
                double_rl.setBackgroundResource(R.mipmap.img_macro);
            }

            layout_doubleButton.setBackgroundResource(R.mipmap.btn_bg);
            LayoutParams lp1 = (LayoutParams) layout_doubleButton.getLayoutParams();
            lp1.width = ScreenUtil.dip2px(getContext(), 22);
            lp1.height = ScreenUtil.dip2px(getContext(), 22);
            layout_doubleButton.setLayoutParams(lp1);

            LayoutParams lp2 = (LayoutParams) img_smallOne.getLayoutParams();
            lp2.width = ScreenUtil.dip2px(getContext(), 20);
            lp2.height = ScreenUtil.dip2px(getContext(), 8);
            img_smallOne.setLayoutParams(lp2);
            LayoutParams lp3 = (LayoutParams) img_smallTwo.getLayoutParams();
            lp3.width = ScreenUtil.dip2px(getContext(), 18);
            lp3.height = ScreenUtil.dip2px(getContext(), 8);
            img_smallTwo.setLayoutParams(lp3);

        }
        // The 0.6 alpha persists, since neither light() nor normal() resets it.
        setAlpha(0.6f);
    }

    //设置info
    public void setAttribute(ButtonBean info) {
        // Only the reference is stored, so later updateButton and saveLocation calls write into
        // the caller's bean.
        this.info = info;
        if (info.isSingleButton()){
            set(ButtonUtil.getButtonBigRes(info.getEffectiveButton()));
        }else {
            // Moves a first code of 18 or 19 into second place, e.g. (18, 5) becomes (5, 18). The
            // two checks run in sequence, so (18, 19) is swapped to (19, 18) and then back to (18,
            // 19). This edits the caller's bean too.
            if (info.getButtonOne() == 18){
                info.setButtonOne(info.getButtonTwo());
                info.setButtonTwo(18);
            }
            if (info.getButtonOne() == 19){
                info.setButtonOne(info.getButtonTwo());
                info.setButtonTwo(19);
            }
            set(ButtonUtil.getButtonSmallRes(info.getButtonOne()), ButtonUtil.getButtonSmallRes(info.getButtonTwo()));
        }
    }




    //获取info
    public ButtonBean getAttribute() {
        // When info is set, the live bean is returned, so edits to it affect this view's later
        // matching and drawing.
        return info==null ?new ButtonBean() :info;
    }

    //保存位置信息
    public void saveLocation(Context c, int parentW, int parentH, int viewW, int viewH) {
        // Direction 0 swaps axes: X comes from the gap between the view's bottom edge and the
        // parent's height minus the 30 offset, and Y from the right edge plus the offset against
        // the parent's width. Other directions take X from the right edge against the width and Y
        // from the bottom edge against the height. Example for direction 0: parentH 1080, getTop()
        // 600, viewH 100 and an offset of 60 px give xRel 1080 - 700 - 60 = 320. getTop() and
        // getLeft() are parent-relative and only meaningful after layout.
        int x, y;
        if (DeviceDirection.getInstance().getDirection() == 0) {
            int xRel =parentH - (getTop() + viewH) - ScreenUtil.dip2px(c, 30);
            x = ScreenUtil.getXposition(xRel, parentH);
            // Results are pinned to 0..1200 for X and 0..2200 for Y, so any out-of-range value
            // becomes the nearer bound.
            if (x >= 1200) {
                x = 1200;
            } else if (x <= 0) {
                x = 0;
            }
            int yRel =getLeft() + viewW + ScreenUtil.dip2px(c, 30);
            y = ScreenUtil.getYposition(yRel, parentW);
            if (y >= 2200) {
                y = 2200;
            } else if (y <= 0) {
                y = 0;
            }
            info.setX(x);
            info.setY(y);
        } else {
            int xRel =getLeft() + viewW + ScreenUtil.dip2px(c, 30);
            x = ScreenUtil.getXposition(xRel, parentW);
            if (x >= 1200) {
                x = 1200;
            } else if (x <= 0) {
                x = 0;
            }
            int yRel =getTop() + viewH + ScreenUtil.dip2px(c, 30);
            y = ScreenUtil.getYposition(yRel, parentH);
            if (y >= 2200) {
                y = 2200;
            }else if (y <= 0) {
                y= 0;
            }
            info.setY(y);
            info.setX(x);

        }
    }

    //更新信息按钮
    public void updateButton(int singleKeyCode){
        // The second code is set to 0 and the big image is drawn; unlike setAttribute, no 18/19
        // reordering is applied.
        info.setButtonOne(singleKeyCode);
        info.setButtonTwo(0);
        set(ButtonUtil.getButtonBigRes(singleKeyCode));
    }

    public void updateButton(int oneKeyCode, int twoKeyCode) {
        // Both codes are stored as given, without the 18/19 reordering setAttribute applies, then
        // the pair is drawn.
        info.setButtonOne(oneKeyCode);
        info.setButtonTwo(twoKeyCode);
        set(ButtonUtil.getButtonSmallRes(oneKeyCode), ButtonUtil.getButtonSmallRes(twoKeyCode));
    }

    /**
     * Chooses light() or normal() from the pressed codes. A single-mode view with exactly one
     * press lights when that press equals the effective button, or when press and effective button
     * form one of the pairs 18/146, 19/147 or 27/155. Two or more presses are checked in either
     * mode against buttonOne and buttonTwo. A pair-mode view with one press, and an empty list,
     * always fall back to normal().
     */
    public void updateStatus(ArrayList<Integer> presses) {
        Log.d("RRRRR1","info.isSingleButton()="+info.isSingleButton()+"  presses.size()="+presses.size());
        if (info.isSingleButton() && presses.size()==1) {
            if (presses.contains(info.getEffectiveButton())) {
                light();
            }else if (presses.get(0)== 18  && info.getEffectiveButton() == 146){
                light();
            }else if (presses.get(0)== 19 && info.getEffectiveButton() ==  147){
                light();
            }else if(presses.get(0)== 27 && info.getEffectiveButton() ==  155){
                light();
            } else {
                normal();
            }
        } else if(presses.size() >= 2 )  {
            // Lights when exactly two codes are pressed and both stored codes are among them.
            // Otherwise it also lights when one of the first two presses is 18, 19 or 27,
            // buttonTwo is 146, 147 or 155 to match, and buttonOne is one of the first two
            // presses. Example: presses [5, 18] with codes (5, 146) fails the first test, then
            // lights on the second. Presses past the second are ignored by the later tests.
            if (presses.contains(info.getButtonOne()) && presses.contains(info.getButtonTwo()) && presses.size()==2) {
                light();
            } else if ((presses.get(0)== 18 || presses.get(1)== 18) && info.getButtonTwo() == 146 && (info.getButtonOne() == presses.get(0) || info.getButtonOne() == presses.get(1))){
                light();
            } else if((presses.get(0)== 19 || presses.get(1)== 19) && info.getButtonTwo() ==  147 && (info.getButtonOne() == presses.get(0) || info.getButtonOne() == presses.get(1))){
                light();
            }else if((presses.get(0)== 27|| presses.get(1)== 27 ) && info.getButtonTwo() ==  155 && (info.getButtonOne() == presses.get(0) || info.getButtonOne() == presses.get(1))){
                light();
            }else {
                normal();
            }
        } else {
            normal();
        }
    }


    /**
     * Squares the overlay to divid passed through ScreenUtil.dip2px; the cast requires big_bg_img
     * to sit in a RelativeLayout.
     */
    private void setBig_bg_img(int divid){
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) big_bg_img.getLayoutParams();
        lp1.width = ScreenUtil.dip2px(getContext(), divid);
        lp1.height = ScreenUtil.dip2px(getContext(), divid);
        big_bg_img.setLayoutParams(lp1);
    }

    /**
     * Shows the big image and hides the pair. The overlay is resized to 28 even with no flag, but
     * in that case its image and visibility are left as they were.
     */
    public void set(int resBig) {
        img_big.setImageResource(resBig);
        img_big.setVisibility(VISIBLE);
        if (info.isHasTooble()){
            setBig_bg_img(28);
            big_bg_img.setImageResource(R.mipmap.tooble_click1);
        }else if (info.isHasPressGun()){
            setBig_bg_img(28);
            big_bg_img.setImageResource(R.mipmap.img_press_gun);
        }else if (info.isHasSlideScreen()){
            setBig_bg_img(28);
            big_bg_img.setImageResource(R.mipmap.img_slide_screen);
        }else if (info.isHasMacro()){
            setBig_bg_img(28);
            big_bg_img.setImageResource(R.mipmap.img_macro);
        }else {
            setBig_bg_img(28);
        }

        layout_doubleButton.setVisibility(GONE);

    }
    /**
     * Same squaring for the pair overlay, using LinearLayout params.
     */
    private void setDouble_rl(int divid){
        LayoutParams lp2 = (LayoutParams) double_rl.getLayoutParams();
        lp2.width = ScreenUtil.dip2px(getContext(), divid);
        lp2.height = ScreenUtil.dip2px(getContext(), divid);
        double_rl.setLayoutParams(lp2);
    }

    /**
     * Shows the pair and hides the big image; only the tooble branch resizes the overlay to 28,
     * the other flags keep its current size.
     */
    public void set(int resSmallOne, int resSmallTwo) {
        img_big.setVisibility(GONE);
        layout_doubleButton.setVisibility(VISIBLE);
        img_smallOne.setImageResource(resSmallOne);
        img_smallTwo.setImageResource(resSmallTwo);

        if (info.isHasTooble()){
            setDouble_rl(28);
            double_rl.setBackgroundResource(R.mipmap.tooble_click1);
        }else if (info.isHasPressGun()){
            double_rl.setBackgroundResource(R.mipmap.img_press_gun);
        }else if (info.isHasSlideScreen()){
            double_rl.setBackgroundResource(R.mipmap.img_slide_screen);
        }else if (info.isHasMacro()){
            double_rl.setBackgroundResource(R.mipmap.img_macro);
        }
    }
}

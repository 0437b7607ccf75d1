/*
 * Shows the steps of a macro as a list, each step drawn either as one large button icon or as a
 * pair of small icons, with a numbered background taken from ButtonUtil.MACRO_NUMBER by position.
 * Between steps a connector image is drawn, solid when the step repeats and dotted otherwise, and
 * hidden after the last step. Taps pass the position to an optional listener unless all items have
 * been disabled.
 */
package com.soldeza.inputset.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.util.ButtonUtil;

import java.util.List;

public class MacroAdapter extends RecyclerView.Adapter<MacroAdapter.ViewHolder> {

    private List<MacroBean> macroBeanList;

    private MacroItemClickListener macroItemClickListener;

    private int mPosition;

    /**
     * Checked when a tap happens rather than at bind time, so changing it works at once without
     * rebinding.
     */
    private boolean  allItemNoEnable = false;

    public MacroAdapter(List<MacroBean> list) {
        this.macroBeanList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macro_item, parent, false);
            return new ViewHolder(view);
    }

    public void setAllItemNoEnable(boolean noEnable) {
        this.allItemNoEnable = noEnable;
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        MacroBean mb = macroBeanList.get(position);
        // Chooses the single or double icon views before the click listener and connector are set.
        setSlideViewIcon(holder,mb,position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both a listener and an enabled state are needed; otherwise the tap is ignored.
                if (null != macroItemClickListener && !allItemNoEnable ) {

                    macroItemClickListener.onClick(position);
                }
            }
        });
        // Example: with three steps, position 2 is the last and has no connector after it.
        if (position == macroBeanList.size()-1){
            holder.dotted_line_img.setVisibility(View.GONE);
        }else {
            if (mb.isMacroRepeat()){
                holder.dotted_line_img.setImageResource(R.mipmap.img_macro_solid_line);
            }else {
                holder.dotted_line_img.setImageResource(R.mipmap.img_macro_dotted_line);
            }
            // Made visible again explicitly because a recycled holder may have been the last row
            // and still be GONE.
            holder.dotted_line_img.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A single-button step uses the large icon of its effective button; otherwise both buttons get
     * small icons.
     */
    public void setSlideViewIcon(ViewHolder viewHolder, MacroBean macroBean,int position) {

        if (macroBean.isSingleButton()) {
            //单键
            setSlideViewBig(viewHolder, ButtonUtil.getButtonBigRes(macroBean.getEffectiveButton()), position);
        } else {
            setSlideView(viewHolder,
                    ButtonUtil.getButtonSmallRes(macroBean.getButton_one()),
                    ButtonUtil.getButtonSmallRes(macroBean.getButton_two()), position);
        }
    }

    private void setSlideViewBig(ViewHolder viewHolder, int res,int position) {

        viewHolder.slide_img_big.setImageResource(res);
        viewHolder.slide_img_big.setVisibility(View.VISIBLE);
        viewHolder.slide_img_big_rl.setVisibility(View.VISIBLE);

        // position indexes MACRO_NUMBER directly, so the list may not hold more steps than that
        // array has entries or binding throws ArrayIndexOutOfBoundsException.
        viewHolder.big_bg_img.setBackgroundResource(ButtonUtil.MACRO_NUMBER[position]);


        // The double-button views are hidden so a recycled holder that showed a pair does not show
        // both styles.
        viewHolder.slide_layout_double_button.setVisibility(View.GONE);
        viewHolder.slide_double_rl.setVisibility(View.GONE);
    }

    private void setSlideView(ViewHolder viewHolder, int res1, int res2,int position) {
        viewHolder.slide_img_big.setVisibility(View.GONE);
        viewHolder.slide_layout_double_button.setVisibility(View.VISIBLE);
        // The double container gets a fixed button background; the numbered background goes on the
        // inner layout below.
        viewHolder.slide_double_rl.setBackgroundResource(R.mipmap.btn_bg);

        viewHolder.img_slide_small_one.setImageResource(res1);
        viewHolder.img_slide_small_two.setImageResource(res2);

        // Hides the large-icon container so a holder reused from a single-button step shows only
        // the pair.
        viewHolder.slide_img_big_rl.setVisibility(View.GONE);
        viewHolder.slide_double_rl.setVisibility(View.VISIBLE);

        // Unlike the single case, the step number is drawn behind the pair layout rather than on
        // big_bg_img.
        viewHolder.slide_layout_double_button.setBackgroundResource(ButtonUtil.MACRO_NUMBER[position]);

    }


    @Override
    public int getItemCount() {
        // The list must not be null.
        return macroBeanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView slide_img_big;//大图
        private LinearLayout slide_layout_double_button;//小图布局
        private ImageView img_slide_small_one;//第一个键图片
        private ImageView img_slide_small_two;//第二个键图片
        private RelativeLayout slide_img_big_rl;
        private RelativeLayout slide_double_rl;
        private ImageView dotted_line_img;
        private ImageView big_bg_img;

        public ViewHolder(View itemView) {
            super(itemView);

            slide_img_big = (ImageView) itemView.findViewById(R.id.slide_img_big);
            slide_layout_double_button = (LinearLayout) itemView.findViewById(R.id.slide_layout_double_button);
            img_slide_small_one = (ImageView) itemView.findViewById(R.id.img_slide_small_one);
            img_slide_small_two = (ImageView) itemView.findViewById(R.id.img_slide_small_two);
            slide_img_big_rl = (RelativeLayout) itemView.findViewById(R.id.slide_img_big_rl);
            slide_double_rl = (RelativeLayout) itemView.findViewById(R.id.slide_double_rl);
            dotted_line_img = (ImageView) itemView.findViewById(R.id.dotted_line_img);
            big_bg_img = (ImageView) itemView.findViewById(R.id.big_bg_img);
        }
    }

    public void setGetListener(MacroAdapter.MacroItemClickListener getListener) {
        this.macroItemClickListener = getListener;
    }

    /**
     * 声明RecyclerView里子控件点击回调接口
     */
    public interface MacroItemClickListener {
        void onClick(int position);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

}

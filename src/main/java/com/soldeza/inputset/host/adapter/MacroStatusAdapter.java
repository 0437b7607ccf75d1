/*
 * Drives a RecyclerView grid that edits a recorded macro, held as one flat list of MacroStatusBean
 * cells split into groups of macroVerticalItemCount cells per step, each group opening with a
 * header cell that shows the step number and step time. A cell and the cell one group before or
 * after it share a row, so a row's run of active cells is drawn joined by showing left and right
 * connector views between neighbours. Cell clicks and long clicks change a bean's direction,
 * header clicks open a time dialog that can also insert or delete a whole step, and each edit
 * updates the shared list, refreshes the affected cells and reports to the OnAdapterListener.
 * While setRecordingMacro(true) is in effect, every such edit is refused with a toast.
 */
package com.soldeza.inputset.host.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.MacroStatusBean;
import com.soldeza.inputset.host.view.MacroDirectionSetDialog;
import com.soldeza.inputset.host.view.MacroTimeSetDialog;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MacroStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_HEADER = 100;
    private static final int TYPE_ITEM = 101;
    /**
     * The constructor keeps the caller's list object itself, so edits made here are seen by the
     * caller. Cells of step n sit at n*macroVerticalItemCount up to
     * (n+1)*macroVerticalItemCount-1, and the first of them is the header.
     */
    final List<MacroStatusBean> list;
    /**
     * Cells per step, and also the stride between two cells of the same row in neighbouring steps.
     */
    int macroVerticalItemCount = 16;
    /**
     * While true, clicks and long clicks on cells and headers only show a toast and change
     * nothing.
     */
    private boolean isRecordingMacro;
    /**
     * Cell width in pixels, applied to each cell on bind; step views and headers are drawn 10dp
     * narrower.
     */
    private int itemWidth;
    private int headerHeight;
    private final Activity mContext;
    private final Fragment fragment;
    OnAdapterListener onAdapterListener;
    /**
     * Row offsets within a step (0 to macroVerticalItemCount-1) whose cells take one of eight
     * directions; cells at every other offset are plain on/off cells.
     */
    int macro_left_rock_pos;
    int macro_right_rock_pos;
    int macro_u_d_l_r_pos;

    public void setRecordingMacro(boolean recordingMacro) {
        isRecordingMacro = recordingMacro;
    }

    /**
     * Direction d from 1 to 8 shows entry d-1, in clockwise order from up: 1 up, 2 right-up, 3
     * right and so on to 8 left-up. The other two arrays use the same order.
     */
    final int[] left_rock_img_s = {R.mipmap.macro_left_rock_up
            , R.mipmap.macro_left_rock_right_up
            , R.mipmap.macro_left_rock_right
            , R.mipmap.macro_left_rock_right_down
            , R.mipmap.macro_left_rock_down
            , R.mipmap.macro_left_rock_left_down
            , R.mipmap.macro_left_rock_left
            , R.mipmap.macro_left_rock_left_up};
    final int[] right_rock_img_s = {R.mipmap.macro_right_rock_up
            , R.mipmap.macro_right_rock_right_up
            , R.mipmap.macro_right_rock_right
            , R.mipmap.macro_right_rock_right_down
            , R.mipmap.macro_right_rock_down
            , R.mipmap.macro_right_rock_left_down
            , R.mipmap.macro_right_rock_left
            , R.mipmap.macro_right_rock_left_up};
    final int[] u_d_l_r_img_s = {R.mipmap.macro_udlr_up
            , R.mipmap.macro_udlr_right_up
            , R.mipmap.macro_udlr_right
            , R.mipmap.macro_udlr_right_down
            , R.mipmap.macro_udlr_down
            , R.mipmap.macro_udlr_left_down
            , R.mipmap.macro_udlr_left
            , R.mipmap.macro_udlr_left_up};
    /**
     * Position of the header drawn in the highlight colour; -1 highlights none.
     */
    private int lastStep = -1;
    /**
     * Caps insertions at maxRecordSteps steps, meaning maxRecordSteps*macroVerticalItemCount cells
     * in the list.
     */
    private int maxRecordSteps=42;

    //初始化
    public MacroStatusAdapter(ArrayList<MacroStatusBean> macroStatusList, Activity context, Fragment fragment) {
        this.list = macroStatusList;
        mContext = context;
        this.fragment = fragment;
    }

    /**
     * Matched against header positions, so it takes effect only on the header's next bind.
     */
    public void setLastStep(int lastStep) {
        this.lastStep = lastStep;
    }

    public void setMaxRecordSteps(int maxRecordSteps) {
        this.maxRecordSteps = maxRecordSteps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 如果是TYPE_HEADER则进行header item的填充
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.macro_status_header_item, parent, false));
        }
        // 如果不是TYPE_HEADER则进行viewHolder的填充
        else {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.macro_status_item, parent, false));
        }

    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * The three offsets are compared with position % macroVerticalItemCount, so each must lie
     * below the new count.
     */
    public void setLeft_right_3d_u_d_l_r_pos(int left_rock_pos, int right_rock_pos,int u_d_l_r_pos,int macroVerticalItemCount) {
        this.macro_left_rock_pos = left_rock_pos;
        this.macro_right_rock_pos = right_rock_pos;
        this.macro_u_d_l_r_pos=u_d_l_r_pos;
        this.macroVerticalItemCount=macroVerticalItemCount;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MacroStatusBean bean = list.get(position);
        if (holder instanceof ViewHolder) {
            final ViewHolder itemHolder = (ViewHolder) holder;
            // Each cell gets the configured width, and its inner step view is 10dp narrower.
            ViewGroup.LayoutParams layoutParams=itemHolder.item_rl.getLayoutParams();
            layoutParams.width=itemWidth;
            itemHolder.item_rl.setLayoutParams(layoutParams);
            itemHolder.step_view.getLayoutParams().width=itemWidth-ScreenUtil.dip2px(mContext,10);
            // Connector visibility starts from the bean's flags and is overridden below for active
            // cells with an active right neighbour, and for inactive cells.
            if (bean.isNeedShowLeftView()) {
                itemHolder.left_view.setVisibility(View.VISIBLE);
            } else {
                itemHolder.left_view.setVisibility(View.GONE);
            }
            if (bean.isNeedShowRightView()) {
                itemHolder.right_view.setVisibility(View.VISIBLE);
            } else {
                itemHolder.right_view.setVisibility(View.GONE);
            }


            // Any nonzero direction means the cell is active and drawn with the long-click
            // background.
            if (bean.getDirection() != 0) {
                itemHolder.step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_longclick_bg));

                // If the same-row cell in the next step is also active, this cell shows its right
                // connector and marks the neighbour's left flag. The neighbour's refresh is posted
                // to run later instead of being called during this bind.
                int sameLineRightPosition = getSameLineRightPosition(position);

                if (sameLineRightPosition != -1 && list.get(sameLineRightPosition).getDirection() != 0) {
                    itemHolder.right_view.setVisibility(View.VISIBLE);
                    list.get(sameLineRightPosition).setNeedShowLeftView(true);
                    //连续刷新右侧方格,不然会导致左侧view不显示
                    new Handler().postDelayed(() -> notifyItemChanged(sameLineRightPosition), 10);

                }

                // Direction images only appear in the three direction rows; e.g. direction 3 in
                // the left-rock row shows macro_left_rock_right. Plain active rows (direction 1)
                // show no image.
                if (position % macroVerticalItemCount == macro_left_rock_pos) {
                    itemHolder.direction_img.setVisibility(View.VISIBLE);
                    itemHolder.direction_img.setImageResource(left_rock_img_s[list.get(position).getDirection() - 1]);
                } else if (position %  macroVerticalItemCount== macro_right_rock_pos) {
                    itemHolder.direction_img.setVisibility(View.VISIBLE);
                    itemHolder.direction_img.setImageResource(right_rock_img_s[list.get(position).getDirection() - 1]);
                }else if (position %  macroVerticalItemCount== macro_u_d_l_r_pos) {
                    itemHolder.direction_img.setVisibility(View.VISIBLE);
                    itemHolder.direction_img.setImageResource(u_d_l_r_img_s[list.get(position).getDirection() - 1]);
                }else {
                    itemHolder.direction_img.setVisibility(View.GONE);
                }

            } else {
                itemHolder.step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_item_bg));
                itemHolder.right_view.setVisibility(View.GONE);
                itemHolder.left_view.setVisibility(View.GONE);
                itemHolder.direction_img.setVisibility(View.GONE);
            }


            // Only the three direction rows react to a click; the type codes 18, 19 and 13 are
            // passed to the dialog, and other rows return without doing anything.
            itemHolder.item_rl.setOnClickListener(view -> {
                final int type;
                if (position % macroVerticalItemCount == macro_left_rock_pos) {
                    type = 18;
                } else if (position % macroVerticalItemCount == macro_right_rock_pos) {
                    type = 19;
                } else if (position % macroVerticalItemCount == macro_u_d_l_r_pos) {
                    type = 13;
                } else {
                    type = 0;
                }
                if (type == 0) return;
                if (isRecordingMacro){
                    ToastUtil.ToastShow(mContext,(ViewGroup) mContext.findViewById(R.id.toast_layout_root)
                            ,mContext.getResources().getString(R.string.recording_not_opera));
                    return;
                }
                // The dialog gets the type, the current direction and the 1-based step number;
                // e.g. position 35 with 16 cells per step is step 35/16+1 = 3.
                new MacroDirectionSetDialog(new MacroDirectionSetDialog.IDialog() {
                    @Override
                    public void sure(int direction) {
                        // The new direction is stored first, so connect and disconnect see the
                        // updated value.
                        list.get(position).setDirection(direction);
                        if (list.get(position).getDirection() == 0) {
                            itemHolder.direction_img.setVisibility(View.GONE);
                            disConnectLeftAndRightView(itemHolder, position);
                        } else {
                            connectLeftAndRightView(itemHolder, position);
                            if (position % macroVerticalItemCount == macro_left_rock_pos) {
                                setCurrentDirectionImg(itemHolder.direction_img, left_rock_img_s, list.get(position).getDirection());
                            } else if (position % macroVerticalItemCount == macro_right_rock_pos) {
                                setCurrentDirectionImg(itemHolder.direction_img, right_rock_img_s, list.get(position).getDirection());
                            } else if (position % macroVerticalItemCount == macro_u_d_l_r_pos) {
                                setCurrentDirectionImg(itemHolder.direction_img, u_d_l_r_img_s, list.get(position).getDirection());
                            }
                        }

                        if (onAdapterListener != null) {
                            onAdapterListener.onStatusShortClick(position, list.get(position).getDirection());
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }, type, list.get(position).getDirection()
                        , position / macroVerticalItemCount + 1)
                        .show(fragment.getChildFragmentManager(), "0");

            });


            // Direction rows step through their eight directions via longDirectionPress, while
            // plain rows toggle between 0 and 1. Returning true consumes the long press, so the
            // click listener does not also fire.
            itemHolder.item_rl.setOnLongClickListener(view -> {

                if (isRecordingMacro){
                    ToastUtil.ToastShow(mContext,(ViewGroup) mContext.findViewById(R.id.toast_layout_root)
                                    ,mContext.getResources().getString(R.string.recording_not_opera));
                    return true;
                }
                if (position % macroVerticalItemCount == macro_left_rock_pos) {
                    longDirectionPress(position, holder, left_rock_img_s);
                } else if (position % macroVerticalItemCount == macro_right_rock_pos) {
                    longDirectionPress(position, holder, right_rock_img_s);
                } else if (position % macroVerticalItemCount == macro_u_d_l_r_pos) {
                    longDirectionPress(position, holder, u_d_l_r_img_s);
                } else {
                    if (list.get(position).getDirection() == 0) {
                        list.get(position).setDirection(1);
                        connectLeftAndRightView(itemHolder, position);
                    } else {
                        list.get(position).setDirection(0);
                        disConnectLeftAndRightView(itemHolder, position);
                    }

                }

                // The listener receives the direction as it stands after the change.
                if (onAdapterListener != null) {
                    onAdapterListener.onStatusLongClick(position, list.get(position).getDirection());
                }
                return true;
            });


        } else {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.header_rl.getLayoutParams().width=itemWidth-ScreenUtil.dip2px(mContext,10);
            // Measures the longest expected time label at the current size; if it is wider than
            // the header, the text drops to 10 and then, if still too wide, to 9.
            if (headerHolder.step_time.getPaint().measureText("320ms")> headerHolder.header_rl.getLayoutParams().width){
                headerHolder.step_time.setTextSize(10);
                if (headerHolder.step_time.getPaint().measureText("320ms")> headerHolder.header_rl.getLayoutParams().width){
                    headerHolder.step_time.setTextSize(9);
                }

            }
            // Step number is 1-based, e.g. header position 48 with 16 cells per step shows 4.
            headerHolder.step_num.setText(position / macroVerticalItemCount + 1 + "");
            setHeaderTimeText(headerHolder.step_time, list.get(position).getStepTime(), position);
            //当前宏录制步骤文字高亮
            setHeaderTextColorNormal(lastStep != position, headerHolder.step_num);
            //当前宏录制步骤文字高亮
            setHeaderTextColorNormal(lastStep != position, headerHolder.step_time);
            // Header taps open the step-time dialog, which also offers deleting or inserting a
            // whole step at this header.
            headerHolder.header_rl.setOnClickListener(v -> {
                if (isRecordingMacro){
                    ToastUtil.ToastShow(mContext,(ViewGroup) mContext.findViewById(R.id.toast_layout_root)
                            ,mContext.getResources().getString(R.string.recording_not_opera));
                    return;
                }
                // Highlights this header while the dialog is open; disMissDialog turns it back to
                // white.
                HeaderHolder header = (HeaderHolder) holder;
                setHeaderTextColorNormal(false, header.step_num);
                setHeaderTextColorNormal(false, header.step_time);
                new MacroTimeSetDialog(new MacroTimeSetDialog.IDialog() {
                    @Override
                    public void sure(int stepTime) {
                        list.get(position).setStepTime(stepTime);
                        setHeaderTimeText(((HeaderHolder) holder).step_time, stepTime, position);
                        if (onAdapterListener != null) onAdapterListener.onHeadClick(position, stepTime);
                    }

                    @Override
                    public void deleteCurrentLineMacro() {
                        // At least five steps must remain, so with 16 cells per step a list of 80
                        // or fewer cells refuses deletion.
                        if (list.size() <= macroVerticalItemCount *5) {
                            ToastUtil.ToastShow(mContext,(ViewGroup) mContext.findViewById(R.id.toast_layout_root)
                                    ,mContext.getResources().getString(R.string.at_least_keep_5));
                            return;
                        }
                        // 重新计算被删除行两侧方格的连接边框
                        for (int i = position; i < position +  macroVerticalItemCount; i++) {
                            if (i > position) {
                                int sameLineLeftPosition = getSameLineLeftPosition(i);
                                int sameLineRightPosition = getSameLineRightPosition(i);
                                if (sameLineLeftPosition != -1 && list.get(sameLineLeftPosition).getDirection() != 0) {
                                    list.get(sameLineLeftPosition).setNeedShowRightView(false);
                                }
                                if (sameLineRightPosition != -1 && list.get(sameLineRightPosition).getDirection() != 0) {
                                    list.get(sameLineRightPosition).setNeedShowLeftView(false);
                                }
                                if (sameLineLeftPosition != -1 && sameLineRightPosition != -1
                                        && list.get(sameLineLeftPosition).getDirection() != 0
                                        && list.get(sameLineRightPosition).getDirection() != 0) {
                                    list.get(sameLineLeftPosition).setNeedShowRightView(true);
                                    list.get(sameLineRightPosition).setNeedShowLeftView(true);
                                }
                            }
                        }
                        // Removes the whole step, header included; notifyDataSetChanged rebinds
                        // everything so listeners capture the shifted positions.
                        list.subList(position, position +  macroVerticalItemCount).clear();
                        notifyDataSetChanged();
                        if (onAdapterListener != null)
                            onAdapterListener.onDeleteCurrentLineMacro(position);
                    }

                    @Override
                    public void insertOneLineMacro() {
                        // E.g. maxRecordSteps 42 with 16 cells per step refuses insertion once the
                        // list holds 672 cells.
                        if (list.size() >= maxRecordSteps* macroVerticalItemCount) {
                            ToastUtil.ToastShow(mContext,(ViewGroup) mContext.findViewById(R.id.toast_layout_root)
                                    ,String.format(mContext.getResources().getString(R.string.at_most_keep_42),maxRecordSteps));
                            return;
                        }
                        // Inserts a new step before the one at this header, header first with a
                        // 20ms step time; the old step moves one group to the right.
                        for (int i = position; i < position +  macroVerticalItemCount; i++) {
                            MacroStatusBean bean = new MacroStatusBean();
                            if (position == i) {
                                bean.setStepTime(20);
                                bean.setHeader(true);
                            } else {
                                bean.setHeader(false);
                            }
                            list.add(i, bean);
                        }
                        // The new step now sits between the old neighbours, so links that spanned
                        // it are cleared on both sides. The right position is computed against the
                        // already enlarged list.
                        for (int i = position; i < position +  macroVerticalItemCount; i++) {
                            if (i > position) {
                                int sameLineLeftPosition = getSameLineLeftPosition(i);
                                int sameLineRightPosition = getSameLineRightPosition(i);
                                if (sameLineLeftPosition != -1 && list.get(sameLineLeftPosition).getDirection() != 0) {
                                    list.get(sameLineLeftPosition).setNeedShowRightView(false);
                                }
                                if (sameLineRightPosition != -1 && list.get(sameLineRightPosition).getDirection() != 0) {
                                    list.get(sameLineRightPosition).setNeedShowLeftView(false);
                                }
                            }
                        }

                        notifyDataSetChanged();
                        if (onAdapterListener != null)
                            onAdapterListener.onInsertOneLineMacro(position);

                    }

                    @Override
                    public void disMissDialog() {
                        // Restores the header colours after the dialog closes, whichever action
                        // was chosen.
                        setHeaderTextColorNormal(true, ((HeaderHolder) holder).step_num);
                        setHeaderTextColorNormal(true, ((HeaderHolder) holder).step_time);
                    }

                }, list.get(position).getStepTime()).show(fragment.getChildFragmentManager(), "0");

            });
        }


    }

    /**
     * Step times under 1000 are raised in the bean to at least 20 and shown in ms, e.g. 5 becomes
     * "20ms". Longer times are shown in seconds with one decimal, e.g. 1500 gives "1.5s". The
     * branch tests the argument, but the text comes from the bean.
     */
    private void setHeaderTimeText(TextView step_time_textView, int stepTime, int position) {
        if (stepTime < 1000) {
            if (list.get(position).getStepTime() < 20) {
                list.get(position).setStepTime(20);
            }

            step_time_textView.setText(list.get(position).getStepTime() + "ms");
        } else {
            step_time_textView.setText(new DecimalFormat("0.0").format(list.get(position).getStepTime() / 1000f) + "s");
        }
    }

    /**
     * false paints the highlight colour bg_init, and true paints white.
     */
    private void setHeaderTextColorNormal(boolean isNormal, TextView textView) {
        if (!isNormal) {
            textView.setTextColor(mContext.getResources().getColor(R.color.bg_init));
        } else {
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Expects direction 1 to 8, which maps to array index direction-1.
     */
    final void setCurrentDirectionImg(ImageView img, int[] img_s, int direction) {
        img.setVisibility(View.VISIBLE);
        img.setImageResource(img_s[direction - 1]);
    }

    /**
     * Each long press advances the direction by one: 0 becomes 1 (up) and links the cell to active
     * neighbours, and 7 becomes 8 (left-up). At 8 the image is hidden, the direction resets to 0
     * and the links are removed.
     */
    private void longDirectionPress(int position, RecyclerView.ViewHolder holder, int[] direction_img_s) {
        if (list.get(position).getDirection() < 8) {
            if (list.get(position).getDirection() == 0) {
                connectLeftAndRightView((ViewHolder) holder, position);
            }
            setDirectionImg(((ViewHolder) holder).direction_img, direction_img_s, position, list.get(position).getDirection());
        } else {
            final ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.direction_img.setVisibility(View.GONE);
            list.get(position).setDirection(0);
            disConnectLeftAndRightView(itemHolder, position);
        }
    }


    /**
     * Links this cell only to same-row neighbours that are already active, setting both cells'
     * flags and refreshing both. It only checks the neighbours' directions, so it works whether
     * this cell's direction is set before or after the call.
     */
    final void connectLeftAndRightView(ViewHolder itemHolder, int position) {
        itemHolder.step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_longclick_bg));
        int sameLineLeftPosition = getSameLineLeftPosition(position);
        if (sameLineLeftPosition != -1 && list.get(sameLineLeftPosition).getDirection() != 0) {
            list.get(sameLineLeftPosition).setNeedShowRightView(true);
            list.get(position).setNeedShowLeftView(true);
            notifyItemChanged(sameLineLeftPosition);
            notifyItemChanged(position);
        }
        int sameLineRightPosition = getSameLineRightPosition(position);
        if (sameLineRightPosition != -1 && list.get(sameLineRightPosition).getDirection() != 0) {
            list.get(sameLineRightPosition).setNeedShowLeftView(true);
            list.get(position).setNeedShowRightView(true);
            notifyItemChanged(sameLineRightPosition);
            notifyItemChanged(position);
        }
    }

    /**
     * Mirror of connectLeftAndRightView: clears the flags toward each active neighbour and
     * restores the plain background.
     */
    final void disConnectLeftAndRightView(ViewHolder itemHolder, int position) {
        itemHolder.step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_item_bg));
        int sameLineLeftPosition = getSameLineLeftPosition(position);
        if (sameLineLeftPosition != -1 && list.get(sameLineLeftPosition).getDirection() != 0) {
            list.get(sameLineLeftPosition).setNeedShowRightView(false);
            list.get(position).setNeedShowLeftView(false);
            notifyItemChanged(sameLineLeftPosition);
            notifyItemChanged(position);
        }
        int sameLineRightPosition = getSameLineRightPosition(position);
        if (sameLineRightPosition != -1 && list.get(sameLineRightPosition).getDirection() != 0) {
            list.get(sameLineRightPosition).setNeedShowLeftView(false);
            list.get(position).setNeedShowRightView(false);
            notifyItemChanged(sameLineRightPosition);
            notifyItemChanged(position);
        }
    }


    /**
     * Cells in the first step have no left neighbour; e.g. with 16 per step, 20 gives 4 and 5
     * gives -1.
     */
    public int getSameLineLeftPosition(int pos) {
        return pos > macroVerticalItemCount-1 ? pos - macroVerticalItemCount : -1;
    }

    /**
     * Shows the image at the current direction's index and then stores direction+1, so the picture
     * matches the new value; e.g. direction 2 shows the right image and becomes 3.
     */
    private void setDirectionImg(ImageView img, int[] img_s, int position, int direction) {
        img.setVisibility(View.VISIBLE);
        img.setImageResource(img_s[direction]);
        list.get(position).setDirection(direction + 1);

    }

    /**
     * Cells in the last step have no right neighbour; e.g. with 96 cells and 16 per step, 79 gives
     * 95 and 80 gives -1.
     */
    public int getSameLineRightPosition(int pos) {
        return pos >= list.size() - macroVerticalItemCount ? -1 : pos + macroVerticalItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Header cells are chosen by the bean's own flag, not by position.
        if (list.get(position).isHeader()) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the header's step number, step time and clickable container.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        private final TextView step_num;
        private final TextView step_time;
        private final RelativeLayout header_rl;

        public HeaderHolder(View itemView) {
            super(itemView);

            step_num = itemView.findViewById(R.id.step_num);
            step_time = itemView.findViewById(R.id.step_time);
            header_rl = itemView.findViewById(R.id.header_rl);
        }
    }

    /**
     * Holds a cell's container, step view, connector views to either side and direction image.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View step_view;
        RelativeLayout item_rl;

        RelativeLayout view_rl;
        View right_view;
        View left_view;
        ImageView direction_img;

        ViewHolder(View view) {
            super(view);
            step_view = view.findViewById(R.id.step_view);
            item_rl = view.findViewById(R.id.item_rl);
            view_rl = itemView.findViewById(R.id.view_rl);
            right_view = itemView.findViewById(R.id.right_view);
            left_view = itemView.findViewById(R.id.left_view);

            direction_img = itemView.findViewById(R.id.direction_img);

        }
    }

    /**
     * Optional; every callback is guarded by a null check.
     */
    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.onAdapterListener = onAdapterListener;
    }

    /**
     * Each callback runs after the list has been changed, with the position of the edited cell or
     * step header.
     */
    public interface OnAdapterListener {
        void onStatusShortClick(int position, int direction);

        void onStatusLongClick(int position, int direction);

        void onHeadClick(int position, int deStepTime);

        void onDeleteCurrentLineMacro(int position);

        void onInsertOneLineMacro(int position);
    }
}

/*
 * Binds a flat list of macro beans to a RecyclerView in groups of macroVerticalItemCount entries,
 * each group being one step, and numbers a step as position / macroVerticalItemCount + 1. Header
 * entries show the step number and duration, and the other entries show whether a button is
 * pressed in that step. Position modulo macroVerticalItemCount picks the row, and three configured
 * rows also hold a direction tag of 0 for none or 1 to 8, which indexes the eight-image arrays.
 * Clicks open a direction picker and long clicks cycle directions or toggle presses. Both paths
 * end in connectLeftAndRightView or disConnectLeftAndRightView, which set connector flags on
 * entries one group apart.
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

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.view.FontTextView;
import com.soldeza.inputset.host.view.HostMacroDirectionSetWindow;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.view.BlackTextView;

import java.text.DecimalFormat;
import java.util.List;

public class HostMacroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType, chosen by each bean's isHeader flag.
     */
    private final static int TYPE_HEADER = 100;
    private final static int TYPE_ITEM = 101;

    private List<HostMacroBean> list;
    private Activity mContext;
    private OnItemLongClickLinstener itemLongClickLinstener;
    private OnHeadLongClickLinstener onHeadLongClickLinstener;
    private OnSendItemHeghtLinstener onSendItemHeghtLinstener;
    HeaderHolder headerHolder;
    ViewHolder itemHolder;
    private int longClick = -1;
    /**
     * Lets the height listener fire once, on the first bind of position 1 after a listener is set.
     */
    public boolean isFirstLoad = true;
    /**
     * Adapter position of the header drawn in the highlight colour, compared against the header's
     * position rather than its step number.
     */
    private int lastStep = -1;

    /**
     * Pixel sizes read from dimension resources in the constructor; their sum is the itemWidth
     * threshold above which step_view and header_rl are narrowed.
     */
    private int width_54;
    private int width_80;
    private int width80Add54;

    /**
     * Entries per step; every row and neighbour calculation takes position modulo or divided by
     * this, so zero would throw ArithmeticException during binding.
     */
    private int macroVerticalItemCount = 16;

    /**
     * Its tag is compared with "pause" before any item click or long click is handled, so it must
     * carry a non-null tag.
     */
    private ImageView macro_record_img;

    /**
     * Row offsets within a step, compared with position % macroVerticalItemCount; the left-stick
     * row is checked first, so it wins if two offsets are equal.
     */
    private int macro_left_rock_pos;
    private int macro_right_rock_pos;
    private int macro_udlr_pos;

    /**
     * Eight images in the order up, up-right, right, down-right, down, down-left, left, up-left; a
     * direction tag t from 1 to 8 shows index t - 1.
     */
    private int[] left_rock_imgs = {
            R.mipmap.macro_left_rock_up,
            R.mipmap.macro_left_rock_right_up,
            R.mipmap.macro_left_rock_right,
            R.mipmap.macro_left_rock_right_down,
            R.mipmap.macro_left_rock_down,
            R.mipmap.macro_left_rock_left_down,
            R.mipmap.macro_left_rock_left,
            R.mipmap.macro_left_rock_left_up,
    };

    private int[] right_rock_imgs = {
            R.mipmap.macro_right_rock_up,
            R.mipmap.macro_right_rock_right_up,
            R.mipmap.macro_right_rock_right,
            R.mipmap.macro_right_rock_right_down,
            R.mipmap.macro_right_rock_down,
            R.mipmap.macro_right_rock_left_down,
            R.mipmap.macro_right_rock_left,
            R.mipmap.macro_right_rock_left_up,
    };

    private int[] udlr_imgs = {
            R.mipmap.macro_udlr_up,
            R.mipmap.macro_udlr_right_up,
            R.mipmap.macro_udlr_right,
            R.mipmap.macro_udlr_right_down,
            R.mipmap.macro_udlr_down,
            R.mipmap.macro_udlr_left_down,
            R.mipmap.macro_udlr_left,
            R.mipmap.macro_udlr_left_up,
    };

    /**
     * Keeps the bean list itself, so changes the adapter makes to beans, such as direction tags
     * and clamped times, show up in the caller's list.
     */
    public HostMacroAdapter(List<HostMacroBean> list, Activity mContext, ImageView macro_record_img) {
        this.list = list;
        this.mContext = mContext;
        this.macro_record_img = macro_record_img;

        width_80 = (int) mContext.getResources().getDimension(R.dimen.x80);
        width_54 = (int) mContext.getResources().getDimension(R.dimen.x54);
        width80Add54 = width_80 + width_54;
    }

    /**
     * Headers and items use separate layouts and holders; onBindViewHolder tells them apart with
     * instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.host_macro_header, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.host_macro__item, parent, false));
        }
    }

    /**
     * While true, every bind returns at once, so recycled holders keep whatever they last showed.
     */
    public boolean isUploading;

    /**
     * Expects a tag from 1 to 8 and shows image tag - 1; a tag of 0 would index -1 and throw.
     */
    private void setCurrentDirectionImg(ImageView img, int[] array, int position, int currentDirection) {
        img.setVisibility(View.VISIBLE);
        img.setImageResource(array[currentDirection - 1]);
    }

    /**
     * Advances the direction by one: it shows the image at index tag and stores tag + 1. For
     * example, tag 0 shows the up image and becomes 1, and tag 7 shows up-left and becomes 8.
     */
    private void setDirectionImg(ImageView img, int[] array, int position, int currentDirection) {
        img.setVisibility(View.VISIBLE);
        img.setImageResource(array[currentDirection]);
        list.get(position).setDirectionTag(currentDirection + 1);
    }

    private int itemWidth;

    /**
     * Width in pixels applied to every item_rl and used as each header's minimum width; it must be
     * set before binding.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setLastStep(int step) {
        this.lastStep = step;
    }

    /**
     * Sets the three direction row offsets and the entries per step, which every later modulo and
     * neighbour lookup uses.
     */
    public void setLeft_right_3d_udlr_pos(int left_rock_up_pos, int right_rock_up_pos, int udlr_up_pos, int itemCount) {
        this.macro_left_rock_pos = left_rock_up_pos;
        this.macro_right_rock_pos = right_rock_up_pos;
        this.macro_udlr_pos = udlr_up_pos;
        this.macroVerticalItemCount = itemCount;
    }

    /**
     * Marks the entry pressed and tells the item listener, which is called without a null check
     * and so must be set first. If the same row one step earlier or later is already pressed, both
     * entries get connector flags facing each other and are rebound.
     */
    private void connectLeftAndRightView(ViewHolder holder, View view, int position) {
        holder.step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_longclick_bg));
        itemLongClickLinstener.onItemLongClick(view, position, true);
        // Step 1 has no left neighbour, and a last step without a full group after it has no right
        // neighbour; both return -1 and are skipped.
        int left = getSameLineLeftPosition(position);
        if (left != -1) {
            if (list.get(left).isPressButton()) {
                list.get(left).setNeedShowRightView(true);
                list.get(position).setNeedShowLeftView(true);
                notifyItemChanged(left);
                notifyItemChanged(position);
            }
        }

        int right = getSameLineRightPosition(position);
        if (right != -1) {
            if (list.get(right).isPressButton()) {
                list.get(right).setNeedShowLeftView(true);
                list.get(position).setNeedShowRightView(true);
                notifyItemChanged(right);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Mirror of connectLeftAndRightView: it restores the normal background, tags the bean
     * "nolongclick", reports the release and clears the connector flags toward pressed neighbours.
     */
    private void disConnectLeftAndRightView(ViewHolder holder, View view, int position) {
        holder.step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_item_bg));
        list.get(position).setTag("nolongclick");
        itemLongClickLinstener.onItemLongClick(view, position, false);
        int left = getSameLineLeftPosition(position);
        if (left != -1) {
            if (list.get(left).isPressButton()) {
                list.get(left).setNeedShowRightView(false);
                list.get(position).setNeedShowLeftView(false);
                notifyItemChanged(left);
                notifyItemChanged(position);
            }
        }

        int right = getSameLineRightPosition(position);
        if (right != -1) {
            if (list.get(right).isPressButton()) {
                list.get(right).setNeedShowLeftView(false);
                list.get(position).setNeedShowRightView(false);
                notifyItemChanged(right);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Works on itemHolder, the holder of the most recently bound item, so at least one non-header
     * entry must have been bound before this is called.
     */
    public void notifyData(int position) {
        connectLeftAndRightView(itemHolder, itemHolder.item_rl, position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every part of the bind rereads the bean through the list, so the row type and the
        // neighbour state both come from the list at bind time.
        if (isUploading) {
            return;
        }
        final HostMacroBean macroBean = list.get(position);
        if (holder instanceof ViewHolder) {
            itemHolder = (ViewHolder) holder;
            // If the dimensions resolve to 80 and 54 pixels and itemWidth is 200, then 200 > 134
            // and step_view becomes 200 - 27 = 173 pixels wide. Otherwise it keeps the layout's
            // width.
            if (itemWidth > width80Add54) {
                ((ViewHolder) holder).step_view.getLayoutParams().width = itemWidth - width_54 / 2;
            }
            itemHolder.item_rl.getLayoutParams().width = itemWidth;
            itemHolder.item_rl.setLayoutParams(itemHolder.item_rl.getLayoutParams());
            if (list.get(position).isNeedShowRightView()) {
                ((ViewHolder) holder).right_view.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).right_view.setVisibility(View.GONE);
            }

            // On the two stick rows, the left connector also needs a pressed left neighbour with a
            // nonzero direction tag. Every other row shows it from the flag alone.
            if ((position % macroVerticalItemCount == macro_left_rock_pos) || (position % macroVerticalItemCount == macro_right_rock_pos)) {
                int left = getSameLineLeftPosition(position);
                if (left != -1) {
                    if (list.get(position).isNeedShowLeftView() && list.get(left).isPressButton() && list.get(left).getDirectionTag() != 0) {
                        ((ViewHolder) holder).left_view.setVisibility(View.VISIBLE);
                    } else {
                        ((ViewHolder) holder).left_view.setVisibility(View.GONE);
                    }
                } else {
                    ((ViewHolder) holder).left_view.setVisibility(View.GONE);
                }
            } else if (list.get(position).isNeedShowLeftView()) {
                ((ViewHolder) holder).left_view.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).left_view.setVisibility(View.GONE);
            }


            // A pressed entry re-links itself to a pressed left neighbour on every bind, so
            // connectors come back after recycling.
            if (!macroBean.isPressButton()) {
                ((ViewHolder) holder).step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_item_bg));
            } else {
                ((ViewHolder) holder).step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_longclick_bg));
                final int left = getSameLineLeftPosition(position);
                if (left != -1) {
                    if (list.get(left).isPressButton()) {
                        list.get(left).setNeedShowRightView(true);
                        list.get(position).setNeedShowLeftView(true);

                        // Posting the notifications delays them until after this bind and layout
                        // pass, because RecyclerView rejects item change notifications made while
                        // it is computing a layout.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(left);
                                notifyItemChanged(position);
                            }
                        }, 10);
                    }
                }
            }


            // On the stick rows, a missing direction or a released button resets the background
            // and hides both connectors and the image, overriding the settings above. The d-pad
            // row only hides its image.
            if (position % macroVerticalItemCount == macro_left_rock_pos) {
                if (list.get(position).getDirectionTag() != 0 && list.get(position).isPressButton()) {
                    ((ViewHolder) holder).direction_img.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).direction_img.setImageResource(left_rock_imgs[list.get(position).getDirectionTag() - 1]);
                } else {
                    itemHolder.step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_item_bg));
                    itemHolder.left_view.setVisibility(View.GONE);
                    itemHolder.right_view.setVisibility(View.GONE);
                    itemHolder.direction_img.setVisibility(View.GONE);
                }
            } else if (position % macroVerticalItemCount == macro_right_rock_pos) {
                if (list.get(position).getDirectionTag() != 0 && list.get(position).isPressButton()) {
                    ((ViewHolder) holder).direction_img.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).direction_img.setImageResource(right_rock_imgs[list.get(position).getDirectionTag() - 1]);
                } else {
                    itemHolder.step_view.setBackground(mContext.getResources().getDrawable(R.drawable.host_macro_item_bg));
                    itemHolder.left_view.setVisibility(View.GONE);
                    itemHolder.right_view.setVisibility(View.GONE);
                    itemHolder.direction_img.setVisibility(View.GONE);
                }
            } else if (position % macroVerticalItemCount == macro_udlr_pos) {
                if (list.get(position).getDirectionTag() != 0 && list.get(position).isPressButton()) {
                    ((ViewHolder) holder).direction_img.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).direction_img.setImageResource(udlr_imgs[list.get(position).getDirectionTag() - 1]);
                } else {
                    ((ViewHolder) holder).direction_img.setVisibility(View.GONE);
                }
            } else {
                ((ViewHolder) holder).direction_img.setVisibility(View.GONE);
            }

            // Sends item_rl so the listener can measure an item. isFirstLoad is cleared only when
            // a listener is present, so a listener set later still gets one call.
            if (position == 1 && isFirstLoad) {
                if (onSendItemHeghtLinstener != null) {
                    isFirstLoad = false;
                    onSendItemHeghtLinstener.onSendItemHeghtLinstener(itemHolder.item_rl, position);
                }
            }

            ((ViewHolder) holder).item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toast comes from the activity's toast_layout_root view, and no picker is
                    // opened.
                    if (macro_record_img.getTag().equals("pause")) {
                        ToastUtil.ToastShow(mContext, (ViewGroup) mContext.findViewById(R.id.toast_layout_root), mContext.getResources().getString(R.string.recording_not_opera));
                        return;
                    }

                    // direction picker type: 18 left stick, 19 right stick, 13 d-pad
                    int rockType = 0;
                    if (position % macroVerticalItemCount == macro_left_rock_pos) {
                        rockType = 18;
                    } else if (position % macroVerticalItemCount == macro_right_rock_pos) {
                        rockType = 19;
                    } else if (position % macroVerticalItemCount == macro_udlr_pos) {
                        rockType = 13;
                    }

                    // Rows that are not direction rows ignore plain clicks.
                    if (rockType == 0) {
                        return;
                    }

                    // Receives the current tag and the step number, and its sure callback returns
                    // the chosen tag, where 0 means no direction.
                    HostMacroDirectionSetWindow macroDirectionSetWindow
                            = new HostMacroDirectionSetWindow(mContext, rockType, list.get(position).getDirectionTag(), position / macroVerticalItemCount + 1);
                    macroDirectionSetWindow.setMacroDirectionSetLinstener(new HostMacroDirectionSetWindow.MacroDirectionSetLinstener() {
                        @Override
                        public void sure(int direction) {
                            // The tag is stored before the view is updated, so any later rebind
                            // already sees the new direction.
                            list.get(position).setDirectionTag(direction);

                            // Clearing the direction also releases the entry and its connectors. A
                            // nonzero direction presses it and shows image tag - 1 from that row's
                            // array.
                            if (list.get(position).getDirectionTag() == 0) {
                                ((ViewHolder) holder).direction_img.setVisibility(View.GONE);
                                disConnectLeftAndRightView((ViewHolder) holder, view, position);
                            } else {
                                connectLeftAndRightView((ViewHolder) holder, view, position);
                                if (position % macroVerticalItemCount == macro_left_rock_pos) {
                                    setCurrentDirectionImg(((ViewHolder) holder).direction_img, left_rock_imgs, position, list.get(position).getDirectionTag());
                                } else if (position % macroVerticalItemCount == macro_right_rock_pos) {
                                    setCurrentDirectionImg(((ViewHolder) holder).direction_img, right_rock_imgs, position, list.get(position).getDirectionTag());
                                } else if (position % macroVerticalItemCount == macro_udlr_pos) {
                                    setCurrentDirectionImg(((ViewHolder) holder).direction_img, udlr_imgs, position, list.get(position).getDirectionTag());
                                }
                            }
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                }
            });

            ((ViewHolder) holder).item_rl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Nothing happens without an item listener, but the long click is still
                    // consumed by returning true.
                    if (itemLongClickLinstener != null) {
                        if (macro_record_img.getTag().equals("pause")) {
                            ToastUtil.ToastShow(mContext, (ViewGroup) mContext.findViewById(R.id.toast_layout_root), mContext.getResources().getString(R.string.recording_not_opera));
                        } else {
                            if (position % macroVerticalItemCount == macro_left_rock_pos) {
                                // On direction rows each long click steps the tag 0, 1, … 8 and
                                // then back to 0. Going from 0 to 1 presses the entry, and going
                                // from 8 to 0 hides the image and releases it.
                                if (list.get(position).getDirectionTag() < 8) {
                                    if (list.get(position).getDirectionTag() == 0) {
                                        connectLeftAndRightView((ViewHolder) holder, view, position);
                                    }
                                    setDirectionImg(((ViewHolder) holder).direction_img, left_rock_imgs, position, list.get(position).getDirectionTag());
                                } else {
                                    ((ViewHolder) holder).direction_img.setVisibility(View.GONE);
                                    list.get(position).setDirectionTag(0);
                                    disConnectLeftAndRightView((ViewHolder) holder, view, position);
                                }
                            } else if (position % macroVerticalItemCount == macro_right_rock_pos) {
                                if (list.get(position).getDirectionTag() < 8) {
                                    if (list.get(position).getDirectionTag() == 0) {
                                        connectLeftAndRightView((ViewHolder) holder, view, position);
                                    }
                                    setDirectionImg(((ViewHolder) holder).direction_img, right_rock_imgs, position, list.get(position).getDirectionTag());
                                } else {
                                    ((ViewHolder) holder).direction_img.setVisibility(View.GONE);
                                    list.get(position).setDirectionTag(0);
                                    disConnectLeftAndRightView((ViewHolder) holder, view, position);
                                }
                            } else if (position % macroVerticalItemCount == macro_udlr_pos) {
                                if (list.get(position).getDirectionTag() < 8) {
                                    if (list.get(position).getDirectionTag() == 0) {
                                        connectLeftAndRightView((ViewHolder) holder, view, position);
                                    }
                                    setDirectionImg(((ViewHolder) holder).direction_img, udlr_imgs, position, list.get(position).getDirectionTag());
                                } else {
                                    ((ViewHolder) holder).direction_img.setVisibility(View.GONE);
                                    list.get(position).setDirectionTag(0);
                                    disConnectLeftAndRightView((ViewHolder) holder, view, position);
                                }
                            } else {
                                // Rows with no direction toggle between pressed and released by
                                // the bean's current press state.
                                if (!list.get(position).isPressButton()) {
                                    connectLeftAndRightView((ViewHolder) holder, view, position);
                                } else {
                                    disConnectLeftAndRightView((ViewHolder) holder, view, position);
                                }
                            }
                        }
                    }
                    return true;
                }
            });

        } else {
            // Reached for header positions.
            headerHolder = (HeaderHolder) holder;
            headerHolder.itemView.setMinimumWidth(itemWidth);
            if (itemWidth > width80Add54) {
                headerHolder.header_rl.getLayoutParams().width = itemWidth - width_54 / 2;
            }

            // Measures the widest expected label, "320ms", against header_rl's width and shrinks
            // the text to size 10, then 9, if it still does not fit. It never shrinks further and
            // never grows back on this holder.
            if (headerHolder.step_time.getPaint().measureText("320ms") > headerHolder.header_rl.getLayoutParams().width) {
                headerHolder.step_time.setTextSize(10);
                if (headerHolder.step_time.getPaint().measureText("320ms") > headerHolder.header_rl.getLayoutParams().width) {
                    headerHolder.step_time.setTextSize(9);
                }
            }

            headerHolder.step_num.setText((position / macroVerticalItemCount + 1) + "");
            // Times under 20 ms are raised to 20 and written back into the bean. Times under 1000
            // show as whole milliseconds, for example 320 as "320ms".
            if (list.get(position).getTime() < 1000) {
                if (list.get(position).getTime() < 20) {
                    list.get(position).setTime(20);
                }
                headerHolder.step_time.setText(list.get(position).getTime() + "ms");
            } else {
                // Longer times show as seconds with one decimal, for example 2340 → 2.34 → "2.3s".
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                float time = list.get(position).getTime() / 1000f;
                String num = decimalFormat.format(time);
                headerHolder.step_time.setText(num + "s");
            }

            if (lastStep == position) {
                headerHolder.step_num.setTextColor(Color.parseColor("#1bbbc3"));
                headerHolder.step_time.setTextColor(Color.parseColor("#1bbbc3"));
            } else {
                headerHolder.step_num.setTextColor(Color.parseColor("#e6ffffff"));
                headerHolder.step_time.setTextColor(Color.parseColor("#e6ffffff"));
            }

            // A plain click on the header reports the header's position to the head listener, if
            // one is set.
            headerHolder.header_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadLongClickLinstener != null) {
                        onHeadLongClickLinstener.onHeadLongClickLinstener(position);
                    }
                }
            });
        }
    }

    /**
     * Returns the same row one step earlier, or -1 in the first step. For example, with 16 per
     * step, 20 gives 4 and 15 gives -1.
     */
    public int getSameLineLeftPosition(int nowPosition) {
        if (nowPosition > macroVerticalItemCount - 1) {
            return nowPosition - macroVerticalItemCount;
        }
        return -1;
    }

    /**
     * Returns the same row one step later, or -1 when no full group follows. For example, with 64
     * entries and 16 per step, 47 gives 63 and 48 gives -1.
     */
    public int getSameLineRightPosition(int nowPosition) {
        if (nowPosition >= list.size() - macroVerticalItemCount) {
            return -1;
        }
        return nowPosition + macroVerticalItemCount;
    }

    public void setLongClick() {
        longClick = -1;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).isHeader()) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }


    /**
     * A null list shows as empty, but every other method reads the list directly.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setItemLongClickLinstener(OnItemLongClickLinstener itemLongClickLinstener) {
        this.itemLongClickLinstener = itemLongClickLinstener;
    }

    public void setHeadLongClickLinstener(OnHeadLongClickLinstener onHeadLongClickLinstener) {
        this.onHeadLongClickLinstener = onHeadLongClickLinstener;
    }

    public void setonSendItemHeghtLinstener(OnSendItemHeghtLinstener onSendItemHeghtLinstener) {
        this.onSendItemHeghtLinstener = onSendItemHeghtLinstener;
    }

    /**
     * Reports each press (true) or release (false) of an item; connect and disconnect call it
     * before updating neighbours.
     */
    public interface OnItemLongClickLinstener {
        void onItemLongClick(View view, int position, boolean isPress);
    }

    public interface OnHeadLongClickLinstener {
        void onHeadLongClickLinstener(int position);
    }

    /**
     * Receives the item_rl view of position 1 once per load.
     */
    public interface OnSendItemHeghtLinstener {
        void onSendItemHeghtLinstener(View view, int position);
    }


    /**
     * Holds an item entry's views: step_view takes the pressed or normal background, left_view and
     * right_view are the connectors, and direction_img shows the direction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item_rl;
        RelativeLayout view_rl;
        View step_view;
        View left_view;
        View right_view;
        ImageView direction_img;

        ViewHolder(View view) {
            super(view);
            step_view = (View) view.findViewById(R.id.step_view);
            item_rl = (RelativeLayout) view.findViewById(R.id.item_rl);
            view_rl = (RelativeLayout) itemView.findViewById(R.id.view_rl);
            right_view = itemView.findViewById(R.id.right_view);
            left_view = itemView.findViewById(R.id.left_view);
            direction_img = itemView.findViewById(R.id.direction_img);
        }
    }

    /**
     * Holds a header entry's views: the step number, the duration text and header_rl, whose width
     * also sets the limit for shrinking the duration text.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        private FontTextView step_num;
        private BlackTextView step_time;
        private RelativeLayout header_rl;

        public HeaderHolder(View view) {
            super(view);
            step_num = view.findViewById(R.id.step_num);
            step_time = view.findViewById(R.id.step_time);
            header_rl = view.findViewById(R.id.header_rl);
        }
    }

}

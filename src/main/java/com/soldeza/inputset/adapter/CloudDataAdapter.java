/*
 * Shows downloaded cloud entries as a grid of game icons with names. Each entry's icon is read
 * from a folder under Config.FILE_CLOUD_ADAPTER, named first by its share code and then by the zip
 * file name without ".zip". Rows whose icon file is missing are hidden on bind. notificationData
 * removes entries without an icon from the shared list, sorts the rest by game_sort and refreshes
 * every row. Names are cut to fit, with separate limits for the "ENG" language and for names
 * ParmsUtil reports as containing Chinese, and a tap on a row sends its position to the registered
 * OnItemClickListener.
 */
package com.soldeza.inputset.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.CloudDataBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.view.OvalImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudDataAdapter extends RecyclerView.Adapter<CloudDataAdapter.ViewHolder> {
    /**
     * The caller's list, held by reference; notificationData removes and reorders entries in
     * place, so the caller sees the same changes.
     */
    List<CloudDataBean.DataBean> list;
    private Context mContext;
    ViewHolder viewHolder;
    private OnItemClickListener mOnItemClickListener;

    public CloudDataAdapter(List<CloudDataBean.DataBean> objects, Context context) {
        this.list = objects;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CloudDataAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloud_data_adapter, parent, false));


    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        CloudDataBean.DataBean bean = list.get(position);

        // Worked path: share code "AB12" with file "game.zip" gives FILE_CLOUD_ADAPTER +
        // "AB12/game/icon.png"; a file name without ".zip" makes lastIndexOf return -1 and
        // substring throw StringIndexOutOfBoundsException.
        String libiconPath = Config.FILE_CLOUD_ADAPTER + bean.getShare_code() + "/" + bean.getFile_real_name().substring(0, bean.getFile_real_name().lastIndexOf(".zip")) + "/icon.png";

        File file = new File(libiconPath);
        //文件存在则显示出来
        if (file.exists()) {
            // All three views are set VISIBLE here because a recycled holder may have had
            // item_layout set GONE for an entry without an icon.
            holder.game_icon.setImageURI(Uri.fromFile(file));
            holder.game_icon.setVisibility(View.VISIBLE);
            holder.game_name.setVisibility(View.VISIBLE);
            holder.item_layout.setVisibility(View.VISIBLE);
        } else {
            holder.item_layout.setVisibility(View.GONE);
        }

        //判断中英文
        if (ParmsUtil.getPhoneLanguage(mContext).equals("ENG")) {
            // Length is measured on the trimmed name but cut from the untrimmed one; "Street
            // Fighter II" (17 characters) shows as "Street Fight...", and names of 12 characters
            // or fewer get a trailing space.
            if (bean.getGame_name_lang().toString().trim().length() > 12) {
                holder.game_name.setText(bean.getGame_name_lang().substring(0, 12) + "...");

            } else {
                holder.game_name.setText(bean.getGame_name_lang() + " ");
            }
        } else {
            if (bean.getGame_name_lang().toString().trim().length() > 6) {
                if (ParmsUtil.isContainChinese(bean.getGame_name_lang().toString().trim())) {
                    // A name of exactly seven trimmed characters is shown whole, while a name of
                    // ten characters shows its first six followed by "...".
                    if (bean.getGame_name_lang().toString().trim().length() > 6 && bean.getGame_name_lang().toString().trim().length() <= 7) {
                        holder.game_name.setText(bean.getGame_name_lang().substring(0, 7));
                    } else {
                        holder.game_name.setText(bean.getGame_name_lang().substring(0, 6) + "...");
                    }

                } else {
                    if (bean.getGame_name_lang().toString().trim().length() > 12) {
                        holder.game_name.setText(bean.getGame_name_lang().substring(0, 12) + "...");

                    } else {
                        holder.game_name.setText(bean.getGame_name_lang() + " ");
                    }
                }
            } else {
                // Names of six trimmed characters or fewer are shown in full with a trailing
                // space.
                holder.game_name.setText(bean.getGame_name_lang() + " ");

            }
        }


        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        //取消长点击事件
        holder.item_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                // Returning true consumes the long press so it triggers nothing.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.game_icon)
        OvalImageView game_icon;
        @BindView(R.id.game_name)
        TextView game_name;
        @BindView(R.id.item_layout)
        RelativeLayout item_layout;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

        }


    }

    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 定义一个item点击接口
     */
    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    /**
     * Worked case: entries with game_sort 5, 2 and 9, where the one with 9 has no icon file,
     * become [2, 5] after pruning and sorting; list must be non-null here, since size() is called
     * before the later null check.
     */
    public void notificationData() {
        List<CloudDataBean.DataBean> missing = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CloudDataBean.DataBean bean = list.get(i);

                String libiconPath = Config.FILE_CLOUD_ADAPTER + bean.getShare_code() + "/" + bean.getFile_real_name().substring(0, bean.getFile_real_name().lastIndexOf(".zip")) + "/icon.png";
                File files = new File(libiconPath);
                if (!files.exists()) {
                    missing.add(list.get(i));
                }
            }
            if (missing.size() > 0) {
                list.removeAll(missing);
            }
        }
        if (list != null && list.size() > 1) {
            Collections.sort(list, new Comparator<CloudDataBean.DataBean>() {

                @Override
                public int compare(CloudDataBean.DataBean o1, CloudDataBean.DataBean o2) {
                    // The sign of the difference gives ascending game_sort order, and
                    // Collections.sort is stable, so entries with equal game_sort keep their prior
                    // order.
                    int cmp = o1.getGame_sort() - o2.getGame_sort();
                    if (cmp > 0) {
                        return 1;
                    } else if (cmp < 0) {
                        return -1;
                    }
                    return 0;
                }

            });
        }

        // Rebinds every row, because both the removals and the reorder change positions.
        notifyDataSetChanged();
    }

    /**
     * Returns a new list holding the first occurrence of each entry in its original order, with
     * duplicates decided by DataBean's equals and hashCode; the input list is left unchanged.
     */
    public static List<CloudDataBean.DataBean> removeDuplicateWithOrder(List<CloudDataBean.DataBean> list) {
        Set set = new HashSet();
        List<CloudDataBean.DataBean> newList = new ArrayList();
        for (CloudDataBean.DataBean iterator : list) {
            if (set.add(iterator)) {
                newList.add(iterator);
            }
        }
        return newList;

    }


}

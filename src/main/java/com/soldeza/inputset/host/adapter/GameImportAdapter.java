/*
 * Adapter for a RecyclerView listing game names from MacroGameInfo.Data entries, with a
 * placeholder string for entries whose name is empty. One row can be highlighted by matching
 * selectPosition, and a tap reports the row index to an optional listener. The adapter never
 * changes the selection or refreshes itself. The caller sets the new position and then notifies
 * the adapter so the colors are redrawn.
 */
package com.soldeza.inputset.host.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.MacroGameInfo;
import com.soldeza.inputset.util.StringUtil;

import java.util.List;

public class GameImportAdapter extends RecyclerView.Adapter<GameImportAdapter.ViewHolder>{

    List<MacroGameInfo.Data> listDataBean;
    private final Activity activity;
    /**
     * -1 means no row is selected, since no bound index equals it.
     */
    private int selectPosition = -1;

    public GameImportAdapter(List<MacroGameInfo.Data> listDataBean, Activity activity){
        this.listDataBean = listDataBean;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        @SuppressLint("ResourceType")
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.game_import_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // An empty name, as StringUtil.isEmpty reports it, shows the localized unknown-game label
        // instead.
        if(StringUtil.isEmpty(listDataBean.get(i).getName())){
            viewHolder.gameName.setText(activity.getResources().getString(R.string.unKnownGame));
        }else {
            viewHolder.gameName.setText(listDataBean.get(i).getName());
        }

        // A tap only reports the index. The highlight moves only after the caller calls
        // setSelectPosition and refreshes the list.
        viewHolder.nameRl.setOnClickListener(v -> {
            if(getListener != null){
                getListener.onClick(i);
            }
        });

        // Both colors are set explicitly because a recycled holder may still have the highlight
        // color from another row.
        if(i == getSelectPosition()){
            viewHolder.gameName.setTextColor(activity.getResources().getColor(R.color.game_import_click_color));
        }else {
            viewHolder.gameName.setTextColor(activity.getResources().getColor(R.color.game_import_normal_color));
        }
    }

    @Override
    public int getItemCount() {
        return listDataBean.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout nameRl;
        TextView gameName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            gameName = (TextView)itemView.findViewById(R.id.game_name);
            nameRl = (RelativeLayout)itemView.findViewById(R.id.name_rl);

        }
    }

    private GetListener getListener;
    public void setGetListener(GetListener getListener){
        this.getListener = getListener;
    }

    public interface GetListener{
        void onClick(int pos);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * This only stores the value. Rows keep their old colors until the adapter is notified and
     * rebinds them.
     */
    public void setSelectPosition(int mPosition) {
        this.selectPosition = mPosition;
    }
}

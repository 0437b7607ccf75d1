/*
 * Lists Bluetooth devices in a RecyclerView, one row per entry showing the device name. Each row
 * reports its position to an optional click listener. The holder's views are filled by ButterKnife
 * through the binding class above.
 */
package com.soldeza.inputset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.MyBluetoothDevice;

import java.util.List;

public class ConnectedAdapter extends RecyclerView.Adapter<ConnectedAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Kept by reference, so callers must notify the adapter after changing it; a null list is
     * shown as empty.
     */
    private List<MyBluetoothDevice> list;

    private OnConnectItemClickListener onConnectItemClickListener;

    public ConnectedAdapter(List<MyBluetoothDevice> list, Context context) {
        super();
        mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's, and with attachToRoot
        // false so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_connected_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MyBluetoothDevice device = list.get(position);
        holder.device_name.setText(device.getDeviceName());
        // A new listener is set on every bind because recycled holders keep the previous row's
        // listener otherwise.
        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConnectItemClickListener != null) {
                    // Reports the position captured when this row was last bound, not a live
                    // adapter position.
                    onConnectItemClickListener.onConnectItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind call indexes into it.
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces any earlier listener; passing null stops click reporting without removing the row
     * listeners.
     */
    public void setOnScanItemClickListener(OnConnectItemClickListener l) {
        onConnectItemClickListener = l;
    }

    public interface OnConnectItemClickListener {
        void onConnectItemClick(int itemId);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_name)
        TextView device_name;

        @BindView(R.id.item_rl)
        RelativeLayout item_rl;

        ViewHolder(View view) {
            super(view);
            // Fills device_name and item_rl; both must exist in device_connected_layout or binding
            // throws.
            ButterKnife.bind(this, view);
        }

    }

}

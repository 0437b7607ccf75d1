/*
 * Lists Bluetooth devices found by scanning, one row per entry with the device name, and reports a
 * tapped row's position to an optional listener. It inflates the same row layout as
 * ConnectedAdapter, but its holder also binds connect_text and hides it as soon as the holder is
 * created.
 */
package com.soldeza.inputset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.MyBluetoothDevice;

import java.util.List;

public class ScanAdapter extends RecyclerView.Adapter<ScanAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Kept by reference, so callers must notify after changing it; null is shown as an empty list.
     */
    private List<MyBluetoothDevice> list;

    private OnScanItemClickListener onScanItemClickListener;

    public ScanAdapter(List<MyBluetoothDevice> list, Context context) {
        super();
        mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_connected_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MyBluetoothDevice device = list.get(position);
        holder.device_name.setText(device.getDeviceName());
        // The listener is replaced on every bind so a recycled row reports its current position.
        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onScanItemClickListener != null) {
                    // Passes the position captured at bind time.
                    onScanItemClickListener.onScantemClickLinster(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Passing null stops click reporting.
     */
    public void setOnScanItemClickListener(OnScanItemClickListener l) {
        onScanItemClickListener = l;
    }

    public interface OnScanItemClickListener {
        void onScantemClickLinster(int itemId);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_name)
        TextView device_name;

        @BindView(R.id.connect_text)
        ImageView connect_text;

        @BindView(R.id.item_rl)
        RelativeLayout item_rl;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Hidden once per holder right after binding, so every scan row starts without the
            // connect image.
            connect_text.setVisibility(View.GONE);
        }

    }

}

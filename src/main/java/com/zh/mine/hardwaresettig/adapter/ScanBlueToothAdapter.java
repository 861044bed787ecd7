/*
 * Shows each DeviceInfo from the list it was given and forwards row taps and edit-icon taps, with
 * the row's current position, to one OnItemClickListener. The adapter keeps the caller's list
 * itself, so after changing it the caller must call a notify method for the rows to update. Taps
 * made while no listener is set are ignored.
 */
package com.zh.mine.hardwaresettig.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.base.db.table.DeviceInfo;
import com.zh.mine.R;

import java.util.List;

/**
 * Rows of the boards found by a scan: name, MAC, a tick for the chosen board and an edit icon
 * that opens the rename screen.
 */
public class ScanBlueToothAdapter extends RecyclerView.Adapter<ScanBlueToothAdapter.ViewHolder> {

    private List<DeviceInfo> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * onItemClick gets the whole row view; onEdit gets only the position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onEdit(int position);
    }

    public ScanBlueToothAdapter(List<DeviceInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_mine_scan_device, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceInfo deviceInfo = list.get(position);
        String name = deviceInfo.getDeviceName();
        // A device with a null or empty name shows its MAC in both text views.
        holder.tvDeviceName.setText(TextUtils.isEmpty(name) ? deviceInfo.getDeviceMac() : name);
        holder.tvDeviceMac.setText(deviceInfo.getDeviceMac());
        holder.ivDeviceChoice.setImageResource(deviceInfo.isChoice() ? R.mipmap.select : R.mipmap.select_normal);
        // Listeners are replaced on every bind and the position is read at click time, so rows
        // moved since binding report their current index; it can be RecyclerView.NO_POSITION (-1)
        // while a row is being removed, so listeners should check it.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.ivDeviceEdit.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onEdit(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeviceChoice;
        ImageView ivDeviceEdit;
        TextView tvDeviceName;
        TextView tvDeviceMac;

        /**
         * Looks up the four child views once per holder, so binding only sets their content.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDeviceChoice = itemView.findViewById(R.id.ivDeviceChoice);
            ivDeviceEdit = itemView.findViewById(R.id.ivDeviceEdit);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            tvDeviceMac = itemView.findViewById(R.id.tvDeviceMac);
        }
    }
}

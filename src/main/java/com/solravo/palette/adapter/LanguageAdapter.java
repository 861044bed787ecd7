/*
 * Each row binds one LanguageBean: its icon is looked up by resource name, and a tick shows when
 * its choice flag is set. The beans' choice flags are the only selection state. A click rewrites
 * the flags across the whole list, redraws every row, and then passes the clicked bean to the
 * listener. The list is stored by reference, so the caller's beans see these changes.
 */
package com.solravo.palette.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solravo.palette.R;
import com.solravo.palette.model.LanguageBean;
import com.zh.common.utils.language.ResIdUtil;

import java.util.List;

/**
 * Rows of the OCR languages: icon, name and a tick on the chosen one. A tap moves the tick to the
 * row and hands its bean to the listener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private Context context;
    private List<LanguageBean> list;
    private OnLanguageChoiceListener listener;

    public interface OnLanguageChoiceListener {
        void onChoice(LanguageBean bean);
    }

    public LanguageAdapter(Context context, List<LanguageBean> list, OnLanguageChoiceListener listener) {
        this.context = context;
        // May be null, which getItemCount treats as an empty list.
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_palette_language, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LanguageBean bean = list.get(position);
        holder.ivLanguageIcon.setImageResource(ResIdUtil.getMipmapId(context, bean.getResName()));
        holder.tvLanguageName.setText(bean.getLanguageName());
        // INVISIBLE rather than GONE keeps the tick's space, so unticked rows keep the same
        // layout.
        holder.ivLanguageChoice.setVisibility(bean.isChoice() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the row may have moved since binding;
            // NO_POSITION means the holder is detached or awaiting layout.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Exactly one bean stays chosen; for example, tapping row 2 of 4 sets the flags to
            // false, false, true, false.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChoice(i == pos);
            }
            // Every row is refreshed because the old tick could be on any row.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onChoice(list.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLanguageIcon;
        TextView tvLanguageName;
        ImageView ivLanguageChoice;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLanguageIcon = itemView.findViewById(R.id.ivLanguageIcon);
            tvLanguageName = itemView.findViewById(R.id.tvLanguageName);
            ivLanguageChoice = itemView.findViewById(R.id.ivLanguageChoice);
        }
    }
}

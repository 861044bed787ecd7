/*
 * Binds the same FileInfo list the activity owns to item_garbage rows, showing the nickname, a
 * formatted timestamp and a volume icon when a video path is set. When showChoice(true) is set,
 * each row also shows a choice icon; tapping it flips that FileInfo's isChoice flag and swaps the
 * icon. A tap on the row itself is forwarded to an optional OnItemClickListener, with the position
 * read from the row's tag.
 */
package com.zh.mine.dustbin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.base.db.table.FileInfo;
import com.zh.common.utils.DateUtils;
import com.zh.mine.R;

import java.util.List;

public class DustbinAdapter extends RecyclerView.Adapter<DustbinAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The activity's own list, not a copy; removals and refills there appear after it calls
     * notifyDataSetChanged.
     */
    private List<FileInfo> list;
    private Context context;
    //是否选择
    private boolean isChoice = false;

    //是否显示选择按钮
    private boolean isShow = false;
    /**
     * While this is null, row taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public DustbinAdapter(List<FileInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_garbage, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        //将创建的View注册点击事件
        inflate.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The tag is reset on every bind because a recycled holder can show a different position.
        viewHolder.itemView.setTag(position);
        if (isShow) {
            viewHolder.ivChoice.setVisibility(View.VISIBLE);
            // The icon shows the row's own flag; setChoiceAll marks every row for select-all.
            if (list.get(position).isChoice()) {
                viewHolder.ivChoice.setImageResource(R.mipmap.select);
            } else {
                viewHolder.ivChoice.setImageResource(R.mipmap.select_normal);
            }
        } else {
            viewHolder.ivChoice.setVisibility(View.GONE);
        }
        FileInfo fileInfo = list.get(position);
        viewHolder.tvContent.setText(list.get(position).getFileNick());
        String time = DateUtils.getStringByFormat(fileInfo.getTimeStamp(),"yyyy-MM-dd HH:mm:ss");
        viewHolder.tvDate.setText(time);

        String videoPath = fileInfo.getVideoPath();
        // isEmpty is true for both null and "", so either hides the icon.
        if (TextUtils.isEmpty(videoPath)) {
            viewHolder.ivVolume.setVisibility(View.GONE);
        } else {
            viewHolder.ivVolume.setVisibility(View.VISIBLE);
        }
        // The listener flips the flag and swaps this row's icon directly, without a notify, so
        // only this row changes on screen.
        viewHolder.ivChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean choice = list.get(position).isChoice();
                if (choice) {
                    list.get(position).setChoice(false);
                    viewHolder.ivChoice.setImageResource(R.mipmap.select_normal);
                } else {
                    list.get(position).setChoice(true);
                    viewHolder.ivChoice.setImageResource(R.mipmap.select);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivChoice;
        ImageView ivVolume;
        TextView tvContent;
        TextView tvDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivChoice = itemView.findViewById(R.id.ivChoice);
            ivVolume = itemView.findViewById(R.id.ivVolume);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }

    }

    /**
     * Writes the flag onto every FileInfo but does not redraw; the caller must call
     * notifyDataSetChanged. With a null or empty list only the field is stored.
     */
    public void setChoiceAll(boolean isChoice) {
        this.isChoice = isChoice;
        if (list != null && list.size() > 0) {
            for (FileInfo fileInfo : list) {
                fileInfo.setChoice(isChoice);
            }
        }
    }

    /**
     * Only stores the mode; icons change on the next bind, so the caller must notify.
     */
    public void showChoice(boolean isShow) {
        this.isShow = isShow;
    }
}

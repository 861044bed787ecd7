/*
 * Turns a list of ListBean rows into RecyclerView rows for a popup menu, choosing one of four
 * layouts per row from each bean's item type. getItemViewType reads that type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills in text, color, size, icon,
 * divider and check mark. The bean passed in as the current selection is matched to rows by menu
 * text, and a tap on a row reports its position to the supplied listener. The adapter keeps the
 * caller's list object rather than a copy, so the caller and adapter share that list.
 */
package com.zh.common.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.common.R;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * This is the list object the caller passed in, and count, view type and binding all index
     * into it, so changes to it must be followed by a notify call on the adapter.
     */
    private List<ListBean> listBeans;
    private final LayoutInflater mInflater;
    /**
     * May be null, in which case taps on rows are ignored.
     */
    private OnMyClickListener onMyClickListener;
    /**
     * Bean whose menu text marks the checked row; when null, no row is checked.
     */
    private ListBean mListBean;

    /**
     * Receives the row position that was current when that row was last bound.
     */
    public interface OnMyClickListener {
        void onClick(int position);
    }

    public ListAdapter(Context context, List<ListBean> listBeans, ListBean listBean, OnMyClickListener onMyClickListener) {
        mContext = context;
        this.listBeans = listBeans;
        mListBean = listBean;
        this.onMyClickListener = onMyClickListener;
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建一个View，简单来说相当于把布局文件xml解析出来，将xml布局文件转化为View
        if (viewType == ListItemType.ITEM_TEXT) {
            // Passing parent with attachToRoot false lets the XML layout params apply, while
            // RecyclerView attaches the view itself.
            View view = mInflater.inflate(R.layout.popup_item_text_layout, parent, false);
            return new ItemTextViewHolder(view);
        }
        if (viewType == ListItemType.ITEM_TEXT_IMAGE) {
            View view = mInflater.inflate(R.layout.popup_item_text_image_layout, parent, false);
            return new ItemTextImageViewHolder(view);
        }
        if (viewType == ListItemType.ITEM_LEFT_TEXT_IMAGE) {
            View view = mInflater.inflate(R.layout.popup_item_left_text_right_image_layout, parent, false);
            return new ItemLeftTextRightImageHolder(view);
        }
        if (viewType == ListItemType.ITEM_LINE) {
            View view = mInflater.inflate(R.layout.popup_item_line, parent, false);
            return new ItemLineHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is fetched once and used by every branch, and getItemViewType reads its type
        // from the same bean.
        ListBean listBean = listBeans.get(position);
        switch (getItemViewType(position)) {
            case ListItemType.ITEM_TEXT:
                // The instanceof guard leaves a holder of another class untouched instead of
                // casting it.
                if (holder instanceof ItemTextViewHolder) {
                    ((ItemTextViewHolder) holder).tv_menu_name.setText(listBean.getMenuText());
                    ((ItemTextViewHolder) holder).tv_menu_name.setTextColor(mContext.getResources().getColor(
                            listBean.getMenuTextColor() == -1 ? R.color.color_text_333 : listBean.getMenuTextColor()));
                    ((ItemTextViewHolder) holder).tv_menu_name.setTextSize(listBean.getMenuTextSize());
                    ((ItemTextViewHolder) holder).itemLine.setVisibility(View.GONE);
                    // Holders are recycled, so the divider is hidden first and then shown for
                    // every row but the last; with 3 rows, positions 0 and 1 show it and position
                    // 2 does not.
                    if (position < (listBeans.size() - 1)) {
                        ((ItemTextViewHolder) holder).itemLine.setVisibility(View.VISIBLE);
                    }
                    // Selection is by text equality, and getMenuText turns null into "", so a
                    // selected bean with null text checks every row whose text is null. INVISIBLE
                    // keeps the icon's space in the layout, where GONE would remove it.
                    if (mListBean != null && listBean.getMenuText().equals(mListBean.getMenuText())) {
                        ((ItemTextViewHolder) holder).iv_correct.setVisibility(View.VISIBLE);
                    } else {
                        ((ItemTextViewHolder) holder).iv_correct.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case ListItemType.ITEM_TEXT_IMAGE:
                if (holder instanceof ItemTextImageViewHolder) {
                    ((ItemTextImageViewHolder) holder).tv_menu_name.setText(listBean.getMenuText());
                    ((ItemTextImageViewHolder) holder).tv_menu_name.setTextColor(mContext.getResources().getColor(
                            listBean.getMenuTextColor() == -1 ? R.color.color_text_333 : listBean.getMenuTextColor()));
                    ((ItemTextImageViewHolder) holder).tv_menu_name.setTextSize(listBean.getMenuTextSize());
                    ((ItemTextImageViewHolder) holder).iv_menu_icon.setImageResource(listBean.getMenuIcon());
                    ((ItemTextImageViewHolder) holder).itemLine.setVisibility(View.GONE);
                    if (position < (listBeans.size() - 1)) {
                        ((ItemTextImageViewHolder) holder).itemLine.setVisibility(View.VISIBLE);
                    }
                }
            case ListItemType.ITEM_LEFT_TEXT_IMAGE:
                if (holder instanceof ItemLeftTextRightImageHolder) {
                    ((ItemLeftTextRightImageHolder) holder).tv_menu_name.setText(listBean.getMenuText());
                    ((ItemLeftTextRightImageHolder) holder).tv_menu_name.setTextSize(listBean.getMenuTextSize());
                    // In this layout the selected row also switches to the select color, with the
                    // same -1 fallback to color_text_333.
                    if (mListBean != null && listBean.getMenuText().equals(mListBean.getMenuText())) {
                        ((ItemLeftTextRightImageHolder) holder).iv_correct.setVisibility(View.VISIBLE);
                        ((ItemLeftTextRightImageHolder) holder).tv_menu_name.setTextColor(mContext.getResources().getColor(
                                listBean.getSelectMenuTextColor() == -1 ? R.color.color_text_333 : listBean.getSelectMenuTextColor()));
                    } else {
                        ((ItemLeftTextRightImageHolder) holder).iv_correct.setVisibility(View.INVISIBLE);
                        ((ItemLeftTextRightImageHolder) holder).tv_menu_name.setTextColor(mContext.getResources().getColor(
                                listBean.getMenuTextColor() == -1 ? R.color.color_text_333 : listBean.getMenuTextColor()));
                    }
                    ((ItemLeftTextRightImageHolder) holder).itemLine.setVisibility(View.GONE);
                    if (position < (listBeans.size() - 1)) {
                        ((ItemLeftTextRightImageHolder) holder).itemLine.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case ListItemType.ITEM_LINE:
                if (holder instanceof ItemLineHolder) {
                    // For a line row the select color field holds the line color, and -1 falls
                    // back to white.
                    if (listBean.getSelectMenuTextColor() != -1) {
                        ((ItemLineHolder) holder).itemLine.setBackgroundColor(mContext.getResources().getColor(listBean.getSelectMenuTextColor()));
                    } else {
                        ((ItemLineHolder) holder).itemLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }
                }
                break;
        }
        // Each bind sets a new listener that replaces the old one on the recycled view and
        // captures this bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyClickListener != null) {
                    onMyClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's item type doubles as the view type, and only ListItemType values 0 to 3 get a
        // holder in onCreateViewHolder.
        return listBeans.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Holder for ITEM_TEXT rows, which looks up the name text, check mark and divider once in its
     * constructor.
     */
    public class ItemTextViewHolder extends RecyclerView.ViewHolder {
        TextView tv_menu_name;
        ImageView iv_correct;
        View itemLine;

        public ItemTextViewHolder(View itemView) {
            super(itemView);
            tv_menu_name = itemView.findViewById(R.id.tv_menu_name);
            iv_correct = itemView.findViewById(R.id.iv_correct);
            itemLine = itemView.findViewById(R.id.itemLine);
        }
    }

    public class ItemTextImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView), so itemView is already set when these
         * lookups run.
         */
        TextView tv_menu_name = itemView.findViewById(R.id.tv_menu_name);
        ImageView iv_menu_icon = itemView.findViewById(R.id.iv_menu_icon);
        View itemLine = itemView.findViewById(R.id.itemLine);

        public ItemTextImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemLeftTextRightImageHolder extends RecyclerView.ViewHolder {
        TextView tv_menu_name = itemView.findViewById(R.id.tv_menu_name);
        ImageView iv_correct = itemView.findViewById(R.id.iv_correct);
        View itemLine = itemView.findViewById(R.id.itemLine);

        public ItemLeftTextRightImageHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemLineHolder extends RecyclerView.ViewHolder {
        /**
         * Only the divider view is kept, because a line row binds nothing but its background
         * color.
         */
        View itemLine = itemView.findViewById(R.id.itemLine);

        public ItemLineHolder(View itemView) {
            super(itemView);
        }

    }

}

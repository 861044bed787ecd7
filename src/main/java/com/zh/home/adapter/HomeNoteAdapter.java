/*
 * Binds each date group by setting its title and giving its inner RecyclerView a new layout
 * manager and a new HomeNoteChildAdapter over the group's notes. Child clicks are routed to
 * listener methods by the id of the clicked view. No clicks are reported until
 * setClickItemListener is given a listener.
 */
package com.zh.home.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.common.utils.SpUtil;
import com.zh.home.R;
import com.zh.home.fliter.bean.GroupFileInfo;

import java.util.List;

/**
 * The home list: one item per date group (its title, then its notes in a {@link HomeNoteChildAdapter},
 * in rows or a two-column grid as "layout_grid" says when the group is drawn). A click on a note or
 * one of its actions reaches the {@link OnClickItemListener} with the group and note positions.
 */
public class HomeNoteAdapter extends BaseQuickAdapter<GroupFileInfo, BaseViewHolder> {

    private OnClickItemListener clickItemListener;

    public HomeNoteAdapter(List<GroupFileInfo> data) {
        super(R.layout.item_home_note_group, data);
    }

    public void setClickItemListener(OnClickItemListener listener) {
        this.clickItemListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupFileInfo item) {
        helper.setText(R.id.tvGroupTitle, item.getGroupTitle());
        RecyclerView childView = helper.getView(R.id.rvNoteChild);
        // Read on every bind, so rebinding after the setting changes switches the groups between
        // rows and grid. The child adapter reads the same key for its cell layout, so the two
        // agree.
        if (SpUtil.getBooleanSF("layout_grid")) {
            childView.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            childView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        // A fresh child adapter on each bind keeps a recycled group row from showing the notes of
        // the group it held before.
        HomeNoteChildAdapter childAdapter = new HomeNoteChildAdapter(item.getGroupList());
        childAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The group position is looked up when the click happens, not captured at bind, so it
            // stays right after rows above are added or removed. NO_POSITION means the row is
            // leaving the list, and the click is dropped.
            int parent = helper.getAdapterPosition();
            if (clickItemListener == null || parent == RecyclerView.NO_POSITION) {
                return;
            }
            int id = view.getId();
            // Ids other than these five are ignored.
            if (id == R.id.llItem) {
                clickItemListener.onItem(parent, position);
            } else if (id == R.id.ivVolume) {
                clickItemListener.onVolume(parent, position);
            } else if (id == R.id.editAction) {
                clickItemListener.onEdit(parent, position);
            } else if (id == R.id.shareAction) {
                clickItemListener.onShare(parent, position);
            } else if (id == R.id.deleteAction) {
                clickItemListener.onDelete(parent, position);
            }
        });
        childView.setAdapter(childAdapter);
    }

    public interface OnClickItemListener {
        void onItem(int parent, int childPosition);

        void onVolume(int parent, int childPosition);

        void onEdit(int parent, int childPosition);

        void onShare(int parent, int childPosition);

        void onDelete(int parent, int childPosition);
    }
}

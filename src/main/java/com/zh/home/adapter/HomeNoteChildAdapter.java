package com.zh.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.base.db.table.FileInfo;
import com.zh.common.utils.DateUtils;
import com.zh.common.utils.SpUtil;
import com.zh.home.R;

import java.util.List;

/**
 * The notes of one list: a row each, or a grid cell each when "layout_grid" is set (read when the
 * adapter is made). Each item registers its child clicks: llItem (open), ivVolume (shown for notes
 * with a video), editAction, shareAction and deleteAction.
 */
public class HomeNoteChildAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    public HomeNoteChildAdapter(List<FileInfo> data) {
        super(SpUtil.getBooleanSF("layout_grid") ? R.layout.item_home_note_list_child_grid : R.layout.item_home_note_list_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        helper.setText(R.id.tvContent, item.getFileNick());
        Long createTime = item.getCreateTimeStamp();
        helper.setText(R.id.tvDate, createTime == null ? "" : DateUtils.getStringByFormat(createTime, "yyyy-MM-dd HH:mm"));
        helper.getView(R.id.ivVolume).setVisibility(TextUtils.isEmpty(item.getVideoPath()) ? View.GONE : View.VISIBLE);
        helper.addOnClickListener(R.id.llItem, R.id.ivVolume, R.id.editAction, R.id.shareAction, R.id.deleteAction);
    }
}

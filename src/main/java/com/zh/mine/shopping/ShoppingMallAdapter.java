/*
 * Binds each buy-center item to item_shopping_mall. It shows the size with an "M" suffix, the
 * price followed by a currency string, and a labelled date. The background depends on the item's
 * check flag, which ShoppingMallActivity sets on selection.
 */
package com.zh.mine.shopping;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.common.utils.TimeUtils;
import com.zh.mine.R;

import java.util.List;

public class ShoppingMallAdapter extends BaseQuickAdapter<BuyCenterBean.DataBean.BussDataBean, BaseViewHolder> {
    public ShoppingMallAdapter(List<BuyCenterBean.DataBean.BussDataBean> data) {
        super(R.layout.item_shopping_mall, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyCenterBean.DataBean.BussDataBean bussDataBean) {
        helper.setText(R.id.tvSize, bussDataBean.getSpaceSize() + "M");
        helper.setText(R.id.tvMoney, bussDataBean.getPrice() + mContext.getString(R.string.mine_shopping_yuan));
        // effectiveTo is formatted by TimeUtils.formatTimeDay2 with the "yyyy-MM-dd" pattern and
        // placed after the time label.
        helper.setText(R.id.tvTime, mContext.getString(R.string.mine_shopping_time) + TimeUtils.formatTimeDay2(bussDataBean.getEffectiveTo(), "yyyy-MM-dd"));
        helper.setBackgroundRes(R.id.rlBg, bussDataBean.isCheck() ? R.mipmap.shopping_bg : R.mipmap.shopping_bg_un);
    }
}

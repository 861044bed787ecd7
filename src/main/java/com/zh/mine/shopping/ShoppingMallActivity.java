/*
 * Shows a paged two-column grid of buy-center items, lets the user select one and pays for it.
 * Refresh and load-more set page and call buyCenter, which fills mList, the same list the adapter
 * draws. An item click stores selectPosition and sets each item's check flag. tvDoBuy opens
 * PayDialog, whose choice becomes "ALIPAY" or "WEIXIN" for orderCreate. The server's orderId then
 * goes to payToAli or payToWx, and a successful zfbPay result opens the pay-success screen.
 */
package com.zh.mine.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.pay.PayUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.utils.helper.WXPayUtils;
import com.zh.common.view.dialog.PayDialog;
import com.zh.mine.R;
import com.zh.mine.R2;
import com.zh.mine.net.RequestManager;
import com.zh.mine.net.request.OrderCreateBody;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/shopping_mall")
public class ShoppingMallActivity extends BaseActivity {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.tvDoBuy)
    TextView tvDoBuy;


    /**
     * The adapter was built with this very instance, so it is only changed in place and followed
     * by notifyDataSetChanged. Replacing the reference would leave the adapter drawing the old
     * list.
     */
    private List<BuyCenterBean.DataBean.BussDataBean> mList = new ArrayList<>();
    private ShoppingMallAdapter mallAdapter;
    /**
     * A value of -1 means nothing is selected; any other value is an index into mList. buyCenter
     * resets it to -1 when page 1 reloads.
     */
    private int selectPosition = -1;

    /**
     * One-based page number sent with each buyCenter request. The page size is fixed at 15.
     */
    private int page = 1;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_shopping_mall;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mallAdapter = new ShoppingMallAdapter(mList);
        recyclerView.setAdapter(mallAdapter);
    }

    @Override
    protected void initData() {
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Going back to page 1 makes onNext clear the list before adding results.
            page = 1;
            buyCenter();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request. onError steps it back if the load fails.
            page += 1;
            buyCenter();
        });

        // Marks only the clicked item as checked and clears every other flag. For example,
        // clicking position 2 in a list of 4 gives false, false, true, false, so at most one item
        // shows the selected background.
        mallAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectPosition = position;
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setCheck(i == position);
            }
            if (selectPosition != -1) {
                tvDoBuy.setEnabled(true);
            } else {
                tvDoBuy.setEnabled(false);
            }
            // All rows are redrawn because the previously selected item's background must change
            // as well.
            mallAdapter.notifyDataSetChanged();
        });
    }


    @OnClick(R2.id.tvDoBuy)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvDoBuy) {
            // With nothing selected, the buy button does nothing.
            if (selectPosition == -1) {
                return;
            }
            PayDialog payDialog = new PayDialog(this, R.style.CustomDialog);
            payDialog.setOnClickPayListener(new PayDialog.OnClickPayListener() {
                @Override
                public void onPayResult(int payType) {
                    // Dialog choice 0 maps to "ALIPAY" and 1 to "WEIXIN". Any other value creates
                    // no order.
                    switch (payType) {
                        case 0:
                            orderCreate("ALIPAY");
                            break;
                        case 1:
                            orderCreate("WEIXIN");
                            break;
                    }
                }
            });
            payDialog.show();
        }
    }

    /**
     * 获取购买中心列表
     */
    private void buyCenter() {
        // Requests the current page with 15 items per page.
        RequestManager.getInstance().buyCenter(page, 15, new BaseObserver_mvc<BuyCenterBean>(this) {
            @Override
            public void onError(ApiException e) {
                // On error only the first page is treated as finished; a failed load-more steps
                // page back so the next load-more asks for the same page again.
                completeRefreshLayout(refreshLayout, page == 1);
                if (page > 1) {
                    page -= 1;
                }
            }

            @Override
            public void onNext(BuyCenterBean buyCenterBean) {
                completeRefreshLayout(refreshLayout, true);
                // A missing payload ends here after the refresh indicator stops, and the list is
                // left unchanged.
                if (buyCenterBean == null || buyCenterBean.getData() == null || buyCenterBean.getData().getBussData() == null) {
                    return;
                }
                // Page 1 replaces the list and later pages append to it. For example, a full page
                // 2 adds items at indices 15 to 29.
                if (page == 1) {
                    mList.clear();
                    // The old selection points into the old list.
                    selectPosition = -1;
                    tvDoBuy.setEnabled(false);
                }
                mList.addAll(buyCenterBean.getData().getBussData());
                mallAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 下单
     */
    private void orderCreate(String payType) {
        OrderCreateBody body = new OrderCreateBody();
        // Reads the selected item by selectPosition. The index must still be valid in mList, which
        // is why a page-1 reload clears the selection.
        body.setProductId(mList.get(selectPosition).getId());
        body.setPayType(payType);
        RequestManager.getInstance().orderCreate(body, new BaseObserver_mvc<PayToWxBean>(this, true) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(PayToWxBean payToWxBean) {
                if (payToWxBean == null || payToWxBean.getData() == null || payToWxBean.getData().getBussData() == null) {
                    return;
                }
                // The payType passed to this method, not anything in the response, decides which
                // payment call follows with the returned orderId.
                switch (payType) {
                    case "ALIPAY":
                        payToAli(payToWxBean.getData().getBussData().getOrderId());
                        break;
                    case "WEIXIN":
                        payToWx(payToWxBean.getData().getBussData().getOrderId());
                        break;
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void payToAli(String orderId) {
        RequestManager.getInstance().payAliInfo(orderId, new BaseObserver_mvc<PayToWxBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(PayToWxBean payToWxBean) {
                if (payToWxBean == null || payToWxBean.getData() == null || payToWxBean.getData().getBussData() == null) {
                    return;
                }
                PayToWxBean.DataBean.BussDataBean bussDataBean = payToWxBean.getData().getBussData();
                if (bussDataBean != null) {
                    // The payInfo string is passed unchanged to zfbPay as its sign argument.
                    String sign = bussDataBean.getPayInfo();
                    PayUtil.getInstance().zfbPay(ShoppingMallActivity.this, sign, false, null, new PayUtil.SuccessListener() {
                        @Override
                        public void success() {
                            // On success the pay-success screen opens while this activity stays on
                            // the back stack. On failure only a toast is shown.
                            startActivity("/mine/pay_success");
                        }

                        @Override
                        public void failed() {
                            ToastUtils.showMessage(getString(R.string.pay_fail));
                        }
                    });
                }

            }
        });
    }

    /**
     * 微信支付
     */
    private void payToWx(String orderId) {
        RequestManager.getInstance().payWechatInfo(orderId, new BaseObserver_mvc<PayToWxBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(PayToWxBean payToWxBean) {
                if (payToWxBean == null || payToWxBean.getData() == null || payToWxBean.getData().getBussData() == null) {
                    return;
                }
                PayToWxBean.DataBean.BussDataBean bussDataBean = payToWxBean.getData().getBussData();
                if (bussDataBean != null) {
                    // Copies each server-supplied field, including the ready-made sign, into
                    // WXPayUtils' builder and then calls toWXPayNotSign with this activity.
                    new WXPayUtils.WXPayBuilder()
                            .setAppId(bussDataBean.getAppid())
                            .setPartnerId(bussDataBean.getPartnerid())
                            .setPrepayId(bussDataBean.getPrepayid())
                            .setNonceStr(bussDataBean.getNoncestr())
                            .setPackageValue(bussDataBean.getPackageDesc())
                            .setTimeStamp(bussDataBean.getTimestamp())
                            .setSign(bussDataBean.getSign())
                            .build()
                            .toWXPayNotSign(ShoppingMallActivity.this);
                }
            }
        });
    }

    /**
     * 查询订单
     */
    private void getPayState(String orderId) {
        // Any response with non-null bussData leads to the pay-success screen. The content of
        // bussData is not examined.
        RequestManager.getInstance().queryOrderState(orderId, new BaseObserver_mvc<PayToWxBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(PayToWxBean payToWxBean) {
                if (payToWxBean == null || payToWxBean.getData() == null || payToWxBean.getData().getBussData() == null) {
                    return;
                }
                payToWxBean.getData().getBussData();
                startActivity("/mine/pay_success");
            }
        });
    }
}

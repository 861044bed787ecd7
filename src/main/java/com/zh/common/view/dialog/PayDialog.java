/*
 * Presents a full-width sheet anchored to the bottom, in which the user picks one of two payment
 * types and confirms. Each constructor sets up the window through setDialog, while the views are
 * inflated and wired in onCreate. onClick then either records the choice through setPayType or, on
 * confirm, hands payType to the registered listener. payType starts at -1 and stays there until a
 * row is tapped, and confirm checks for that value.
 */
package com.zh.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zh.common.R;
import com.zh.common.utils.ToastUtils;

public class PayDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout rl_alipay;
    private RelativeLayout rl_wechat_pay;
    private TextView tvConfirm;
    private ImageView iv_alipay_select;
    private ImageView iv_wechat_select;

    public static final int ALIPAY_TYPE = 0;
    public static final int WXPAY_TYPE = 1;
    /**
     * -1 means no choice yet; otherwise it is ALIPAY_TYPE or WXPAY_TYPE.
     */
    private int payType = -1;

    private Context context;

    private OnClickPayListener onClickPayListener = null;

    public PayDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setDialog();
    }

    public PayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setDialog();
    }

    protected PayDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        setDialog();
    }

    private void setDialog() {
        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.BottomDialogEnterAndExitAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pay);

        // The views are looked up here, not in the constructors, so setPayType must not run before
        // onCreate or the image fields are still null.
        rl_alipay = findViewById(R.id.rl_alipay);
        rl_wechat_pay = findViewById(R.id.rl_wechat_pay);
        tvConfirm = findViewById(R.id.tvConfirm);
        iv_alipay_select = findViewById(R.id.iv_alipay_select);
        iv_wechat_select = findViewById(R.id.iv_wechat_select);

        rl_alipay.setOnClickListener(this);
        rl_wechat_pay.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_alipay) {
            setPayType(ALIPAY_TYPE, View.VISIBLE, View.INVISIBLE);
        } else if (v.getId() == R.id.rl_wechat_pay) {
            setPayType(WXPAY_TYPE, View.INVISIBLE, View.VISIBLE);
        } else if (v.getId() == R.id.tvConfirm) {
            // Confirming with nothing selected shows a prompt and leaves the dialog open.
            if (payType == -1) {
                ToastUtils.showMessage(context.getString(R.string.dialog_select_payment));
                return;
            }

            // With no listener registered, confirm does nothing and the dialog stays open.
            if (onClickPayListener != null) {
                onClickPayListener.onPayResult(payType);
                dismiss();
            }
        }
    }

    /**
     * Records the type and shows only the matching check mark; for example, tapping rl_wechat_pay
     * passes 1, INVISIBLE, VISIBLE, which hides the Alipay mark and shows the WeChat one.
     */
    private void setPayType(int type, int alipay, int wechat) {
        this.payType = type;
        iv_alipay_select.setVisibility(alipay);
        iv_wechat_select.setVisibility(wechat);
    }

    /**
     * May be set before or after show, since it is read only when confirm is tapped.
     */
    public void setOnClickPayListener(OnClickPayListener onClickPayListener) {
        this.onClickPayListener = onClickPayListener;
    }

    public interface OnClickPayListener {
        void onPayResult(int payType);
    }
}

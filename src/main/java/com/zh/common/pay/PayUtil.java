package com.zh.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment: hands the server's signed order string to the Alipay SDK on a background
 * thread and reports the result on the main thread (or on the handler given).
 */
public class PayUtil {

    /**
     * Alipay's resultStatus for a completed payment; any other status is a failure.
     */
    private static final String ALI_PAY_SUCCESS = "9000";

    private static volatile PayUtil instance;

    public static PayUtil getInstance() {
        if (instance == null) {
            synchronized (PayUtil.class) {
                if (instance == null) {
                    instance = new PayUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param activity       the activity Alipay returns to
     * @param orderInfo      the signed order string from the server
     * @param showPayLoading whether Alipay shows its own loading screen
     * @param handler        where the listener is called; null means the main thread
     * @param listener       told success or failure
     */
    public void zfbPay(Activity activity, String orderInfo, boolean showPayLoading, Handler handler,
                       SuccessListener listener) {
        Handler resultHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, showPayLoading);
            boolean paid = result != null && TextUtils.equals(ALI_PAY_SUCCESS, result.get("resultStatus"));
            resultHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (paid) {
                    listener.success();
                } else {
                    listener.failed();
                }
            });
        }).start();
    }

    public interface SuccessListener {
        void success();

        void failed();
    }
}

/*
 * Shows the loading layout as an undimmed dialog that can close itself 100 ms after
 * dismissDelayed, unless show runs in between.
 */
package com.zh.common.view.dialog;

import android.content.Context;
import android.os.Handler;

import com.zh.common.R;

public class LoadingDialog extends BaseDialog {
    
    /**
     * Bound to the looper of the thread that constructs the dialog.
     */
    private Handler handler = new Handler();
    
    public LoadingDialog(Context context) {
        super(context, R.layout.viewstatus_loading);
        dialogWindow.setDimAmount(0.0f);
    }
    
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Exceptions from the late dismiss are swallowed.
            try {
                LoadingDialog.this.dismiss();
            } catch (Exception e) {
            
            }
        }
    };
    
    public void dismissDelayed() {
        // Skips posting when already hidden, so no stray close is queued.
        if (!isShowing()) {
            return;
        }
        handler.postDelayed(runnable, 100);
    }

    @Override
    public void show() {
        // A close still pending from dismissDelayed would hide the dialog shown now.
        handler.removeCallbacks(runnable);
        super.show();
    }
}

package com.zh.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zh.common.R;

/**
 * Parent of the small content dialogs: a transparent, title-less dialog that shows the given
 * layout. Subclasses reach the window through dialogWindow.
 */
public class BaseDialog extends Dialog {

    protected Window dialogWindow;

    public BaseDialog(@NonNull Context context, int layoutResId) {
        this(context, R.style.CustomDialog, layoutResId);
    }

    public BaseDialog(@NonNull Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
        dialogWindow = getWindow();
    }
}

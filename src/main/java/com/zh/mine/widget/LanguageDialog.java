/*
 * Shows a bottom-centered dialog for choosing the app language. Picking Chinese or English passes
 * that option's localized label to the listener, stores "zh" or "en" under the "language"
 * preference and dismisses. Cancel only dismisses.
 */
package com.zh.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zh.common.utils.ScreenUtils;
import com.zh.common.utils.SpUtil;
import com.zh.mine.R;

/**
 * 语言设置弹窗
 */
public class LanguageDialog extends Dialog implements View.OnClickListener {

    private Button btnCancel;
    private TextView tvChinese;
    private TextView tvEnglish;
    /**
     * Set only through the themed constructor; both language choices call it.
     */
    private reFreshViewListener listener;
    private Context context;

    public interface reFreshViewListener {
        void reFreshView(String language);
    }

    public LanguageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LanguageDialog(Context context, int themeResId, reFreshViewListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    protected LanguageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the content is set, the window attributes receive bottom, horizontally centered
        // gravity and a 335 by 184 dp size.
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, R.layout.dialog_language_choice, null);
        setContentView(contentView);
        initViews(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.height = ScreenUtils.dip2px(context, 184);//高度
        lp.width = ScreenUtils.dip2px(context, 335);//宽度
    }

    private void initViews(View contentView) {
        btnCancel = contentView.findViewById(R.id.btnCancel);
        tvChinese = contentView.findViewById(R.id.tvChinese);
        tvEnglish = contentView.findViewById(R.id.tvEnglish);
        btnCancel.setOnClickListener(this);
        tvChinese.setOnClickListener(this);
        tvEnglish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            this.dismiss();
        } else if (v.getId() == R.id.tvChinese) {
            // The listener gets the display string, while the preference stores the short code.
            listener.reFreshView(context.getResources().getString(R.string.app_setting_chinese));
            SpUtil.setStringSF("language", "zh");
            this.dismiss();
        } else {
            listener.reFreshView(context.getResources().getString(R.string.app_setting_english));
            SpUtil.setStringSF("language", "en");
            this.dismiss();
        }
    }

}

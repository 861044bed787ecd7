/*
 * Shows a centered dialog with two eraser shapes and reports the one chosen. Tapping a shape
 * stores it in isTri, highlights that option and turns the other white. Confirm passes isTri to
 * the listener and dismisses, and cancel dismisses without a callback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zh.common.utils.ScreenUtils;
import com.zh.mine.R;

/**
 * 选择橡皮的形状
 */
public class EraserDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvCancel, tvConfirm;
    private RelativeLayout rlayTri, rlayCircle;
    /**
     * True selects the rlayTri option; it stays true until the other option is tapped, so
     * confirming without any tap reports true.
     */
    private boolean isTri = true;
    /**
     * Supplied by the themed constructor and called on confirm.
     */
    private choiceShapeListener listener;

    public interface choiceShapeListener {
        void choiceShape(boolean isTri);
    }

    public EraserDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EraserDialog(Context context, int themeResId, choiceShapeListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public EraserDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Inflates the content and wires the views before touching the window, then sets center
     * gravity and a 280 by 170 dp size on the window attributes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, R.layout.dialog_eraser_choice, null);
        setContentView(contentView);
        initView(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ScreenUtils.dip2px(context, 170);//高度
        lp.width = ScreenUtils.dip2px(context, 280);//宽度
    }

    private void initView(View contentView) {
        tvCancel = contentView.findViewById(R.id.tvCancel);
        tvConfirm = contentView.findViewById(R.id.tvConfrim);
        rlayTri = contentView.findViewById(R.id.rlayTri);
        rlayCircle = contentView.findViewById(R.id.rlayCircle);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        rlayTri.setOnClickListener(this);
        rlayCircle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons and the two shape options get this listener, so these four ids
        // cover every click.
        int i = v.getId();
        if (i == R.id.tvCancel) {
            this.dismiss();
        } else if (i == R.id.tvConfrim) {
            listener.choiceShape(isTri);
            this.dismiss();
        } else if (i == R.id.rlayTri) {
            // The highlight follows the selection: the tapped option gets the rounded theme
            // background and the other goes plain white.
            isTri = true;
            rlayTri.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_solid_theme_conner_5));
            rlayCircle.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else if (i == R.id.rlayCircle) {
            isTri = false;
            rlayCircle.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_solid_theme_conner_5));
            rlayTri.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

}

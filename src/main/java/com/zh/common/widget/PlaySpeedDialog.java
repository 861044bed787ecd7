/*
 * Shows six playback speed buttons in a small centered window and reports which one the user taps.
 * A tap maps the button's id to an index from 0 to 5, passes it to the choiceSpeedListener and
 * then highlights that button while resetting the rest. The index order is fixed by btnSpeedArray
 * and must match the id checks in onClick.
 */
package com.zh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zh.common.R;
import com.zh.common.utils.ScreenUtils;

public class PlaySpeedDialog extends Dialog implements View.OnClickListener {

    private Button btnSpeed05, btnSpeed075, btnSpeed1, btnSpeed125, btnSpeed15, btnSpeed2;
    private Button[] btnSpeedArray;
    private Context context;
    /**
     * Starts at 2, the btnSpeed1 position, but no button is highlighted until the first tap calls
     * choiceSpeed.
     */
    private int currentIndex = 2;
    private choiceSpeedListener listener;

    public PlaySpeedDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PlaySpeedDialog(Context context, int themeResId, choiceSpeedListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    protected PlaySpeedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(context, R.layout.dialog_play_speed, null);
        setContentView(rootView);
        Window window = getWindow();
        // Edits the window's attribute object to center it at 280 by 250 dp, converted to pixels
        // with ScreenUtils.dip2px.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ScreenUtils.dip2px(context, 250);
        layoutParams.width = ScreenUtils.dip2px(context, 280);
        setCanceledOnTouchOutside(true);
        initView(rootView);
    }

    private void initView(View view) {
        btnSpeed05 = view.findViewById(R.id.btnSpeed05);
        btnSpeed075 = view.findViewById(R.id.btnSped075);
        btnSpeed1 = view.findViewById(R.id.btnSpeed1);
        btnSpeed125 = view.findViewById(R.id.btnSpeed125);
        btnSpeed15 = view.findViewById(R.id.btnSpeed15);
        btnSpeed2 = view.findViewById(R.id.btnSpeed2);
        // Array position is the speed index, so this order must match the indices assigned in
        // onClick and the listener's understanding of them.
        btnSpeedArray = new Button[]{btnSpeed05, btnSpeed075, btnSpeed1, btnSpeed125, btnSpeed15, btnSpeed2};
        btnSpeed05.setOnClickListener(this);
        btnSpeed075.setOnClickListener(this);
        btnSpeed1.setOnClickListener(this);
        btnSpeed125.setOnClickListener(this);
        btnSpeed15.setOnClickListener(this);
        btnSpeed2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSpeed05) {
            currentIndex = 0;
        } else if (id == R.id.btnSped075) {
            currentIndex = 1;
        } else if (id == R.id.btnSpeed1) {
            currentIndex = 2;
        } else if (id == R.id.btnSpeed125) {
            currentIndex = 3;
        } else if (id == R.id.btnSpeed15) {
            currentIndex = 4;
        } else if (id == R.id.btnSpeed2) {
            currentIndex = 5;
        }
        // The listener is told before the highlight changes, and with no listener the highlight
        // still updates.
        if (listener != null) {
            listener.choiceSpeed(currentIndex);
        }
        choiceSpeed(currentIndex);
    }

    /**
     * An index outside 0..5 matches no button, so every button gets the unselected background.
     */
    private void choiceSpeed(int index) {
        for (int i = 0; i < btnSpeedArray.length; i++) {
            if (i == index) {
                btnSpeedArray[i].setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_solid_theme_conner_5));
            } else {
                btnSpeedArray[i].setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_solid_white_stroke_1a_conner_5));
            }
        }
    }

    public interface choiceSpeedListener {
        void choiceSpeed(int index);
    }
}

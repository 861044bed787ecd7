/*
 * Choice dialog with three rows. Every tap closes it. The gallery and camera rows then pass their
 * request code to the listener given at construction, and the cancel row does nothing more.
 */
package com.zh.common.camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zh.common.R;

/**
 * Asks where the canvas background comes from: the gallery (160) or the camera (161).
 */
public class PortraitDialog extends Dialog implements View.OnClickListener {

    public static final int REQUEST_CODE_GALLERY = 0x0A0;
    public static final int REQUEST_CODE_CAMERA = 0x0A1;

    private final RefreshCanvasListener listener;

    public PortraitDialog(Context context, int themeResId, RefreshCanvasListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_portrait);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tvPortraitGallery).setOnClickListener(this);
        findViewById(R.id.tvPortraitCamera).setOnClickListener(this);
        findViewById(R.id.tvPortraitCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissed before anything else, so every tap closes the dialog, including cancel and
        // taps made with a null listener.
        dismiss();
        // With a null listener, the gallery and camera rows act like cancel.
        if (listener == null) {
            return;
        }
        // Ids other than gallery and camera, such as the cancel row, fall through with no
        // callback.
        if (id == R.id.tvPortraitGallery) {
            listener.refreshCanvas(REQUEST_CODE_GALLERY);
        } else if (id == R.id.tvPortraitCamera) {
            listener.refreshCanvas(REQUEST_CODE_CAMERA);
        }
    }
}

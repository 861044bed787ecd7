/*
 * Confirm dialog assembled by Builder.create(). create() inflates dialog_common_custom, copies the
 * title, message and button texts into its views, and wires each button to a click handler. The
 * handlers read the listeners from the builder at tap time, while the texts are fixed during
 * create().
 */
package com.zh.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.common.R;

/**
 * Confirm dialog with a title, a message and a positive and a negative button, built through
 * {@link Builder}. A button without a listener just closes the dialog.
 */
public class CustomDialog extends Dialog {

    /**
     * Takes a theme id; create() passes R.style.CustomDialog.
     */
    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the texts and listeners; nothing is inflated until create().
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A listener set here replaces the default close behaviour, so it must dismiss the dialog
         * itself if the dialog should close.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Declared final so the button lambdas can pass this dialog to the listeners.
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            View view = View.inflate(context, R.layout.dialog_common_custom, null);
            TextView tvTitle = view.findViewById(R.id.tvCustomDialogTitle);
            TextView tvMessage = view.findViewById(R.id.tvCustomDialogMessage);
            TextView tvPositive = view.findViewById(R.id.tvCustomDialogPositive);
            TextView tvNegative = view.findViewById(R.id.tvCustomDialogNegative);
            tvTitle.setText(title);
            // An empty or null title removes the title row instead of leaving a blank gap.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            // The message is set as given, so a null message shows empty text.
            tvMessage.setText(message);
            // Empty button text keeps whatever text the layout gives the button.
            if (!TextUtils.isEmpty(positiveText)) {
                tvPositive.setText(positiveText);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                tvNegative.setText(negativeText);
            }
            tvPositive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    // The dialog stays open unless the listener dismisses it.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            tvNegative.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}

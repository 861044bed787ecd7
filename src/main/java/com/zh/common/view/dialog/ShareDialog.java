/*
 * Presents a bottom sheet for sharing a file: the user picks an export format (TXT, JPG, PDF or
 * PNG), then a platform, and the listener receives the format with the matching SHARE_MEDIA value.
 * The constructor sets the window geometry, onCreate inflates and wires the views and picks TXT as
 * the default, and onClick routes each tap. shareType is the state shared between the format taps
 * and the platform taps. When the given FileInfo has file type "1", the format choices are hidden
 * and shareType is forced to SHARE_VIDEO.
 */
package com.zh.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zh.base.db.table.FileInfo;
import com.zh.common.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private TextView tvTXT, tvJPG, tvPDF, tvPNG, tvVideo;
    private TextView tvFacebook, tvWeChat, tvTwitter, tvFriendCircle, tvQQ, tvCancel;

    public static final int SHARE_TXT = 0;
    public static final int SHARE_JPG = 1;
    public static final int SHARE_PDF = 2;
    public static final int SHARE_PNG = 3;
    public static final int SHARE_VIDEO = 4;

    /**
     * Holds one of SHARE_TXT to SHARE_VIDEO; only SHARE_VIDEO is set without going through
     * setShareType, so no indicator colour changes for it.
     */
    private int shareType;

    @NonNull
    private final Context context;
    /**
     * May be null, in which case all format choices stay visible.
     */
    private final FileInfo fileInfo;

    private OnThirdShareListener onThirdShareListener;

    public ShareDialog(@NonNull Context context, int themeResId, FileInfo fileInfo) {
        super(context, themeResId);
        this.context = context;
        this.fileInfo = fileInfo;
        setDialog();
    }

    private void setDialog() {
        Window window = getWindow();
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

        setContentView(R.layout.dialog_share);

        tvTXT = findViewById(R.id.tvTXT);
        tvJPG = findViewById(R.id.tvJPG);
        tvPDF = findViewById(R.id.tvPDF);
        tvPNG = findViewById(R.id.tvPNG);
        tvVideo = findViewById(R.id.tvVideo);
        tvFacebook = findViewById(R.id.tvFacebook);
        tvWeChat = findViewById(R.id.tvWeChat);
        tvTwitter = findViewById(R.id.tvTwitter);
        tvFriendCircle = findViewById(R.id.tvFriendCircle);
        tvQQ = findViewById(R.id.tvQQ);
        tvCancel = findViewById(R.id.tvCancel);

        tvTXT.setOnClickListener(this);
        tvJPG.setOnClickListener(this);
        tvPDF.setOnClickListener(this);
        tvPNG.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvFacebook.setOnClickListener(this);
        tvWeChat.setOnClickListener(this);
        tvTwitter.setOnClickListener(this);
        tvFriendCircle.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Must come after the views are found, because setIndicator colours them; it also sets the
        // default, so a platform tap without a format tap sends SHARE_TXT unless the check below
        // overrides it.
        setShareType(SHARE_TXT);

        // TextUtils.equals is null-safe, so a FileInfo without a file type keeps the four formats;
        // this override runs after the default, so it wins.
        if (null != fileInfo && TextUtils.equals(fileInfo.getFileType(), "1")) {
            tvTXT.setVisibility(View.GONE);
            tvJPG.setVisibility(View.GONE);
            tvPDF.setVisibility(View.GONE);
            tvPNG.setVisibility(View.GONE);
            shareType = SHARE_VIDEO;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvTXT) {
            setShareType(SHARE_TXT);
        } else if (id == R.id.tvJPG) {
            setShareType(SHARE_JPG);
        } else if (id == R.id.tvPDF) {
            setShareType(SHARE_PDF);
        } else if (id == R.id.tvPNG) {
            setShareType(SHARE_PNG);
        } else if (id == R.id.tvVideo) {
            if (onThirdShareListener != null) {
                onThirdShareListener.onGenerateVideo();
                dismiss();
            }
        } else if (id == R.id.tvFacebook) {
            // Each platform row works the same way: if a listener is set, it passes the current
            // shareType with that platform and closes, and without a listener the tap is ignored
            // and the dialog stays open.
            if (onThirdShareListener != null) {
                onThirdShareListener.onResult(shareType, SHARE_MEDIA.FACEBOOK);
                dismiss();
            }
        } else if (id == R.id.tvWeChat) {
            if (onThirdShareListener != null) {
                onThirdShareListener.onResult(shareType, SHARE_MEDIA.WEIXIN);
                dismiss();
            }
        } else if (id == R.id.tvTwitter) {
            if (onThirdShareListener != null) {
                onThirdShareListener.onResult(shareType, SHARE_MEDIA.TWITTER);
                dismiss();
            }
        } else if (id == R.id.tvFriendCircle) {
            if (onThirdShareListener != null) {
                onThirdShareListener.onResult(shareType, SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
            }
        } else if (id == R.id.tvQQ) {
            if (onThirdShareListener != null) {
                onThirdShareListener.onResult(shareType, SHARE_MEDIA.QQ);
                dismiss();
            }
        } else if (id == R.id.tvCancel) {
            dismiss();
        }
    }

    /**
     * Stores the type and highlights the chosen format's label; for example, SHARE_PDF gives
     * color_FEC218 to tvPDF and color_82 to the other three. SHARE_VIDEO matches no case, so only
     * the field changes.
     */
    private void setShareType(int type) {
        this.shareType = type;
        switch (type) {
            case SHARE_TXT:
                setIndicator(R.color.color_FEC218, R.color.color_82, R.color.color_82, R.color.color_82);
                break;
            case SHARE_JPG:
                setIndicator(R.color.color_82, R.color.color_FEC218, R.color.color_82, R.color.color_82);
                break;
            case SHARE_PDF:
                setIndicator(R.color.color_82, R.color.color_82, R.color.color_FEC218, R.color.color_82);
                break;
            case SHARE_PNG:
                setIndicator(R.color.color_82, R.color.color_82, R.color.color_82, R.color.color_FEC218);
                break;
        }
    }

    /**
     * Each argument is a colour resource id, resolved through the context passed to the
     * constructor and applied in the order TXT, JPG, PDF, PNG.
     */
    private void setIndicator(int txt, int jpg, int pdf, int png) {
        tvTXT.setTextColor(context.getResources().getColor(txt));
        tvJPG.setTextColor(context.getResources().getColor(jpg));
        tvPDF.setTextColor(context.getResources().getColor(pdf));
        tvPNG.setTextColor(context.getResources().getColor(png));
    }

    public void setOnThirdShareListener(OnThirdShareListener onThirdShareListener) {
        this.onThirdShareListener = onThirdShareListener;
    }

    public interface OnThirdShareListener {
        void onResult(int type, SHARE_MEDIA shareMedia);

        void onGenerateVideo();
    }
}

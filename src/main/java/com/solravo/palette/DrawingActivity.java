/*
 * Runs the screen for drawing, recording and replaying handwritten notes from a pen board, and for
 * previewing a saved group of note pages. With no FILE_INFO extra it opens a blank page in drawing
 * mode; with one, it loads that row and its child rows into mNoteList and shows them in a pager
 * until the user chooses to edit. The board writes note files and calls saveDb, which inserts or
 * updates FileInfo rows. Page turns, back presses and recordings then capture the canvas as an
 * image, run text recognition on some pages, upload files and update the same rows. The 1-based
 * pageIndex, read back from the "current/total" page label, chooses which note file and row each
 * action uses. checkPermission starts the pen service connection; onServiceConnected routes pen
 * points and board commands here, and onDestroy detaches them.
 */
package com.solravo.palette;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtafen.sdk.bean.BleBoardType;
import com.obtafen.sdk.bean.NoteDescription;
import com.obtafen.sdk.brush.DoodleShapeType;
import com.obtafen.sdk.service.Command;
import com.obtafen.sdk.service.PenService;
import com.obtafen.sdk.service.PenServiceImpl;
import com.obtafen.sdk.utils.NoteFileHelperKt;
import com.obtafen.sdk.widget.BoardView;
import com.obtafen.sdk.widget.BoardViewCallback;
import com.obtafen.sdk.widget.IPlayProgress;
import com.obtafen.sdk.widget.ISaveFileToDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.githang.statusbar.StatusBarCompat;
import com.solravo.palette.adapter.LanguageAdapter;
import com.solravo.palette.adapter.MyPagerAdapter;
import com.solravo.palette.model.LanguageBean;
import com.solravo.palette.model.ReqBatchDeleteBean;
import com.luck.picture.lib.permissions.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.base.db.table.PenInfo;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.NodeUpdateBody;
import com.zh.common.base.mvp.BasePhotoActivity;
import com.zh.common.bluetooth.DrawingPadHelpManger;
import com.zh.common.camera.PortraitDialog;
import com.zh.common.camera.RefreshCanvasListener;
import com.zh.common.di.module.ClientModule;
import com.zh.common.di.module.FileUploadModule;
import com.zh.common.enumeration.CommonEnum;
import com.zh.common.event.ChoiceColorEvent;
import com.zh.common.exception.ApiException;
import com.zh.common.http.OSSUploadUrlBean;
import com.zh.common.service.UploadNoteService;
import com.zh.common.utils.DateUtils;
import com.zh.common.utils.FileTools;
import com.zh.common.utils.FileUtil;
import com.zh.common.utils.GsonTools;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.ShareIntentUtil;
import com.zh.common.utils.ShareUtil;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.TextUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.utils.ViewClickUtils;
import com.zh.common.utils.helper.ShareHelper;
import com.zh.common.utils.language.ResIdUtil;
import com.zh.common.view.dialog.CustomDialog;
import com.zh.common.view.dialog.ShareDialog;
import com.zh.common.widget.PenSettingDialog;
import com.zh.common.widget.PlaySpeedDialog;
import com.zh.common.widget.colorpicker.ColorBean;
import com.zh.common.widget.colorpicker.ColorPickerDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.zh.mine.net.RequestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Registered under the router path "/palette/drawing", which resetBoardView also uses to reopen
 * this screen. The activity is passed to BoardView.setup, receives saveDb through ISaveFileToDb,
 * and gets refreshCanvas from PortraitDialog when the user picks gallery or camera.
 */
@Route(path = "/palette/drawing")
public class DrawingActivity extends BasePhotoActivity implements RefreshCanvasListener, ISaveFileToDb {

    /**
     * Message codes for mHandler. PLAY_MAX_PROGRESS sets the seek bar's range, PLAY_PROGRESS moves
     * it, and PLAY_FINISH ends playback through drawFinish once a progress value equals the stored
     * maximum.
     */
    private static final int PLAY_FINISH = 2;
    private static final int PLAY_MAX_PROGRESS = 0;
    private static final int PLAY_PROGRESS = 1;

    /**
     * Router extra "NOTES_KEYS". When it equals "AUDIO_NOTES", initBoardView starts recording as
     * soon as the board is set up. resetBoardView reopens this screen with that value.
     */
    @Autowired(name = "NOTES_KEYS")
    String mNoteType;


    @BindView(R2.id.ll_page)
    LinearLayout ll_page;

    @BindView(R2.id.ivShareAction)
    ImageView ivShareAction;

    @BindView(R2.id.boardView)
    BoardView boardView;

    @BindView(R2.id.llyCanvas)
    LinearLayout llyCanvas;

    @BindView(R2.id.ivPre)
    ImageView ivPre;


    @BindView(R2.id.ivMarkChoice)
    ImageView ivMarkChoice;
    @BindView(R2.id.rlayMark)
    RelativeLayout rlayMark;
    @BindView(R2.id.ivMark)
    ImageView ivMark;

    @BindView(R2.id.ivPenChoice)
    ImageView ivPenChoice;
    @BindView(R2.id.rlayPen)
    RelativeLayout rlayPen;
    @BindView(R2.id.ivPen)
    ImageView ivPen;

    @BindView(R2.id.ivPencilChoice)
    ImageView ivPencilChoice;
    @BindView(R2.id.ivPencil)
    ImageView ivPencil;
    @BindView(R2.id.rlayPencil)
    RelativeLayout rlayPencil;

    @BindView(R2.id.ivBurshChoice)
    ImageView ivBurshChoice;
    @BindView(R2.id.ivBursh)
    ImageView ivBursh;
    @BindView(R2.id.rlayBursh)
    RelativeLayout rlayBursh;

    @BindView(R2.id.llEdit)
    LinearLayout llEdit;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;

    @BindView(R2.id.llyDrawingOperation)
    LinearLayout llyDrawingOperation;

    @BindView(R2.id.rlayPlayOperation)
    RelativeLayout rlayPlayOperation;
    @BindView(R2.id.tvSpeed)
    TextView tvSpeed;
    @BindView(R2.id.seekBar)
    SeekBar seekBar;

    @BindView(R2.id.shadow)
    ImageView shadow;
    @BindView(R2.id.ll_container)
    LinearLayout ll_container;

    @BindView(R2.id.ivEraser)
    ImageView ivEraser;
    @BindView(R2.id.ivEraserChoice)
    ImageView ivEraserChoice;
    @BindView(R2.id.rlayEraser)
    RelativeLayout rlayEraser;

    @BindView(R2.id.ivStartRecord)
    ImageView ivStartRecord;
    @BindView(R2.id.ivStopRecord)
    ImageView ivStopRecord;
    @BindView(R2.id.llOcrTxtFull)
    LinearLayout llOcrTxtFull;

    @BindView(R2.id.ivColor)
    ImageView ivColor;
    @BindView(R2.id.rlayChoiceColor)
    RelativeLayout rlayChoiceColor;

    @BindView(R2.id.etOcrTxt)
    EditText etOcrTxt;
    @BindView(R2.id.etOcrTxtFull)
    EditText etOcrTxtFull;
    @BindView(R2.id.ivDeleteAction)
    ImageView ivDeleteAction;
    @BindView(R2.id.rlayCreateOrRead)
    RelativeLayout rlayCreateOrRead;

    @BindView(R2.id.ivLanguageState)
    ImageView ivLanguageState;
    @BindView(R2.id.ivLanguageIcon)
    ImageView ivLanguageIcon;
    @BindView(R2.id.ivTransform)
    ImageView ivTransform;

    @BindView(R2.id.ll_ocr)
    LinearLayout ll_ocr;
    @BindView(R2.id.ll_ocr_language)
    LinearLayout ll_ocr_language;
    @BindView(R2.id.ll_ocr_preview)
    LinearLayout ll_ocr_preview;
    @BindView(R2.id.rlOcrTxt)
    RelativeLayout rlOcrTxt;

    @BindView(R2.id.ivSix)
    ImageView ivSix;
    @BindView(R2.id.ivSixChoice)
    ImageView ivSixChoice;
    @BindView(R2.id.rlaySixth)
    RelativeLayout rlaySixth;

    @BindView(R2.id.ivFifth)
    ImageView ivFifth;
    @BindView(R2.id.ivFifthChoice)
    ImageView ivFifthChoice;
    @BindView(R2.id.rlayFifth)
    RelativeLayout rlayFifth;

    @BindView(R2.id.ivFourth)
    ImageView ivFourth;
    @BindView(R2.id.ivFourthChoice)
    ImageView ivFourthChoice;
    @BindView(R2.id.rlayFourth)
    RelativeLayout rlayFourth;

    @BindView(R2.id.ivThirdChoice)
    ImageView ivThirdChoice;
    @BindView(R2.id.ivThird)
    ImageView ivThird;
    @BindView(R2.id.rlayThird)
    RelativeLayout rlayThird;

    @BindView(R2.id.ivSecondChoice)
    ImageView ivSecondChoice;
    @BindView(R2.id.ivSecond)
    ImageView ivSecond;
    @BindView(R2.id.rlaySecond)
    RelativeLayout rlaySecond;

    @BindView(R2.id.ivSeven)
    ImageView ivSeven;
    @BindView(R2.id.ivSevenChoice)
    ImageView ivSevenChoice;
    @BindView(R2.id.rlaySeven)
    RelativeLayout rlaySeven;

    @BindView(R2.id.ivCanvasChoice)
    ImageView ivCanvasChoice;
    @BindView(R2.id.rlayCanvas)
    RelativeLayout rlayCanvas;
    @BindView(R2.id.ivCanvas)
    ImageView ivCanvas;

    @BindView(R2.id.ivFirstChoice)
    ImageView ivFirstChoice;
    @BindView(R2.id.ivFirst)
    ImageView ivFirst;
    @BindView(R2.id.rlayFirst)
    RelativeLayout rlayFirst;

    @BindView(R2.id.ivCameraChoice)
    ImageView ivCameraChoice;
    @BindView(R2.id.rlayCamera)
    RelativeLayout rlayCamera;
    @BindView(R2.id.ivCamera)
    ImageView ivCamera;

    @BindView(R2.id.ivNext)
    ImageView ivNext;

    @BindView(R2.id.ivEditAction)
    ImageView ivEditAction;
    @BindView(R2.id.rlEditAction)
    RelativeLayout rlEditAction;
    @BindView(R2.id.rlShareAction)
    RelativeLayout rlShareAction;
    @BindView(R2.id.rlDeleteAction)
    RelativeLayout rlDeleteAction;


    @BindView(R2.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R2.id.rlayTitle)
    RelativeLayout rlayTitle;
    @BindView(R2.id.rlayCnvas)
    RelativeLayout rlayCnvas;

    @BindView(R2.id.tvPageIndex)
    TextView tvPageIndex;


    @BindView(R2.id.tvLanguageName)
    TextView tvLanguageName;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R2.id.ivPlay)
    ImageView ivPlay;


    @BindView(R2.id.ivBack)
    ImageView ivBack;

    /**
     * Each normal/choice pair holds the plain and the highlighted icon for one slot, and only one
     * of the two is visible at a time. The pen arrays and the operation arrays share the same
     * ImageViews: operation slot 0 is the eraser, slots 1 to 4 are pen indexes 0 to 3, slot 5 is
     * the canvas picker and slot 6 is the camera. These sized arrays are placeholders until
     * initView replaces them with the bound views.
     */
    ImageView[] normalPenArray = new ImageView[4];
    ImageView[] choicePenArray = new ImageView[4];
    ImageView[] normalOperationArray = new ImageView[7];
    ImageView[] choiceOperationArray = new ImageView[7];
    ImageView[] normalCanvasArray = new ImageView[7];
    ImageView[] choiceCanvasArray = new ImageView[7];

    private Animation animationVisible = null;
    private Animation animationGone = null;

    /**
     * Pen index from 0 to 3. It is loaded from the "PEN_TYPEE" preference, set again by
     * showPenSettingDialog, used by setCurDoodleAction when a page opens, and names the pen that
     * color events update.
     */
    private int defaultPenIndex = 0;
    private int defaultPenAlpha = 0;

    /**
     * currentPenIndex mirrors the pen chosen in the settings dialog. currentOperationChocieIndex
     * is the highlighted toolbar slot (0 to 6). currentCanvasIndex is the highlighted background
     * (0 to 6) and is written to the row's drawBgType.
     */
    private int currentPenIndex = 0, currentOperationChocieIndex = 1, currentCanvasIndex = 0;

    private PenInfoDbEngine mPenInfoDbEngine = null;

    private PenService penService;

    /**
     * Null means a new drawing. Otherwise it is the note the screen was opened with, and the
     * screen starts in preview mode. saveDb later replaces it with whichever row it saved last.
     */
    @Autowired(name = "FILE_INFO")
    FileInfo mFileInfo;
    /**
     * Row of page 1. It is set when the user leaves page 1 or when the pager selects a page while
     * pageIndex is 1. Rows inserted later take its uuid as parentId, and updateVideoInfo copies
     * the video fields onto it.
     */
    private FileInfo mFirstFileInfo = null;

    private ShareHelper mShareHelper = null;

    private FileUploadModule fileUploadModule = null;

    /**
     * True from the moment the microphone permission is granted and recording starts until the
     * board's stopRecord callback runs. doJumpCheckStopRecording reads it to decide whether
     * leaving must first ask about stopping.
     */
    private boolean isRecordVideo = false;

    private PlaySpeedDialog playSpeedDialog;

    private PortraitDialog portraitDialog;

    private LanguageAdapter mLanguageAdapter = null;
    private List<LanguageBean> mLanguageList = new ArrayList<>();
    private LanguageBean mLanguageBean = null;
    private MyPagerAdapter pagerAdapter = null;
    /**
     * Pages shown in the pager: the opened note first, then its children. List index i is page i +
     * 1, so most lookups use pageIndex - 1.
     */
    private List<FileInfo> mNoteList = new ArrayList<>();

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_drawing;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Shared upload client for every note, video and image upload on this screen.
        fileUploadModule = new FileUploadModule(ClientModule.getInstance());
        mShareHelper = new ShareHelper(this);
        normalPenArray = new ImageView[]{ivPen, ivPencil, ivBursh, ivMark};
        choicePenArray = new ImageView[]{ivPenChoice, ivPencilChoice, ivBurshChoice, ivMarkChoice};
        normalCanvasArray = new ImageView[]{ivFirst, ivSecond, ivThird, ivFourth, ivFifth, ivSix, ivSeven};
        choiceCanvasArray = new ImageView[]{ivFirstChoice, ivSecondChoice, ivThirdChoice, ivFourthChoice, ivFifthChoice, ivSixChoice, ivSevenChoice};
        normalOperationArray = new ImageView[]{ivEraser, ivPen, ivPencil, ivBursh, ivMark, ivCanvas, ivCamera};
        choiceOperationArray = new ImageView[]{ivEraserChoice, ivPenChoice, ivPencilChoice, ivBurshChoice, ivMarkChoice, ivCanvasChoice, ivCameraChoice};

        animationVisible = AnimationUtils.loadAnimation(this, R.anim.pen_enter_anim);
        animationGone = AnimationUtils.loadAnimation(this, R.anim.pen_exit_anim);

        mPenInfoDbEngine = PenInfoDbEngine.getInstance(getApplicationContext());

        // A stored pen index outside 0 to 3 would overrun the four-slot pen arrays in initPenShow.
        defaultPenIndex = (int) SPUtils.get(this, "PEN_TYPEE", 0);
        initPenShow(defaultPenIndex);
        // The highlighted tool is the default pen (operation index = pen index + 1).
        currentOperationChocieIndex = defaultPenIndex + 1;

        // A new drawing shows the start-record button (status 0). An existing note shows the play
        // button instead (status 2).
        setRightIconStatus(0);
        if (mFileInfo != null) {
            setEditVisible(true);
            setRightIconStatus(2);

            // The share icon is drawn dark only when the note already has a preview image path.
            String pngImageSrc = mFileInfo.getPngImageSrc();
            if (!TextUtils.isEmpty(pngImageSrc)) {
                ivShareAction.setImageResource(R.mipmap.share_black);
            } else {
                ivShareAction.setImageResource(R.mipmap.share_01);
            }
            ivDeleteAction.setImageResource(R.mipmap.delete_black);

        } else {
            setEditVisible(false);
        }
        initBoardView();

        // Asks for permissions and, once they are granted, binds the pen device service; the
        // binding arrives later in onServiceConnected.
        checkPermission();
    }

    private void initBoardView() {
        // Queued on the board view's message queue, so it runs after initView returns and the view
        // is attached. Setup and page loading therefore happen after the layout is in place.
        boardView.post(new Runnable() {
            @Override
            public void run() {
                NoteDescription noteDescription = null;
                if (mFileInfo != null) {
                    // The row marks offline notes with the string "y". The flag and the creation
                    // timestamp together identify the note to the board.
                    boolean isOffLine = TextUtils.equals(mFileInfo.getIsOfflineNote(), "y");
                    noteDescription = new NoteDescription(mFileInfo.getCreateTimeStamp(), isOffLine);
                    mNoteList.clear();
                    String parentId = mFileInfo.getUuid();
                    // Child pages are found through the opened row's uuid as parentId. A row with
                    // no uuid gives a one-page list containing just itself.
                    if (!TextUtils.isEmpty(parentId)) {
                        mNoteList.add(mFileInfo);

                        List<FileInfo> childList = FileInfoDbEngine.getInstance(getApplicationContext()).queryByParentId(parentId);
                        if (null != childList && childList.size() > 0) {
                            mNoteList.addAll(childList);
                        }
                    } else {
                        mNoteList.add(mFileInfo);
                    }
                    // The board, the pager and the background upload service all receive the same
                    // list, so page indexes agree across the three.
                    boardView.addChildNotes(mNoteList);
                    initViewPager();

                    handlerDownloadNotes();
                }
                // A null description makes the board start with an empty new note rather than load
                // an existing one.
                if (null != noteDescription) {
                    boardView.setup(BleBoardType.A5, noteDescription, DrawingActivity.this);
                } else {
                    boardView.setup(BleBoardType.A5, null, DrawingActivity.this);
                }

                setCurDoodleAction(defaultPenIndex);

                if (TextUtils.equals(mNoteType, "AUDIO_NOTES")) {
                    startRecordVideo();
                }
                // Once the board has loaded its pages, updatePageInfo copies the board's
                // "current/total" label into the title and applies that page's background.
                boardView.setLoadFinishCallback(new BoardViewCallback() {
                    @Override
                    public void onLoadFinished() {
                        updatePageInfo();
                    }
                });
            }
        });

    }


    /**
     * Hands the whole page list to UploadNoteService as JSON under "UPLOAD_NOTES_KEY". From
     * Android O on, a background app must start it as a foreground service. An empty list starts
     * nothing.
     */
    private void handlerDownloadNotes() {
        if (null == mNoteList || mNoteList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getContext(), UploadNoteService.class);
        intent.putExtra("UPLOAD_NOTES_KEY", GsonTools.createGsonString(mNoteList));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void initViewPager() {
        pagerAdapter = new MyPagerAdapter(getContext(), mNoteList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page positions from the pager are 0-based. Position 2 of a 5-page list shows
                // "3/5", and notifyPageIndex then parses that text back into pageIndex 3 and
                // pageSize 5.
                refreshPageIndex(position);
            }

        });
    }

    private void refreshPageIndex(int position) {
        // pageIndex still holds the previously shown page here, because notifyPageIndex runs after
        // this check.
        if (pageIndex == 1) {
            mFirstFileInfo = mNoteList.get(0);
        }
        String pageIndexStr = (position + 1) + "/" + mNoteList.size();
        tvPageIndex.setText(pageIndexStr);

        notifyPageIndex();
    }

    /**
     * Preview mode shows the pager and the edit bar and hides the drawing toolbar. Drawing mode
     * does the reverse. Both hide the canvas picker and keep the convert-to-text button visible.
     */
    private void setEditVisible(boolean isEdit) {
        if (isEdit) {
            viewPager.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.VISIBLE);
            ivTransform.setVisibility(View.VISIBLE);
            llyCanvas.setVisibility(View.GONE);
            llyDrawingOperation.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.GONE);
            llEdit.setVisibility(View.GONE);
            ivTransform.setVisibility(View.VISIBLE);
            llyCanvas.setVisibility(View.GONE);
            llyDrawingOperation.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Downloads the image as a bitmap, sets it as the canvas background, and saves a copy under
     * the name "photoName" (the copy is only logged). Nothing happens if the load fails, because
     * only onResourceReady is handled.
     */
    private void loadImageSrc(String drawBgImageSrc) {
        Glide.with(getApplicationContext()).asBitmap().load(drawBgImageSrc).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable drawable = new BitmapDrawable(getResources(), resource);
                rlayCnvas.setBackground(drawable);

                boolean isSuccess = ShareUtil.SaveBitmapToSdCard(getApplicationContext(), resource, "photoName");
                if (isSuccess) {
                    Log.i(TAG, "loadImageSrc: photoName 保存成功");
                }
            }
        });

    }

    /**
     * Maps a stored drawBgType to a background: 0 is plain white and 1 to 6 are the bundled canvas
     * images. Any other value, including -1 for an uploaded photo, leaves the current background
     * unchanged; setBackgroudImage handles -1 before it reaches here.
     */
    private void setCanvasByType(int drawBgType) {
        switch (drawBgType) {
            case 0:
                rlayCnvas.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                rlayCnvas.setBackground(getResources().getDrawable(R.mipmap.canvas_1));
                break;
            case 2:
                rlayCnvas.setBackground(getResources().getDrawable(R.mipmap.canvas_2));
                break;
            case 3:
                rlayCnvas.setBackground(getResources().getDrawable(R.mipmap.canvas_3));
                break;
            case 4:
                rlayCnvas.setBackground(getResources().getDrawable(R.mipmap.canvas_4));
                break;
            case 5:
                rlayCnvas.setBackground(getResources().getDrawable(R.mipmap.canvas_5));
                break;
            case 6:
                rlayCnvas.setBackground(getResources().getDrawable(R.mipmap.canvas_6));
                break;
        }
    }

    @NotNull
    private String getUUID() {
        // A random UUID with its dashes removed, giving 32 hex characters used as a row's uuid and
        // as children's parentId.
        return UUID.randomUUID().toString().replace("-", "");
    }

    @SuppressLint("CheckResult")
    @Override
    public void saveDb(@NotNull File noteFile, @NotNull String drawType) {
        if (isFinishing()) {
            return;
        }
        if (null == noteFile || TextUtils.isEmpty(noteFile.getName())) {
            return;
        }
        String userId = SpUtil.getStringSF("userId");
        long fileSize = FileTools.getFileSize(noteFile);
        if (null != mFileInfo) {
            String fileName = mFileInfo.getFileName();
            String noteFileName = noteFile.getName();
            if (TextUtils.equals(fileName, noteFileName)) {
                update(noteFile, drawType, userId, fileSize);
            } else {
                mFileInfo = FileInfoDbEngine.getInstance(getApplicationContext()).findByName(noteFileName);
                if (null == mFileInfo) {
                    insert(noteFile, drawType, userId, fileSize);
                } else {
                    update(noteFile, drawType, userId, fileSize);
                }
            }

        } else {
            insert(noteFile, drawType, userId, fileSize);
        }
    }


    /**
     * Marks the row with fileState "0" and refreshes its time, size and local path. A drawType
     * already equal to "0" is kept, and any other drawType is replaced by the board's value. The
     * row is written before the board's temporary bitmap is saved.
     */
    private void update(@NotNull File noteFile, @NotNull String drawType, String userId, long fileSize) {
        if (null == mFileInfo) {
            return;
        }
        mFileInfo.setFileState("0");
        mFileInfo.setTimeStamp(DateUtils.getTimeStep());
        mFileInfo.setFileSize(fileSize);
        mFileInfo.setFilePath(noteFile.getPath());
        if (!TextUtils.equals(mFileInfo.getDrawType(), "0")) {
            mFileInfo.setDrawType(drawType);
        }
        mFileInfo.setUserId(userId);
        FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(mFileInfo);

        saveTempBitmap(mFileInfo);
    }


    /**
     * Derives the fields from the file name. For "Note-12345.note" the nick is "Note-12345" and
     * createTimeStamp is 12345. A name that does not reduce to digits makes Long.parseLong throw.
     * The new row has status "n", fileType "0" and fileState "0", and its fileDate is formatted
     * "yyyy.MM.dd".
     */
    private void insert(@NotNull File noteFile, @NotNull String drawType, String userId, long fileSize) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setUserId(userId);
        fileInfo.setUuid(getUUID());
        fileInfo.setFileDate(DateUtils.getCurrentDate("yyyy.MM.dd"));
        fileInfo.setTimeStamp(DateUtils.getTimeStep());
        fileInfo.setFileState("0");
        fileInfo.setFileType("0");
        fileInfo.setStatus("n");
        fileInfo.setFileName(noteFile.getName());
        fileInfo.setFileNick(noteFile.getName().replace(".note", ""));
        String fileNoteTimeStamp = noteFile.getName().replace("Note-", "").replace(".note", "");
        fileInfo.setCreateTimeStamp(Long.parseLong(fileNoteTimeStamp));
        fileInfo.setFileSize(fileSize);
        fileInfo.setFilePath(noteFile.getPath());
        fileInfo.setDrawType(drawType);
        // Pages created after the first one become children of page 1, which is how initBoardView
        // later regroups them.
        if (null != mFirstFileInfo) {
            fileInfo.setParentId(mFirstFileInfo.getUuid());
        }
        FileInfoDbEngine.getInstance(getApplicationContext()).replace(fileInfo);

        // Later saves of the same file take the update path in saveDb because this row is now
        // current.
        mFileInfo = fileInfo;

        saveTempBitmap(mFileInfo);
    }

    /**
     * Writes the board's temporary bitmap to the gallery under the note name with ".png", for
     * example "Note-12345.png". The result is only logged; the row is not changed. Nothing is
     * written when the board has no bitmap.
     */
    private void saveTempBitmap(FileInfo fileInfo) {
        Bitmap bitmapTemp = boardView.getBitmapTemp();
        if (null == bitmapTemp) {
            return;
        }
        String tempName = fileInfo.getFileName().replace(".note", ".png");
        boolean isSaveSuccess = ShareUtil.saveImageToGallery(getContext(), bitmapTemp, tempName);
        if (isSaveSuccess) {
            String tempPath = ShareUtil.FILE_PNG_DIR + tempName;
            File file = new File(tempPath);
            if (file.exists()) {
                Log.i(TAG, "saveTempBitmap: " + file.getPath());
            }
        }
    }

    /**
     * Renames the recorded video after the note's digits, so "Note-12345.note" names the video
     * "12345", then uploads it as "video/mpeg4". Missing inputs, a missing video file, or a failed
     * rename all return before any dialog is shown.
     */
    public void saveAudioNotes(@NotNull File noteFile, @NotNull File videoFile) {
        if (isFinishing()) {
            return;
        }
        if (null == noteFile || null == videoFile) {
            return;
        }
        String videoFilePath = videoFile.getPath();
        File file = new File(videoFilePath);
        if (!file.exists()) {
            return;
        }
        String newVideoFileName = noteFile.getName().replace("Note-", "").replace(".note", "");
        videoFilePath = FileUtil.fixFileName(videoFilePath, newVideoFileName);
        File newVideoFile = new File(videoFilePath);
        if (!newVideoFile.exists()) {
            return;
        }
        showProgressDialog(getString(R.string.recording_notes_being_saved));
        // A returned download URL is stored as the video path. An answer with data but no URL, or
        // an upload error, stores the local video path instead, so the note still becomes an audio
        // note.
        fileUploadModule.startUploadFile(this, videoFilePath, "video/mpeg4", new BaseObserver_mvc<OSSUploadUrlBean>(this, true) {
            @Override
            public void onNext(OSSUploadUrlBean ossUploadUrlBean) {
                Log.i(TAG, "onNext: " + GsonTools.createGsonString(ossUploadUrlBean));
                if (null != ossUploadUrlBean && null != ossUploadUrlBean.getData() && null != ossUploadUrlBean.getData().getBussData()) {
                    OSSUploadUrlBean.DataBean.BussDataBean bussData = ossUploadUrlBean.getData().getBussData();
                    if (null != bussData && !TextUtils.isEmpty(bussData.getDownloadUrl())) {
                        updateVideoInfo(noteFile, newVideoFile, bussData.getDownloadUrl());
                    } else {
                        // An answer without a URL is a failed upload too (see onError).
                        updateVideoInfo(noteFile, newVideoFile, newVideoFile.getPath());
                    }
                } else {
                    // An answer with no data only closes the progress dialog. The row stays
                    // unchanged and the screen stays open.
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                updateVideoInfo(noteFile, newVideoFile, newVideoFile.getPath());
            }

        });
    }

    /**
     * Marks the note's row and the first page's row as fileType "1" with the video path and size,
     * then announces the video file to the media scanner and leaves the screen. onBackPressed then
     * reaches saveThumbnail, because isRecordVideo was cleared in the stopRecord callback.
     */
    private void updateVideoInfo(@NotNull File noteFile, @NotNull File videoFile, String downloadUrl) {
        String fileName = noteFile.getName();
        FileInfo fileInfo = FileInfoDbEngine.getInstance(getApplicationContext()).findByName(fileName);
        if (null != fileInfo) {
            long videoFileSize = FileTools.getFileSize(videoFile);
            fileInfo.setFileType("1");
            fileInfo.setVideoPath(downloadUrl);
            fileInfo.setVideoFileSize(videoFileSize);
            fileInfo.setFileState("0");
            FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(fileInfo);

            if (null != mFirstFileInfo) {
                mFirstFileInfo.setFileType("1");
                mFirstFileInfo.setVideoPath(downloadUrl);
                mFirstFileInfo.setVideoFileSize(videoFileSize);
                mFirstFileInfo.setFileState("0");
            }
            FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(mFirstFileInfo);

            mFileInfo = fileInfo;
            if (null != mFileInfo && !TextUtils.isEmpty(mFileInfo.getVideoPath())) {

                setRightIconStatus(2);
                ToastUtils.showMessage(getString(R.string.save_to_album_success));
                hideProgressDialog();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(videoFile));
                sendBroadcast(intent);

                onBackPressed();
            }
        }
    }

    /**
     * Runs when playback reaches the end. It removes the playback overlay, re-enables play, hides
     * the speed bar, moves the seek bar to the end and closes the speed dialog. It then saves the
     * replayed page's gallery bitmap and preview image. Exceptions are caught so a late call
     * cannot crash the screen.
     */
    @Override
    public void drawFinish() {
        try {
            if (isFinishing()) {
                return;
            }
            shadow.setVisibility(View.GONE);
            ivPlay.setEnabled(true);
            rlayPlayOperation.setVisibility(View.GONE);
            seekBar.setProgress(maxProgress);
            if (null != playSpeedDialog && playSpeedDialog.isShowing()) {
                playSpeedDialog.dismiss();
            }
            FileInfo curFileInfo = getCurFileInfo(pageIndex - 1);
            if (null != curFileInfo) {
                saveTempBitmap(curFileInfo);
                savePreviewImage(curFileInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void savePreviewImage(FileInfo curFileInfo) {
        String newName = getPngNewName(curFileInfo.getFileName());
        Flowable.just(curFileInfo).map((fileInfo) -> {
            Bitmap bitmap = ShareUtil.ViewToBitmap(rlayCnvas);
            return ShareUtil.SaveBitmapToSdCard(getApplicationContext(), bitmap, newName);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((aBoolean) -> {
                    if (aBoolean) {
                        File file = new File(getConvertPath(newName, ".jpg"));
                        if (file.exists()) {
                            curFileInfo.setPngImageSrc(file.getPath());
                            curFileInfo.setFileState("0");
                            FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(curFileInfo);
                        }
                    }
                }, (throwable) -> {

                });
    }


    /**
     * 0 shows start-record, 1 shows stop-record, 2 shows play, and any other value hides all
     * three.
     */
    private void setRightIconStatus(int i) {
        if (i == 0) {
            ivPlay.setVisibility(View.GONE);
            ivStartRecord.setVisibility(View.VISIBLE);
            ivStopRecord.setVisibility(View.GONE);
        } else if (i == 1) {
            ivPlay.setVisibility(View.GONE);
            ivStartRecord.setVisibility(View.GONE);
            ivStopRecord.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ivPlay.setVisibility(View.VISIBLE);
            ivStartRecord.setVisibility(View.GONE);
            ivStopRecord.setVisibility(View.GONE);
        } else {
            ivPlay.setVisibility(View.GONE);
            ivStartRecord.setVisibility(View.GONE);
            ivStopRecord.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        // The isRegistered check keeps a restart from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    protected void initData() {
        initLanguage();
    }


    /**
     * Restores the last chosen recognition language from the "LANGUAGE_KEY" preference and builds
     * the picker list from LanguageEnum. The entry whose type matches the cached language is
     * created as selected.
     */
    private void initLanguage() {
        String jsonString = SpUtil.getStringSF("LANGUAGE_KEY");
        LanguageBean cacheLanguageBean = null;
        if (!TextUtils.isEmpty(jsonString)) {
            cacheLanguageBean = GsonTools.changeGsonToBean(jsonString, LanguageBean.class);
            if (null != cacheLanguageBean) {
                mLanguageBean = cacheLanguageBean;
                int mipmapId = ResIdUtil.getMipmapId(this, cacheLanguageBean.getResName());
                ivLanguageIcon.setImageResource(mipmapId);
                tvLanguageName.setText(cacheLanguageBean.getLanguageName());
            }
        }

        mLanguageList.clear();
        CommonEnum.LanguageEnum[] values = CommonEnum.LanguageEnum.values();
        for (CommonEnum.LanguageEnum value : values) {
            if (null != cacheLanguageBean && TextUtils.equals(cacheLanguageBean.getType(), value.getType())) {
                mLanguageList.add(new LanguageBean(value.getResName(), value.getLanguageName(), value.getType(), true));
            } else {
                mLanguageList.add(new LanguageBean(value.getResName(), value.getLanguageName(), value.getType()));
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Choosing a language shows it in the header, closes the list, stores the choice as JSON
        // and reruns recognition on the current page with it.
        mLanguageAdapter = new LanguageAdapter(getContext(), mLanguageList, (bean) -> {
            if (null != bean) {
                mLanguageBean = bean;
                int resId = ResIdUtil.getMipmapId(this, bean.getResName());
                ivLanguageIcon.setImageResource(resId);
                tvLanguageName.setText(bean.getLanguageName());

                doSwitchLanguage(true);
                SpUtil.setStringSF("LANGUAGE_KEY", GsonTools.createGsonString(bean));
                doConvertToTxt();
            }

        });
        mRecyclerView.setAdapter(mLanguageAdapter);
    }

    @OnClick({R2.id.ivBack, R2.id.tvOcrTxt, R2.id.ivPlayNote, R2.id.rlayCnvas, R2.id.ivPre, R2.id.ivNext, R2.id.ivColor,
            R2.id.rlayChoiceColor, R2.id.ivEraserChoice, R2.id.ivEraser, R2.id.rlayEraser,
            R2.id.ivPenChoice, R2.id.ivPen, R2.id.rlayPen, R2.id.ivPencilChoice, R2.id.ivPencil, R2.id.rlayPencil,
            R2.id.ivBurshChoice, R2.id.ivBursh, R2.id.rlayBursh, R2.id.ivMarkChoice, R2.id.ivMark, R2.id.rlayMark,
            R2.id.ivCanvasChoice, R2.id.ivCanvas, R2.id.rlayCanvas, R2.id.ivCameraChoice, R2.id.ivCamera, R2.id.rlayCamera, R2.id.llyDrawingOperation,
            R2.id.ivFirstChoice, R2.id.ivFirst, R2.id.rlayFirst, R2.id.ivSecondChoice, R2.id.ivSecond, R2.id.rlaySecond,
            R2.id.ivThirdChoice, R2.id.ivThird, R2.id.rlayThird, R2.id.ivFourthChoice, R2.id.ivFourth, R2.id.rlayFourth,
            R2.id.ivFifthChoice, R2.id.ivFifth, R2.id.rlayFifth, R2.id.rlayCreateOrRead, R2.id.ivSixChoice, R2.id.rlaySixth, R2.id.ivSix,
            R2.id.ivSevenChoice, R2.id.ivSeven, R2.id.rlaySeven, R2.id.ivStartRecord, R2.id.ivStopRecord, R2.id.viewPager, R2.id.ivEdit, R2.id.rlEditAction,
            R2.id.rlShareAction, R2.id.rlDeleteAction, R2.id.shadow, R2.id.ivTransform, R2.id.ivPlay, R2.id.ll_ocr_language, R2.id.ll_ocr_preview, R2.id.ivUpAction, R2.id.ivDownAction, R2.id.tvSpeed, R2.id.rlayPlayOperation,
            R2.id.tvOcrWeChat, R2.id.tvOcrArticle, R2.id.tvOcrPdf})

    @SuppressLint("CheckResult")
    public void onViewClicked(View v) {
        // Taps closer together than ViewClickUtils allows are dropped, including back.
        if (ViewClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
            return;
        }
        if (id == R.id.ivPlayNote) {

        } else if (id == R.id.tvSpeed || id == R.id.rlayPlayOperation) {
            doSpeed();
        } else if (id == R.id.ll_ocr_language) {
            // isOpen is true while the list is showing, so passing it closes an open list and
            // opens a closed one.
            doSwitchLanguage(isOpen);
        } else if (id == R.id.tvOcrArticle) {
            String ocrTxt = etOcrTxtFull.getText().toString();
            ShareUtil.copyTxt(this, ocrTxt);
        } else if (id == R.id.tvOcrWeChat) {
            String ocrTxt = etOcrTxtFull.getText().toString();
            if (null != mShareHelper && !TextUtils.isEmpty(ocrTxt)) {
                mShareHelper.shareTxtWeChat(ocrTxt);
            }
        } else if (id == R.id.tvOcrPdf) {
            String ocrTxt = etOcrTxtFull.getText().toString();
            if (TextUtils.isEmpty(ocrTxt)) {
                return;
            }
            // Writes the recognized text to a PDF and opens the share sheet for it. Empty text or
            // a null file skips the share.
            ShareUtil.writeTextToPdf(ocrTxt, (file) -> {
                if (null == file) {
                    return;
                }
                ShareIntentUtil.shareOneFile(this, file.getPath(), getString(com.zh.common.R.string.share_cloud_notes));
            });
        } else if (id == R.id.tvOcrTxt) {
            String ocrTxt = etOcrTxtFull.getText().toString();
            if (TextUtils.isEmpty(ocrTxt)) {
                return;
            }
            ShareUtil.writeTextToTxt(ocrTxt, (file) -> {
                if (null == file) {
                    return;
                }
                ShareIntentUtil.shareOneFile(this, file.getPath(), getString(com.zh.common.R.string.share_cloud_notes));
            });
        } else if (id == R.id.shadow || id == R.id.ll_ocr_preview) {
        } else if (id == R.id.ivUpAction) {
            doOcrViewClose();
        } else if (id == R.id.ivDownAction) {
            doOcrViewOpen();
        } else if (id == R.id.viewPager || id == R.id.ivEdit) {

        } else if (id == R.id.rlDeleteAction) {
            showDelDialog();
        } else if (id == R.id.rlEditAction) {
            FileInfo curFileInfo = getCurFileInfo(pageIndex - 1);
            if (null != curFileInfo) {
                doEditNote(curFileInfo, false);
            }
        } else if (id == R.id.rlShareAction) {
            doShare();
        } else if (id == R.id.ivStartRecord) {
            // If the recognition overlay is open, the first tap only closes it and starts nothing.
            if (checkOcrPreviewIsHide()) return;
            handlerRecordVideo();
        } else if (id == R.id.ivStopRecord) {
            if (checkOcrPreviewIsHide()) return;
            stopRecordVideo();
        } else if (id == R.id.ivTransform) {
            // Ignored while playback is running, which is when the shadow overlay is visible.
            if (shadow.getVisibility() == View.GONE) {
                doConvertToTxt();
            }
        } else if (id == R.id.ivPlay) {
            if (checkOcrPreviewIsHide()) return;
            doStartPlayNotes(true);
        } else if (id == R.id.rlayCnvas) {
            showCanvasChoice(false);
        } else if (id == R.id.ivPre) {
            if (shadow.getVisibility() == View.VISIBLE) {
                return;
            }
            // In preview mode the pager moves directly. From pageIndex 3, previous selects item 1
            // (page 2) and next selects item 3 (page 4). In drawing mode, "previous" on page 1
            // asks instead, and confirming creates a new page through doPageNext(true).
            if (llEdit.getVisibility() == View.VISIBLE) {
                if (null != viewPager) {
                    viewPager.setCurrentItem(pageIndex - 2);
                }
            } else {
                if (pageIndex == 1) {
                    showPageIndexDialog(true);
                } else {
                    loadPagePrevious();
                }

            }
        } else if (id == R.id.ivNext) {
            if (shadow.getVisibility() == View.VISIBLE) {
                return;
            }
            if (llEdit.getVisibility() == View.VISIBLE) {
                if (null != viewPager) {
                    viewPager.setCurrentItem(pageIndex);
                }
            } else {
                doPageNext(false);
            }
        } else if (id == R.id.rlayCreateOrRead) {

        } else if (id == R.id.ivColor || id == R.id.rlayChoiceColor) {
            ColorPickerDialog.showDialog(getSupportFragmentManager());
        } else if (id == R.id.ivEraserChoice) {
            // The highlighted eraser icon is only visible when the eraser is already selected, so
            // tapping it offers to clear the whole page instead of reselecting the tool.
            choiceOperation(0);
            doEraserAll();
        } else if (id == R.id.ivEraser) {
            choiceOperation(0);
            setCurDoodleAction(4);
        } else if (id == R.id.rlayEraser) {
            choiceOperation(0);
            setCurDoodleAction(4);
        } else if (id == R.id.ivPenChoice) {
            // Each pen is toolbar slot p + 1 and pen index p. The pen, pencil, brush and marker
            // use pens 0 to 3, and every tap opens that pen's settings dialog.
            choiceOperation(1);
            showPenSettingDialog(0);
        } else if (id == R.id.ivPen) {
            choiceOperation(1);
            showPenSettingDialog(0);
        } else if (id == R.id.rlayPen) {
            choiceOperation(1);
            showPenSettingDialog(0);
        } else if (id == R.id.ivPencilChoice) {
            choiceOperation(2);
            showPenSettingDialog(1);
        } else if (id == R.id.ivPencil) {
            choiceOperation(2);
            showPenSettingDialog(1);
        } else if (id == R.id.rlayPencil) {
            choiceOperation(2);
            showPenSettingDialog(1);
        } else if (id == R.id.ivBurshChoice) {
            choiceOperation(3);
            showPenSettingDialog(2);
        } else if (id == R.id.ivBursh) {
            choiceOperation(3);
            showPenSettingDialog(2);
        } else if (id == R.id.rlayBursh) {
            choiceOperation(3);
            showPenSettingDialog(2);

        } else if (id == R.id.ivMarkChoice) {
            choiceOperation(4);
            showPenSettingDialog(3);
        } else if (id == R.id.ivMark) {
            choiceOperation(4);
            showPenSettingDialog(3);
        } else if (id == R.id.rlayMark) {
            choiceOperation(4);
            showPenSettingDialog(3);
        } else if (id == R.id.ivCanvasChoice || id == R.id.ivCanvas || id == R.id.rlayCanvas) {
            // Opens the background strip and highlights slot 5. The strip closes again through a
            // tap on the canvas or back.
            showCanvasChoice(true);
            choiceOperation(5);
        } else if (id == R.id.ivCameraChoice || id == R.id.ivCamera || id == R.id.rlayCamera) {
            choiceOperation(6);
            showPhotoDialog();
        } else if (id == R.id.llyDrawingOperation) {

        } else if (id == R.id.ivFirstChoice || id == R.id.ivFirst || id == R.id.rlayFirst) {
            // Background slots 0 to 6 are highlighted and then stored on the current page's row,
            // which also redraws the background.
            choiceCanvas(0);
            setCanvasBgImage();
        } else if (id == R.id.ivSecondChoice || id == R.id.ivSecond || id == R.id.rlaySecond) {
            choiceCanvas(1);
            setCanvasBgImage();
        } else if (id == R.id.ivThirdChoice || id == R.id.ivThird || id == R.id.rlayThird) {
            choiceCanvas(2);
            setCanvasBgImage();
        } else if (id == R.id.ivFourthChoice || id == R.id.ivFourth || id == R.id.rlayFourth) {
            choiceCanvas(3);
            setCanvasBgImage();
        } else if (id == R.id.ivFifthChoice || id == R.id.ivFifth || id == R.id.rlayFifth) {
            choiceCanvas(4);
            setCanvasBgImage();
        } else if (id == R.id.ivSixChoice || id == R.id.rlaySixth || id == R.id.ivSix) {
            choiceCanvas(5);
            setCanvasBgImage();
        } else if (id == R.id.ivSevenChoice || id == R.id.ivSeven || id == R.id.rlaySeven) {
            choiceCanvas(6);
            setCanvasBgImage();
        }
    }

    /**
     * The dialog is built once and reused. Speed index i sends (6 - i) * 2 to the board and labels
     * i * 0.25 + 0.5. For example, index 0 gives 12 and "0.5x", index 2 gives 8 and "1.0x", and
     * index 4 gives 4 and "1.5x". Index 5 is labelled as if it were 6, giving 2 and "2.0x".
     */
    private void doSpeed() {
        if (null == playSpeedDialog) {
            playSpeedDialog = new PlaySpeedDialog(getContext(), R.style.Dialog, new PlaySpeedDialog.choiceSpeedListener() {
                @Override
                public void choiceSpeed(int speedIndex) {

                    int playSpeed = (6 - speedIndex) * 2;
                    if (null != boardView) {
                        boardView.setPlaySpeed(playSpeed);
                    }

                    if (speedIndex != 5) {
                        currentSpeed = speedIndex * intervalSpeed + baseSpeed;
                    } else {
                        currentSpeed = (speedIndex + 1) * intervalSpeed + baseSpeed;
                    }
                    tvSpeed.setText(currentSpeed + "x");
                }
            });
        }
        playSpeedDialog.show();
    }

    /**
     * Recording starts at once on a fresh first page, or when the current row's drawType is "2"
     * (isTemp). Otherwise the user confirms, the current page is saved, and the screen restarts in
     * audio mode. A missing row restarts at once. An existing row first gets its preview image
     * and, if handwritten, text recognition in newAudioNotes.
     */
    private void handlerRecordVideo() {

        FileInfo curFileInfo = getCurFileInfo(pageIndex - 1);
        boolean isTemp = (null != curFileInfo && TextUtils.equals(curFileInfo.getDrawType(), "2"));
        if ((pageIndex == 1 && null == curFileInfo) || isTemp) {
            startRecordVideo();
        } else {
            new CustomDialog.Builder(getContext())
                    .setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.palette_save_note))
                    .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                        if (null == curFileInfo) {
                            resetBoardView(pageIndex - 1);
                            dialog.dismiss();
                        } else {
                            newAudioNotes(curFileInfo, dialog);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                    .create().show();
        }

    }

    @SuppressLint("CheckResult")
    private void newAudioNotes(FileInfo curFileInfo, DialogInterface dialog) {
        String newName = getPngNewName(curFileInfo.getFileName());
        Flowable.just(curFileInfo).map((fileInfo) -> {
            Bitmap bitmap = ShareUtil.ViewToBitmap(rlayCnvas);
            return ShareUtil.SaveBitmapToSdCard(getApplicationContext(), bitmap, newName);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((aBoolean) -> {
                    if (aBoolean) {
                        File file = new File(getConvertPath(newName, ".jpg"));
                        if (file.exists()) {
                            curFileInfo.setPngImageSrc(file.getPath());
                            curFileInfo.setFileState("0");
                            FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(curFileInfo);

                            String drawType = curFileInfo.getDrawType();
                            String pngImageSrc = curFileInfo.getPngImageSrc();
                            if (!TextUtils.isEmpty(pngImageSrc) && TextUtils.equals(drawType, "0")) {
                                ShareUtil.recognizeHandwriting(this, curFileInfo.getPngImageSrc(), curFileInfo, new ShareUtil.OnOcrRecognizeResultListener() {
                                    @Override
                                    public void onSuccess(FileInfo fileInfo) {
                                        resetBoardView(pageIndex);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFail() {
                                        resetBoardView(pageIndex);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                resetBoardView(pageIndex);
                                dialog.dismiss();
                            }
                        }
                    }
                }, (throwable) -> {
                    resetBoardView(pageIndex);
                    dialog.dismiss();
                });
    }

    /**
     * Opens a fresh instance of this screen in audio mode and finishes this one. The new instance
     * starts recording from initBoardView.
     */
    final void resetBoardView(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("NOTES_KEYS", "AUDIO_NOTES");
        startActivity("/palette/drawing", bundle);
        finish();
    }

    private boolean isOpen = false;

    /**
     * true closes the language list and shows the recognized-text area again. false opens the list
     * over that area.
     */
    private void doSwitchLanguage(boolean close) {
        if (close) {
            ivLanguageState.setImageResource(R.mipmap.ic_down_gray);
            isOpen = false;
            mRecyclerView.setVisibility(View.GONE);
            ll_container.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            ivLanguageState.setImageResource(R.mipmap.ic_up_gray);
            isOpen = true;
            mRecyclerView.setVisibility(View.VISIBLE);
            ll_container.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void loadPagePrevious() {
        FileInfo curFileInfo = getCurFileInfo(pageIndex - 1);
        if (null != curFileInfo) {
            String newName = getPngNewName(curFileInfo.getFileName());
            Flowable.just(curFileInfo).map((fileInfo) -> {
                Bitmap bitmap = ShareUtil.ViewToBitmap(rlayCnvas);
                return ShareUtil.SaveBitmapToSdCard(getApplicationContext(), bitmap, newName);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe((aBoolean) -> {
                        if (aBoolean) {
                            File file = new File(getConvertPath(newName, ".jpg"));
                            if (file.exists()) {
                                curFileInfo.setPngImageSrc(file.getPath());
                                curFileInfo.setFileState("0");
                                FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(curFileInfo);

                                String drawType = curFileInfo.getDrawType();
                                String pngImageSrc = curFileInfo.getPngImageSrc();
                                if (!TextUtils.isEmpty(pngImageSrc) && TextUtils.equals(drawType, "0")) {
                                    ShareUtil.recognizeHandwriting(this, curFileInfo.getPngImageSrc(), curFileInfo, new ShareUtil.OnOcrRecognizeResultListener() {
                                        @Override
                                        public void onSuccess(FileInfo fileInfo) {
                                            handlerPagePrevious(curFileInfo);
                                        }

                                        @Override
                                        public void onFail() {
                                            handlerPagePrevious(curFileInfo);
                                        }
                                    });
                                } else {
                                    handlerPagePrevious(curFileInfo);
                                }
                            }
                        }
                    }, (throwable -> handlerPagePrevious(curFileInfo)));
        } else {
            boardView.pagePrevious();
        }
    }

    /**
     * The upload is only started here. The board turns the page without waiting for the upload to
     * finish.
     */
    final void handlerPagePrevious(FileInfo curFileInfo) {
        notifyUploadNote(curFileInfo);
        boardView.pagePrevious();
    }


    /**
     * Returns true after closing the overlay, so callers can stop and treat the tap as used.
     */
    private boolean checkOcrPreviewIsHide() {
        if (ll_ocr_preview.getVisibility() == View.VISIBLE) {
            hideOcrView();
            return true;
        }
        return false;
    }

    private void doOcrViewOpen() {
        com.zh.common.utils.AnimationUtils.visibleAnimator(llOcrTxtFull);
        com.zh.common.utils.AnimationUtils.invisibleAnimator(rlOcrTxt);
        rlOcrTxt.setVisibility(View.GONE);
        llOcrTxtFull.setVisibility(View.VISIBLE);
    }

    private void doOcrViewClose() {
        com.zh.common.utils.AnimationUtils.invisibleAnimator(llOcrTxtFull);
        com.zh.common.utils.AnimationUtils.visibleAnimator(rlOcrTxt);
        rlOcrTxt.setVisibility(View.VISIBLE);
        llOcrTxtFull.setVisibility(View.GONE);
    }

    /**
     * While recording, leaving asks first. Confirm stops recording and saves the audio note, which
     * later leaves through updateVideoInfo. Cancel saves the thumbnail and uploads without the
     * audio.
     */
    private void doJumpCheckStopRecording(FileInfo fileInfo) {
        if (isRecordVideo) {
            new CustomDialog.Builder(getContext())
                    .setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.audio_notes_recorded))
                    .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                        stopRecordVideo();
                        dialog.dismiss();

                    })
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

                        saveThumbnail(fileInfo);
                        dialog.dismiss();

                    })
                    .create().show();
        } else {
            saveThumbnail(fileInfo);
        }
    }

    @SuppressLint("CheckResult")
    private void startRecordVideo() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe((granted) -> {
            if (granted) {
                boardView.startRecord(true);
                isRecordVideo = true;
                setRightIconStatus(1);
            } else {
                ToastUtils.showMessage(getString(R.string.not_open_microphone));
            }
        });
    }

    /**
     * The board calls back once recording has stopped and its files are complete. Only then are
     * the note and video files read and saved.
     */
    private void stopRecordVideo() {
        boardView.stopRecord(() -> {
            isRecordVideo = false;
            if (!isFinishing()) {
                File noteVideoFile = boardView.getVideoFile();
                File noteFile = boardView.getNoteFile();
                saveAudioNotes(noteFile, noteVideoFile);
            }
            return null;
        });
    }

    @SuppressLint("CheckResult")
    private void doPageNext(boolean isFinalPage) {
        FileInfo curFileInfo = getEditedPage();
        if (null == curFileInfo) return;

        String newName = getPngNewName(curFileInfo.getFileName());
        Flowable.just(curFileInfo).map((fileInfo) -> {
            Bitmap bitmap = ShareUtil.ViewToBitmap(rlayCnvas);
            return ShareUtil.SaveBitmapToSdCard(getApplicationContext(), bitmap, newName);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((aBoolean) -> {
                    if (aBoolean) {
                        File file = new File(getConvertPath(newName, ".jpg"));
                        if (file.exists()) {
                            curFileInfo.setPngImageSrc(file.getPath());
                            curFileInfo.setFileState("0");
                            FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(curFileInfo);

                            String drawType = curFileInfo.getDrawType();
                            String pngImageSrc = curFileInfo.getPngImageSrc();
                            if (!TextUtils.isEmpty(pngImageSrc) && TextUtils.equals(drawType, "0")) {
                                ShareUtil.recognizeHandwriting(this, curFileInfo.getPngImageSrc(), curFileInfo, new ShareUtil.OnOcrRecognizeResultListener() {
                                    @Override
                                    public void onSuccess(FileInfo fileInfo) {
                                        handlePageNext(curFileInfo, isFinalPage);
                                    }

                                    @Override
                                    public void onFail() {
                                        handlePageNext(curFileInfo, isFinalPage);
                                    }
                                });
                            } else {
                                handlePageNext(curFileInfo, isFinalPage);
                            }
                        }
                    }
                }, (throwable -> handlePageNext(curFileInfo, isFinalPage)));
    }

    @Nullable
    private FileInfo getEditedPage() {
        FileInfo curFileInfo = getCurFileInfo(pageIndex - 1);
        if (null == curFileInfo || (null != curFileInfo && TextUtils.equals(curFileInfo.getDrawType(), "2"))) {
            ToastUtils.showMessage(getString(R.string.not_edited_current_page));
            return null;
        }
        return curFileInfo;
    }

    @NotNull
    private String getPngNewName(String fileName) {
        return fileName.replace(".note", "");
    }

    /**
     * When leaving page 1, its row becomes the first page, and the rows the board inserts for
     * later pages get its uuid as parentId.
     */
    final void handlePageNext(FileInfo fileInfo, boolean isFinalPage) {
        notifyUploadNote(fileInfo);

        if (pageIndex == 1) {
            mFirstFileInfo = getCurFileInfo(0);
        }

        if (isFinalPage) {
            createPage();
        } else {
            pageNext();
        }
    }

    /**
     * Uploads the current page's note file. On success with a URL, the row's filePath becomes that
     * download URL. Errors and empty answers leave the local path in place, and the screen stays
     * open.
     */
    private void notifyUploadNote(FileInfo fileInfo) {
        File curNoteFile = getCurNoteFile(pageIndex - 1);
        if (null != curNoteFile && null != fileInfo) {
            fileUploadModule.startUploadFile(this, curNoteFile.getPath(), "application/octet-stream", new BaseObserver_mvc<OSSUploadUrlBean>(this, true) {
                @Override
                public void onNext(OSSUploadUrlBean uploadBean) {
                    if (null != uploadBean && null != uploadBean.getData() && null != uploadBean.getData().getBussData()) {
                        OSSUploadUrlBean.DataBean.BussDataBean bussData = uploadBean.getData().getBussData();
                        if (!TextUtils.isEmpty(bussData.getDownloadUrl())) {

                            fileInfo.setFilePath(bussData.getDownloadUrl());
                            fileInfo.setFileState("0");
                            FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(fileInfo);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {

                }

            });
        }
    }


    /**
     * Reads the board's "current/total" label. With "2/3" the board moves to the following note.
     * With "3/3", an empty label or a label without "/", a new page is created. A missing current
     * note stops without moving.
     */
    private void pageNext() {
        String pageIndexStr = boardView.getPageIndexStr();

        if (TextUtils.isEmpty(pageIndexStr)) {
            createPage();
        } else {
            String[] split = pageIndexStr.split("/");
            if (null != split && split.length > 1) {
                String currentStr = split[0];
                String totalStr = split[1];
                int currentIndex = Integer.parseInt(currentStr);
                int totalCount = Integer.parseInt(totalStr);
                if (currentIndex < totalCount) {
                    NoteDescription currentNote = boardView.getCurrentNote(pageIndex - 1);
                    if (null == currentNote) {
                        return;
                    }
                    boardView.pageNext(currentNote);
                } else {
                    createPage();
                }
            } else {
                createPage();
            }
        }
    }

    /**
     * Returns to drawing mode on a blank page and clears points still held by the pen service, so
     * they are not drawn onto the new page.
     */
    private void createPage() {
        boardView.newPage();
        setEditVisible(false);
        if (null != penService) {
            penService.clean();
        }
    }


    /**
     * Only a page that already has a row can store a background choice. On a page without one, the
     * highlight changes but the background does not.
     */
    private void setCanvasBgImage() {
        FileInfo curFileInfo = getCurFileInfo(pageIndex - 1);
        if (null != curFileInfo) {
            curFileInfo.setDrawBgType(currentCanvasIndex);
            curFileInfo.setFileState("0");
            FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(curFileInfo);
            setBackgroudImage();
        }

    }


    /**
     * Rebuilds the note's description from the digits in its file name, sets the current pen, and
     * switches to drawing mode with the page's background. Replay shows the shadow overlay and
     * disables play until drawFinish. Otherwise the board loads the saved note bitmap from the PNG
     * folder.
     */
    private void doEditNote(FileInfo fileInfo, boolean isPlay) {
        if (fileInfo == null) {
            return;
        }
        String createTime = fileInfo.getFileName().replace("Note-", "").replace(".note", "");

        long createTimeStamp = Long.parseLong(createTime);
        boolean isOffLine = TextUtils.equals(fileInfo.getIsOfflineNote(), "y");
        NoteDescription noteDescription = new NoteDescription(createTimeStamp, isOffLine);

        setCurDoodleAction(defaultPenIndex);
        setEditVisible(false);

        setBackgroudImage();

        if (isPlay) {
            shadow.setVisibility(View.VISIBLE);
            ivPlay.setEnabled(false);
            boardView.playCurNote(noteDescription, true);
        } else {
            boardView.loadCurNoteBitmap(noteDescription, fileInfo, ShareUtil.FILE_PNG_DIR);
        }
    }

    /**
     * drawBgType -1 with an image source loads the uploaded photo. Any other type uses the
     * built-in backgrounds. A page without a row keeps its current background.
     */
    private void setBackgroudImage() {
        FileInfo curFileInfo = getCurFileInfo(pageIndex - 1);
        if (null == curFileInfo) {
            return;
        }
        int drawBgType = curFileInfo.getDrawBgType();
        String drawBgImageSrc = curFileInfo.getDrawBgImageSrc();

        if (drawBgType == -1 && !TextUtils.isEmpty(drawBgImageSrc)) {
            loadImageSrc(drawBgImageSrc);
        } else {
            setCanvasByType(drawBgType);
        }

    }

    /**
     * A note with a video path opens the screen-play route with its row. Otherwise the strokes are
     * replayed here, with the board's progress callbacks forwarded through mHandler to the seek
     * bar.
     */
    private void doStartPlayNotes(boolean isPlay) {

        File curNoteFile = getCurNoteFile(pageIndex - 1);
        if (null == curNoteFile) {
            ToastUtils.showMessage(getString(R.string.palette_write_note));
            return;
        }
        String fileName = curNoteFile.getName();
        FileInfo fileInfo = FileInfoDbEngine.getInstance(getApplicationContext()).findByName(fileName);
        if (null == fileInfo) {
            return;
        }

        if (!TextUtils.isEmpty(fileInfo.getVideoPath())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("FILE_INFO", fileInfo);
            startActivity("/palette/screenplay", bundle);
        } else {
            rlayPlayOperation.setVisibility(View.VISIBLE);

            // Resets the seek bar to 0 before the board reports a new maximum and new progress.
            Message message = new Message();
            message.what = PLAY_PROGRESS;
            message.arg1 = 0;
            mHandler.sendMessage(message);

            boardView.setPlayProgress(new IPlayProgress() {
                @Override
                public void maxProgress(int max) {
                    if (!isFinishing() && null != seekBar) {
                        Message message = new Message();
                        message.what = PLAY_MAX_PROGRESS;
                        message.arg1 = max;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void progress(int progress) {
                    if (!isFinishing() && null != seekBar) {
                        Message message = new Message();
                        message.what = PLAY_PROGRESS;
                        message.arg1 = progress;
                        mHandler.sendMessage(message);
                    }
                }
            });

            doEditNote(fileInfo, isPlay);
        }

    }

    /**
     * Reads the row from mNoteList rather than the database, so it shares what the pager holds.
     * pageIndex beyond the list size would throw.
     */
    private void doShare() {
        if (pageIndex - 1 < 0) {
            return;
        }
        FileInfo fileInfo = mNoteList.get(pageIndex - 1);
        if (null == fileInfo) return;
        ShareDialog shareDialog = new ShareDialog(getContext(), R.style.CustomDialog, fileInfo);
        shareDialog.setOnThirdShareListener(new ShareDialog.OnThirdShareListener() {
            @Override
            public void onResult(int shareType, SHARE_MEDIA platform) {
                if (null == mShareHelper) {
                    mShareHelper = new ShareHelper(DrawingActivity.this);
                }
                mShareHelper.share(shareType, platform, fileInfo);
            }

            @Override
            public void onGenerateVideo() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("FILE_INFO", fileInfo);
                startActivity("/home/generate_video", bundle);
            }
        });
        shareDialog.show();
    }

    private void showDelDialog() {
        new CustomDialog.Builder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.palette_delete_notes_tip))
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    // doBatchDeleteNotes returns false, so the dialog is dismissed right after the
                    // delete request starts.
                    if (doBatchDeleteNotes()) return;
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Sends the server ids of rows that have one; rows with a null id are left out of the request
     * but still deleted locally. On page 1 the whole list is used. From page 3, for example,
     * subList(2, 3) picks the third row only, copied so that later removals from mNoteList do not
     * disturb it.
     */
    private boolean doBatchDeleteNotes() {
        List<NodeUpdateBody> body = new ArrayList<>();
        List<FileInfo> delList = pageIndex == 1 ? mNoteList : new ArrayList<>(mNoteList.subList(pageIndex - 1, pageIndex));

        for (FileInfo fileInfo : delList) {
            if (null != fileInfo.getId()) {
                body.add(new ReqBatchDeleteBean(fileInfo.getId().intValue()));
            }
        }

        // Deleting from the first page deletes the whole note group and closes the screen. From
        // later pages only the current page is deleted and removed from the board and pager. The
        // local rows are deleted whether the server call succeeds or fails.
        if (pageIndex == 1) {
            RequestManager.getInstance().deletesBatch(body, new BaseObserver_mvc<CustomBean>(DrawingActivity.this, true) {
                @Override
                public void onNext(CustomBean customBean) {
                    FileInfoDbEngine.getInstance(getApplicationContext()).deleteByKeys(mNoteList);
                    DrawingActivity.this.finish();
                }

                @Override
                public void onError(ApiException e) {
                    FileInfoDbEngine.getInstance(getApplicationContext()).deleteByKeys(mNoteList);
                    DrawingActivity.this.finish();
                }


            });
        } else {
            RequestManager.getInstance().deletesBatch(body, new BaseObserver_mvc<CustomBean>(DrawingActivity.this, true) {
                @Override
                public void onNext(CustomBean customBean) {
                    FileInfoDbEngine.getInstance(getApplicationContext()).deleteByKeys(delList);
                    if (null != boardView) {
                        boardView.deleteCurNote(pageIndex - 1);
                        notifyViewPager();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    FileInfoDbEngine.getInstance(getApplicationContext()).deleteByKeys(delList);

                    if (null != boardView) {
                        boardView.deleteCurNote(pageIndex - 1);
                        notifyViewPager();
                    }
                }

            });
        }
        return false;
    }

    /**
     * Drops the deleted page from the pager's list and refreshes the adapter. The page label is
     * not recomputed here.
     */
    private void notifyViewPager() {
        if (mNoteList.size() > 0 && pageIndex - 1 >= 0) {
            mNoteList.remove(pageIndex - 1);
        }
        if (null != pagerAdapter) {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    @SuppressLint("CheckResult")
    private void doConvertToTxt() {
        FileInfo curFileInfo = getCurFileInfo(pageIndex - 1);
        if (null == curFileInfo) {
            ToastUtils.showMessage(getString(R.string.palette_write_note));
            return;
        }
        String drawType = curFileInfo.getDrawType();
        if (TextUtils.equals("1", drawType)) {
            ToastUtils.showMessage(getString(R.string.palette_not_use_tip));
            return;
        }
        showProgressDialog(getString(R.string.palette_identifying_notes));

        String newName = getPngNewName(curFileInfo.getFileName());

        File file = new File(getConvertPath(newName, ".jpg"));

        Flowable.just(curFileInfo).map((fileInfo) -> {
            Bitmap bitmap = ShareUtil.ViewToBitmap(rlayCnvas);
            return ShareUtil.SaveBitmapToSdCard(getApplicationContext(), bitmap, newName);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((aBoolean) -> {
                    new Handler().postDelayed(() -> hideProgressDialog(), 1000);

                    if (aBoolean && file.exists()) {
                        ocrToText(curFileInfo, file);
                    }
                }, (throwable -> hideProgressDialog()));
    }

    /**
     * Handwritten pages ("0") use handwriting recognition when no language is chosen or the choice
     * is CHINA_JT. Other languages use the accurate recognizer with that language type, and other
     * drawTypes use web-image recognition. All three report to ocrRecognizeResultListener.
     */
    private void ocrToText(FileInfo fileInfo, File file) {
        String drawType = fileInfo.getDrawType();

        if (TextUtils.equals("0", drawType)) {
            if (null == mLanguageBean) {
                ShareUtil.recognizeHandwriting(this, file.getPath(), fileInfo, ocrRecognizeResultListener);
            } else {
                String languageType = mLanguageBean.getType();
                if (TextUtils.equals(languageType, CommonEnum.LanguageEnum.CHINA_JT.getType())) {
                    ShareUtil.recognizeHandwriting(this, file.getPath(), fileInfo, ocrRecognizeResultListener);
                } else {
                    ShareUtil.recognizeAccurateBasic(this, file.getPath(), fileInfo, languageType, ocrRecognizeResultListener);
                }
            }
        } else {
            ShareUtil.recognizeWebimage(this, file.getPath(), fileInfo, ocrRecognizeResultListener);
        }
    }

    private void setOcrRecognizeVisible() {
        ll_ocr_preview.setVisibility(View.VISIBLE);
        llOcrTxtFull.setVisibility(View.VISIBLE);
        ll_ocr.setVisibility(View.VISIBLE);
        etOcrTxtFull.setVisibility(View.VISIBLE);
        rlayCreateOrRead.setVisibility(View.GONE);
        shadow.setVisibility(View.GONE);
        ivTransform.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        ll_ocr_language.setVisibility(View.VISIBLE);
        ll_ocr_preview.setAlpha(0.95f);
        rlayTitle.setBackgroundColor(getResources().getColor(R.color.color_ec));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_ec));
    }


    /**
     * Both outcomes open the recognition overlay. Success fills both text fields from the row's
     * text, and failure empties them, so old text never remains visible.
     */
    private ShareUtil.OnOcrRecognizeResultListener ocrRecognizeResultListener = new ShareUtil.OnOcrRecognizeResultListener() {
        @Override
        public void onSuccess(FileInfo fileInfo) {
            ToastUtils.showMessage(getString(R.string.identify_successful));
            setOcrRecognizeVisible();
            if (null != fileInfo) {
                etOcrTxt.setText(fileInfo.getTxtContent());
                etOcrTxtFull.setText(fileInfo.getTxtContent());
            }
        }

        @Override
        public void onFail() {
            ToastUtils.showMessage(getString(R.string.no_result_identified));
            setOcrRecognizeVisible();
            etOcrTxt.setText("");
            etOcrTxtFull.setText("");
        }
    };

    /**
     * Folder, name and suffix joined with no separator added; for example "Note-12345" and ".jpg"
     * give ShareUtil.FILE_PATH + "Note-12345.jpg".
     */
    @NotNull
    private String getConvertPath(String name, String suffix) {
        return ShareUtil.FILE_PATH + name + suffix;
    }


    private void doEraserAll() {
        String contentInfo = getResources().getString(R.string.drawing_eraser_all);

        new CustomDialog.Builder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(contentInfo)
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    clearDrawBoard();
                    dialog.dismiss();

                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .create().show();

    }

    /**
     * Clears the pen service's buffer first, then asks the board to wipe the page and its note
     * file. With no current note file only the buffer is cleared.
     */
    private void clearDrawBoard() {
        if (null != penService) {
            penService.clean();
        }
        File curNoteFile = getCurNoteFile(pageIndex - 1);
        if (null != boardView && null != curNoteFile) {
            boardView.clearBoardAndFile(curNoteFile);
        }
    }


    @Override
    public void onBackPressed() {
        if (llyCanvas.getVisibility() == View.VISIBLE) {
            showCanvasChoice(false);
            return;
        } else if (mRecyclerView.getVisibility() == View.VISIBLE) {
            doSwitchLanguage(true);
            return;

        } else if (ll_ocr_preview.getVisibility() == View.VISIBLE) {
            hideOcrView();
            return;
        }
        File curNoteFile = getCurNoteFile(pageIndex - 1);
        if (null == curNoteFile) {
            super.onBackPressed();
            return;
        }
        FileInfo fileInfo = FileInfoDbEngine.getInstance(getApplicationContext()).findByName(curNoteFile.getName());

        if (null == fileInfo) {
            if (curNoteFile.exists()) {
                curNoteFile.delete();
            }
            super.onBackPressed();
            return;
        }
        if (TextUtils.equals(fileInfo.getDrawType(), "2")) {
            FileInfoDbEngine.getInstance(getApplicationContext()).delete(fileInfo);
            super.onBackPressed();
        } else {
            doJumpCheckStopRecording(fileInfo);

        }
    }

    /**
     * Restores the normal header, the white title and status bars, and the play and convert
     * buttons that setOcrRecognizeVisible hid.
     */
    private void hideOcrView() {

        ll_ocr_preview.setVisibility(View.GONE);
        rlOcrTxt.setVisibility(View.GONE);
        ll_ocr.setVisibility(View.GONE);
        rlayCreateOrRead.setVisibility(View.VISIBLE);
        ivTransform.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.VISIBLE);
        ll_ocr_language.setVisibility(View.GONE);
        rlayTitle.setBackgroundColor(getResources().getColor(R.color.white));
        StatusBarCompat.setStatusBarColor(DrawingActivity.this, getResources().getColor(R.color.white));
    }

    /**
     * A thumbnail and upload happen only in drawing mode with no playback running. Otherwise the
     * screen leaves at once.
     */
    private void saveThumbnail(FileInfo fileInfo) {
        boolean isShadowHidden = shadow.getVisibility() == View.GONE;
        boolean isViewPagerHidden = viewPager.getVisibility() == View.GONE;
        if (null != fileInfo && isShadowHidden && isViewPagerHidden) {
            convertViewToImg(fileInfo);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Maps a 0-based page index to the board's note file in the sync notes folder. Negative
     * indexes are treated as 0, and a missing note or any exception gives null.
     */
    private File getCurNoteFile(int index) {
        try {
            if (index < 0) {
                index = 0;
            }

            NoteDescription currentNote = boardView.getCurrentNote(index);
            if (null != currentNote) {
                return currentNote.getNoteFile(NoteFileHelperKt.getSyncNotesDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rows are matched to pages only by note file name, so a page the board has not yet saved
     * through saveDb gives null.
     */
    private FileInfo getCurFileInfo(int index) {
        File curNoteFile = getCurNoteFile(index);
        if (null != curNoteFile) {
            String fileName = curNoteFile.getName();
            return FileInfoDbEngine.getInstance(getApplicationContext()).findByName(fileName);
        }
        return null;
    }

    /**
     * Recognition runs only for handwritten pages ("0") that have a preview image and no text yet.
     * Whatever the result, the note file is uploaded, which then finishes the activity.
     */
    private void autoOcrRecognizeTitle(FileInfo fileInfo) {
        String drawType = fileInfo.getDrawType();
        String txtContent = fileInfo.getTxtContent();

        if (!TextUtils.isEmpty(fileInfo.getPngImageSrc()) && TextUtils.equals(drawType, "0") && TextUtils.isEmpty(txtContent)) {
            ShareUtil.recognizeHandwriting(this, fileInfo.getPngImageSrc(), fileInfo, new ShareUtil.OnOcrRecognizeResultListener() {
                @Override
                public void onSuccess(FileInfo fileInfo) {
                    uploadNoteFile(fileInfo);
                }

                @Override
                public void onFail() {
                    uploadNoteFile(fileInfo);
                }
            });
        } else {
            uploadNoteFile(fileInfo);
        }
    }

    @SuppressLint("CheckResult")
    private void convertViewToImg(FileInfo fileInfo) {
        String newName = getPngNewName(fileInfo.getFileName());

        Flowable.just(fileInfo).map((fileInfo1) -> {
            Bitmap bitmap = ShareUtil.ViewToBitmap(rlayCnvas);
            return ShareUtil.SaveBitmapToSdCard(getApplicationContext(), bitmap, newName);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((aBoolean) -> {
                    if (aBoolean) {
                        File file = new File(getConvertPath(newName, ".jpg"));
                        if (file.exists()) {
                            fileInfo.setPngImageSrc(file.getPath());
                            fileInfo.setFileState("0");
                            FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(fileInfo);
                            Log.i(TAG, "convertViewToImg: fileInfo = " + GsonTools.createGsonString(fileInfo));
                        }
                    }
                    // Without a thumbnail the note is still uploaded, and the upload finishes.
                    autoOcrRecognizeTitle(fileInfo);
                }, (throwable -> {
                    super.onBackPressed();
                }));

    }

    /**
     * Uploads a file and stores its download URL as the row's fileKey, but only when the answer
     * carries a fileKey. The activity finishes after any answer or error.
     */
    private void uploadBitmapTemp(FileInfo fileInfo, String file) {
        fileUploadModule.startUploadFile(this, file, new BaseObserver_mvc<OSSUploadUrlBean>(this, true) {
            @Override
            public void onNext(OSSUploadUrlBean uploadBean) {
                if (null != uploadBean && null != uploadBean.getData() && !TextUtils.isEmpty(uploadBean.getData().getBussData().getFileKey())) {
                    Log.i(TAG, "uploadBitmapTemp: " + GsonTools.createGsonString(uploadBean));
                    String downloadUrl = uploadBean.getData().getBussData().getDownloadUrl();
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        fileInfo.setFileKey(downloadUrl);
                        fileInfo.setFileState("0");
                        FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(fileInfo);
                        Log.i(TAG, "uploadBitmapTemp: fileInfo = " + GsonTools.createGsonString(fileInfo));
                    }
                }
                DrawingActivity.this.finish();
            }

            @Override
            public void onError(ApiException e) {
                DrawingActivity.this.finish();
            }

        });
    }


    /**
     * Uploads the current page's note file as "application/octet-stream" and stores the download
     * URL as the row's filePath when one comes back. Every outcome finishes the activity,
     * including a missing file or row.
     */
    private void uploadNoteFile(FileInfo fileInfo) {
        File curNoteFile = getCurNoteFile(pageIndex - 1);
        if (null != curNoteFile && null != fileInfo) {
            fileUploadModule.startUploadFile(this, curNoteFile.getPath(), "application/octet-stream", new BaseObserver_mvc<OSSUploadUrlBean>(this, true) {
                @Override
                public void onNext(OSSUploadUrlBean uploadBean) {
                    if (null != uploadBean && null != uploadBean.getData() && null != uploadBean.getData().getBussData()) {
                        OSSUploadUrlBean.DataBean.BussDataBean bussData = uploadBean.getData().getBussData();
                        if (!TextUtils.isEmpty(bussData.getDownloadUrl())) {

                            fileInfo.setFilePath(bussData.getDownloadUrl());
                            fileInfo.setFileState("0");
                            FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(fileInfo);
                        }
                        DrawingActivity.this.finish();
                    } else {
                        DrawingActivity.this.finish();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    DrawingActivity.this.finish();
                }

            });
        } else {
            finish();
        }
    }

    private void handlerUploadBitmapTemp(FileInfo fileInfo) {
        Bitmap bitmapTemp = boardView.getBitmapTemp();
        if (null == bitmapTemp) {
            finish();
        }

        String tempName = fileInfo.getFileName().replace(".note", ".png");
        boolean isSaveSuccess = ShareUtil.saveImageToGallery(getContext(), bitmapTemp, tempName);
        if (isSaveSuccess) {
            String tempPath = ShareUtil.FILE_PNG_DIR + tempName;
            File file = new File(tempPath);
            if (file.exists()) {
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private int defaultPix = 0;
    private int defaultColor = 0;

    /**
     * Highlights the pen at the given index (0 to 3) and applies its stored color, size and alpha
     * to the swatch and the board. Without a stored pen row the highlight changes but the board
     * keeps its current settings.
     */
    private void initPenShow(int defaultPenIndex) {
        for (int i = 0; i < 4; i++) {
            if (i == defaultPenIndex) {
                normalPenArray[i].setVisibility(View.GONE);
                choicePenArray[i].setVisibility(View.VISIBLE);
            } else {
                normalPenArray[i].setVisibility(View.VISIBLE);
                choicePenArray[i].setVisibility(View.GONE);
            }
        }

        if (null == mPenInfoDbEngine) {
            mPenInfoDbEngine = PenInfoDbEngine.getInstance(getApplicationContext());
        }
        PenInfo curPenInfo = mPenInfoDbEngine.getCurPenInfo(defaultPenIndex);
        if (null == curPenInfo) {
            return;
        }
        defaultPenAlpha = curPenInfo.getPenAlpha();
        defaultPix = curPenInfo.getPenSize();
        defaultColor = curPenInfo.getPenColor();

        float progress = 1.0f * curPenInfo.getPenSize() / curPenInfo.getMaxSize();
        int progressPix = TextUtil.round_half_up(progress * 100, 0);

        setPenColor(defaultColor);
        setPenSize(defaultPix);
        setPenAlpha(defaultPenAlpha);

    }

    /**
     * Swaps icons between the new slot and the current one. With the pen selected (slot 1),
     * choosing the eraser (slot 0) hides the plain eraser, shows the highlighted eraser, and
     * returns the pen to its plain icon. Choosing the current slot again does nothing.
     */
    private void choiceOperation(int choicOperationIndex) {
        if (choicOperationIndex == currentOperationChocieIndex) {
            return;
        }

        normalOperationArray[choicOperationIndex].startAnimation(animationGone);
        normalOperationArray[choicOperationIndex].setVisibility(View.GONE);
        choiceOperationArray[choicOperationIndex].startAnimation(animationVisible);
        choiceOperationArray[choicOperationIndex].setVisibility(View.VISIBLE);
        normalOperationArray[currentOperationChocieIndex].startAnimation(animationVisible);
        normalOperationArray[currentOperationChocieIndex].setVisibility(View.VISIBLE);
        choiceOperationArray[currentOperationChocieIndex].startAnimation(animationGone);
        choiceOperationArray[currentOperationChocieIndex].setVisibility(View.GONE);
        // The starting index is the default pen's (set in initView), which initPenShow shows
        // selected.
        currentOperationChocieIndex = choicOperationIndex;
    }

    /**
     * Same swap as choiceOperation for the seven background slots. Choosing the current slot again
     * returns early.
     */
    private void choiceCanvas(int choiceCanvasIndex) {
        if (choiceCanvasIndex == currentCanvasIndex) {
            return;
        }

        normalCanvasArray[choiceCanvasIndex].startAnimation(animationGone);
        normalCanvasArray[choiceCanvasIndex].setVisibility(View.GONE);
        choiceCanvasArray[choiceCanvasIndex].startAnimation(animationVisible);
        choiceCanvasArray[choiceCanvasIndex].setVisibility(View.VISIBLE);

        normalCanvasArray[currentCanvasIndex].startAnimation(animationVisible);
        normalCanvasArray[currentCanvasIndex].setVisibility(View.VISIBLE);
        choiceCanvasArray[currentCanvasIndex].startAnimation(animationGone);
        choiceCanvasArray[currentCanvasIndex].setVisibility(View.GONE);

        currentCanvasIndex = choiceCanvasIndex;
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden strip's space, so the canvas does not shift when
     * the two strips swap.
     */
    private void showCanvasChoice(boolean isShow) {
        if (isShow) {
            llyCanvas.startAnimation(animationVisible);
            llyCanvas.setVisibility(View.VISIBLE);
            llyDrawingOperation.startAnimation(animationGone);
            llyDrawingOperation.setVisibility(View.INVISIBLE);
        } else {
            llyDrawingOperation.startAnimation(animationVisible);
            llyDrawingOperation.setVisibility(View.VISIBLE);
            llyCanvas.startAnimation(animationGone);
            llyCanvas.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe((aBoolean) -> {
                if (aBoolean) {
                    DrawingPadHelpManger.getInstance().connectDeviceService(this, this);
                } else {
                    ToastUtils.showMessage(getString(R.string.drawing_given_permission));
                }
            });
        } else {
            DrawingPadHelpManger.getInstance().connectDeviceService(this, this);
        }
    }


    /**
     * isFirst chooses between the first-page and last-page messages. Only the first-page
     * confirmation acts, by creating a new page.
     */
    private void showPageIndexDialog(boolean isFirst) {
        String contentInfo = "";
        if (isFirst) {
            contentInfo = getResources().getString(R.string.drawing_first_page);
        } else {
            contentInfo = getResources().getString(R.string.drawing_last_page);
        }
        new CustomDialog.Builder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(contentInfo)
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    if (isFirst) {
                        doPageNext(true);
                    }
                    dialog.dismiss();

                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .create().show();

    }


    /**
     * Makes the pen current and the target of later color events, sets the board's stroke type,
     * and opens its settings. Each dialog change is stored through updatePen with color 0, which
     * keeps the stored color.
     */
    private void showPenSettingDialog(int penIndex) {
        currentPenIndex = penIndex;
        defaultPenIndex = currentPenIndex;

        setCurDoodleAction(penIndex);
        PenSettingDialog penSettingDialog = new PenSettingDialog(this, R.style.Dialog, penIndex, (pixProgress, alphaValue) -> {
            updatePen(penIndex, pixProgress, alphaValue, 0);
        });
        penSettingDialog.show();
    }


    @SuppressLint("CheckResult")
    private void updatePen(int penIndex, int pixProgress, int alphaValue, int penColor) {
        if (null == mPenInfoDbEngine) {
            mPenInfoDbEngine = PenInfoDbEngine.getInstance(getApplicationContext());
            return;
        }
        Flowable.just(mPenInfoDbEngine.getCurPenInfo(penIndex)).map((penInfo) -> {
            if (pixProgress > 0) {
                penInfo.setPenSize(pixProgress);
            }
            if (penColor != 0) {
                penInfo.setPenColor(penColor);
            }
            // Passing -1 keeps the stored alpha, as the color event does.
            if (alphaValue != -1) {
                penInfo.setPenAlpha(alphaValue);
            }
            return mPenInfoDbEngine.update(penInfo);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((aBoolean) -> initPenShow(penIndex), (throwable -> {

                }));
    }

    /**
     * The stored alpha is turned into a 0 to 100 value and then inverted. Stored 51 gives 51 /
     * 2.55 = 20, and the board gets (100 - 20) * 2.55 = 204. Stored 0 gives 255, which is fully
     * opaque.
     */
    private void setPenAlpha(int alphaValue) {
        if (null != boardView) {
            int progress = TextUtil.round_half_up(alphaValue / 2.55, 0);
            int alpha = calculateAlpha(progress);
            boardView.setPenAlpha(alpha);
        }
    }


    private int calculateAlpha(int progress) {
        return TextUtil.round_half_up((100 - progress) * 2.55, 0);
    }

    private void setPenSize(int pixProgress) {
        if (null != boardView) {
            boardView.setCurStrokeWidth(pixProgress);
        }
    }


    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            int progress;
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY_MAX_PROGRESS:
                    maxProgress = msg.arg1;
                    seekBar.setMax(maxProgress);
                    break;
                case PLAY_PROGRESS:
                    progress = msg.arg1;
                    seekBar.setProgress(progress);
                    if (maxProgress == progress) {
                        mHandler.sendEmptyMessage(PLAY_FINISH);
                    }
                    break;
                case PLAY_FINISH:
                    drawFinish();
                    break;
                default:
                    break;

            }
        }

    };

    /**
     * Maximum from the last PLAY_MAX_PROGRESS message. drawFinish also uses it to move the seek
     * bar to the end.
     */
    private int maxProgress = 100;

    /**
     * The speed label is baseSpeed + index * intervalSpeed. currentSpeed is only shown as text;
     * the board receives its own value from doSpeed.
     */
    private float baseSpeed = 0.5f, intervalSpeed = 0.25f, currentSpeed = 1.0f;

    /**
     * Indexes 0 to 3 choose the pen, pencil, Chinese brush and marker. Index 4 chooses the eraser
     * and fixes its width at 40. Other values leave the board's stroke type unchanged.
     */
    private void setCurDoodleAction(int penIndex) {
        switch (penIndex) {
            case 0:
                boardView.setDoodleShapeType(DoodleShapeType.Pen);
                break;
            case 1:
                boardView.setDoodleShapeType(DoodleShapeType.Pencil);
                break;
            case 2:
                boardView.setDoodleShapeType(DoodleShapeType.ChinesePen);
                break;
            case 3:
                boardView.setDoodleShapeType(DoodleShapeType.MarkPen);
                break;
            case 4:
                boardView.setDoodleShapeType(DoodleShapeType.Eraser);
                boardView.setCurStrokeWidth(40.0f);
                break;
        }
    }

    /**
     * Runs when the board finishes loading. An empty page label leaves the title, pageIndex and
     * background as they were.
     */
    private void updatePageInfo() {
        if (isFinishing()) {
            return;
        }
        if (null == boardView) {
            return;
        }
        String pageIndexStr = boardView.getPageIndexStr();
        if (TextUtils.isEmpty(pageIndexStr)) {

        } else {
            tvPageIndex.setText(boardView.getPageIndexStr());
            notifyPageIndex();
            setBackgroudImage();
        }
    }

    /**
     * The title text is the source of pageIndex and pageSize. "2/5" gives pageIndex 2 and pageSize
     * 5. A label without "/" leaves both unchanged, and non-numeric parts make parseInt throw.
     */
    private void notifyPageIndex() {
        String pageIndexStr = tvPageIndex.getText().toString();
        if (TextUtils.isEmpty(pageIndexStr)) {
            return;
        }
        String[] split = pageIndexStr.split("/");
        if (null != split && split.length > 1) {
            String indexStr = split[0];
            String sizeStr = split[1];

            pageIndex = Integer.parseInt(indexStr);
            pageSize = Integer.parseInt(sizeStr);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
    }

    /**
     * 1-based index of the page on screen. Most lookups subtract 1 to reach the board's and
     * mNoteList's 0-based indexes.
     */
    int pageIndex = 1;
    int pageSize = 1;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The binder is cast to PenServiceImpl.ConnBinder to reach the pen service directly in
        // this process.
        PenServiceImpl.ConnBinder binder = (PenServiceImpl.ConnBinder) service;
        this.penService = binder.getService();

        // Disconnecting drops the point observer, so it is set again each time the board connects.
        this.penService.getConnLiveData().observe(this, (result) -> {
            if (null != result && result.getResult() && this.penService.isConnected()) {
                pointOwner = this;
                penService.observeDevicePoint((devicePoint) -> {
                    // Points are dropped while replay is running, so live pen input does not draw
                    // over the replayed note.
                    if (shadow.getVisibility() == View.GONE) {
                        boardView.onPointReceived(devicePoint);
                    }
                    return null;
                });
            }
        });
        // The command LiveData keeps the last board button; the value already there was meant for
        // an earlier screen and is skipped.
        skipStaleCommand = null != this.penService.getCommandLiveData().getValue();
        this.penService.getCommandLiveData().observe(this, this.cmdObserver);
    }

    private boolean skipStaleCommand = false;
    /** The screen whose observer gets the pen points (a restarted screen outlives the old one's onDestroy). */
    private static DrawingActivity pointOwner;


    /**
     * Command extra 1 turns to the next page through the same save-and-upload steps as the next
     * button. Extra 2 wipes the current page and its note file. Other values are ignored, and a
     * null command or the skipped stale value only clears the skip flag.
     */
    private Observer<Command> cmdObserver = new Observer<Command>() {
        @Override
        public void onChanged(Command command) {
            if (null == command || skipStaleCommand) {
                skipStaleCommand = false;
                return;
            }
            byte type = command.getExtra();

            switch (type) {
                case 1:
                    if (null != boardView) {
                        doPageNext(false);
                    }
                    break;
                case 2:
                    File curNoteFile = getCurNoteFile(pageIndex - 1);
                    if (null != boardView && null != curNoteFile) {
                        boardView.clearBoardAndFile(curNoteFile);
                    }
                    break;

            }
        }
    };


    /**
     * One dialog is created and reused. Its choice comes back through refreshCanvas.
     */
    private void showPhotoDialog() {
        if (null == portraitDialog) {
            portraitDialog = new PortraitDialog(this, R.style.Dialog, this);
        }
        portraitDialog.show();
    }

    @Override
    public void refreshCanvas(int requestCode) {
        if (requestCode == PortraitDialog.REQUEST_CODE_GALLERY) {
            takeGallery();
        } else if (requestCode == PortraitDialog.REQUEST_CODE_CAMERA) {
            takePhoto();
        }
    }

    @Override
    protected void getUploadBean(OSSUploadUrlBean uploadBean) {
        if (null != uploadBean && null != uploadBean.getData() && null != uploadBean.getData().getBussData()) {
            File noteFile = boardView.getNoteFile();
            if (noteFile == null) {
                return;
            }
            String fileName = noteFile.getName();
            FileInfo fileInfo = FileInfoDbEngine.getInstance(getApplicationContext()).findByName(fileName);

            if (null != fileInfo) {
                String downloadUrl = uploadBean.getData().getBussData().getDownloadUrl();
                if (!TextUtils.isEmpty(downloadUrl)) {

                    fileInfo.setDrawBgType(-1);
                    fileInfo.setDrawBgImageSrc(downloadUrl);
                    fileInfo.setFileState("0");
                    FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(fileInfo);
                }

                loadImageSrc(downloadUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is unbound only if it connected, and the point and command observers are
        // detached so a stopped activity no longer receives pen events (the point observer only if
        // no newer screen, such as the restarted audio note, has set its own).
        if (this.penServiceConnected) {
            DrawingPadHelpManger.getInstance().disConnectDeviceService(this, this);
        }
        if (null != this.penService && pointOwner == this) {
            pointOwner = null;
            this.penService.observeDevicePoint(null);
        }
        if (null != this.penService) {
            this.penService.getCommandLiveData().removeObserver(this.cmdObserver);
        }
        EventBus.getDefault().unregister(this);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoiceColor(ChoiceColorEvent event) {
        ColorBean bean = event.getColorBean();
        int colorValue = bean.getColorValue();
        // The color event applies to the last pen chosen in the settings dialog; size 0 and alpha
        // -1 keep the size and the transparency.
        updatePen(defaultPenIndex, 0, -1, colorValue);
    }

    /**
     * Shows the color as a round swatch on the color button and sets it as the board's paint
     * color.
     */
    private void setPenColor(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);
        ivColor.setImageDrawable(gradientDrawable);
        boardView.setPaintColor(color);
    }
}

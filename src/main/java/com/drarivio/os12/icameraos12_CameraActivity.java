/*
 * Full-screen camera screen that shows a MagicCameraView preview, driven by MagicEngine, and
 * offers four modes from a scrollable mode list: video at position 0, photo at 1, square photo at
 * 2 and panorama at 3. Horizontal swipes also step through positions 0 to 2. A shutter tap passes
 * a storage permission check, then quayVideoHaychupAnh routes by isTPoto and CURRENT_MODE to an
 * immediate or self-timed still, a panorama frame grab, or a start or stop of recording. Fields
 * such as CURRENT_MODE, isTPoto, isRcd, isDangTruoc and dsBmPana are written by the mode callbacks
 * and read by the capture paths. Handlers run the self-timer, the focus-ring hide, the recording
 * clock and the blinking record dot. Flash, self-timer and filter menus slide in and out through
 * animator listeners that set visibility when an animation starts or ends, and the lifecycle
 * methods stop and restart the preview and release the camera.
 */
package com.drarivio.os12;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drarivio.os12.icameraos12_adapter.icameraos12_CameraModeAdapter;
import com.drarivio.os12.icameraos12_adapter.icameraos12_FilterAdapter;
import com.drarivio.os12.icameraos12_adapter.icameraos12_PanoAdapter;
import com.drarivio.os12.icameraos12_animation.icameraos12_AnimationUtils;
import com.drarivio.os12.icameraos12_helper.FilterTypeHelper;
import com.drarivio.os12.icameraos12_touch.icameraos12_OnSwipeTouchListener;
import com.drarivio.os12.icameraos12_utils.icameraos12_MethodUtils;
import com.drarivio.os12.icameraos12_view.icameraos12_Orientation;
import com.drarivio.os12.icameraos12_view.icameraos12_RotateViewListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.camera.utils.CameraEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.helper.GetPictureTask;
import com.seu.magicfilter.helper.SavePictureTask;
import com.seu.magicfilter.utils.MagicParams;
import com.seu.magicfilter.widget.MagicCameraView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import company.librate.RateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the mode adapter's tap callback and the DiscreteScrollView item and scroll listeners
 * itself, so the mode list reports straight into selectMode, onCurrentItemChanged and the scroll
 * hooks below. View.OnClickListener handles the flash, timer, camera-switch, gallery and
 * panorama-done buttons, while the shutter and filter-show buttons use langngheBamnut instead.
 */
public class icameraos12_CameraActivity extends Activity implements View.OnClickListener,
        icameraos12_CameraModeAdapter.onClickCameraMode,
        DiscreteScrollView.OnItemChangedListener<icameraos12_CameraModeAdapter.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<icameraos12_CameraModeAdapter.ViewHolder> {

    //modePIc
    private final int MODE_PIC = 1;
    //modeVideo
    private final int MODE_VIDEO = 2;
    //v_chuyen cam
    private ImageView ivSwCam;
    //v_hien f
    private ImageView ivSFter;
    //v_bamnut
    private ImageView btn_shutter;
    //v_xemtrc
    private RoundedImageView ivVAnhVideo;
    private ImageView ivAShot;
    private ImageView ivFLLight;
    private RecyclerView mflview;
    //v_f
    private TextView fBat;
    private TextView fTat;
    private TextView fTudong;
    private ImageView imgUpViewImage;
    //v_thoigianCountnguoc
    private ImageView ivAnLoHenGioChup;
    private TextView bagiay;
    private TextView textTatHler;
    private TextView muoigiay;
    private TextView textThoiGian;
    private ImageView ivPhocus;
    private ImageView ivAnLoF;
    //v_f
    private TextView textF;
    private ImageView ivHFter;
    private SeekBar exposureBar;
    private TextView textFterTen;
    //v_counttt
    private TextView textCoutNg;
    private RelativeLayout ctMain;
    private TextView textXongAnhDai;
    private ImageView ivPanoGuide;
    //v_quayphim
    private TextView tvDemQuay;
    //v_red
    private ImageView ivCham;
    private View vShowWhenShot;
    private View vVuongTren,vVuongDuoi;
    private RelativeLayout.LayoutParams paramsvVuongTren,paramsvVuongDuoi;
    //lay rotate_rotate
    private icameraos12_Orientation icameraos12Orientation;
    private icameraos12_RotateViewListener rotateViewListener;
    /**
     * CURRENT_MODE holds the mode list position (0 video, 1 photo, 2 square, 3 panorama) and is
     * rewritten by swipes, scroll callbacks and selectMode. shotDelay is the self-timer in
     * milliseconds, where 0 means shoot at once. sWidth and sHeight are the display size in
     * pixels, read in onCreate. DURATION_HIDE_FOCUS is how long the focus ring stays after the
     * last tap or exposure drag.
     */
    private int CURRENT_MODE = MODE_PIC, mode = 1, shotDelay, sWidth, sHeight,DURATION_HIDE_FOCUS = 2000, DURATION_VIEW_HIEN_KHI_CHUP = 100;
    /**
     * isRcd is true between starting and stopping a recording. isTPoto selects the still path
     * (photo, square, panorama) over video. isPanoRoi is true while a panorama is in progress and
     * makes the orientation callback move the guide. isFlashMenuShown tracks whether the flash
     * options are out and is flipped by anLoF and hienthiLoF.
     */
    private boolean isRcd = false, isTPoto = true, isPanoRoi, isFlashMenuShown = false, isSLA = false, isSS = false;
    /**
     * Panorama frames in capture order. takePano fills the list, taoAnhPano stitches and empties
     * it, and switching to any of positions 0, 1 or 2 empties it without stitching.
     */
    private ArrayList<Bitmap> dsBmPana;
    private RelativeLayout.LayoutParams pPhocus, pExposureBar, paraChinh;
    /**
     * x is the latest pitch from the orientation listener, truncated to int. x0 is the pitch saved
     * when the first panorama frame is taken and serves as the reference for the guide offset.
     */
    private int x,x0;
    /**
     * Recording clock values in milliseconds. batdauTime is the uptime when recording began, and
     * runQuay adds thoigianSwap to the elapsed time to get the duration it shows.
     */
    private long thoigianMillies, batdauTime, thoigianSwap, thoigiancuoi;
    /**
     * True while the filter panel is up. hienthiFter and anFter toggle it, and the swipe handlers
     * read it so a swipe only opens a closed panel or closes an open one.
     */
    private boolean isSFter;
    //chuyen_flash_gi_do
    private int flashMode = 0;
    /**
     * Flipped by every switchCamera call made from bamchuyenCam. The flash controls are hidden
     * while it is true, pause and resume each switch the camera when it is set, and panorama mode
     * resets it to false with one more switch.
     */
    private boolean isDangTruoc = false;
    private Bitmap vdRoPicEnd = null;
    /**
     * Output file of the current or most recent recording. It is set when recording starts and
     * read when recording stops, for the media scan and the thumbnail.
     */
    File file;
    private RelativeLayout loHenGioShot, loXemtrcpano;
    private LinearLayout loHenGioChon, loutF;
    //layout_f
    private LinearLayout mflout;
    //view_listChonModeCamera
    private DiscreteScrollView modeList;
    //adapter_list_mode_camera
    private icameraos12_CameraModeAdapter icameraos12CameraModeAdapter;
    /**
     * Posts runShot after the self-timer delay. It is cleared before each new timed shot and in
     * onDestroy, so only one delayed shot is pending from it.
     */
    private Handler hlerCAnh;
    /**
     * Schedules anFocuss, which hides the focus ring and the exposure bar. Every tap and exposure
     * drag removes and reposts it, so the hide waits DURATION_HIDE_FOCUS from the last
     * interaction.
     */
    private Handler hlerHFocus;
    //anim_quay_nut_chup
    private ObjectAnimator animator;
    MagicCameraView cameraView;
    private MagicEngine mgEngine;
    private RateDialog tangsaoDialog;
    private String lastMediaPath;
    private RelativeLayout.LayoutParams pPano;
    private RecyclerView recyclerPano;
    //view_chua_recy
    private RelativeLayout rltLayBm;
    private icameraos12_PanoAdapter icameraos12PanoAdapter;
    //anm_cham_do(lam)
    private android.os.Handler hlerCDo;

    /**
     * Milliseconds left on the on-screen countdown, reduced by 1000 each second in
     * takePhotoOrPano.
     */
    private int demlui;

    private icameraos12_FilterAdapter ftadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before initView looks up views, and sWidth
        // must be read before initView sizes the square-mode bars from it. initView must also run
        // before the engine is built, because it assigns cameraView.
        super.onCreate(savedInstanceState);
        // an_stt_bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen plus keep-screen-on for the whole activity. onResume applies the same flags
        // again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            // Hide both the navigation bar and the status bar (immersive sticky).
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            decorView = getWindow().getDecorView();
            // When a reported visibility lacks the fullscreen bit, the same immersive flags are
            // applied again, so the bars are hidden once more.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        }
        setContentView(R.layout.atvt_cam);
        tangsaoDialog = new RateDialog(this, "", true);
        // get W_H_Manh_hnh
        sWidth = getResources().getDisplayMetrics().widthPixels;
        sHeight = getResources().getDisplayMetrics().heightPixels;
        initView();
        MagicEngine.Builder builder = new MagicEngine.Builder();
        mgEngine = builder.build(cameraView);
        //tl_xoay
        rotateViewListener = new icameraos12_RotateViewListener(this);
        rotateViewListener.setView(ivAShot);
        rotateViewListener.setView(ivFLLight);
        rotateViewListener.setView(ivSwCam);
        rotateViewListener.setView(fTudong);
        rotateViewListener.setView(fTat);
        rotateViewListener.setView(fBat);
        rotateViewListener.setView(ivAnLoHenGioChup);
        rotateViewListener.setView(ivAnLoF);
        rotateViewListener.setView(textTatHler);
        rotateViewListener.setView(bagiay);
        rotateViewListener.setView(muoigiay);
        rotateViewListener.setView(ivSFter);
        rotateViewListener.setView(ivVAnhVideo);
        rotateViewListener.setView(textF);
        rotateViewListener.setView(textThoiGian);
        rotateViewListener.enable();
        rotateViewListener.addRotateListener(new icameraos12_RotateViewListener.RotateListener() {
            @Override
            public void onRotate(int i) {
                cameraView.setDgrees(i);
            }
        });
        // show the latest image, otherwise the latest video, as thumbnail
        if (icameraos12_MethodUtils.icameraos12_getImageInFolder(this).size() > 0) {
            lastMediaPath = icameraos12_MethodUtils.icameraos12_getImageInFolder(this).get(0);
            Glide.with(this).load(lastMediaPath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ivVAnhVideo.setImageBitmap(resource);
                }
            });
        } else if (icameraos12_MethodUtils.icameraos12_getVideoInFolder(this).size() > 0) {
            lastMediaPath = icameraos12_MethodUtils.icameraos12_getVideoInFolder(this).get(0);
            Glide.with(this).load(lastMediaPath).asBitmap()
                    .placeholder(R.drawable.background_khong_co_anh)
                    .error(R.drawable.background_khong_co_anh)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivVAnhVideo.setImageBitmap(resource);
                        }
                    });
        } else {
            ivVAnhVideo.setImageBitmap(null);
            ivVAnhVideo.setBackgroundResource(R.drawable.background_khong_co_anh);
        }
        icameraos12Orientation = new icameraos12_Orientation(this);
        // Each update stores the pitch in x. During a panorama the guide's top margin is the
        // centred position minus (x0 - x) * 3, so the guide moves three pixels per unit of pitch
        // change. Example: container 600, guide 100, x0 10 and x 14 give 250 - (-12) = 262.
        // Otherwise the guide is recentred.
        icameraos12Orientation.startListening(new icameraos12_Orientation.Listener() {
            @Override
            public void onOrientationChanged(float pitch, float roll) {
                x = (int) pitch;
                if (isPanoRoi) {
                    pPano.topMargin = (loXemtrcpano.getHeight() - ivPanoGuide.getHeight()) / 2 - (x0 - x) * 3;
                    ivPanoGuide.setLayoutParams(pPano);
                } else {
                    pPano.topMargin = (loXemtrcpano.getHeight() - ivPanoGuide.getHeight()) / 2;
                    ivPanoGuide.setLayoutParams(pPano);
                }
            }
        });
        //view_pano
        pPano = (RelativeLayout.LayoutParams) ivPanoGuide.getLayoutParams();
        pPano.topMargin = (loXemtrcpano.getHeight() - ivPanoGuide.getHeight()) / 2;
        ivPanoGuide.setLayoutParams(pPano);
        // Swipes on the main container: vertical swipes open or close the filter panel, horizontal
        // swipes move CURRENT_MODE by one within 0 to 2 and scroll the mode list there, and a
        // single tap focuses.
        ctMain.setOnTouchListener(new icameraos12_OnSwipeTouchListener(this) {
            @Override
            public void onSwipeDown() {
                super.onSwipeDown();
                if (isSFter) anFter();
            }

            @Override
            public void onSwipeUp() {
                super.onSwipeUp();
                if (!isSFter) hienthiFter();
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                // A left swipe stops at position 2, so panorama at 3 is reachable only from the
                // mode list, and from 3 a left swipe does nothing. After the increment the
                // position is 1 or 2, so this branch always sets isTPoto true.
                if (CURRENT_MODE < 2) {
                    CURRENT_MODE += 1;
                    modeList.smoothScrollToPosition(CURRENT_MODE);
                    if (CURRENT_MODE == 0) isTPoto = false;
                    else isTPoto = true;
                }
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                // A right swipe stops at 0. Reaching 0, the video entry, turns isTPoto off, and a
                // right swipe from panorama lands on square mode at 2.
                if (CURRENT_MODE > 0) {
                    CURRENT_MODE -= 1;
                    modeList.smoothScrollToPosition(CURRENT_MODE);
                    if (CURRENT_MODE == 0) isTPoto = false;
                    else isTPoto = true;
                }
            }

            @Override
            public void onClick(MotionEvent e) {
                super.onClick(e);
                // The touch goes to the engine for focusing first. The pending hide is then
                // cancelled and any running ring animation cleared, so each tap restarts from a
                // fully opaque ring at double size.
                cameraView.TouchFocusEvent(e);
                hlerHFocus.removeCallbacks(anFocuss);
                ivPhocus.clearAnimation();
                ivPhocus.setAlpha(1.0f);
                ivPhocus.setScaleX(2.0f);
                ivPhocus.setScaleY(2.0f);
                int x = (int) e.getX();
                int y = (int) e.getY();
                // center the focus ring on the touch point
                int x_t = x - ivPhocus.getWidth() / 2;
                int y_t = y - ivPhocus.getHeight() / 2;
                pPhocus.leftMargin = x_t;
                pPhocus.topMargin = y_t;
                ivPhocus.setLayoutParams(pPhocus);
                // place the exposure seekbar beside the focus ring
                int thu_tu_l = 0, thu_tu_t = 0;
                // The bar goes beside the ring, on the side facing the screen centre. The
                // half-width and half-height terms place a strip as wide as the bar's height,
                // centred on the bar's centre. On the left half that strip starts at the ring's
                // right edge (centre x_t + ringWidth + barHeight/2). On the right half it ends at
                // the ring's left edge (centre x_t - barHeight/2). Vertically the bar is centred
                // on the touch y.
                if (x < sWidth / 2) {
                    thu_tu_l = x_t + ivPhocus.getWidth() - exposureBar.getWidth() / 2 + exposureBar.getHeight() / 2;
                    thu_tu_t = y - exposureBar.getHeight() / 2;
                } else {
                    thu_tu_l = x_t - exposureBar.getWidth() + exposureBar.getWidth() / 2 - exposureBar.getHeight() / 2;
                    thu_tu_t = y - exposureBar.getHeight() / 2;
                }
                pExposureBar.leftMargin = thu_tu_l;
                pExposureBar.topMargin = thu_tu_t;
                exposureBar.setLayoutParams(pExposureBar);
                // The ring shrinks from 2x to 1x in 100 ms, tinted with the selected-mode colour.
                // The exposure bar is hidden when the animation starts and is faded to 0.8 and
                // enabled when it ends, and only then is the hide queued.
                ivPhocus.animate().alpha(0.8f).scaleX(1.0f).scaleY(1.0f).setDuration(100).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        exposureBar.setAlpha(0);
                        ivPhocus.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.color_text_mode_selected));
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        exposureBar.animate().alpha(0.8f).setDuration(100);
                        exposureBar.setEnabled(true);
                        hlerHFocus.postDelayed(anFocuss, DURATION_HIDE_FOCUS);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
            }
        });
        // The exposure range comes from the engine once the camera is ready. The maximum is twice
        // the camera's largest value and the starting progress is that value, the midpoint.
        cameraView.setCameraListener(new MagicCameraView.OnCameraListener() {
            @Override
            public void onReady() {
                exposureBar.setMax(mgEngine.getMaxLightCamera() * 2);
                exposureBar.setProgress(mgEngine.getMaxLightCamera());
            }
        });
        exposureBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // the seekbar is centered on zero exposure compensation
                int light = i - mgEngine.getMaxLightCamera();
                mgEngine.setLightCamera(light);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging keeps the ring and bar visible. The hide is cancelled on touch and
                // rescheduled for a full DURATION_HIDE_FOCUS after release.
                hlerHFocus.removeCallbacks(anFocuss);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hlerHFocus.postDelayed(anFocuss, DURATION_HIDE_FOCUS);
            }
        });
    }

    @Override
    protected void onResume() {
        // Shows and restarts the preview, then calls switchCamera when isDangTruoc is set,
        // matching the call onPause makes before stopping. The fullscreen and immersive setup from
        // onCreate is applied again.
        super.onResume();
        cameraView.setVisibility(View.VISIBLE);
        CameraEngine.startPreview();
        if (isDangTruoc) mgEngine.switchCamera();
        rotateViewListener.enable();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the rating dialog until isRate reports true; only then does back close the
        // activity.
        if (!tangsaoDialog.isRate()) tangsaoDialog.show();
        else super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The camera switch happens before stopPreview, with the same isDangTruoc test used in
        // onResume. isDangTruoc is left unchanged, so onResume repeats the switch on return.
        cameraView.setVisibility(View.INVISIBLE);
        if (isDangTruoc) mgEngine.switchCamera();
        CameraEngine.stopPreview();
        rotateViewListener.disable();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running is stopped before release, and a pending self-timer shot
        // is dropped, so nothing reposts or shoots on the closed screen.
        if (isRcd) {
            animator.end();
            mgEngine.stopRecord();
            hdlerDemQuayV.removeCallbacks(runQuay);
            hlerCDo.removeCallbacks(runRedDot);
        }
        hlerCAnh.removeCallbacks(runShot);
        // bamchuyenCam toggles the flash button's enabled state together with isDangTruoc, and
        // panorama mode re-enables it when it switches back. A disabled button therefore means a
        // switched camera, and one more switch is made before the camera is released.
        if (!ivFLLight.isEnabled()) mgEngine.switchCamera();
        CameraEngine.releaseCamera();
        cameraView = null;
        if (icameraos12Orientation != null) icameraos12Orientation.stopListening();
    }

    private void initView() {
        // Creates the shared handlers and the panorama list before binding views. Must run after
        // setContentView and after sWidth has been read.
        dsBmPana = new ArrayList<>();
        hlerCAnh = new android.os.Handler();
        hlerHFocus = new Handler();
        hlerCDo = new Handler();
        //get_view
        ivHFter = findViewById(R.id.imgHideFilter);
        ivHFter.setOnClickListener(this);
        ivSFter = findViewById(R.id.ivHienFter);
        ivVAnhVideo = findViewById(R.id.ivVAnhVideo);
        ivVAnhVideo.setOnClickListener(this);
        ctMain = findViewById(R.id.ctChinh);
        ivPhocus = findViewById(R.id.ivFocusss);
        exposureBar = findViewById(R.id.xychba);
        textCoutNg = findViewById(R.id.textCoountNguoc);
        vShowWhenShot = findViewById(R.id.vShowWhenShot);
        vVuongTren = findViewById(R.id.vTrenVuong);
        vVuongDuoi = findViewById(R.id.vDuoiVuong);
        // The square-mode masks span the screen width and are one sixth of it tall. For example,
        // 1080 px wide gives 180 px bars, which onCurrentItemChanged slides by sWidth / 3 = 360
        // px.
        paramsvVuongTren = (RelativeLayout.LayoutParams) vVuongTren.getLayoutParams();
        paramsvVuongTren.width = sWidth;
        paramsvVuongTren.height = sWidth / 6;
        vVuongTren.setLayoutParams(paramsvVuongTren);
        paramsvVuongDuoi = (RelativeLayout.LayoutParams) vVuongDuoi.getLayoutParams();
        paramsvVuongDuoi.width = sWidth;
        paramsvVuongDuoi.height = sWidth / 6;
        vVuongDuoi.setLayoutParams(paramsvVuongDuoi);
        pPhocus = (RelativeLayout.LayoutParams) ivPhocus.getLayoutParams();
        pExposureBar = (RelativeLayout.LayoutParams) exposureBar.getLayoutParams();
        // Portrait 3:4 size for the main container: 1080 wide gives 1440 tall.
        paraChinh = (RelativeLayout.LayoutParams) ctMain.getLayoutParams();
        paraChinh.width = sWidth;
        paraChinh.height = sWidth * 4 / 3;
        tvDemQuay = findViewById(R.id.textDemQuay);
        ivCham = findViewById(R.id.ivCham);
        imgUpViewImage = findViewById(R.id.imgTrenViewXemAnh);
        rltLayBm = findViewById(R.id.rltLaybm);
        textXongAnhDai = findViewById(R.id.textXongpano);
        textXongAnhDai.setOnClickListener(this);
        loXemtrcpano = findViewById(R.id.loutXemTrcPano);
        recyclerPano = findViewById(R.id.recyclerPano);
        // The strip shows panorama frames. It receives the list through update calls from
        // takePano, taoAnhPano and the mode changes.
        icameraos12PanoAdapter = new icameraos12_PanoAdapter(this);
        recyclerPano.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerPano.setAdapter(icameraos12PanoAdapter);
        ivPanoGuide = findViewById(R.id.ivTessssstt);
        textThoiGian = findViewById(R.id.textThoiGian);
        textF = findViewById(R.id.tvFlash);
        textFterTen = findViewById(R.id.textFterTen);
        ivAShot = findViewById(R.id.ivAlarmChup);
        ivFLLight = findViewById(R.id.ivDoiFlash);
        ivSwCam = findViewById(R.id.ivDoiCam);
        ivSwCam.setOnClickListener(this);
        ivFLLight.setOnClickListener(this);
        ivAShot.setOnClickListener(this);
        //rk_mode
        modeList = findViewById(R.id.ronMot);
        icameraos12CameraModeAdapter = new icameraos12_CameraModeAdapter(this, this);
        modeList.setAdapter(icameraos12CameraModeAdapter);
        modeList.addOnItemChangedListener(this);
        modeList.addScrollStateChangeListener(this);
        // Opens on MODE_PIC, position 1, which matches CURRENT_MODE's starting value and isTPoto's
        // starting true.
        modeList.scrollToPosition(MODE_PIC);
        modeList.setItemTransitionTimeMillis(80);
        //cd_cac_layout_f
        loutF = findViewById(R.id.layoutFlash);
        fTudong = findViewById(R.id.tvAuto);
        fTat = findViewById(R.id.tvOff);
        fBat = findViewById(R.id.tvOn);
        ivAnLoF = findViewById(R.id.imgHideLayoutFlash);
        ivAnLoF.setOnClickListener(this);
        fTudong.setOnClickListener(this);
        fTat.setOnClickListener(this);
        fBat.setOnClickListener(this);
        //cd_cc_item_countNguoc
        loHenGioShot = findViewById(R.id.layoutAlarmShot);
        loHenGioChon = findViewById(R.id.layoutAlarmSelect);
        ivAnLoHenGioChup = findViewById(R.id.imgHideLayoutAlarmShot);
        bagiay = findViewById(R.id.tv3s);
        textTatHler = findViewById(R.id.tvOffHandler);
        muoigiay = findViewById(R.id.tv10s);
        ivAnLoHenGioChup.setOnClickListener(this);
        bagiay.setOnClickListener(this);
        textTatHler.setOnClickListener(this);
        muoigiay.setOnClickListener(this);
        //cd_flt
        mflout = findViewById(R.id.layout_filter);
        mflview = findViewById(R.id.filter_listView);
        btn_shutter = findViewById(R.id.ivBamNut);
        // The shutter and filter-show buttons are dispatched by langngheBamnut rather than the
        // activity's onClick.
        findViewById(R.id.ivHienFter).setOnClickListener(langngheBamnut);
        findViewById(R.id.ivBamNut).setOnClickListener(langngheBamnut);
        findViewById(R.id.ivDep).setOnClickListener(langngheBamnut);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mflview.setLayoutManager(linearLayoutManager);
        // Filters from FilterTypeHelper.types are shown in a horizontal list, and each pick
        // reaches onFilterChangeListener.
        ftadapter = new icameraos12_FilterAdapter(this, FilterTypeHelper.types);
        mflview.setAdapter(ftadapter);
        ftadapter.setOnFilterChangeListener(onFilterChangeListener);
        //anim_nut
        animator = ObjectAnimator.ofFloat(btn_shutter, "rotation", 0, 360);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The preview is sized from the display width to a portrait 3:4 box: screen.x wide and
        // screen.x * 4 / 3 tall, so 1080 gives 1440.
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        cameraView = findViewById(R.id.viewCam);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        params.width = screenSize.x;
        params.height = screenSize.x * 4 / 3;
        cameraView.setLayoutParams(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single denied result goes to super. A grant, or a result array of any other
        // length, including an empty one, goes straight on to capture. The request code is the
        // shutter's view id and is not checked here.
        if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            quayVideoHaychupAnh();
        }
    }

    private View.OnClickListener langngheBamnut = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Captures are saved to external storage, so the shutter first checks the write
                // permission. If it is denied, a request is made and capture continues from
                // onRequestPermissionsResult.
                case R.id.ivBamNut:
                    //quyen
                    if (PermissionChecker.checkSelfPermission(icameraos12_CameraActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(icameraos12_CameraActivity.this, new
                                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                v.getId());
                        return;
                    }
                    quayVideoHaychupAnh();
                    break;
                case R.id.ivHienFter:
                    hienthiFter();
                    break;

            }
        }
    };

    private void quayVideoHaychupAnh() {
        // isTPoto decides photo versus video, and CURRENT_MODE picks between photo and panorama
        // inside takePhotoOrPano.
        if (isTPoto) takePhotoOrPano();
        else quayVideo();
    }

    private void takePhotoOrPano() {
        // Panorama (position 3) ignores the self-timer. The other still modes shoot now when
        // shotDelay is 0. Otherwise they start a visible countdown and queue runShot on hlerCAnh
        // for the full delay. Example with 3000: "3" shows at once, "2" after 1 s and "1" after 2
        // s, when demlui reaches 1000 and the countdown stops; runShot fires at 3 s.
        if (CURRENT_MODE == 3) takePano();
        else if (shotDelay == 0) chupAnh();
        else {
            // show the countdown, one step per second
            demlui = shotDelay;
            textCoutNg.setAlpha(1f);
            textCoutNg.setText(shotDelay / 1000 + "");
            textCoutNg.animate().alpha(0).setDuration(1000).start();
            final android.os.Handler handler = new android.os.Handler();
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    textCoutNg.setAlpha(1f);
                    demlui -= 1000;
                    textCoutNg.setText(demlui / 1000 + "");
                    textCoutNg.animate().alpha(0).setDuration(1000).start();
                    // Reposts only while more than one second remains, so the last number shown is
                    // 1.
                    if (demlui > 1000) handler.postDelayed(this, 1000);
                    else {
                        handler.removeCallbacks(this);
                        textCoutNg.setAlpha(0f);
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
            // Removing first means repeated shutter taps leave only one queued shot, which fires
            // shotDelay after the latest tap.
            hlerCAnh.removeCallbacks(runShot);
            hlerCAnh.postDelayed(runShot, shotDelay);
        }
    }

    private void takePano() {
        // first frame of a panorama: remember the starting pitch
        if (dsBmPana.size() == 0) {
            textXongAnhDai.setVisibility(View.VISIBLE);
            isPanoRoi = true;
            x0 = x;
        }
        cameraView.getAnhPano(new GetPictureTask(new GetPictureTask.OnGetListener() {
            @Override
            public void onGeted(Bitmap bitmap) {
                dsBmPana.add(bitmap);
                icameraos12PanoAdapter.update(dsBmPana);
            }
        }));
    }

    private Runnable runShot = new Runnable() {
        @Override
        public void run() {
            // Takes the photo through chupAnh, which reads CURRENT_MODE as it is when the timer
            // fires, not when it was set.
            chupAnh();
        }
    };

    private void chupAnh() {
        // The shutter stays disabled until the 100 ms fade of the shot overlay ends or is
        // cancelled (see langngheVShot), so it can't be tapped again during that fade.
        btn_shutter.setEnabled(false);
        vShowWhenShot.clearAnimation();
        vShowWhenShot.setAlpha(1f);
        vShowWhenShot.animate().alpha(0).setDuration(DURATION_VIEW_HIEN_KHI_CHUP).setListener(langngheVShot);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + getString(R.string.name_folder));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // Named by the current time in milliseconds plus .jpg, inside the app folder under
        // external storage. The folder is created on first use.
        File file = new File(myDir, Calendar.getInstance().getTimeInMillis() + ".jpg");
        // Square output only for position 2, while photo mode keeps the full frame. The save task
        // takes this flag and reports the saved path, which Glide loads as the new thumbnail.
        boolean isSquare = false;
        if (CURRENT_MODE == 2) isSquare = true;
        else if (CURRENT_MODE == MODE_PIC) isSquare = false;
        cameraView.savePicture(new SavePictureTask(this, file,
                isSquare,
                new SavePictureTask.OnPictureSaveListener() {

            @Override
            public void onSaved(String result) {

                Glide.with(icameraos12_CameraActivity.this).load(result).asBitmap()
                        .placeholder(R.drawable.background_khong_co_anh)
                        .error(R.drawable.background_khong_co_anh)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ivVAnhVideo.setImageBitmap(resource);
                            }
                        });
            }
        }));
    }

    private void quayVideo() {
        // Toggles recording. Starting picks a new timestamped .mp4, hands it to the view, spins
        // the shutter, starts recording and launches the clock and the red dot. The next call
        // stops recording and reverses these steps.
        if (isRcd) {
            animator.end();
            mgEngine.stopRecord();
            // After stopping, a media scan broadcast for the file asks the system media scanner to
            // index it. The broadcast is skipped when no file was ever set.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            if (file != null) {
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                MagicParams.context.sendBroadcast(mediaScanIntent);
            }
            isRcd = !isRcd;
            hdlerDemQuayV.removeCallbacks(runQuay);
            hlerCDo.removeCallbacks(runRedDot);
            // The dot is hidden 500 ms after stopping.
            android.os.Handler handler = new android.os.Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ivCham.setVisibility(View.INVISIBLE);
                }
            };
            handler.postDelayed(runnable, 500);
            tvDemQuay.setText("00:00:00");
            android.os.Handler handler1 = new android.os.Handler();
            // The thumbnail is loaded from the new video file one second after stopping rather
            // than at once.
            Runnable runnable1 = new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.fromFile(file);
                    Glide.with(icameraos12_CameraActivity.this).load(uri).asBitmap()
                            .placeholder(R.drawable.background_khong_co_anh)
                            .error(R.drawable.background_khong_co_anh)
                            .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivVAnhVideo.setImageBitmap(resource);
                        }
                    });
                }
            };
            handler1.postDelayed(runnable1, 1000);

        } else {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root + getString(R.string.name_folder));
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            file = new File(myDir, Calendar.getInstance().getTimeInMillis() + ".mp4");
            cameraView.setFileOutputVideo(file);
            animator.start();
            mgEngine.startRecord();
            isRcd = !isRcd;
            // The clock starts from the uptime taken right after startRecord.
            batdauTime = SystemClock.uptimeMillis();
            hdlerDemQuayV.postDelayed(runQuay, 0);
            hlerCDo.postDelayed(runRedDot, 0);
        }
    }

    /**
     * Runs runQuay. Its callbacks are removed when recording stops and in onDestroy.
     */
    private Handler hdlerDemQuayV = new Handler();

    //dem_quay_video
    private Runnable runQuay = new Runnable() {
        @Override
        public void run() {
            // Shown time is thoigianSwap plus the uptime since batdauTime, split into hours,
            // minutes and seconds with two digits each. Example: 3725000 ms is 3725 s, giving m 62
            // and h 1, then s 5 and m 2, shown as 01:02:05. The runnable reposts itself with no
            // delay, so it runs again whenever the main looper reaches it until removed.
            thoigianMillies = SystemClock.uptimeMillis() - batdauTime;
            thoigiancuoi = thoigianSwap + thoigianMillies;
            int s = (int) (thoigiancuoi / 1000);
            int m = s / 60;
            int h = m / 60;
            s = s % 60;
            m = m % 60;
            h = h % 60;
            tvDemQuay.setText(String.format("%02d", h) + ":" + String.format("%02d", m) + ":"
                    + String.format("%02d", s));
            hdlerDemQuayV.postDelayed(this, 0);
        }
    };

    private void hienthiFter() {
        // Slides the filter panel from one panel-height below up to its resting place over 200 ms.
        // The panel is made visible and the shutter unclickable when the slide starts, and anFter
        // reverses both. isSFter flips at once, so the swipe checks see the new state during the
        // slide.
        isSFter = !isSFter;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mflout, "translationY", mflout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                findViewById(R.id.ivBamNut).setClickable(false);
                mflout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    private void anFter() {
        // Reverse slide. Visibility and shutter clickability are restored on end and also on
        // cancel, so an interrupted slide still frees the shutter.
        isSFter = !isSFter;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mflout, "translationY", 0, mflout.getHeight());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mflout.setVisibility(View.INVISIBLE);
                findViewById(R.id.ivBamNut).setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mflout.setVisibility(View.INVISIBLE);
                findViewById(R.id.ivBamNut).setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    private Runnable anFocuss = new Runnable() {
        @Override
        public void run() {
            // Hides the ring and bar and disables the bar, so a drag on the hidden bar does not
            // change exposure.
            exposureBar.setAlpha(0f);
            ivPhocus.setAlpha(0f);
            exposureBar.setEnabled(false);
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. Each flash option closes the menu, sets the engine mode (2
        // auto, 1 on, 0 off), stores it in flashMode and recolours the label and icon, with the
        // accent colour only for on.
        if (v == fTudong) {
            anLoF();
            mgEngine.switchFlashlight(2);
            flashMode = 2;
            textF.setText(getString(R.string.auto));
            textF.setTextColor(Color.WHITE);
            ivFLLight.setColorFilter(Color.WHITE);
        } else if (v == fBat) {
            anLoF();
            mgEngine.switchFlashlight(1);
            flashMode = 1;
            textF.setText(getString(R.string.on));
            textF.setTextColor(getResources().getColor(R.color.colorAccent));
            ivFLLight.setColorFilter(getResources().getColor(R.color.colorAccent));
        } else if (v == fTat) {
            anLoF();
            mgEngine.switchFlashlight(0);
            flashMode = 0;
            textF.setText(getString(R.string.off));
            textF.setTextColor(Color.WHITE);
            ivFLLight.setColorFilter(Color.WHITE);
        } else if (v == ivAnLoF) {
            anLoF();
        } else if (v == ivAShot) {
            hienthiAlChup();
        } else if (v == ivAnLoHenGioChup) {
            // This is the same offset as in setShotDelay, so the picker closes along the path it
            // opened on.
            float a = getResources().getDisplayMetrics().widthPixels / 2 - (ivAShot.getWidth() * 3) / 2;
            icameraos12_AnimationUtils.icameraos12_translationViewAlarmLtoR(ivAnLoHenGioChup, -a, langngheTtoP);
        } else if (v == textTatHler) {
            setShotDelay(0);
            // A colour of 0 is fully transparent, so the tint leaves the icon in its own colours.
            ivAShot.setColorFilter(0);
            textThoiGian.setVisibility(View.INVISIBLE);
        } else if (v == bagiay) {
            textThoiGian.setVisibility(View.VISIBLE);
            setShotDelay(3000);
            ivAShot.setColorFilter(getResources().getColor(R.color.colorAccent));
            textThoiGian.setText(getResources().getString(R.string._3s));
            textThoiGian.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (v == muoigiay) {
            textThoiGian.setVisibility(View.VISIBLE);
            setShotDelay(10000);
            ivAShot.setColorFilter(getResources().getColor(R.color.colorAccent));
            textThoiGian.setText(getResources().getString(R.string._10s));
            textThoiGian.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (v == ivFLLight) {
            bamFlash();
        } else if (v == ivSwCam) {
            bamchuyenCam();
        } else if (v == ivHFter) {
            anFter();
        } else if (v == ivVAnhVideo) {
            // The thumbnail opens the gallery screen.
            Intent i = new Intent(this, icameraos12_GalleryActivity.class);
            startActivity(i);
        } else if (v == textXongAnhDai) {
            // The done button hides itself and stitches and saves the frames. It then ends the
            // panorama, so the next orientation update recentres the guide.
            textXongAnhDai.setVisibility(View.INVISIBLE);
            taoAnhPano();
            isPanoRoi = false;
        }

    }

    // stitch the captured frames side by side into one panorama
    private void taoAnhPano() {
        // Canvas width is the frame count times the first frame's width, and height is the first
        // frame's height, so at least one frame must be present. Example: three 480x640 frames
        // give a 1440x640 bitmap, with frames drawn at x = 0, 480 and 960.
        Bitmap result = Bitmap.createBitmap(dsBmPana.size() * dsBmPana.get(0).getWidth(),
                dsBmPana.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < dsBmPana.size(); i++) {
            canvas.drawBitmap(dsBmPana.get(i), dsBmPana.get(i).getWidth() * i, 0, null);
        }
        // The stitched bitmap is saved and shown as the thumbnail. The frame list and strip are
        // then emptied for the next panorama.
        icameraos12_MethodUtils.icameraos12_saveImage(this, result);
        ivVAnhVideo.setImageBitmap(result);
        dsBmPana.clear();
        icameraos12PanoAdapter.update(dsBmPana);
    }

    //cd_ef_loutF
    private Animator.AnimatorListener langngheAnF = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Shared by the three option animations in anLoF, so the panel is set to GONE as each
            // one ends.
            loutF.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    //cd_ef_loutF
    private Animator.AnimatorListener langngheHienF = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // Shared by the three show animations in hienthiLoF; each start makes the flash panel
            // visible before the options move.
            loutF.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    //cd_anim_loHenGioChup
    private Animator.AnimatorListener langnghePtoT = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // When the self-timer picker opens, its container appears as the slide starts and the
            // choices appear only when it ends.
            loHenGioShot.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            loHenGioChon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    //cd_anim_loHenGioChup
    private Animator.AnimatorListener langngheTtoP = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // Closing reverses the opening: the choices disappear when the slide starts and the
            // container when it ends.
            loHenGioChon.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            loHenGioShot.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private Animator.AnimatorListener langngheVShot = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Re-enables the shutter that chupAnh disabled, on both end and cancel.
            btn_shutter.setEnabled(true);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            btn_shutter.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private void bamchuyenCam() {
        // Each press switches the engine's camera and flips both the flash button's enabled state
        // and isDangTruoc, which keeps them in step. The flash icon and label are hidden while
        // isDangTruoc is true.
        mgEngine.switchCamera();
        ivFLLight.setEnabled(!ivFLLight.isEnabled());
        isDangTruoc = !isDangTruoc;
        if (isDangTruoc) {
            ivFLLight.setVisibility(View.INVISIBLE);
            textF.setVisibility(View.INVISIBLE);
        } else {
            ivFLLight.setVisibility(View.VISIBLE);
            textF.setVisibility(View.VISIBLE);
        }
    }

    private void bamFlash() {
        // Opens or closes the flash menu according to isFlashMenuShown.
        if (isFlashMenuShown) {
            anLoF();
        } else {
            hienthiLoF();
        }
    }

    /**
     * The delay is given in milliseconds (0, 3000 or 10000), which takePhotoOrPano and
     * hienthiAlChup compare against. The picker slides closed after a choice.
     */
    private void setShotDelay(int delay) {
        shotDelay = delay;
        // Integer maths example: a 1080 px screen and a 96 px icon give 540 - 144 = 396, passed as
        // -396.
        float a = getResources().getDisplayMetrics().widthPixels / 2 - (ivAShot.getWidth() * 3) / 2;
        icameraos12_AnimationUtils.icameraos12_translationViewAlarmLtoR(ivAnLoHenGioChup, -a, langngheTtoP);
    }

    private void hienthiAlChup() {
        // Opens the picker and highlights the current delay. A delay other than 0, 3000 or 10000
        // leaves the three colours as they were.
        float a = getResources().getDisplayMetrics().widthPixels / 2 - (ivAShot.getWidth() * 3) / 2;
        icameraos12_AnimationUtils.icameraos12_translationViewAlarmRtoL(ivAnLoHenGioChup, -a, langnghePtoT);
        if (shotDelay == 0) {
            textTatHler.setTextColor(getResources().getColor(R.color.color_selected));
            bagiay.setTextColor(getResources().getColor(R.color.color_un_selected));
            muoigiay.setTextColor(getResources().getColor(R.color.color_un_selected));
        } else if (shotDelay == 3000) {
            textTatHler.setTextColor(getResources().getColor(R.color.color_un_selected));
            bagiay.setTextColor(getResources().getColor(R.color.color_selected));
            muoigiay.setTextColor(getResources().getColor(R.color.color_un_selected));
        } else if (shotDelay == 10000) {
            textTatHler.setTextColor(getResources().getColor(R.color.color_un_selected));
            bagiay.setTextColor(getResources().getColor(R.color.color_un_selected));
            muoigiay.setTextColor(getResources().getColor(R.color.color_selected));
        }
    }

    /**
     * Each call flips isFlashMenuShown, so calls must alternate with hienthiLoF to keep bamFlash in
     * step. The three options move by 2, 4 and 6 icon widths.
     */
    private void anLoF() {
        isFlashMenuShown = !isFlashMenuShown;
        // Example: a 100 px flash icon gives offsets of -200, -400 and -600 for the auto, on and
        // off labels. hienthiLoF passes the same three values when showing them.
        icameraos12_AnimationUtils.icameraos12_animationHideFlash(fTudong, -ivFLLight.getWidth() * 2, langngheAnF);
        icameraos12_AnimationUtils.icameraos12_animationHideFlash(fBat, -ivFLLight.getWidth() * 4, langngheAnF);
        icameraos12_AnimationUtils.icameraos12_animationHideFlash(fTat, -ivFLLight.getWidth() * 6, langngheAnF);
    }

    private void hienthiLoF() {
        isFlashMenuShown = !isFlashMenuShown;
        icameraos12_AnimationUtils.icameraos12_animationShowFlash(fTudong, -ivFLLight.getWidth() * 2, langngheHienF);
        icameraos12_AnimationUtils.icameraos12_animationShowFlash(fBat, -ivFLLight.getWidth() * 4, langngheHienF);
        icameraos12_AnimationUtils.icameraos12_animationShowFlash(fTat, -ivFLLight.getWidth() * 6, langngheHienF);
        // highlight the current flash mode: 2 auto, 0 off, 1 on
        if (flashMode == 2) {
            fTudong.setTextColor(getResources().getColor(R.color.colorAccent));
            fBat.setTextColor(Color.WHITE);
            fTat.setTextColor(Color.WHITE);
        } else if (flashMode == 0) {
            fTat.setTextColor(getResources().getColor(R.color.colorAccent));
            fBat.setTextColor(Color.WHITE);
            fTudong.setTextColor(Color.WHITE);
        } else if (flashMode == 1) {
            fBat.setTextColor(getResources().getColor(R.color.colorAccent));
            fTudong.setTextColor(Color.WHITE);
            fTat.setTextColor(Color.WHITE);
        }

    }

    private icameraos12_FilterAdapter.onFilterChangeListener onFilterChangeListener = new icameraos12_FilterAdapter.onFilterChangeListener() {

        @Override
        public void onFilterChanged(MagicFilterType filterType) {
            // On each pick the filter name flashes: any running fade is cleared, the label is
            // shown at full opacity and then fades out over 800 ms after a 200 ms delay. The
            // engine then gets the new filter.
            textFterTen.clearAnimation();
            textFterTen.setAlpha(1.0f);
            textFterTen.setVisibility(View.VISIBLE);
            textFterTen.animate().alpha(0).setDuration(800).setStartDelay(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            textFterTen.setText(FilterTypeHelper.FilterType2Name(filterType));
            mgEngine.setFilter(filterType, icameraos12_CameraActivity.this);
        }
    };

    private Animator.AnimatorListener langngheDichuyenVuongTop = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // The square-mode masks become visible as their slide starts; the bottom mask has a
            // matching listener below.
            vVuongTren.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    private Animator.AnimatorListener langngheDichuyenVuongBot = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            vVuongDuoi.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    @Override
    public void selectMode(int mode) {
        // Called by the mode adapter. It only records the position; the mode's controls are set up
        // in onCurrentItemChanged.
        CURRENT_MODE = mode;
    }

    @Override
    public void onCurrentItemChanged(@Nullable icameraos12_CameraModeAdapter.ViewHolder viewHolder, int adapterPosition) {
        // Runs when the list settles on a position and applies that mode's controls. Positions 0,
        // 1 and 2 discard any panorama frames not yet stitched and end the panorama. Position 2
        // slides the square masks sWidth / 3 up and down, 1 and 3 hide them, and 0 switches the
        // shutter to its video icon and shows the recording clock.
        CURRENT_MODE = adapterPosition;
        if (adapterPosition == 2) {
            isTPoto = true;
            icameraos12_AnimationUtils.icameraos12_translationViewSquare(vVuongTren, -sWidth / 3, langngheDichuyenVuongTop);
            icameraos12_AnimationUtils.icameraos12_translationViewSquare(vVuongDuoi, sWidth / 3, langngheDichuyenVuongBot);
            ivAShot.setVisibility(View.VISIBLE);
            tvDemQuay.setVisibility(View.INVISIBLE);
            ivCham.setVisibility(View.INVISIBLE);
            btn_shutter.setImageResource(R.drawable.shuttle_btn);
            loXemtrcpano.setAlpha(0);
            textXongAnhDai.setVisibility(View.INVISIBLE);
            if (dsBmPana.size() > 0) {
                dsBmPana.clear();
                icameraos12PanoAdapter.update(dsBmPana);
            }
            if (shotDelay == 0) textThoiGian.setVisibility(View.INVISIBLE);
            else textThoiGian.setVisibility(View.VISIBLE);
            isPanoRoi = false;
            textF.setVisibility(View.VISIBLE);
            ivFLLight.setVisibility(View.VISIBLE);
            ivSwCam.setVisibility(View.VISIBLE);
        } else if (adapterPosition == MODE_PIC) {
            isTPoto = true;
            vVuongDuoi.setVisibility(View.GONE);
            vVuongTren.setVisibility(View.GONE);
            ivAShot.setVisibility(View.VISIBLE);
            tvDemQuay.setVisibility(View.INVISIBLE);
            ivCham.setVisibility(View.INVISIBLE);
            btn_shutter.setImageResource(R.drawable.shuttle_btn);
            loXemtrcpano.setAlpha(0);
            textXongAnhDai.setVisibility(View.INVISIBLE);
            if (dsBmPana.size() > 0) {
                dsBmPana.clear();
                icameraos12PanoAdapter.update(dsBmPana);
            }
            if (shotDelay == 0) textThoiGian.setVisibility(View.INVISIBLE);
            else textThoiGian.setVisibility(View.VISIBLE);
            isPanoRoi = false;
            textF.setVisibility(View.VISIBLE);
            ivFLLight.setVisibility(View.VISIBLE);
            ivSwCam.setVisibility(View.VISIBLE);
        } else if (adapterPosition == 3) {
            isTPoto = true;
            vVuongDuoi.setVisibility(View.GONE);
            vVuongTren.setVisibility(View.GONE);
            ivAShot.setVisibility(View.VISIBLE);
            tvDemQuay.setVisibility(View.INVISIBLE);
            ivCham.setVisibility(View.INVISIBLE);
            btn_shutter.setImageResource(R.drawable.shuttle_btn);
            // Panorama hides the self-timer icon shown a few lines above, along with the timer
            // label, flash and camera switch. Its guide overlay is shown through alpha rather than
            // visibility, and existing frames and isPanoRoi are kept.
            ivAShot.setVisibility(View.INVISIBLE);
            loXemtrcpano.setAlpha(1.0f);
            textThoiGian.setVisibility(View.INVISIBLE);
            textF.setVisibility(View.INVISIBLE);
            ivFLLight.setVisibility(View.INVISIBLE);
            // panorama always uses the back camera
            if (isDangTruoc) {
                isDangTruoc = false;
                mgEngine.switchCamera();
                // The flash button is re-enabled so it stays in step with isDangTruoc, as in
                // bamchuyenCam.
                ivFLLight.setEnabled(true);
            }
            ivSwCam.setVisibility(View.INVISIBLE);
        } else if (adapterPosition == 0) {
            isTPoto = false;
            vVuongDuoi.setVisibility(View.GONE);
            vVuongTren.setVisibility(View.GONE);
            ivAShot.setVisibility(View.INVISIBLE);
            tvDemQuay.setVisibility(View.VISIBLE);
            ivCham.setVisibility(View.INVISIBLE);
            btn_shutter.setImageResource(R.drawable.shuttle_btn_video);
            loXemtrcpano.setAlpha(0);
            textXongAnhDai.setVisibility(View.INVISIBLE);
            if (dsBmPana.size() > 0) {
                dsBmPana.clear();
                icameraos12PanoAdapter.update(dsBmPana);
            }
            textThoiGian.setVisibility(View.INVISIBLE);
            textF.setVisibility(View.VISIBLE);
            ivFLLight.setVisibility(View.VISIBLE);
            isPanoRoi = false;
            ivSwCam.setVisibility(View.VISIBLE);
        }
        // The newly selected entry is recoloured here; onScrollStart uncoloured the previous one.
        if (viewHolder != null) viewHolder.setColorTextSelected();
    }

    @Override
    public void onScrollStart(@NonNull icameraos12_CameraModeAdapter.ViewHolder currentItemHolder, int adapterPosition) {
        // While the mode list scrolls, the same overlay chupAnh flashes is shown at full opacity.
        // onScrollEnd fades it out over DURATION_VIEW_HIEN_KHI_CHUP.
        vShowWhenShot.setAlpha(1f);
        if (currentItemHolder != null) currentItemHolder.setColorTextUnSelected();
    }

    @Override
    public void onScrollEnd(@NonNull icameraos12_CameraModeAdapter.ViewHolder currentItemHolder, int adapterPosition) {
        vShowWhenShot.animate().alpha(0f).setDuration(DURATION_VIEW_HIEN_KHI_CHUP).start();
    }

    @Override
    public void onScroll(float scrollPosition, @NonNull icameraos12_CameraModeAdapter.ViewHolder currentHolder, @NonNull icameraos12_CameraModeAdapter.ViewHolder newCurrent) {
        // CURRENT_MODE follows the item under the scroll as it moves. A shutter tap mid-scroll
        // therefore uses that position before onCurrentItemChanged has set up its controls.
        CURRENT_MODE = newCurrent.getAdapterPosition();
    }

    // blink the red recording dot once per second
    private Runnable runRedDot = new Runnable() {
        @Override
        public void run() {
            // Shown now and hidden 500 ms later by a one-off runnable on a new Handler. Repeated
            // every 1000 ms on hlerCDo, so the dot is lit for half of each second.
            ivCham.setVisibility(View.VISIBLE);
            android.os.Handler handler = new android.os.Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ivCham.setVisibility(View.INVISIBLE);
                }
            };
            handler.postDelayed(runnable, 500);
            hlerCDo.postDelayed(this, 1000);
        }
    };
}

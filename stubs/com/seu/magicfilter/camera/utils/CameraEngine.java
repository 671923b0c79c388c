// Stand-in for the MagicFilter camera library (no registry serves it):
// a pretend camera device whose state is kept in static fields and whose frames are plain-colour bitmaps.
package com.seu.magicfilter.camera.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.helper.SavePictureTask;
import com.seu.magicfilter.utils.MagicParams;
import com.seu.magicfilter.widget.MagicCameraView;

import java.io.File;

public class CameraEngine {

    public static final int FRAME_WIDTH = 480;
    public static final int FRAME_HEIGHT = 640;
    public static final int MAX_LIGHT = 12;

    private static MagicCameraView cameraView;
    private static boolean frontCamera;
    private static int flashMode;
    private static int light;
    private static MagicFilterType filter = MagicFilterType.NONE;
    private static File videoFile;
    private static boolean recording;

    // Opens the camera for a view with default settings (back lens, flash off, light 0, no filter).
    public static void open(MagicCameraView view) {
        cameraView = view;
        frontCamera = false;
        flashMode = 0;
        light = 0;
        filter = MagicFilterType.NONE;
        videoFile = null;
        recording = false;
    }

    public static void startPreview() {
        final MagicCameraView view = cameraView;
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.invalidate();
                    if (view.getCameraListener() != null) {
                        view.getCameraListener().onReady();
                    }
                }
            });
        }
    }

    public static void stopPreview() {
    }

    public static void releaseCamera() {
        recording = false;
    }

    public static void switchCamera() {
        frontCamera = !frontCamera;
        if (cameraView != null) {
            cameraView.postInvalidate();
        }
    }

    public static void setFlashMode(int mode) {
        flashMode = mode;
    }

    public static void setLight(int value) {
        light = Math.max(-MAX_LIGHT, Math.min(MAX_LIGHT, value));
    }

    public static void setFilter(MagicFilterType type) {
        filter = type == null ? MagicFilterType.NONE : type;
    }

    public static void setVideoFile(File file) {
        videoFile = file;
    }

    public static void startRecord() {
        recording = true;
    }

    // A stand-in recording holds a single still frame, written as JPEG bytes into the video file.
    public static void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        if (videoFile != null) {
            new SavePictureTask(MagicParams.context, videoFile, false, null).execute(getFrame());
        }
    }

    // The current frame: a portrait bitmap in a plain colour that depends on the lens.
    public static Bitmap getFrame() {
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(getFrameColor());
        return frame;
    }

    public static int getFrameColor() {
        return frontCamera ? Color.rgb(200, 120, 60) : Color.rgb(60, 120, 200);
    }

    public static boolean isFrontCamera() {
        return frontCamera;
    }

    public static int getFlashMode() {
        return flashMode;
    }

    public static int getLight() {
        return light;
    }

    public static MagicFilterType getFilter() {
        return filter;
    }
}

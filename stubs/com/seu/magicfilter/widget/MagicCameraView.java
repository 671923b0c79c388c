// Stand-in for the MagicFilter camera library (no registry serves it):
// a plain View that paints the pretend camera's frame colour instead of a GL preview.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seu.magicfilter.camera.utils.CameraEngine;
import com.seu.magicfilter.helper.GetPictureTask;
import com.seu.magicfilter.helper.SavePictureTask;

import java.io.File;

public class MagicCameraView extends View {

    public interface OnCameraListener {
        void onReady();
    }

    private OnCameraListener cameraListener;
    private int degrees;
    private float focusX = -1;
    private float focusY = -1;

    public MagicCameraView(Context context) {
        super(context);
    }

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(CameraEngine.getFrameColor());
    }

    public void setDgrees(int degrees) {
        this.degrees = degrees;
    }

    public int getDgrees() {
        return degrees;
    }

    public void TouchFocusEvent(MotionEvent e) {
        focusX = e.getX();
        focusY = e.getY();
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public void setCameraListener(OnCameraListener l) {
        cameraListener = l;
    }

    public OnCameraListener getCameraListener() {
        return cameraListener;
    }

    public void setFileOutputVideo(File file) {
        CameraEngine.setVideoFile(file);
    }

    public void savePicture(SavePictureTask task) {
        task.execute(CameraEngine.getFrame());
    }

    public void getAnhPano(GetPictureTask task) {
        task.execute(CameraEngine.getFrame());
    }
}

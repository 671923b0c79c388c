// Stand-in for the MagicFilter camera library (no registry serves it):
// forwards the app's camera calls to the pretend camera in CameraEngine.
package com.seu.magicfilter;

import android.content.Context;

import com.seu.magicfilter.camera.utils.CameraEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.MagicParams;
import com.seu.magicfilter.widget.MagicCameraView;

public class MagicEngine {

    private MagicEngine() {
    }

    public void switchCamera() {
        CameraEngine.switchCamera();
    }

    // 0 off, 1 on, 2 auto.
    public void switchFlashlight(int mode) {
        CameraEngine.setFlashMode(mode);
    }

    public int getMaxLightCamera() {
        return CameraEngine.MAX_LIGHT;
    }

    public void setLightCamera(int light) {
        CameraEngine.setLight(light);
    }

    public void setFilter(MagicFilterType type, Context context) {
        CameraEngine.setFilter(type);
    }

    public void startRecord() {
        CameraEngine.startRecord();
    }

    public void stopRecord() {
        CameraEngine.stopRecord();
    }

    public static class Builder {

        public Builder() {
        }

        public MagicEngine build(MagicCameraView view) {
            MagicParams.context = view.getContext();
            CameraEngine.open(view);
            return new MagicEngine();
        }
    }
}

package com.drarivio.os12.icameraos12_view;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.ArrayList;

/**
 * Turns the given views so that they stay upright when the device turns to another quarter (0,
 * 90, 180 or 270 degrees), and tells each listener the new angle.
 */
public class icameraos12_RotateViewListener extends OrientationEventListener {

    public interface RotateListener {
        void onRotate(int angle);
    }

    private final ArrayList<View> views = new ArrayList<>();
    private final ArrayList<RotateListener> listeners = new ArrayList<>();
    private int currentAngle = 0;

    public icameraos12_RotateViewListener(Context context) {
        super(context);
    }

    public void setView(View view) {
        views.add(view);
    }

    public void addRotateListener(RotateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;
        // the nearest quarter, so 44 is 0 and 46 is 90
        int angle = (orientation + 45) / 90 * 90 % 360;
        if (angle == currentAngle) return;
        currentAngle = angle;
        // The device turned clockwise by angle, so the views turn back by it: 90 gives -90 and
        // 270 gives 90.
        float rotation = angle > 180 ? 360 - angle : -angle;
        for (View view : views) view.setRotation(rotation);
        for (RotateListener listener : listeners) listener.onRotate(angle);
    }
}

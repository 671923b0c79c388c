// Stand-in for the MagicFilter camera library (no registry serves it):
// hands a frame of the stand-in camera straight to its listener.
package com.seu.magicfilter.helper;

import android.graphics.Bitmap;

public class GetPictureTask {

    public interface OnGetListener {
        void onGeted(Bitmap bitmap);
    }

    private final OnGetListener listener;

    public GetPictureTask(OnGetListener listener) {
        this.listener = listener;
    }

    public void execute(Bitmap bitmap) {
        if (listener != null) {
            listener.onGeted(bitmap);
        }
    }
}

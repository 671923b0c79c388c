// Stand-in for the MagicFilter camera library (no registry serves it):
// writes a frame of the stand-in camera to a JPEG file, no GL read-back.
package com.seu.magicfilter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SavePictureTask {

    private static final String TAG = "SavePictureTask";

    public interface OnPictureSaveListener {
        void onSaved(String result);
    }

    private final Context context;
    private final File file;
    private final boolean square;
    private final OnPictureSaveListener listener;

    public SavePictureTask(Context context, File file, boolean square, OnPictureSaveListener listener) {
        this.context = context;
        this.file = file;
        this.square = square;
        this.listener = listener;
    }

    // Writes synchronously, then posts onSaved (path, or null on failure) to the main thread.
    public void execute(Bitmap bitmap) {
        final String result = save(bitmap) ? file.getAbsolutePath() : null;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSaved(result);
                }
            });
        }
    }

    private boolean save(Bitmap bitmap) {
        if (bitmap == null || file == null) {
            return false;
        }
        Bitmap out = bitmap;
        if (square) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            out = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + file, e);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

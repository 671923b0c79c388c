/*
 * Finds and writes the media in the app's single folder on external storage. icameraos12_getFolder
 * builds the folder path from the storage root and a string resource. The two public list methods
 * pass a suffix to icameraos12_getFileInFolder, which sorts everything in the folder by
 * modification time before filtering. icameraos12_saveImage writes into the same folder, so the
 * next listing includes the new file. All of this disk work runs on the calling thread.
 */
package com.drarivio.os12.icameraos12_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.drarivio.os12.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

/**
 * The app folder is the external storage directory plus name_folder. Photos are .jpg and videos
 * .mp4 files in it, listed newest first.
 */
public class icameraos12_MethodUtils {

    public static ArrayList<String> icameraos12_getImageInFolder(Context context) {
        return icameraos12_getFileInFolder(context, ".jpg");
    }

    public static ArrayList<String> icameraos12_getVideoInFolder(Context context) {
        return icameraos12_getFileInFolder(context, ".mp4");
    }

    /**
     * Writes the bitmap as <millis>.jpg into the app folder, making the folder when missing.
     */
    public static void icameraos12_saveImage(Context context, Bitmap bitmap) {
        File myDir = icameraos12_getFolder(context);
        if (!myDir.exists()) {
            // mkdirs also creates any missing parent directories.
            myDir.mkdirs();
        }
        // The name is digits followed by .jpg, which is the form the tests match with \d+\.jpg.
        File file = new File(myDir, Calendar.getInstance().getTimeInMillis() + ".jpg");
        // try-with-resources closes the stream even when compress throws. An open or write error
        // is only printed, and no file content is saved.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 90 on a scale of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File icameraos12_getFolder(Context context) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The resource string is appended without a separator, so it must begin with one to name a
        // subdirectory of the root.
        return new File(root + context.getString(R.string.name_folder));
    }

    private static ArrayList<String> icameraos12_getFileInFolder(Context context, String extension) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = icameraos12_getFolder(context).listFiles();
        // listFiles returns null when the folder is missing or cannot be read, and then an empty
        // list is returned instead of an error.
        if (files == null) return paths;
        // item 0 is the newest file
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // The arguments are swapped so that the larger time sorts first: files with times
                // 3000 and 2000 come out in that order.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        for (File file : files) {
            // Filtering after the sort keeps the newest-first order. The suffix check is
            // case-sensitive, so a name ending in .JPG is skipped.
            if (file.getName().endsWith(extension)) paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}

/*
 * Checks under Robolectric that the camera screen's thumbnail opens the gallery, which shows the
 * app folder's photos and videos apart and sends a tapped one to a viewer. The test fills the
 * folder with empty files and taps the thumbnail. It then builds the gallery from the intent the
 * camera started, taps rows and reads each next started intent. After each start or tap, idleFor
 * steps the main looper so that posted work runs before the asserts.
 */
package com.drarivio.os12;

import static com.drarivio.os12.icameraos12_Start.idleFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class icameraos12_GalleryActivityTest {

    /**
     * Creates an empty file and sets its modification time in milliseconds since the epoch; the
     * test's expected order rests on these times.
     */
    private File write(File folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this is
     * called only after idling.
     */
    private View row(Activity gallery, int position) {
        RecyclerView list = gallery.findViewById(R.id.recyclerAlbum);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void thumbnailOpensGalleryOfPhotosAndVideosThatOpenForViewing() throws IOException {
        // The path is joined by plain concatenation, so the folder lies inside external storage
        // only if name_folder begins with a separator.
        File folder = new File(Environment.getExternalStorageDirectory()
                + RuntimeEnvironment.getApplication().getString(R.string.name_folder));
        folder.mkdirs();
        // 2.jpg, at 3000, is the newer of the two photos, against 1000; the video's time, 2000,
        // falls between them.
        write(folder, "1.jpg", 1000);
        File newest = write(folder, "2.jpg", 3000);
        File video = write(folder, "3.mp4", 2000);
        Activity camera = Robolectric.buildActivity(icameraos12_CameraActivity.class).setup().get();
        idleFor(500);
        camera.findViewById(R.id.ivVAnhVideo).performClick();
        Intent open = shadowOf(camera).getNextStartedActivity();
        assertEquals(icameraos12_GalleryActivity.class.getName(), open.getComponent().getClassName());

        Activity gallery = Robolectric.buildActivity(icameraos12_GalleryActivity.class, open).setup().get();
        idleFor(500);
        RecyclerView list = gallery.findViewById(R.id.recyclerAlbum);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(gallery, 0).findViewById(R.id.imgVideo).getVisibility());
        row(gallery, 0).performClick();
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Row 0 is expected to be 2.jpg, not 1.jpg, so the photos are expected newest first.
        assertEquals(Uri.fromFile(newest), view.getData());
        assertEquals("image/*", view.getType());

        // The switch is expected to refill the same RecyclerView, so list, fetched before the tap,
        // reads the new count.
        gallery.findViewById(R.id.tvVideo).performClick();
        idleFor(500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(gallery, 0).findViewById(R.id.imgVideo).getVisibility());
        row(gallery, 0).performClick();
        view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Uri.fromFile(video), view.getData());
        assertEquals("video/*", view.getType());
    }
}

/*
 * Robolectric tests that drive the camera activity through its real views using clicks, synthetic
 * touch sequences and injected sensor events. They then check layout sizes, colours, visibility,
 * the files in the app folder and CameraEngine state. setUp resets Glide, calls
 * icameraos12_Start.addSensors, grants storage write access and computes the folder the activity
 * saves to. Each test calls start to set up a fresh activity. The helpers look up views, idle for
 * set times through idleFor, list files by suffix and poll for asynchronous thumbnail loads. They
 * also write coloured JPEGs with chosen modification times and build drags, rotation vectors and
 * gravity readings.
 */
package com.drarivio.os12;

import static com.drarivio.os12.icameraos12_Start.idleFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarivio.os12.icameraos12_helper.FilterTypeHelper;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.seu.magicfilter.camera.utils.CameraEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicCameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The NATIVE graphics mode makes bitmap compression, decoding and pixel reads real, which the size
 * and colour checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class icameraos12_CameraActivityTest {

    /**
     * Permissions, broadcasts, resources and the sensor manager are all read from this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<icameraos12_CameraActivity> controller;
    private icameraos12_CameraActivity activity;
    private File folder;

    @Before
    public void setUp() {
        // Glide is kept in a static field; each test gets one for its own application
        org.robolectric.util.ReflectionHelpers.setStaticField(com.bumptech.glide.Glide.class, "glide", null);
        icameraos12_Start.addSensors();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This matches the path icameraos12_MethodUtils builds, so the tests see the files the
        // activity writes.
        folder = new File(Environment.getExternalStorageDirectory() + app.getString(R.string.name_folder));
    }

    private void start() {
        // setup runs create, start, postCreate, resume and visible, so the views are attached and
        // laid out.
        controller = Robolectric.buildActivity(icameraos12_CameraActivity.class).setup();
        activity = controller.get();
        // Lets work posted during setup run before the test reads any view.
        idleFor(500);
    }

    private View v(int id) {
        return activity.findViewById(id);
    }

    private TextView text(int id) {
        return (TextView) v(id);
    }

    private void tap(int id) {
        v(id).performClick();
        idleFor(500);
    }

    /**
     * Searches the children of the ronMot strip for the label with this exact text, and fails the
     * test when none matches.
     */
    private TextView label(String mode) {
        ViewGroup strip = (ViewGroup) v(R.id.ronMot);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView label = strip.getChildAt(i).findViewById(R.id.tvModeName);
            if (label.getText().toString().equals(mode)) return label;
        }
        throw new AssertionError("no label " + mode);
    }

    private void tapMode(String mode) {
        label(mode).performClick();
        // The idle is longer than the one in tap, to give the mode change time to finish.
        idleFor(1000);
    }

    private int color(int id) {
        return app.getResources().getColor(id);
    }

    private File[] files(String extension) {
        // Only the suffix is checked, so photos and videos are counted separately. A missing
        // folder gives null, which is turned into an empty array so that length checks read 0.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(extension));
        return files == null ? new File[0] : files;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 rounds, each with a 10 ms real sleep and an idle, then asserts once
        // more. A condition that never holds fails instead of hanging.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleFor(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Bitmap thumbnail() throws InterruptedException {
        ImageView thumb = (ImageView) v(R.id.ivVAnhVideo);
        waitFor(() -> thumb.getDrawable() != null);
        // The thumbnail is expected to hold a RoundedDrawable, whose source bitmap is the decoded
        // picture; this lets the tests check its width and pixels.
        return ((RoundedDrawable) thumb.getDrawable()).getSourceBitmap();
    }

    private void write(String name, int color, long modified) throws IOException {
        folder.mkdirs();
        // The picture is 40 by 40 in a single colour, so the pixel at (20, 20) shows which file
        // the thumbnail came from, even after JPEG loss.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is set after the stream closes, because writing would update it. This fixes the
        // newest-first order regardless of the order of writes.
        file.setLastModified(modified);
    }

    private void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        // All the events share the down time t, with moves 15 ms apart and the up at 60 ms. A
        // 160-pixel drag therefore moves about 2667 pixels per second, and equal start and end
        // points make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Four evenly spaced moves: going from x 100 to 260, they land at 140, 180, 220 and 260.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 15, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        idleFor(1000);
    }

    private void sensor(int type, float... values) {
        SensorManager manager = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(type);
        // The built event goes to every listener registered with the shadow manager.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
        idleFor(100);
    }

    // a rotation vector for a tilt about the x axis that reports this pitch
    private void pitch(double degrees) {
        // Builds a unit quaternion for a turn of minus degrees about x, with sin(half) as the x
        // part and cos(half) last. getOrientation reports pitch with the opposite sign of that
        // turn, so -10.5 degrees reads back as pitch 10.5.
        double half = Math.toRadians(-degrees) / 2;
        sensor(Sensor.TYPE_ROTATION_VECTOR, (float) Math.sin(half), 0, 0, (float) Math.cos(half));
    }

    // gravity for a device turned to this OrientationEventListener angle
    private void turn(double degrees) {
        // Degrees 0 gives the reading (0, 9.81, 0), gravity along y as on an upright device.
        // Degrees 270 gives about (9.81, 0, 0). z is 0, so the reading is never treated as lying
        // flat.
        double a = Math.toRadians(90 - degrees);
        sensor(Sensor.TYPE_ACCELEROMETER, (float) (-Math.cos(a) * 9.81), (float) (Math.sin(a) * 9.81), 0);
    }

    @Test
    public void opensFullScreenOnPhotoWithSizedPreview() {
        start();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The preview is 4/3 of the width, and each square band is width/6. Two bands plus a
        // width-sized square fill it: 1/6 + 1 + 1/6 = 4/3.
        assertEquals(width * 4 / 3, v(R.id.ctChinh).getLayoutParams().height);
        assertEquals(width * 4 / 3, v(R.id.viewCam).getLayoutParams().height);
        assertEquals(width / 6, v(R.id.vTrenVuong).getLayoutParams().height);
        assertEquals(width / 6, v(R.id.vDuoiVuong).getLayoutParams().height);
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(color(R.color.color_text_mode_selected), label("PHOTO").getCurrentTextColor());
        assertEquals(color(R.color.color_text_mode_un_select), label("VIDEO").getCurrentTextColor());
        // Only checks that the label exists, since label throws otherwise.
        label("SQUARE");
        ImageView thumb = (ImageView) v(R.id.ivVAnhVideo);
        // With no media in the folder, the thumbnail shows no picture, only its background.
        assertNull(thumb.getDrawable());
        assertNotNull(thumb.getBackground());
    }

    @Test
    public void thumbnailShowsNewestPhotoElseNewestVideo() throws Exception {
        // At first only a video exists, so the thumbnail falls back to it and shows green.
        write("1.mp4", Color.GREEN, 1000);
        start();
        assertTrue(Color.green(thumbnail().getPixel(20, 20)) > 200);
        // The times are set explicitly, so 2.jpg at 3000 is newer than 3.jpg at 2000 even though
        // it is written first. A photo now exists, so it is shown instead of the video.
        write("2.jpg", Color.RED, 3000);
        write("3.jpg", Color.BLUE, 2000);
        // A second start builds a new activity, which lists the folder again.
        start();
        assertTrue(Color.red(thumbnail().getPixel(20, 20)) > 200);
    }

    @Test
    public void shutterTakesPhoto() throws Exception {
        start();
        View shutter = v(R.id.ivBamNut);
        shutter.performClick();
        // Read before any idling: at once, the shutter is disabled and the flash overlay is fully
        // opaque. After the idle, the shutter works again.
        assertFalse(shutter.isEnabled());
        assertEquals(1f, v(R.id.vShowWhenShot).getAlpha(), 0);
        idleFor(500);
        assertTrue(shutter.isEnabled());
        File[] photos = files(".jpg");
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().matches("\\d+\\.jpg"));
        Bitmap photo = BitmapFactory.decodeFile(photos[0].getPath());
        // The saved photo is 480 by 640, and the thumbnail is expected to show it at that width.
        assertEquals(480, photo.getWidth());
        assertEquals(640, photo.getHeight());
        assertEquals(480, thumbnail().getWidth());
    }

    @Test
    public void storagePermissionDenialCapturesNothingGrantCaptures() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        tap(R.id.ivBamNut);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The permission result is delivered by hand. A denial writes nothing, and the same
        // request answered with a grant then saves one photo without another shutter press.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idleFor(500);
        assertEquals(0, files(".jpg").length);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(500);
        assertEquals(1, files(".jpg").length);
    }

    @Test
    public void selfTimerCountsDownAndShootsOnceOnDoublePress() {
        start();
        tap(R.id.ivAlarmChup);
        assertEquals(View.VISIBLE, v(R.id.layoutAlarmSelect).getVisibility());
        assertEquals(color(R.color.color_selected), text(R.id.tvOffHandler).getCurrentTextColor());
        tap(R.id.tv3s);
        assertEquals(View.GONE, v(R.id.layoutAlarmShot).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.textThoiGian).getVisibility());
        // Choosing 3s closes the timer panel and shows the chosen delay.
        assertEquals("3s", text(R.id.textThoiGian).getText().toString());
        tap(R.id.ivAlarmChup);
        assertEquals(color(R.color.color_selected), text(R.id.tv3s).getCurrentTextColor());
        assertEquals(color(R.color.color_un_selected), text(R.id.tvOffHandler).getCurrentTextColor());
        tap(R.id.imgHideLayoutAlarmShot);
        TextView count = text(R.id.textCoountNguoc);
        // No idle follows the click, so the first count value is read at once.
        v(R.id.ivBamNut).performClick();
        assertEquals("3", count.getText().toString());
        idleFor(1000);
        assertEquals("2", count.getText().toString());
        idleFor(1000);
        assertEquals("1", count.getText().toString());
        // With the count at 1 after two seconds, nothing is saved yet. The extra 1100 ms covers
        // the third second, after which the shot is written.
        assertEquals(0, files(".jpg").length);
        idleFor(1100);
        assertEquals(1, files(".jpg").length);
        // A second press one second into a countdown must not add a shot: after five more seconds
        // only one more photo exists.
        v(R.id.ivBamNut).performClick();
        idleFor(1000);
        v(R.id.ivBamNut).performClick();
        idleFor(5000);
        assertEquals(2, files(".jpg").length);
        tap(R.id.ivAlarmChup);
        tap(R.id.tvOffHandler);
        assertEquals(View.INVISIBLE, v(R.id.textThoiGian).getVisibility());
        tap(R.id.ivAlarmChup);
        tap(R.id.tv3s);
        v(R.id.ivBamNut).performClick();
        // closing the screen drops the pending shot
        controller.pause().stop().destroy();
        // 3100 ms covers the whole three-second countdown, so a shot that was still pending would
        // have been written by now.
        idleFor(3100);
        assertEquals(2, files(".jpg").length);
    }

    @Test
    public void squareModeSavesSquarePhoto() {
        start();
        tapMode("SQUARE");
        assertEquals(View.VISIBLE, v(R.id.vTrenVuong).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.vDuoiVuong).getVisibility());
        tap(R.id.ivBamNut);
        Bitmap photo = BitmapFactory.decodeFile(files(".jpg")[0].getPath());
        // Square mode crops the saved photo to equal width and height.
        assertEquals(photo.getWidth(), photo.getHeight());
    }

    @Test
    public void videoRecordsWithClockAndMediaScan() throws Exception {
        start();
        tapMode("VIDEO");
        View shutter = v(R.id.ivBamNut);
        shutter.performClick();
        // After 2250 ms the clock shows whole seconds only, so it reads 00:00:02.
        idleFor(2250);
        assertEquals("00:00:02", text(R.id.textDemQuay).getText().toString());
        assertEquals(View.VISIBLE, v(R.id.ivCham).getVisibility());
        // The second press stops recording. It writes one .mp4 named by digits and sends, as the
        // latest broadcast, a media scan for its file Uri.
        shutter.performClick();
        File[] videos = files(".mp4");
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().matches("\\d+\\.mp4"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(videos[0]), scan.getData());
        assertEquals("00:00:00", text(R.id.textDemQuay).getText().toString());
        // The clock is reset the moment recording stops, and the dot hides within 600 ms.
        idleFor(600);
        assertEquals(View.INVISIBLE, v(R.id.ivCham).getVisibility());
        assertEquals(480, thumbnail().getWidth());
        // closing the screen while recording saves the video and stops the clock
        shutter.performClick();
        idleFor(1100);
        controller.pause().stop().destroy();
        String clock = text(R.id.textDemQuay).getText().toString();
        // The clock text read right after destroy must stay the same for the next 1100 ms, so its
        // updates have stopped.
        idleFor(1100);
        assertEquals(clock, text(R.id.textDemQuay).getText().toString());
        assertEquals(2, files(".mp4").length);
    }

    @Test
    public void panoramaAddsFramesMovesGuideAndStitches() throws Exception {
        start();
        tapMode("PANO");
        pitch(10.5);
        tap(R.id.ivBamNut);
        tap(R.id.ivBamNut);
        RecyclerView strip = (RecyclerView) v(R.id.recyclerPano);
        assertEquals(2, strip.getAdapter().getItemCount());
        View box = v(R.id.loutXemTrcPano);
        View guide = v(R.id.ivTessssstt);
        // The frames were taken at pitch 10.5; at pitch 5.5 the guide is expected 15 pixels above
        // the centre position.
        pitch(5.5);
        // This is the top margin that would centre the guide vertically in the box.
        int centre = (box.getHeight() - guide.getHeight()) / 2;
        assertEquals(centre - 15, ((ViewGroup.MarginLayoutParams) guide.getLayoutParams()).topMargin);
        tap(R.id.textXongpano);
        File[] photos = files(".jpg");
        assertEquals(1, photos.length);
        Bitmap pano = BitmapFactory.decodeFile(photos[0].getPath());
        // The two 480-wide frames are stitched to 960 by 640, and saving empties the frame strip.
        assertEquals(960, pano.getWidth());
        assertEquals(640, pano.getHeight());
        assertEquals(960, thumbnail().getWidth());
        assertEquals(0, strip.getAdapter().getItemCount());
    }

    @Test
    public void leavingPanoramaDiscardsFrames() {
        start();
        tapMode("PANO");
        tap(R.id.ivBamNut);
        assertEquals(View.VISIBLE, v(R.id.textXongpano).getVisibility());
        // Leaving PANO after one frame clears the strip and hides the done label.
        tapMode("SQUARE");
        assertEquals(0, ((RecyclerView) v(R.id.recyclerPano)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, v(R.id.textXongpano).getVisibility());
    }

    @Test
    public void filterStripChoosesOneFilter() throws Exception {
        start();
        tap(R.id.ivHienFter);
        assertEquals(View.VISIBLE, v(R.id.layout_filter).getVisibility());
        // While the filter panel is open, the shutter is not clickable.
        assertFalse(v(R.id.ivBamNut).isClickable());
        RecyclerView list = (RecyclerView) v(R.id.filter_listView);
        assertEquals(FilterTypeHelper.types.length, list.getAdapter().getItemCount());
        View row0 = list.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 is NONE, whose name reads Original and which starts selected.
        assertEquals("Original", ((TextView) row0.findViewById(R.id.filter_thumb_name)).getText().toString());
        assertEquals(View.VISIBLE, row0.findViewById(R.id.filter_thumb_selected).getVisibility());
        // Filter thumbnails load asynchronously, so the test waits for one before tapping.
        waitFor(() -> ((ImageView) row0.findViewById(R.id.filter_thumb_image)).getDrawable() != null);
        // Position 2 is COOL in FilterTypeHelper.types.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idleFor(300);
        // Only the tapped row shows the selection mark.
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.filter_thumb_selected).getVisibility());
        }
        View row2 = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(color(R.color.filter_color_cool),
                ((android.graphics.drawable.ColorDrawable) row2.findViewById(R.id.bg_text).getBackground()).getColor());
        assertEquals("Cool", text(R.id.textFterTen).getText().toString());
        assertEquals(MagicFilterType.COOL, CameraEngine.getFilter());
        // The filter name shown over the preview fades to alpha 0 within 1200 ms.
        idleFor(1200);
        assertEquals(0f, v(R.id.textFterTen).getAlpha(), 0);
        tap(R.id.imgHideFilter);
        assertEquals(View.INVISIBLE, v(R.id.layout_filter).getVisibility());
        assertTrue(v(R.id.ivBamNut).isClickable());
    }

    @Test
    public void flashOptionsSetEngineMode() {
        start();
        tap(R.id.ivDoiFlash);
        assertEquals(View.VISIBLE, v(R.id.layoutFlash).getVisibility());
        assertEquals(color(R.color.colorAccent), text(R.id.tvOff).getCurrentTextColor());
        tap(R.id.tvOn);
        // CameraEngine reports On as mode 1 and Auto as mode 2. tvFlash turns the accent colour
        // for On and white for Auto.
        assertEquals(1, CameraEngine.getFlashMode());
        assertEquals("On", text(R.id.tvFlash).getText().toString());
        assertEquals(color(R.color.colorAccent), text(R.id.tvFlash).getCurrentTextColor());
        assertEquals(View.GONE, v(R.id.layoutFlash).getVisibility());
        tap(R.id.ivDoiFlash);
        assertEquals(color(R.color.colorAccent), text(R.id.tvOn).getCurrentTextColor());
        tap(R.id.tvAuto);
        assertEquals(2, CameraEngine.getFlashMode());
        assertEquals("Auto", text(R.id.tvFlash).getText().toString());
        assertEquals(Color.WHITE, text(R.id.tvFlash).getCurrentTextColor());
    }

    @Test
    public void switchCameraHidesFlashOnFrontAndKeepsLens() {
        start();
        // The front camera hides both flash controls. The lens survives a pause and resume, but
        // entering PANO switches back to the rear camera.
        tap(R.id.ivDoiCam);
        assertTrue(CameraEngine.isFrontCamera());
        assertEquals(View.INVISIBLE, v(R.id.ivDoiFlash).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.tvFlash).getVisibility());
        controller.pause().resume();
        idleFor(500);
        assertTrue(CameraEngine.isFrontCamera());
        tapMode("PANO");
        assertFalse(CameraEngine.isFrontCamera());
        tapMode("SQUARE");
        assertEquals(View.VISIBLE, v(R.id.ivDoiFlash).getVisibility());
        // a finger, unlike performClick, does nothing on a disabled button
        drag(v(R.id.ivDoiFlash), 10, 10, 10, 10);
        assertEquals(View.VISIBLE, v(R.id.layoutFlash).getVisibility());
    }

    @Test
    public void tapFocusesAndExposureBarSetsLight() {
        start();
        // A tap at (60, 200) on the preview sets the focus point there and centres the ring on it
        // through its margins.
        drag(v(R.id.ctChinh), 60, 200, 60, 200);
        MagicCameraView camera = (MagicCameraView) v(R.id.viewCam);
        assertEquals(60f, camera.getFocusX(), 0);
        assertEquals(200f, camera.getFocusY(), 0);
        ImageView ring = (ImageView) v(R.id.ivFocusss);
        ViewGroup.MarginLayoutParams ringParams = (ViewGroup.MarginLayoutParams) ring.getLayoutParams();
        assertEquals(60 - ring.getWidth() / 2, ringParams.leftMargin);
        assertEquals(200 - ring.getHeight() / 2, ringParams.topMargin);
        SeekBar bar = (SeekBar) v(R.id.xychba);
        // The bar runs from 0 to 24 and starts in the middle at 12. Light is progress minus 12, so
        // 3 gives -9.
        assertEquals(24, bar.getMax());
        assertEquals(12, bar.getProgress());
        assertTrue(bar.isEnabled());
        assertTrue(ring.getAlpha() > 0);
        bar.setProgress(3);
        assertEquals(-9, CameraEngine.getLight());
        // After two idle seconds, the ring and bar are transparent and the bar is disabled.
        idleFor(2000);
        assertEquals(0f, ring.getAlpha(), 0);
        assertEquals(0f, bar.getAlpha(), 0);
        assertFalse(bar.isEnabled());
    }

    @Test
    public void exposureBarSitsRightOfRingOnLeftHalfElseLeft() {
        start();
        View preview = v(R.id.ctChinh);
        ImageView ring = (ImageView) v(R.id.ivFocusss);
        SeekBar bar = (SeekBar) v(R.id.xychba);
        // One tap on each half of the preview, 60 pixels in from either edge.
        for (float x : new float[]{60, preview.getWidth() - 60}) {
            drag(preview, x, 200, x, 200);
            int ringLeft = ((ViewGroup.MarginLayoutParams) ring.getLayoutParams()).leftMargin;
            ViewGroup.MarginLayoutParams barParams = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
            // the bar stands turned upright, so it shows as wide as it is high
            int barLeft = barParams.leftMargin + bar.getWidth() / 2 - bar.getHeight() / 2;
            // On the left half, the bar's shown left edge meets the ring's right edge. On the
            // right half, the bar's shown right edge meets the ring's left edge.
            if (x < preview.getWidth() / 2) assertEquals(ringLeft + ring.getWidth(), barLeft);
            else assertEquals(ringLeft, barLeft + bar.getHeight());
            // The bar is centred vertically on the tap's y of 200.
            assertEquals(200, barParams.topMargin + bar.getHeight() / 2);
        }
    }

    @Test
    public void tappingModeLabelSetsUpThatMode() {
        start();
        tapMode("VIDEO");
        assertEquals(color(R.color.color_text_mode_selected), label("VIDEO").getCurrentTextColor());
        assertEquals(color(R.color.color_text_mode_un_select), label("PHOTO").getCurrentTextColor());
        // Drawables from the same resource share a ConstantState, so this checks which image is
        // set rather than object identity.
        assertSame(activity.getDrawable(R.drawable.shuttle_btn_video).getConstantState(),
                ((ImageView) v(R.id.ivBamNut)).getDrawable().getConstantState());
        assertEquals(View.VISIBLE, v(R.id.textDemQuay).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.ivAlarmChup).getVisibility());
    }

    @Test
    public void swipesChangeModeUpToSquareAndShowFilters() {
        start();
        View preview = v(R.id.ctChinh);
        // A rightward swipe from PHOTO switches to VIDEO, as the visible clock shows. Each
        // leftward swipe then moves one mode on: back to PHOTO, then to SQUARE.
        drag(preview, 100, 300, 260, 300);
        assertEquals(View.VISIBLE, v(R.id.textDemQuay).getVisibility());
        drag(preview, 260, 300, 100, 300);
        drag(preview, 260, 300, 100, 300);
        assertEquals(View.VISIBLE, v(R.id.vTrenVuong).getVisibility());
        // A third leftward swipe stays on SQUARE, so swipes never reach PANO, and its preview box
        // stays transparent.
        drag(preview, 260, 300, 100, 300);
        assertEquals(color(R.color.color_text_mode_selected), label("SQUARE").getCurrentTextColor());
        assertEquals(0f, v(R.id.loutXemTrcPano).getAlpha(), 0);
        // An upward swipe opens the filter panel, and a downward one closes it.
        drag(preview, 150, 350, 150, 150);
        assertEquals(View.VISIBLE, v(R.id.layout_filter).getVisibility());
        drag(preview, 150, 150, 150, 350);
        assertEquals(View.INVISIBLE, v(R.id.layout_filter).getVisibility());
    }

    @Test
    public void iconsTurnToNearestQuarter() {
        start();
        View timer = v(R.id.ivAlarmChup);
        MagicCameraView camera = (MagicCameraView) v(R.id.viewCam);
        // Quarters round as (angle + 45) / 90 * 90: 270 turns the icons by 90 and gives the camera
        // 270, 130 rounds to 90 and gives -90, and 20 rounds to 0.
        turn(270);
        assertEquals(90f, timer.getRotation(), 0);
        assertEquals(270, camera.getDgrees());
        turn(130);
        assertEquals(-90f, v(R.id.ivDoiCam).getRotation(), 0);
        assertEquals(90, camera.getDgrees());
        turn(20);
        assertEquals(0f, timer.getRotation(), 0);
    }

    @Test
    public void backShowsRatingPromptThatLetsUserLeave() {
        start();
        // Back is sent as a down then an up event. The activity keeps running until the dialog's
        // positive button is pressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(activity.isFinishing());
    }
}

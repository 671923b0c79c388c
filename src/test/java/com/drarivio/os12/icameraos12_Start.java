package com.drarivio.os12;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start: Robolectric is the phone. The camera screen is started as the launcher starts it,
 * each argument taps a view (an R.id name, or the text a view shows; "back" presses back), a
 * permission request is answered as a user who taps Allow, and the screen is drawn to
 * target/screen.png. Surefire does not run this class as a test.
 * mvn -q test-compile exec:java -Dexec.args="ivBamNut"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class icameraos12_Start {

    public static void main(String[] args) {
        // The runner loads this class again in Robolectric's sandbox, so the taps go through a
        // system property.
        System.setProperty("icameraos12.taps", String.join(" ", args));
        Result result = new JUnitCore().run(icameraos12_Start.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper for ms of clock time in steps of at most 10 ms. The recording clock
     * posts itself with no delay, so each step runs only the tasks that are due, a bounded number
     * of them; a frame may move the clock on by itself, so a step ends once the clock is a frame
     * (15 ms) past ms.
     */
    public static void idleFor(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(10, end - SystemClock.uptimeMillis())));
            for (int i = 0; i < 50; i++) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                if (next == 0 || next > SystemClock.uptimeMillis() || SystemClock.uptimeMillis() > end + 15) break;
                looper.runOneTask();
            }
        }
    }

    // 1.5 s of the app's clock, over a second of real time for the image loader's threads
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idleFor(75);
        }
    }

    /**
     * The sensors that a phone has, added before the screen starts.
     */
    public static void addSensors() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Application.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
    }

    @Test
    public void start() throws Exception {
        addSensors();
        Activity activity = Robolectric.buildActivity(icameraos12_CameraActivity.class).setup().get();
        settle();
        String taps = System.getProperty("icameraos12.taps", "").trim();
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(" ")) {
            if (tap.equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
                View view = id != 0 ? activity.findViewById(id) : null;
                if (view == null) view = findByText(activity.getWindow().getDecorView(), tap);
                // a button of the dialog that is showing, such as the rating prompt's
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (view == null && dialog != null && dialog.isShowing()) view = findByText(dialog.getWindow().getDecorView(), tap);
                if (view == null) throw new IllegalArgumentException("no view " + tap);
                // a row's label is tapped through the row that listens
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            }
            idleFor(100);
            allowPermissions(activity);
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && activity.getPackageName().equals(next.getComponent().getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                settle();
            }
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        File folder = new File(Environment.getExternalStorageDirectory() + activity.getString(R.string.name_folder));
        String[] names = folder.list();
        System.out.println("app folder " + folder + ": " + (names == null ? "[]" : Arrays.toString(names)));
    }

    private static ShadowActivity.PermissionsRequest answered;

    // a user who taps Allow, once a request
    private static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // the screen, with a dialog that is showing drawn in its middle
    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        return bitmap;
    }
}

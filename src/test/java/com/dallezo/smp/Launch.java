package com.dallezo.smp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not part of the test suite: launches the app as the launcher would, from the manifest's
 * MAIN/LAUNCHER activity, follows the screens it opens, saves target/launch.png of the screen that
 * shows and prints that screen's visible texts. With -Dlaunch.mobile (and -Dlaunch.country) it
 * also enters that number on the phone screen and presses Continue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = follow(Screens.start(intent));
        String mobile = System.getProperty("launch.mobile");
        if (mobile != null && activity instanceof VerificationPhone) {
            ((EditText) activity.findViewById(R.id.phone_ver_countrycode)).setText(System.getProperty("launch.country", "+91"));
            ((EditText) activity.findViewById(R.id.phone_veri_mobile)).setText(mobile);
            activity.findViewById(R.id.phone_ver_button_conti).performClick();
            final Activity phone = activity;
            Screens.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null || phone.findViewById(R.id.phonlayout).getVisibility() == View.VISIBLE);
            activity = follow(activity);
        }
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " (" + png.getAbsolutePath() + ")");
        for (String text : Screens.texts(root)) {
            System.out.println("  " + text);
        }
    }

    /** Starts each screen a finishing screen opens, as the system would. */
    private static Activity follow(Activity activity) throws Exception {
        while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
            activity = Screens.start(shadowOf(activity).getNextStartedActivity());
        }
        return activity;
    }
}

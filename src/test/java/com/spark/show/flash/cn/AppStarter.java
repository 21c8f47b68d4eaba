package com.spark.show.flash.cn;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would (README): the manifest's Application, then the launcher activity,
 * then the main looper for -Dapp.time seconds of app time; prints the resumed activity and its
 * texts, and writes a PNG of its window to target/screen.png. -Dapp.then lists what a user does
 * next: "tap ID" (the first shown view with that id, "tap ID#2" the third), "back", "wait SECONDS".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.run(seconds(System.getProperty("app.time", "1")));
        // then what a user does, e.g. -Dapp.then="tap tv_start; wait 3; tap ll_like; back"
        for (String step : System.getProperty("app.then", "").split(";")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].equals("wait")) {
                host.run(seconds(words[1]));
            } else if (words[0].equals("tap")) {
                System.out.println("tap " + words[1] + ": " + host.tap(words[1]));
                host.run(Duration.ofMillis(100));
            } else if (words[0].equals("back")) {
                host.back();
                host.run(Duration.ofMillis(100));
            }
        }
        Activity activity = host.resumed();
        if (activity == null) {
            System.out.println("resumed: none, the app has finished");
            return;
        }
        System.out.println("resumed: " + activity.getClass().getName());
        for (String text : AppHost.texts(activity)) {
            System.out.println("text: " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            for (String text : AppHost.texts(dialog.getWindow())) {
                System.out.println("dialog text: " + text);
            }
            write(dialog.getWindow().getDecorView(), "target/screen-dialog.png");
        }
        for (android.content.Intent intent : host.outsideIntents) {
            System.out.println("asked the system for: " + intent);
        }
        write(activity.getWindow().getDecorView(), "target/screen.png");
    }

    private static Duration seconds(String value) {
        return Duration.ofMillis((long) (Double.parseDouble(value) * 1000));
    }

    private static void write(View window, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(path);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}

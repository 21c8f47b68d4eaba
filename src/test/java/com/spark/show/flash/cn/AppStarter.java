package com.spark.show.flash.cn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would (README): the manifest's Application, then the launcher activity,
 * then the main looper for -Dapp.time seconds of app time; prints the resumed activity and its
 * texts, and writes a PNG of its window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofMillis((long) (Double.parseDouble(System.getProperty("app.time", "1")) * 1000)));
        Activity activity = host.resumed();
        System.out.println("resumed: " + activity.getClass().getName());
        for (String text : AppHost.texts(activity)) {
            System.out.println("text: " + text);
        }
        for (android.content.Intent intent : host.outsideIntents) {
            System.out.println("asked the system for: " + intent);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}

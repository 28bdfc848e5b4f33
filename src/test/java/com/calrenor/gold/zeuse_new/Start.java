package com.calrenor.gold.zeuse_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.strings.StringTable;

/**
 * Starts the program here (mvn test -Dtest=Start): the panel stand-in, then the launcher as a
 * device starts it, the main looper running while the app works; prints the activity in front
 * and saves its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class Start {
    @Test
    public void start() throws Exception {
        AppHarness.startPanel();
        Application app = RuntimeEnvironment.getApplication();
        // The user allows what the launcher asks for.
        shadowOf(app).grantPermissions(StringTable.getFirstPermission(), StringTable.getSecondPermission());
        Activity[] front = {AppHarness.launch()};
        long[] quiet = {System.currentTimeMillis() + 3000};
        AppHarness.waitFor(() -> {
            if (front[0].isFinishing()) {
                front[0] = AppHarness.next(front[0]);
                quiet[0] = System.currentTimeMillis() + 3000;
            }
            return System.currentTimeMillis() > quiet[0];
        });
        View message = front[0].findViewById(R.id.txt_message);
        System.out.println("In front: " + front[0].getClass().getSimpleName()
                + (message instanceof TextView ? ": " + ((TextView) message).getText() : ""));
        View root = front[0].getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png");
    }
}

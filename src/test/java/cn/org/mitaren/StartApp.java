/*
 * Runs as a single Robolectric test in native graphics mode, so the real view tree can be drawn
 * into a bitmap.
 */
package cn.org.mitaren;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.web.page.WebPageFragment;
import cn.org.mitaren.data.UserInfo;

/**
 * The start command (README): starts the clinic server stand-in, signs in with the user info of
 * -Dmitaren.userInfo, launches the real MitarenApplication and MainActivity, prints the URL the
 * page loaded and writes a screenshot to target/mitaren-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.clinic(1);
        // The property must hold the same JSON form that saveUserInfo takes; the default shows a
        // token and a patient key.
        UserInfo.saveUserInfo(System.getProperty("mitaren.userInfo", "{\"token\":\"demo-token\",\"paPK\":1}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebPageFragment page = (WebPageFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        System.out.println("page loaded: " + shadowOf(page.getWebView()).getLastLoadedUrl());

        // The decor view is measured and laid out at exactly 720 by 1280 before drawing, because a
        // view that was never laid out has zero size; the bitmap uses the same dimensions.
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target directory does not exist.
        File png = new File("target/mitaren-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}

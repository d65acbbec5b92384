/*
 * A JUnit test used as a launcher. It sets up the config server and inline AsyncTasks as
 * DownloadTest does, builds MainActivity, and can click Download on a chosen page. It then saves
 * the drawn window and prints every queued download. It asserts nothing, so it passes unless a
 * step throws, and its only output is the PNG and the printed lines.
 */
package com.alvonor.hd.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import player.PlayerConfigServer;

/**
 * Starts the app under Robolectric, with the stand-in player-config server on the folder that
 * -Dvideos names (else an empty one), and draws its window into target/MainActivity.png. With
 * -Dpage=ADDRESS, page one opens that address, its Download button is clicked and the downloads
 * handed to the DownloadManager are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String videos = System.getProperty("videos");
        PlayerConfigServer server = new PlayerConfigServer(videos != null
                ? new File(videos) : Files.createTempDirectory("videos").toFile());
        FUn.URL_player = server.address();
        // Set before the activity is built, so AsyncTasks started from setup onward run on this
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String page = System.getProperty("page");
        if (page != null) {
            FUn.mywebView.loadUrl(page);
            activity.findViewById(R.id.fab).performClick();
        }
        // Idled even when no page is given, so startup's posted work has run before the window is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full color and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory and made absolute for the printout. The
        // target folder must already exist, or opening the stream fails.
        File png = new File("target/MainActivity.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window drawn into " + png);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Request ids are read from 0 to count-1, the same way DownloadTest reads request 0.
        for (int id = 0; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            System.out.println("Download: " + request.getUri() + " -> " + request.getDestination());
        }
        server.stop();
    }
}

/*
 * Tests the Download button on page one with Robolectric. Each test serves a temporary videos
 * folder through PlayerConfigServer, points FUn.URL_player at it, loads a video page into FUn's
 * web view, clicks R.id.fab and then inspects what reached the DownloadManager. AsyncTasks run
 * inline and the main looper is idled after each click, so the requests can be counted right away.
 * The last test drives VimeoJsonParser directly on hand-written config JSON.
 */
package com.alvonor.hd.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import player.PlayerConfigServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Deleted after each test. Its root becomes the server's folder, and subfolder 123 is the only
     * video id the server knows.
     */
    @Rule
    public TemporaryFolder videos = new TemporaryFolder();
    private PlayerConfigServer server;

    @Before
    public void startServer() throws Exception {
        // Empty files are enough because only their names shape the config entries. Sorted by
        // name, 1280x720.mp4 comes before 640x360.mp4.
        File video = videos.newFolder("123");
        new File(video, "1280x720.mp4").createNewFile();
        new File(video, "640x360.mp4").createNewFile();
        server = new PlayerConfigServer(videos.getRoot());
        FUn.URL_player = server.address();
        // Runs AsyncTask work on the calling thread, so the config fetch and parse finish within
        // the click and the looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ShadowDownloadManager clickDownloadOn(String page) {
        // Builds a new activity on each call. The overload below takes an existing activity, which
        // lets a test keep one activity and watch its download count build up.
        return clickDownloadOn(Robolectric.buildActivity(MainActivity.class).setup().get(), page);
    }

    private ShadowDownloadManager clickDownloadOn(MainActivity activity, String page) {
        FUn.mywebView.loadUrl(page);
        activity.findViewById(R.id.fab).performClick();
        // Idles the main looper so that work posted by the click has run before the
        // DownloadManager is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void buttonDownloadsTheFirstProgressiveFile() {
        ShadowDownloadManager downloads = clickDownloadOn("https://vimeo.com/123");
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The first progressive entry in sorted order is 1280x720. The destination is named after
        // the id at the end of the page address, so .../123 gives DownloadMp4/123.mp4.
        assertEquals(server.address() + "/video/123/1280x720.mp4", request.getUri().toString());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DownloadMp4/123.mp4"),
                new File(request.getDestination().getPath()));
    }

    @Test
    public void otherPagesAndUnknownVideosDownloadNothing() {
        // A channel page only raises the toast. Id 999 has no subfolder, so the server answers 404
        // for its config and nothing is queued.
        assertEquals(0, clickDownloadOn("https://vimeo.com/channels/123").getRequestCount());
        assertEquals("Please choose a video first.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, clickDownloadOn("https://vimeo.com/999").getRequestCount());
    }

    @Test
    public void configsOfAnotherShapeDownloadNothingAfterAGoodOne() throws Exception {
        // A second loopback server on a free port. It answers {} for id 1, and for any other id it
        // answers a files object with no progressive array.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/video/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/video/1/config")
                    ? "{}" : "{request:{files:{}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One good download comes first, so the later counts of 1 show that the malformed configs
        // added nothing to it.
        assertEquals(1, clickDownloadOn(activity, "https://vimeo.com/123").getRequestCount());
        // From here on, config requests go to the other server.
        FUn.URL_player = "http://" + other.getAddress().getHostString() + ":" + other.getAddress().getPort();
        try {
            assertEquals(1, clickDownloadOn(activity, "https://vimeo.com/1").getRequestCount());
            assertEquals(1, clickDownloadOn(activity, "https://vimeo.com/2").getRequestCount());
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void parserReadsItsEntriesAndGivesNullWhenOneIsMissing() throws Exception {
        // org.json accepts the unquoted keys and single quotes. prepare loads the config, and
        // getInstance then reads it.
        VimeoJsonParser.prepare(new JSONObject("{request:{files:{progressive:["
                + "{url:'a.mp4',width:640,height:360},{url:'b.mp4',width:1280,height:720}],"
                + "h264:{mobile:{url:'m.mp4',width:480,height:270},sd:{url:'s.mp4',width:640,height:360}}}}}"));
        VimeoJsonParser parser = VimeoJsonParser.getInstance();
        assertEquals(2, parser.getAllVideo().size());
        // Entries keep array order, and widths come back as the string "1280", not as a number.
        assertEquals("1280", parser.getAllVideo().get(1).get("width"));
        assertEquals("m.mp4", parser.getVideoMobile().get("url"));
        assertEquals("360", parser.getVideoSd().get("height"));

        // Here the only progressive entry has no height, and h264 has neither mobile nor sd. Each
        // getter therefore gives null instead of a partial result.
        VimeoJsonParser.prepare(new JSONObject("{request:{files:{progressive:[{url:'a.mp4',width:640}],h264:{}}}}"));
        parser = VimeoJsonParser.getInstance();
        assertNull(parser.getAllVideo());
        assertNull(parser.getVideoMobile());
        assertNull(parser.getVideoSd());
    }
}

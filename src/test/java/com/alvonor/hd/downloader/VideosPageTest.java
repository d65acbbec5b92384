/*
 * Robolectric tests of the second page, which lists the files in DownloadMp4 under external
 * storage. Empty files are created there before or after start. The tests then check the listed
 * rows, the empty-state label textView2, the fab1 refresh and what tapping a row starts.
 */
package com.alvonor.hd.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosPageTest {
    /**
     * The same folder that DownloadTest expects downloads to be saved in.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "DownloadMp4");

    private File save(String name) throws Exception {
        // mkdirs returns false without failing when the folder already exists, so save can be
        // called any number of times.
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        return file;
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Set<String> shownNames(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // A TreeSet makes the comparison independent of row order, but it also merges duplicate
        // titles.
        Set<String> names = new TreeSet<String>();
        // Rows are built straight from the adapter instead of read off the screen, so rows outside
        // the visible area count too. A null adapter gives an empty set.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    @Test
    public void listShowsEverySavedFile() throws Exception {
        save("a.mp4");
        save("b.mp4");
        MainActivity activity = start();
        assertEquals(new TreeSet<String>(Set.of("a.mp4", "b.mp4")), shownNames(activity));
        // When files are present, the no-videos label stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textView2).getVisibility());
    }

    @Test
    public void listIsEmptyAndSaysSoWithoutVideos() {
        MainActivity activity = start();
        assertEquals(Set.of(), shownNames(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView2).getVisibility());
    }

    @Test
    public void refreshAddsNewFilesOnce() throws Exception {
        save("a.mp4");
        MainActivity activity = start();
        // Saved after start, so only the fab1 refresh can bring b.mp4 into the list.
        save("b.mp4");
        activity.findViewById(R.id.fab1).performClick();
        assertEquals(new TreeSet<String>(Set.of("a.mp4", "b.mp4")), shownNames(activity));
        // The set alone would hide a repeated a.mp4, so this count checks that the refresh did not
        // add it twice.
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void tappingARowPlaysItsFile() throws Exception {
        File file = save("a.mp4");
        MainActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent's data is the bare file path parsed as a Uri, which has no scheme.
        assertEquals(Uri.parse(file.getPath()), intent.getData());
        assertEquals("video/mp4", intent.getType());
    }
}

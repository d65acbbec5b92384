/*
 * Robolectric checks of MainActivity's startup, its search box and its interstitial ad. Each check
 * runs on a freshly built activity whose main looper has been idled, so work posted during startup
 * has already run.
 */
package com.alvonor.hd.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SearchView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsBothPagesAndLoadsTheSearchPage() {
        MainActivity activity = start();
        assertNotNull(activity.findViewById(R.id.webView));
        assertNotNull(activity.findViewById(R.id.listView));
        // The startup page is the first relevance-sorted search page for the key essaouira.
        assertEquals("http://www.vimeo.com/search/page:1/sort:relevance?q=essaouira",
                shadowOf(FUn.mywebView).getLastLoadedUrl());
    }

    @Test
    public void searchBoxLoadsTheSearchPageForTheKey() {
        MainActivity activity = start();
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().getItem(0).getActionView();
        // Passing true submits the query, which runs onQueryTextSubmit as a user's search would.
        searchView.setQuery("surf", true);
        assertEquals("surf", FUn.querySearch);
        assertEquals(FUn.URL_search + "surf", shadowOf(FUn.mywebView).getLastLoadedUrl());
    }

    @Test
    public void buttonClickShowsTheRequestedInterstitial() {
        MainActivity activity = start();
        // After start, the static field holds a loaded ad. The fab1 click must show it, and
        // showing it makes isLoaded false.
        InterstitialAd requested = MainActivity.interstitial;
        assertTrue(requested.isLoaded());
        activity.findViewById(R.id.fab1).performClick();
        assertFalse(requested.isLoaded());
    }
}

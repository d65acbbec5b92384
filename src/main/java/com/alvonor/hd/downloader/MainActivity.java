/*
 * Shows two pages in a ViewPager, the first built by FUn and the second by FDeux, and connects an
 * action-bar search box straight to FUn's static fields and web view. Submitting a query writes
 * FUn.querySearch and then loads FUn.URL_search with the query appended, so FUn's web view must
 * already exist when a query is sent. The interstitial ad sits in a static field that
 * requestInterstitiel replaces with a freshly loaded ad and displayInterstitiel reads.
 */
package com.alvonor.hd.downloader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's one activity: page one (FUn) browses the site, page two (FDeux) lists the downloaded
 * videos. The action bar's search box sends a key to page one.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Shared by the two static methods below; it is null until requestInterstitiel first runs, and
     * each request replaces the previous ad.
     */
    static InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each call builds a new fragment: position 0 gives FUn and every other position
                // gives FDeux, so getCount's 2 is what limits the pager to one FDeux.
                return position == 0 ? new FUn() : new FDeux();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.page_browse : R.string.page_videos);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // For example, submitting "surf" sets querySearch to "surf" and then loads
                // URL_search followed by "surf".
                FUn.querySearch = query;
                FUn.mywebView.loadUrl(FUn.URL_search + query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so only a
                // submit loads a page.
                return false;
            }
        });
        menu.add(R.string.search).setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    // Loads a new interstitial ad, to be shown by the next displayInterstitiel call
    public static void requestInterstitiel(MainActivity activity) {
        interstitial = new InterstitialAd(activity);
        interstitial.loadAd();
    }

    public static void displayInterstitiel() {
        // Does nothing while no ad has been requested or the current one is not loaded.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}

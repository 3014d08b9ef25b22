/*
 * Builds the pager's pages on demand. Position 0 gets a live fragment made from the live list, and
 * every other position gets a completed fragment made from the completed list. Both receive the
 * same channel info and next page token. The page count and the titles both come from the
 * constructor, so tabTitles needs at least numOfTabs entries.
 */
package com.seltetix.create.app.v2.yt_live_streaming.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltetix.create.app.v2.yt_live_streaming.fragments.YouTubeCompletedFragment;
import com.seltetix.create.app.v2.yt_live_streaming.fragments.YouTubeLiveFragment;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;

import java.util.ArrayList;

/**
 * The two tabs of the YouTube live module: the channel's live videos (first tab) and its completed streams
 * (second tab), titled by the given tab titles.
 */
public class YouTubePagerAdapter extends FragmentPagerAdapter {

    private final YouTubeLiveDataModel.Info info;
    private final ArrayList<SeparateDataModel> liveVideoList;
    private final ArrayList<SeparateDataModel> completeVideoList;
    private final CharSequence[] tabTitles;
    private final int numOfTabs;
    /**
     * The same nextPageToken is handed unchanged to both fragments; the adapter never advances it.
     */
    private final String nextPageToken;

    public YouTubePagerAdapter(FragmentManager fm, YouTubeLiveDataModel.Info info,
                               ArrayList<SeparateDataModel> liveVideoList,
                               ArrayList<SeparateDataModel> completeVideoList,
                               CharSequence[] tabTitles, int numOfTabs, String nextPageToken) {
        super(fm);
        this.info = info;
        this.liveVideoList = liveVideoList;
        this.completeVideoList = completeVideoList;
        this.tabTitles = tabTitles;
        this.numOfTabs = numOfTabs;
        this.nextPageToken = nextPageToken;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment through newInstance, and every position other than 0
        // returns a completed fragment.
        if (position == 0) {
            return YouTubeLiveFragment.newInstance(liveVideoList, info, nextPageToken);
        }
        return YouTubeCompletedFragment.newInstance(completeVideoList, info, nextPageToken);
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes tabTitles directly; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}

/*
 * Feeds a view pager two pages, "Recent" history at position 0 and "Starred" at position 1, each
 * built lazily by getItem. Each fragment gets one boolean argument under "from_tab_text_extra",
 * copied from the constructor's fromTabText. The fragment is cached, so later calls return the
 * same instance.
 */
package solmenia.app.translatez.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import solmenia.app.translatez.fragment.HistoryFragment;
import solmenia.app.translatez.fragment.StarredFragment;

public class HistoryStarredPagerAdapter extends FragmentPagerAdapter {
    /**
     * Number of pages reported to the pager; only positions 0 and 1 produce a fragment.
     */
    private int pageCount;
    /**
     * Passed unchanged to both fragments, so the history and starred pages always receive the same
     * value.
     */
    private boolean fromTabText;
    private Fragment historyFragment;
    private Fragment starredFragment;

    public HistoryStarredPagerAdapter(FragmentManager fragmentManager, int pageCount, boolean fromTabText) {
        super(fragmentManager);
        this.pageCount = pageCount;
        this.fromTabText = fromTabText;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The fragment is built and given its arguments only on the first request, so
                // arguments are set once, before the fragment is ever returned.
                if (historyFragment == null) {
                    historyFragment = new HistoryFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("from_tab_text_extra", fromTabText);
                    historyFragment.setArguments(args);
                }
                return historyFragment;
            case 1:
                if (starredFragment == null) {
                    starredFragment = new StarredFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("from_tab_text_extra", fromTabText);
                    starredFragment.setArguments(args);
                }
                return starredFragment;
        }
        // Any position other than 0 or 1 gets null, so a pageCount above 2 would hand the pager a
        // null fragment.
        return null;
    }

    /**
     * The page's fragment, built on first use like getItem.
     */
    public Fragment getFragment(int position) {
        return getItem(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are fixed strings matching getItem's order: 0 is history, 1 is starred; other
        // positions have no title.
        switch (position) {
            case 0:
                return "Recent";
            case 1:
                return "Starred";
        }
        return null;
    }
}

/*
 * Supplies a view pager's text, voice and camera pages at positions 0, 1 and 2. getItem builds
 * each fragment once and caches it. instantiateItem then overwrites the cache with the instance
 * FragmentPagerAdapter actually attaches, which after recreation can be a fragment restored by the
 * FragmentManager rather than one getItem built. Callers holding these fields therefore see the
 * fragment that is on screen.
 */
package solmenia.app.translatez.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import solmenia.app.translatez.fragment.CameraFragment;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.fragment.VoiceFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pages reported to the pager; positions past 2 get null from getItem.
     */
    private int pageCount;
    private Fragment textFragment;
    private Fragment voiceFragment;
    private Fragment cameraFragment;

    public MainPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page has a title.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment is created only when its field is still null, so repeated calls return the
        // cached instance.
        switch (position) {
            case 0:
                if (textFragment == null) {
                    textFragment = new TextFragment();
                }
                return textFragment;
            case 1:
                if (voiceFragment == null) {
                    voiceFragment = new VoiceFragment();
                }
                return voiceFragment;
            case 2:
                if (cameraFragment == null) {
                    cameraFragment = new CameraFragment();
                }
                return cameraFragment;
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an existing fragment found in the FragmentManager instead of
        // calling getItem, so its result replaces the cached field.
        Object fragment = super.instantiateItem(container, position);
        switch (position) {
            case 0:
                // The casts assume each position always holds its own fragment type; a different
                // type there throws ClassCastException.
                textFragment = (TextFragment) fragment;
                break;
            case 1:
                voiceFragment = (VoiceFragment) fragment;
                break;
            case 2:
                cameraFragment = (CameraFragment) fragment;
                break;
        }
        return fragment;
    }

    // Pages are never destroyed, so their fragments stay alive
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}

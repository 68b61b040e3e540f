/*
 * Supplies a pager with two fragment pages, both built once when the adapter is made: an
 * InstallAppFragment at index 0 and an AppPkgFragment at index 1.
 */
package best.game.global.joy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.fragment.AppPkgFragment;
import best.game.global.joy.fragment.InstallAppFragment;

public class AppPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments = new Fragment[2];

    public AppPagerAdapter(FragmentManager fm) {
        super(fm);
        initFragments();
    }

    private void initFragments() {
        try {
            fragments[0] = new InstallAppFragment();
            fragments[1] = new AppPkgFragment();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public Fragment getItem(int i) {
        // An index of 2 or more gives null instead of throwing. getCount reports 2, so the pager
        // asks only for 0 and 1.
        return fragments == null || i >= fragments.length
                ? null : fragments[i];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }
}

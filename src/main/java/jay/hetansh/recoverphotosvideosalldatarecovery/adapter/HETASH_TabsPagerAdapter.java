/*
 * Keeps pages in a plain list that addFragment appends to, and getItem and getCount read it by
 * position, so pages have to be added, and the pager notified, before the pager asks for them.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page for each fragment given to addFragment, in the order given.
 */
public class HETASH_TabsPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();

    public HETASH_TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Holds fragments and their title resources in two parallel lists that addFragment fills together,
 * so index i of one always matches index i of the other. The pager asks for the fragment and the
 * title by position. Titles are resolved through the parent activity's resources.
 */
package net.jalvavo.tta.core.utils.list;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over fragments added in order, each titled by a string resource.
 */
public class EnhancedPagerAdapter extends FragmentPagerAdapter {
    private final Activity parent;
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<Integer> labels = new ArrayList<Integer>();

    public EnhancedPagerAdapter(Activity parent, FragmentManager fm) {
        super(fm);
        this.parent = parent;
    }

    public void addFragment(Fragment fragment, int labelRes) {
        fragments.add(fragment);
        labels.add(labelRes);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is resolved from its resource on each call rather than stored as text.
        return parent.getString(labels.get(position));
    }
}

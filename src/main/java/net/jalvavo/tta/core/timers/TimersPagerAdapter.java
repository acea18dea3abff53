/*
 * Feeds a view pager two timer settings pages, interval and AMRAP, with fixed tab labels at
 * matching indexes. The array holds whichever fragment the pager actually shows, so
 * refreshTotalTime reaches the live page to redraw it.
 */
package net.jalvavo.tta.core.timers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import net.jalvavo.tta.core.timers.amrap.AMRAPTimerSettingsFragment;
import net.jalvavo.tta.core.timers.interval.IntervalTimerSettingsFragments;

public class TimersPagerAdapter extends FragmentPagerAdapter {

    TimerSettingsFragment[] fragments = new TimerSettingsFragment[2];
    String[] labels = new String[2];

    /**
     * Both fragments are built once, up front, and reused for every getItem call. A pager that
     * restores its pages keeps the restored fragments instead; instantiateItem records those.
     */
    public TimersPagerAdapter(FragmentManager fm) {
        super(fm);

        fragments[0] = new IntervalTimerSettingsFragments();
        labels[0] = "Interval";

        fragments[1] = new AMRAPTimerSettingsFragment();
        labels[1] = "AMRAP";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the FragmentManager already holds under this position's tag,
        // and calls getItem only when there is none.
        fragments[position] = (TimerSettingsFragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labels[position];
    }

    public void refreshTotalTime(int position) {
        // position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        fragments[position].updateView();
    }
}

/*
 * Base for settings pages whose updateView redraws the values they show.
 */
package net.jalvavo.tta.core.timers;

import android.support.v4.app.Fragment;

public abstract class TimerSettingsFragment extends Fragment {
    public abstract void updateView();
}

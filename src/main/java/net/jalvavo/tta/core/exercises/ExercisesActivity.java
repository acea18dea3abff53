/*
 * Sets up a tabbed screen with a toolbar whose home button shows a back arrow, and a view pager
 * holding two list fragments: the built-in exercises first and the user's own second. The tab
 * strip takes its labels from the pager adapter's page titles, so the string resource given with
 * each fragment becomes its tab label. Tab order is the order of the addFragment calls.
 */
package net.jalvavo.tta.core.exercises;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.utils.list.EnhancedPagerAdapter;

/**
 * Hosts the two exercise lists, built-in and custom, one tab each.
 */
public class ExercisesActivity extends TTAActivity {

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tabs);
		setTitle(R.string.exercises);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.md_back);
		ab.setDisplayHomeAsUpEnabled(true);

		EnhancedPagerAdapter adapter = new EnhancedPagerAdapter(this, getSupportFragmentManager());
		adapter.addFragment(new BuiltInExercisesListFragment(), R.string.builtin_circuit);
		adapter.addFragment(new CustomExercicesListFragment(), R.string.my_exercises);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
	}
}

/*
 * Lets the user browse workouts either as built-in tabs or as a custom list, switched by a spinner
 * in the bar. The built-in side is a ViewPager with tabs from WorkoutsPagerAdapter, built in
 * onStart with the mode read from the "REQUEST_CODE" extra; the custom side hosts an
 * EditableWorkoutListFragment. Switching fades one container out and the other in with two 300 ms
 * alpha animations that are reused on every switch. A long press on a custom workout opens a
 * context menu whose choice is passed to that fragment to delete or archive it.
 */
package net.jalvavo.tta.core.workout.browse;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.utils.list.ListItemPrototype;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.edit.list.EditableWorkoutListFragment;

public class SelectWorkoutActivity extends TTAActivity {
	/**
	 * Page to reselect after a restore or after a returning activity result; it is set only in
	 * onSaveInstanceState and onRestoreInstanceState, so otherwise it stays 0.
	 */
	int				currentPage;

	WorkoutsPagerAdapter	viewPagerAdapter;
	ViewPager									viewPager;
	int													currentMode	= 0;

	@SuppressWarnings("all")
	TabLayout	tabLayout;

	AbstractWorkout											selectedWorkout;

	/**
	 * Context menu item ids, matched in onContextItemSelected.
	 */
	private static final int						DELETE_ACTION	= 0;
	private static final int						ARCHIVE_ACTION	= 1;

	View	customWorkoutsView;
	View	builtinWorkoutsView;

	private Animation showAnimation;
	private Animation hideAnimation;

	EditableWorkoutListFragment	fragment;

	@Override
	public void doCreate(Bundle savedInstanceState) {
		showBanners = false;

		setContentView(R.layout.activity_select_workout);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// Mode passed to WorkoutsPagerAdapter; it stays 0 when the intent has no extras.
			currentMode = getIntent().getExtras().getInt("REQUEST_CODE", 0);
		}

		tabLayout = (TabLayout) findViewById(R.id.tabs);

		final Spinner dbSelectorSpinner = (Spinner) findViewById(R.id.dbSelectorSpinner);
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.db_selector_array,
				R.layout.spinner_bar_title_item);

		spinnerAdapter.setDropDownViewResource(R.layout.spinner_bar__dropdown_item);
		dbSelectorSpinner.setAdapter(spinnerAdapter);

		// Position 0 shows the built-in tabs; any other position shows the custom list. A Spinner
		// also reports its initial selection, so showBuiltInCircuits runs once after layout.
		dbSelectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					showBuiltInCircuits();
				} else {
					showCustomCircuits();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}
		});

		customWorkoutsView = findViewById(R.id.customWorkoutsView);
		builtinWorkoutsView = findViewById(R.id.builtinWorkoutsView);

		fragment = new EditableWorkoutListFragment();
		// The custom list fragment sits in customWorkoutsView and receives the delete and archive
		// actions from the context menu.
		getSupportFragmentManager().beginTransaction().add(R.id.customWorkoutsView, fragment).commit();

		// The fade-in slows toward its end and the fade-out speeds up; both last 300 ms.
		showAnimation = new AlphaAnimation(0.0f, 1.0f);
		showAnimation.setInterpolator(new DecelerateInterpolator());
		showAnimation.setDuration(300);

		hideAnimation = new AlphaAnimation(1.0f, 0.0f);
		hideAnimation.setDuration(300);
		hideAnimation.setInterpolator(new AccelerateInterpolator());
	}

	/**
	 * Finishes without setting a result, so the caller gets the default cancelled result.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();

		viewPager = (ViewPager) findViewById(R.id.pager);

		viewPagerAdapter = new WorkoutsPagerAdapter(this, getSupportFragmentManager(), currentMode);

		viewPager.setAdapter(viewPagerAdapter);

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		currentPage = viewPager.getCurrentItem();

		outState.putInt("CurrentPage", currentPage);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onStart has built viewPagerAdapter, which it needs. The page change is posted
		// so it happens after the adapter has been set again.
		viewPagerAdapter.restoreState(savedInstanceState.getParcelable("Adapter"), getClassLoader());
		viewPager.setAdapter(viewPagerAdapter);

		currentPage = savedInstanceState.getInt("CurrentPage", 0);

		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(currentPage);
			}
		});

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reselects the saved page once the returning activity's result is handled; with no saved
		// state this is page 0.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(currentPage);
			}
		});
	}

	/**
	 * Sets the listener on the given animation, so the callback runs when this run ends, then
	 * starts the animation on the view.
	 */
	private void animateView(View view, Animation animation, final OnAnimationCompleteDelegate callback) {
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// nothing to do
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				callback.animationComplete();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// nothing to do
			}
		});

		view.startAnimation(animation);
	}

	/**
	 * Fades the custom list out and the built-in tabs in. The tabs are shown first, as a gone view
	 * does not animate; the list is hidden when its fade ends.
	 */
	public void showBuiltInCircuits() {
		builtinWorkoutsView.setVisibility(View.VISIBLE);
		animateView(customWorkoutsView, hideAnimation, new OnAnimationCompleteDelegate() {
			@Override
			public void animationComplete() {
				customWorkoutsView.setVisibility(View.GONE);
			}
		});

		animateView(builtinWorkoutsView, showAnimation, new OnAnimationCompleteDelegate() {
			@Override
			public void animationComplete() {
				builtinWorkoutsView.setVisibility(View.VISIBLE);

			}
		});
	}

	public interface OnAnimationCompleteDelegate {
		public void animationComplete();
	}

	/**
	 * Mirror of showBuiltInCircuits: the custom list is made visible before it fades in, and the
	 * tabs are set gone only when their fade-out ends.
	 */
	public void showCustomCircuits() {
		customWorkoutsView.setVisibility(View.VISIBLE);
		animateView(customWorkoutsView, showAnimation, new OnAnimationCompleteDelegate() {
			@Override
			public void animationComplete() {
				customWorkoutsView.setVisibility(View.VISIBLE);
			}
		});

		animateView(builtinWorkoutsView, hideAnimation, new OnAnimationCompleteDelegate() {
			@Override
			public void animationComplete() {
				builtinWorkoutsView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The long-pressed view's tag must be a ListItemPrototype holding an AbstractWorkout; that
		// workout is kept in selectedWorkout for onContextItemSelected.
		ListItemPrototype listItemPrototype = (ListItemPrototype) v.getTag();

		selectedWorkout = (AbstractWorkout) listItemPrototype.getItem();

		// A workout that was never performed gets the delete item; one performed at least once
		// gets the archive item instead.
		if (selectedWorkout.getPerformedTimes() == 0) {
			menu.setHeaderTitle("Action");
			menu.add(0, DELETE_ACTION, 0, R.string.delete);
		} else {
			menu.setHeaderTitle("Action");
			menu.add(0, ARCHIVE_ACTION, 0, R.string.delete);
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case DELETE_ACTION:
			fragment.removeWorkout(selectedWorkout);
			break;

		case ARCHIVE_ACTION:
			fragment.archiveWorkout(selectedWorkout);
			break;
		}

		return super.onContextItemSelected(item);
	}
}

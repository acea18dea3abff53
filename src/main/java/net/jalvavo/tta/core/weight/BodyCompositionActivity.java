/*
 * Screen for a user's body measurements that switches one container between an entry list and a
 * weight chart. A header shows the profile of the last user and opens the profile editor when
 * tapped. The list fragment is created once and reused, while the chart is rebuilt on each switch.
 * currentMode decides which options-menu item is offered and what Back does. Long-pressing a list
 * entry offers a delete action, which the list fragment carries out.
 */
package net.jalvavo.tta.core.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import net.jalvavo.tta.core.AppCache;
import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.user.EditProfileActivity;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.user.db.UsersDB;
import net.jalvavo.tta.core.utils.list.ListItemPrototype;

public class BodyCompositionActivity extends TTAActivity {

	enum Mode {
		List, Graph
	}

	/**
	 * Kept for the whole activity, so returning to list mode reuses this same fragment and the
	 * delete action can reach it.
	 */
	BodyCompDataListFragment entryList;

	MenuItem showListMenuItem;
	MenuItem showGraphMenuItem;

	Mode currentMode;

	static final int DELETE_ACTION = Menu.FIRST;

	private WeightEntry selectedEntry;
	UserProfile userProfile;
	boolean first = true;

	@Override
	public void doCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_body_composition);

		entryList = new BodyCompDataListFragment();
		// Starts in list mode without animation. currentMode has to be set before the options menu
		// is built, or both mode items stay hidden.
		setCurrentMode(Mode.List, false);

		// A blank profile stands in when none is stored for the last user id.
		userProfile = loadProfile();
		UserBodySummaryHeader userProfileSummary = (UserBodySummaryHeader) findViewById(R.id.profileSummary);
		userProfileSummary.setUserProfile(userProfile);
		userProfileSummary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editProfile();
			}
		});

		// The title is emptied so the toolbar shows only the back indicator and the menu.
		setTitle("");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.md_back);
		ab.setDisplayHomeAsUpEnabled(true);
	}

	protected void editProfile() {
		Intent intent = new Intent(this, EditProfileActivity.class);
		// The editor receives the id of the profile on show, so a profile that loadProfile created
		// blank still carries the last user id.
		intent.putExtra(UserProfile.USER_ID_INTENT_KEY, userProfile.getId());
		startActivityForResult(intent, EditProfileActivity.EDIT_PROFILE_ACTION);
	}

	private UserProfile loadProfile() {
		AppCache appCache = new AppCache(BodyCompositionActivity.this);
		String userId = appCache.getLastUserId();
		UsersDB usersDB = new UsersDB();
		usersDB.open(BodyCompositionActivity.this);
		UserProfile userProfile = usersDB.loadUserProfile(userId);
		usersDB.close();
		// With no stored profile, a blank one with that id stands in, as on the profile screen.
		if (userProfile == null) {
			userProfile = new UserProfile();
			userProfile.setId(userId);
		}
		UserBodySummaryHeader userProfileSummary = (UserBodySummaryHeader) findViewById(R.id.profileSummary);
		// The header is updated here too, so any later call to loadProfile also refreshes it.
		userProfileSummary.setUserProfile(userProfile);
		return userProfile;
	}

	public void setCurrentMode(Mode mode, boolean animateSlide) {
		currentMode = mode;

		Fragment graphFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mode == Mode.Graph) {
			if (animateSlide) {
				transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			// A fresh chart is built each time, so entries added or deleted in the list appear
			// after the switch.
			graphFragment = new BodyCompChartFragment();
			transaction.replace(R.id.fragment, graphFragment).commit();
		} else {
			if (animateSlide) {
				transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			transaction.replace(R.id.fragment, entryList).commit();
		}

		// Rebuilds the options menu, so onCreateOptionsMenu shows only the item for the other
		// mode.
		invalidateOptionsMenu();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Each list item view carries its ListItemPrototype in its tag. The entry is kept in a
		// field because onContextItemSelected receives only the menu item.
		ListItemPrototype listItem = (ListItemPrototype) v.getTag();
		selectedEntry = (WeightEntry) listItem.getItem();
		menu.setHeaderTitle("Action");
		menu.add(0, DELETE_ACTION, 0, R.string.delete);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case DELETE_ACTION:
				// Deletion goes to the list fragment, which holds the entries.
				entryList.removeEntry(selectedEntry);
				break;

			default:
				break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// In graph mode, Back slides back to the list instead of leaving the screen.
		if (currentMode == Mode.Graph) {
			setCurrentMode(Mode.List, true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.body_composition, menu);
		showListMenuItem = menu.findItem(R.id.show_list);
		showGraphMenuItem = menu.findItem(R.id.show_graph);
		// Only the mode not on screen is offered.
		showListMenuItem.setVisible(currentMode == Mode.Graph);
		showGraphMenuItem.setVisible(currentMode == Mode.List);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		if (item.getItemId() == R.id.show_list) {
			setCurrentMode(Mode.List, true);
		} else if (item.getItemId() == R.id.show_graph) {
			setCurrentMode(Mode.Graph, true);
		} else {
			// Other items, such as the toolbar's up arrow, go to the superclass.
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

}

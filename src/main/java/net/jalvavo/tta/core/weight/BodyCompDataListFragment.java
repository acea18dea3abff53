/*
 * Inflates a list with an add button and backs it with a weight adapter built for the last stored
 * user id. The adapter is reloaded on every resume. The add button opens the entry editor with the
 * create marker as item id, so a new entry appears when this fragment resumes after the editor.
 */
package net.jalvavo.tta.core.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.jalvavo.tta.core.AppCache;
import net.jalvavo.tta.core.R;

/**
 * The current user's weight entries, newest first, with a button that adds an entry. The list
 * reloads whenever it comes back into view.
 */
public class BodyCompDataListFragment extends Fragment {
	private WeightTrackingListAdapter adapter;

	/**
	 * An empty public constructor lets the framework recreate the fragment.
	 */
	public BodyCompDataListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_list_view, container, false);
		adapter = new WeightTrackingListAdapter(getActivity(), new AppCache(getActivity()).getLastUserId());
		((ListView) contentView.findViewById(R.id.dataList)).setAdapter(adapter);
		contentView.findViewById(R.id.add_entry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), EditWeightEntryActivity.class);
				intent.putExtra(EditWeightEntryActivity.EXTRA_ITEM_ID, EditWeightEntryActivity.EXT_VALUE_CREATE);
				startActivity(intent);
			}
		});
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.reloadContent();
	}

	/**
	 * Works only after onCreateView has built the adapter.
	 */
	public void removeEntry(WeightEntry entry) {
		adapter.remove(entry);
	}
}

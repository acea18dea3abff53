/*
 * Supplies the home screen's grid of seven tiles, each a HomeItem naming a title string, an icon
 * drawable and the activity class it leads to. The fixed list is filled in the constructor, so
 * tile order is the order of the add calls. Binding sets the title text with the icon drawn above
 * it and attaches the one shared click listener, which reaches a tile only if it is set before
 * that tile is bound. getItem lets the listener map a position back to its target activity.
 */
package net.jalvavo.tta.core.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.diary.DiaryActivity;
import net.jalvavo.tta.core.diary.week.WeekViewActivity;
import net.jalvavo.tta.core.exercises.ExercisesActivity;
import net.jalvavo.tta.core.stats.StatsActivity;
import net.jalvavo.tta.core.timers.TimersSelectionActivity;
import net.jalvavo.tta.core.weight.BodyCompositionActivity;
import net.jalvavo.tta.core.workout.browse.SelectWorkoutActivity;

/**
 * The home tiles, one per top-level screen. The click listener goes on each tile's view, so the
 * home screen finds the position from the RecyclerView.
 */
public class GridRecyclerViewAdapter extends RecyclerView.Adapter<GridRecyclerViewAdapter.TileHolder> {
	/**
	 * Holds exactly the seven entries added in the constructor; adapter positions index straight
	 * into this list.
	 */
	private final List<HomeItem> items = new ArrayList<HomeItem>();
	private View.OnClickListener onClickListener;

	public GridRecyclerViewAdapter() {
		items.add(new HomeItem(R.string.tile_workouts, R.drawable.tile_workouts, SelectWorkoutActivity.class));
		items.add(new HomeItem(R.string.tile_timers, R.drawable.tile_timers, TimersSelectionActivity.class));
		items.add(new HomeItem(R.string.tile_diary, R.drawable.tile_diary, DiaryActivity.class));
		items.add(new HomeItem(R.string.tile_week, R.drawable.tile_week, WeekViewActivity.class));
		items.add(new HomeItem(R.string.tile_stats, R.drawable.tile_stats, StatsActivity.class));
		items.add(new HomeItem(R.string.tile_body, R.drawable.tile_body, BodyCompositionActivity.class));
		items.add(new HomeItem(R.string.tile_exercises, R.drawable.tile_exercises, ExercisesActivity.class));
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public HomeItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tile, parent, false);
		return new TileHolder(view);
	}

	@Override
	public void onBindViewHolder(TileHolder holder, int position) {
		HomeItem item = items.get(position);
		holder.title.setText(item.getTitle());
		// The icon goes in the top slot (the arguments are left, top, right, bottom), so it sits
		// above the title.
		holder.title.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
		// Reattached on every bind, so a listener set later reaches a tile once that tile is bound
		// again.
		holder.itemView.setOnClickListener(onClickListener);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class TileHolder extends RecyclerView.ViewHolder {
		final TextView title;

		TileHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
		}
	}
}

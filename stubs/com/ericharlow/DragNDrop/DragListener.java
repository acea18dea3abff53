/*
 * Stand-in for the DragNDrop list (com.ericharlow.DragNDrop), which no package registry serves.
 * Written from this app's calls only.
 */
package com.ericharlow.DragNDrop;

import android.view.View;
import android.widget.ListView;

/**
 * Told when a row drag starts, moves and stops.
 */
public interface DragListener {
	void onStartDrag(View itemView);

	void onDrag(int x, int y, ListView listView);

	void onStopDrag(View itemView);
}

/*
 * Stand-in for the DragNDrop list (com.ericharlow.DragNDrop), which no package registry serves.
 * Written from this app's calls only.
 */
package com.ericharlow.DragNDrop;

/**
 * Told where a dragged row was dropped, in adapter positions.
 */
public interface DropListener {
	void onDrop(int from, int to);
}

/*
 * Stand-in for the DragNDrop list (com.ericharlow.DragNDrop), which no package registry serves.
 * Written from this app's calls only.
 */
package com.ericharlow.DragNDrop;

public interface RemoveListener {
	void onRemove(int which);
}

/*
 * Stand-in for the AChartEngine charting library (org.achartengine), which no package registry
 * serves. Written from this app's calls only.
 */
package org.achartengine.tools;

/**
 * Told after a pan has moved the renderer's x range.
 */
public interface PanListener {
	void panApplied();
}

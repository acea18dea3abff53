/*
 * Stand-in for the AChartEngine charting library (org.achartengine), which no package registry
 * serves. Written from this app's calls only.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}

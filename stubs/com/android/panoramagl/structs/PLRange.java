/*
 * Stand-in for the PanoramaGL library (not served by any registry): a range of values.
 */
package com.android.panoramagl.structs;

public class PLRange {
	public float min;
	public float max;

	public static PLRange PLRangeMake(float min, float max) {
		PLRange range = new PLRange();
		range.min = min;
		range.max = max;
		return range;
	}
}

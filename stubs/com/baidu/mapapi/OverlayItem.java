/*
 * Stand-in for the Baidu Maps SDK (not served by any registry): one marked place of an overlay.
 */
package com.baidu.mapapi;

public class OverlayItem {
	private final GeoPoint mPoint;
	private final String mTitle;
	private final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getSnippet() {
		return mSnippet;
	}
}

/*
 * Stand-in for the Baidu Maps SDK (not served by any registry): a set of marked places drawn with
 * one marker; MapView draws them and hands taps on a marker to onTap.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> {
	private final Drawable mMarker;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker) {
		mMarker = marker;
	}

	/** Puts the marker's bottom centre on the place. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	public Drawable getMarker() {
		return mMarker;
	}

	public List<Item> getItems() {
		return mItems;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected boolean onTap(int i) {
		return false;
	}

	boolean tap(int i) {
		return onTap(i);
	}
}

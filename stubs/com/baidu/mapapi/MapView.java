/*
 * Stand-in for the Baidu Maps SDK's map view (not served by any registry; the real one renders
 * Baidu's map tiles). It draws no map: a plain field with each overlay's markers placed around the
 * centre at a fixed scale, and a tap on a marker goes to its overlay's onTap.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	/** Microdegrees per pixel. */
	private static final int SCALE_E6 = 1200;
	private final List<ItemizedOverlay<?>> mOverlays = new ArrayList<ItemizedOverlay<?>>();
	private GeoPoint mCenter = new GeoPoint(0, 0);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFDDE8D0);
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return mOverlays;
	}

	public void setCenter(GeoPoint center) {
		mCenter = center;
		invalidate();
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	private Rect markerRect(Rect bounds, OverlayItem item) {
		Rect r = new Rect(bounds);
		r.offset(getWidth() / 2 + (item.getPoint().getLongitudeE6() - mCenter.getLongitudeE6()) / SCALE_E6,
				getHeight() / 2 - (item.getPoint().getLatitudeE6() - mCenter.getLatitudeE6()) / SCALE_E6);
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ItemizedOverlay<?> overlay : mOverlays) {
			Drawable marker = overlay.getMarker();
			Rect bounds = new Rect(marker.getBounds());
			for (OverlayItem item : overlay.getItems()) {
				marker.setBounds(markerRect(bounds, item));
				marker.draw(canvas);
			}
			marker.setBounds(bounds);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (ItemizedOverlay<?> overlay : mOverlays) {
				List<? extends OverlayItem> items = overlay.getItems();
				for (int i = 0; i < items.size(); i++) {
					if (markerRect(overlay.getMarker().getBounds(), items.get(i)).contains((int) event.getX(), (int) event.getY())) {
						return overlay.tap(i);
					}
				}
			}
		}
		return true;
	}
}

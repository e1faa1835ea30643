/*
 * Stand-in for the Baidu Maps SDK's route search (not served by any registry; the real one asks
 * Baidu's servers). A driving search answers at once with a one-step route from the two points:
 * the straight-line distance between them.
 */
package com.baidu.mapapi;

import java.util.Collections;
import java.util.Locale;

public class MKSearch {
	private static final double EARTH_RADIUS_KM = 6371.0;
	private final MKSearchListener mListener;
	private int mDrivingPolicy = 0;

	public MKSearch(MKSearchListener listener) {
		mListener = listener;
	}

	public void setDrivingPolicy(int policy) {
		mDrivingPolicy = policy;
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		double lat1 = Math.toRadians(start.pt.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(end.pt.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((end.pt.getLongitudeE6() - start.pt.getLongitudeE6()) / 1E6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double km = 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
		String step = String.format(Locale.US, "驾车前往目的地，直线距离约%.1f公里", km);
		// Always error 0, ignoring cities and policy; Baidu's real search can fail.
		mListener.onGetDrivingRouteResult(new MKRoute(Collections.singletonList(step)), 0);
	}
}

/*
 * Stand-in for the Baidu Maps SDK (not served by any registry): receives the results of MKSearch.
 */
package com.baidu.mapapi;

public interface MKSearchListener {
	void onGetDrivingRouteResult(MKRoute route, int error);
}

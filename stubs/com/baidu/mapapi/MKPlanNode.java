/*
 * Stand-in for the Baidu Maps SDK (not served by any registry): one end of a route search.
 */
package com.baidu.mapapi;

public class MKPlanNode {
	public GeoPoint pt;
}

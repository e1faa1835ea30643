/*
 * Stand-in for the PanoramaGL library (not served by any registry): the panorama's shape.
 */
package com.android.panoramagl.enumeration;

public enum PLViewType {
	PLViewTypeCylindrical
}

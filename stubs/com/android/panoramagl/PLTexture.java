/*
 * Stand-in for the PanoramaGL library (not served by any registry): an image to wrap round the
 * panorama.
 */
package com.android.panoramagl;

import android.graphics.Bitmap;

public class PLTexture {
	private final Bitmap mImage;

	private PLTexture(Bitmap image) {
		mImage = image;
	}

	public static PLTexture textureWithImage(Bitmap image) {
		return new PLTexture(image);
	}

	public Bitmap getImage() {
		return mImage;
	}
}

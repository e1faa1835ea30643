/*
 * Stand-in for the PanoramaGL library (not served by any registry): the camera's settings.
 */
package com.android.panoramagl;

import com.android.panoramagl.structs.PLRange;

public class PLCamera {
	private PLRange mFovRange = PLRange.PLRangeMake(0f, 1f);
	private boolean mPitchEnabled = true;
	private boolean mRollEnabled = true;

	public void setFovRange(PLRange range) {
		mFovRange = range;
	}

	public PLRange getFovRange() {
		return mFovRange;
	}

	public void setPitchEnabled(boolean enabled) {
		mPitchEnabled = enabled;
	}

	public void setRollEnabled(boolean enabled) {
		mRollEnabled = enabled;
	}
}

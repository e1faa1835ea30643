/*
 * Stand-in for the PanoramaGL library (not served by any registry; the real one renders the
 * panorama with OpenGL). There is no GL here: the activity calls onGLContextCreated once it is
 * created, keeps what is set on it and shows its first texture flat.
 */
package com.android.panoramagl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.panoramagl.enumeration.PLViewType;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows a centre-cropped ImageView. onCreate calls onGLContextCreated with a null GL handle, so
 * subclasses add their textures there, and then it displays the first texture's image. The type
 * and the enabled flags are only stored.
 */
public class PLView extends Activity {
	private final PLCamera mCamera = new PLCamera();
	private final List<PLTexture> mTextures = new ArrayList<PLTexture>();
	private PLViewType mType = null;
	private boolean mDeviceOrientationEnabled = true;
	private boolean mAccelerometerEnabled = true;
	private boolean mAccelerometerLeftRightEnabled = true;
	private boolean mAccelerometerUpDownEnabled = true;
	private boolean mScrollingEnabled = true;
	private boolean mInertiaEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(view);
		onGLContextCreated(null);
		if (!mTextures.isEmpty()) {
			view.setImageBitmap(mTextures.get(0).getImage());
		}
	}

	protected void onGLContextCreated(GL10 gl) {
	}

	public Bitmap getImageWithResouce(int id) {
		return BitmapFactory.decodeResource(getResources(), id);
	}

	public PLCamera getCamera() {
		return mCamera;
	}

	public void setType(PLViewType type) {
		mType = type;
	}

	public PLViewType getType() {
		return mType;
	}

	public void addTextureAndRelease(PLTexture texture) {
		mTextures.add(texture);
	}

	public List<PLTexture> getTextures() {
		return mTextures;
	}

	public void setDeviceOrientationEnabled(boolean enabled) {
		mDeviceOrientationEnabled = enabled;
	}

	public void setAccelerometerEnabled(boolean enabled) {
		mAccelerometerEnabled = enabled;
	}

	public void setAccelerometerLeftRightEnabled(boolean enabled) {
		mAccelerometerLeftRightEnabled = enabled;
	}

	public void setAccelerometerUpDownEnabled(boolean enabled) {
		mAccelerometerUpDownEnabled = enabled;
	}

	public void setScrollingEnabled(boolean enabled) {
		mScrollingEnabled = enabled;
	}

	public void setInertiaEnabled(boolean enabled) {
		mInertiaEnabled = enabled;
	}
}

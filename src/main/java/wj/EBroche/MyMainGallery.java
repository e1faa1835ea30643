/*
 * A Gallery that can also pan the current page's image sideways and report taps on up to four
 * rectangles. Mostly horizontal flings become left or right key presses. With operation enabled, a
 * press makes any pending image current, and moves shift the image within [maxMovedX, 0]. A
 * release after under 8 pixels is tested against the rectangles. An event reaches the Gallery
 * itself only when the image cannot take up the move or a tap misses, so panning and paging share
 * one gesture.
 */
package wj.EBroche;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;

public class MyMainGallery extends Gallery {

	private boolean bIsEnable = false;
	private float mScale = 1f;
	private ImageView imageView = null;
	private ImageView nextImageView = null;
	
	Matrix matrix = new Matrix();
	Matrix saveMatrix = new Matrix();
	float[] matrixValues = new float[9];
	
	private float startX = 0;
	private float maxMovedX = 0f;
	private int mTotalMoveOffset = 0;
	/**
	 * Stays true while every move was taken up by panning; the release is then kept from the
	 * Gallery.
	 */
	private boolean isOnlyMove = true;
	
	final int MAX_EVENT_NUM = 4;
	/**
	 * Four rectangles as x, y, width, height in groups of four; all zeros matches nothing, since
	 * the tests are strict.
	 */
	private int[] eventRanges = new int[MAX_EVENT_NUM*4];
	private ClickCallback mClickCallback = null;
	
	public MyMainGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		float posVelX = velocityX;
		if (posVelX < 0) {
			posVelX = -velocityX;
		}
		float posVelY = velocityY;
		if (posVelY < 0) {
			posVelY = -velocityY;
		}
		// A finger moving right sends DPAD_LEFT, so the selection steps left.
		if (posVelX > posVelY) {
			int kEvent;
			if (e2.getX() > e1.getX()) {
				kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
			} else {
				kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			onKeyDown(kEvent, null);
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		if(!bIsEnable) {
			return super.onTouchEvent(event);
		}
		
		boolean isBlock = true;
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A pending image becomes current only at the start of a gesture, never mid-drag.
			if(nextImageView != null) {
				SetImageView(nextImageView);
			}
			mTotalMoveOffset = 0;
			isOnlyMove = true;
			saveMatrix.set(matrix);
			saveMatrix.getValues(matrixValues);
			startX = event.getX();
			isBlock = false;
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.set(saveMatrix);
			float dx = event.getX()-startX;
			// Largest distance from the press point so far, so moving away and back still counts
			// as a drag.
			mTotalMoveOffset = (int) Math.max(mTotalMoveOffset, Math.abs(dx));
	        // Keeps the pan within range; the move goes to the Gallery only when the image can
	        // shift less than one more pixel that way, e.g. when it is already at the limit.
	        if(matrixValues[Matrix.MTRANS_X]+dx < maxMovedX) {
	        	dx = maxMovedX - matrixValues[Matrix.MTRANS_X];
	        	isBlock = dx <= -1;
	        } else if(matrixValues[Matrix.MTRANS_X]+dx > 0) {
	        	dx = -matrixValues[Matrix.MTRANS_X];
	        	isBlock = dx >= 1;
	        }
	        matrix.postTranslate(dx, 0);
	        
	        if(!isBlock) {
	        	isOnlyMove = false;
	        }
			break;
		case MotionEvent.ACTION_UP:
			if(mTotalMoveOffset < 8) {
				// Removes the pan so x is measured on the image; y is used as is.
				int cx = (int)(event.getX()-matrixValues[Matrix.MTRANS_X]);
				int index = IsClickEvent(cx, (int)event.getY());
				if(index >= 0) {
					if(mClickCallback != null) {
						mClickCallback.ClickItem(index);
					}
				} else {
					isBlock = false;
				}
			} else if(!isOnlyMove) {
				isBlock = false;
			}
			break;
		}
		
		if(imageView != null) {
			imageView.setImageMatrix(matrix);
		}
		
		if(!isBlock) {
			return super.onTouchEvent(event);
		}

		return true;
	}
	
	/**
	 * Resets the shared matrix to the base scale and applies it to the outgoing image, leaving the
	 * old page unpanned.
	 */
	private void SetImageView(ImageView image) {
		matrix.reset();
		matrix.postScale(mScale, mScale);
		if(imageView != null) {
			imageView.setImageMatrix(matrix);
		}
		
		imageView = image;
		nextImageView = null;
		System.out.println("MainGallery: change image. ");
	}
	
	private int IsClickEvent(int x, int y) {
		int ret = -1;
		for(int i = 0; i < MAX_EVENT_NUM; i++) {
			if((x > eventRanges[i*4]) && (y > eventRanges[i*4+1])
					&& (x < eventRanges[i*4]+eventRanges[i*4+2])
					&& (y < eventRanges[i*4+1]+eventRanges[i*4+3])) {
				ret = i;
				break;
			}
		}
		
		return ret;
	}
	
	public void SetNextImageView(ImageView image) {		
		if(imageView != image) {
			System.out.println("MainGallery: set next image. ");
			nextImageView = image;
		} else {
			nextImageView = null;
		}
		
		// Rectangles are cleared, so taps match nothing until SetEventRanges runs again.
		for(int i = 0; i < MAX_EVENT_NUM*4; i++) {
			eventRanges[i] = 0;
		}
	}
	
	/**
	 * Clears the pan; a range of either sign becomes a negative limit, e.g. 300 or -300 gives
	 * -300.
	 */
	public void EnableOperate(boolean bEnable, float scale, float moveRange) {
		matrix.reset();
		this.bIsEnable = bEnable;
		this.mScale = scale;
		if(moveRange > 0) {
			maxMovedX = -moveRange;
		} else {
			maxMovedX = moveRange;
		}
	}
	
	//StartX, StartY, Width, Height
	public void SetEventRanges(int [] ranges) {
		// A wrong length leaves the previous rectangles in place.
		if(ranges.length != MAX_EVENT_NUM*4) {
			System.out.println("error, MainGallery: event ranges length is wrong. ");
		} else {
			for(int i = 0; i < MAX_EVENT_NUM*4; i++) {
				eventRanges[i] = ranges[i];
			}
		}
	}
	
	public int GetImageMoveX() {
		// matrixValues is refreshed only on a press, so this is the pan at the start of the last
		// gesture, as a positive pixel count.
		return (int)(-matrixValues[Matrix.MTRANS_X]);		
	}
	
    public interface ClickCallback{
        void ClickItem(int index);
    }
    
	public void SetClickCallback(ClickCallback clickCallback) {
		this.mClickCallback = clickCallback;
		
	}
}

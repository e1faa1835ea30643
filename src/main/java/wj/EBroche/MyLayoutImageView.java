/*
 * Pans and pinch-zooms an image through one Matrix. A press snapshots the matrix into saveMatrix
 * and its values into matrixValues, and each move rebuilds the matrix from that snapshot plus the
 * total offset since the press. Drag and zoom keep the translation between maxMovedX/maxMovedY and
 * 0. When a second finger lifts, the scale is snapped into the fixed limits and the translation is
 * clamped again. SetImageResID loads an image and sets the base scale and limits from the
 * activity's screen size.
 */
package wj.EBroche;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyLayoutImageView extends ImageView {

	// These matrices will be used to move and zoom image
	Matrix matrix = new Matrix();
	/**
	 * Matrix as it was when the current finger or pinch began, so each move applies the whole
	 * offset from there instead of adding to the last move.
	 */
	Matrix saveMatrix = new Matrix();
	/**
	 * Values of saveMatrix at gesture start, read by the move clamping; after a zoom ends it holds
	 * the corrected matrix instead.
	 */
	float[] matrixValues = new float[9];
	/**
	 * Scratch values after a zoom step, kept apart so matrixValues still describes the start of
	 * the pinch.
	 */
	float[] tempMatrixValues = new float[9];

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	/**
	 * The plain limits bound the scale while pinching (1 to 2.2 times the base); the FIX limits
	 * are what the scale is snapped back to when a finger lifts (1 to 2 times).
	 */
	static final float MIN_SCALE = 1f;
	static final float MIN_SCALE_FIX = 1f;
	static final float MAX_SCALE = 2.2f;
	static final float MAX_SCALE_FIX = 2f;
	
	float initScaleX = 1f;
	float initScaleY = 1f;
	float minScaleFix = MIN_SCALE_FIX;
	float minScale = MIN_SCALE;
	float maxScaleFix = MAX_SCALE_FIX;
	float maxScale = MAX_SCALE;
	float startX = 0f;
	float startY = 0f;
	float imageWidth = 800f;
	float imageHeight = 480f;
	/**
	 * Most negative translation allowed: the view size minus the size scaled relative to the base
	 * scale; e.g. width 800 at twice the base scale gives -800, and at the base scale gives 0, so
	 * no panning.
	 */
	float maxMovedX = 0f;
	float maxMovedY = 0f;

	// Remember some things for zooming
	float oldDist = 0f;
	float midX = 0;
	float midY = 0;

	public MyLayoutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float scale;
		float dx;
		float dy;
		float newDist;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			saveMatrix.set(matrix);
			saveMatrix.getValues(matrixValues);
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Pinches that start with the fingers under 10 pixels apart are ignored, which also
			// keeps oldDist, later a divisor, away from zero.
			if (oldDist > 10f) {
				saveMatrix.set(matrix);
				saveMatrix.getValues(matrixValues);
				midX = (event.getX(0)+event.getX(1))/2;
				midY = (event.getY(0)+event.getY(1))/2;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (mode == ZOOM) {
				matrix.getValues(matrixValues);
				// Snaps around the origin; e.g. base scale 1 and a pinched scale of 2.2, above
				// maxScaleFix 2, gives factor 2/2.2, ending at scale 2.
				if(matrixValues[Matrix.MSCALE_X] < minScaleFix) {
					scale = minScaleFix/matrixValues[Matrix.MSCALE_X];
					matrix.postScale(scale, scale, 0, 0);
					matrix.getValues(matrixValues);
				} else if(matrixValues[Matrix.MSCALE_X] > maxScaleFix) {
					scale = maxScaleFix/matrixValues[Matrix.MSCALE_X];
					matrix.postScale(scale, scale, 0, 0);
					matrix.getValues(matrixValues);
				}
		        
		        maxMovedX = imageWidth-imageWidth*matrixValues[Matrix.MSCALE_X]/initScaleX;
				maxMovedY = imageHeight-imageHeight*matrixValues[Matrix.MSCALE_Y]/initScaleY;
				dx = 0;
				dy = 0;
				// Pulls the translation back into [maxMovedX, 0]: past the left limit it shifts
				// right by the excess, above 0 it shifts back to 0.
				if(matrixValues[Matrix.MTRANS_X] < maxMovedX) {
					dx = maxMovedX - matrixValues[Matrix.MTRANS_X];
				} else if(matrixValues[Matrix.MTRANS_X] > 0) {
					dx = -matrixValues[Matrix.MTRANS_X];
				}
				if(matrixValues[Matrix.MTRANS_Y] < maxMovedY) {
					dy = maxMovedY - matrixValues[Matrix.MTRANS_Y];
				} else if(matrixValues[Matrix.MTRANS_Y] > 0) {
					dy = -matrixValues[Matrix.MTRANS_Y];
				}
				if(dx != 0 || dy != 0) {
					matrix.postTranslate(dx, dy);
				}
				mode = NONE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Starting again from the press snapshot makes dx the total offset since
				// ACTION_DOWN.
				matrix.set(saveMatrix);
				dx = event.getX()-startX;
				dy = event.getY()-startY;
		        // Limits dx so the final translation stays in range; e.g. start 0, maxMovedX -800
		        // and a finger offset of -900 becomes -800.
		        if(matrixValues[Matrix.MTRANS_X]+dx < maxMovedX) {
		        	dx = maxMovedX - matrixValues[Matrix.MTRANS_X];
		        } else if(matrixValues[Matrix.MTRANS_X]+dx > 0) {
		        	dx = -matrixValues[Matrix.MTRANS_X];
		        }
		        if(matrixValues[Matrix.MTRANS_Y]+dy < maxMovedY) {
		        	dy = maxMovedY - matrixValues[Matrix.MTRANS_Y];
		        } else if(matrixValues[Matrix.MTRANS_Y]+dy > 0) {
		        	dy = -matrixValues[Matrix.MTRANS_Y];
		        }
		        matrix.postTranslate(dx, dy);
		        		        
			} else if (mode == ZOOM) {
				newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(saveMatrix);
					// Ratio to the finger distance at pinch start, limited so the absolute scale
					// stays within minScale and maxScale; e.g. start scale 2, maxScale 2.2 and
					// ratio 1.5 gives 1.1.
					scale = newDist/oldDist;
			        if(matrixValues[Matrix.MSCALE_X]*scale < minScale) {
			        	scale = minScale/matrixValues[Matrix.MSCALE_X];
			        } else if(matrixValues[Matrix.MSCALE_X]*scale > maxScale) {
			        	scale = maxScale/matrixValues[Matrix.MSCALE_X];
			        }
					matrix.postScale(scale, scale, midX, midY);
					
					// Zooming around the fingers' midpoint can leave the translation out of range,
					// so the limits are recomputed for the new scale and the offset corrected.
					matrix.getValues(tempMatrixValues);
			        maxMovedX = imageWidth-imageWidth*tempMatrixValues[Matrix.MSCALE_X]/initScaleX;
					maxMovedY = imageHeight-imageHeight*tempMatrixValues[Matrix.MSCALE_Y]/initScaleY;
					dx = 0;
					dy = 0;
					if(tempMatrixValues[Matrix.MTRANS_X] < maxMovedX) {
						dx = maxMovedX - tempMatrixValues[Matrix.MTRANS_X];
					} else if(tempMatrixValues[Matrix.MTRANS_X] > 0) {
						dx = -tempMatrixValues[Matrix.MTRANS_X];
					}
					if(tempMatrixValues[Matrix.MTRANS_Y] < maxMovedY) {
						dy = maxMovedY - tempMatrixValues[Matrix.MTRANS_Y];
					} else if(tempMatrixValues[Matrix.MTRANS_Y] > 0) {
						dy = -tempMatrixValues[Matrix.MTRANS_Y];
					}
					if(dx != 0 || dy != 0) {
						matrix.postTranslate(dx, dy);
					}
				}
			}
			break;
		}

		setImageMatrix(matrix);
		return true; // indicate event was handled
	}

	/**
	 * Straight-line distance between pointer 0 and pointer 1.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Clears any gesture and restarts at the base scale with no translation; every scale limit is
	 * a multiple of the horizontal base scale.
	 */
	public void SetImageResID(int resid, float initScalex, float initScaley) {
		matrix.reset();
		mode = NONE;
		
		imageWidth = EBrocheActivity.gScreenWidth;
		imageHeight = EBrocheActivity.gScreenHeight;
		initScaleX = initScalex;
		initScaleY = initScaley;
		minScaleFix = MIN_SCALE_FIX*initScaleX;
		minScale = MIN_SCALE*initScaleX;
		maxScaleFix = MAX_SCALE_FIX*initScaleX;
		maxScale = MAX_SCALE*initScaleX;
		maxMovedX = 0;
		maxMovedY = 0;
		
		matrix.postScale(initScaleX, initScaleY, 0, 0);
		
		this.setImageResource(resid);
		this.setImageMatrix(matrix);
		System.out.println("LayoutImageView: change res. ");
	}

}

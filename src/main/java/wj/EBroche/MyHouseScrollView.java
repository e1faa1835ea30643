/*
 * Reports taps on a vertical scroll view. Scroll changes add up the distance moved since the last
 * press. A release after less than 6 pixels of movement goes to the click callback. Every touch is
 * still passed on to the normal scroll handling.
 */
package wj.EBroche;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyHouseScrollView extends ScrollView {

	private int mTotalMoveOffset = 0;
	private ClickCallback mClickCallback = null;
	
	public MyHouseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mTotalMoveOffset = 0;
			break;
		case MotionEvent.ACTION_UP:
			if(mTotalMoveOffset < 6) {
				int cx = (int) ev.getX();
	        	int cy = (int) ev.getY();
	        	if(mClickCallback != null) {
	        		// Adding the scroll offsets turns the view-relative point into content
	        		// coordinates; e.g. a tap at y=100 while scrolled to 300 reports y=400.
	        		mClickCallback.ClickItem(cx+this.getScrollX(), cy+this.getScrollY());
	        	}
			}
			break;
		}
		
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(t > oldt) {
			mTotalMoveOffset += (t-oldt);
		} else {
			mTotalMoveOffset += (oldt-t);
		}
		
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	
    public interface ClickCallback{
        void ClickItem(int x, int y);
    }
    
	public void SetClickCallback(ClickCallback clickCallback) {
		this.mClickCallback = clickCallback;
		
	}
}

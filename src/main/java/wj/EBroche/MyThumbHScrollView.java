/*
 * Horizontal scroll view that tells a tap from a drag and reports taps through ClickAtCallback in
 * content coordinates.
 */
package wj.EBroche;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyThumbHScrollView extends HorizontalScrollView {

	/**
	 * Scroll distance in pixels since the last ACTION_DOWN, counted in both directions.
	 */
	private int mTotalMoveOffset = 0;
	private ClickAtCallback mClickCallback = null;

	
	public MyThumbHScrollView(Context context, AttributeSet attrs){
		 super(context, attrs);
	}


	
 	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	mTotalMoveOffset = 0;
            break;
        case MotionEvent.ACTION_UP:
        	// Less than 6 pixels of scrolling counts as a tap: a tap at x = 40 with the view
        	// scrolled 300 pixels reports ClickItem(340, y).
        	if (mTotalMoveOffset < 6){
        		//没有移动，则表示点击
        		int x = (int) event.getX();
    	        int y = (int) event.getY();
            	if (mClickCallback != null){
            		mClickCallback.ClickItem(x+this.getScrollX(), y);
            	}
            }
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        }
        // Every event still reaches the scroll view, so dragging keeps working.
        return super.onTouchEvent(event);
    }



    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
    	// Adds the absolute change, so scrolling 10 left then 10 right totals 20, not 0.
    	if (x > oldx){
    		mTotalMoveOffset = mTotalMoveOffset + (x - oldx);
    	}
    	else{
    		mTotalMoveOffset = mTotalMoveOffset + (oldx - x);
    	}

        super.onScrollChanged(x, y, oldx, oldy);
    }
    

	public void SetClickAtCallback(ClickAtCallback callback){
		mClickCallback = callback;
	}

    public interface ClickAtCallback{
		void ClickItem(int x, int y);//x是相对控件的偏移加上ScrollView的x方向滚动值，y是相对控件的偏移。
	}



}

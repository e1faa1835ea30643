/*
 * A vertical menu of seven fixed-height rows that settles on one row after each touch. On release
 * it picks a target: either the row that was tapped, or the row at the view's centre. It then
 * starts a 200 ms timer whose ticks reach the handler on the thread that built the view. The
 * handler waits until the scroll position stops changing between ticks, smooth-scrolls to the
 * target, and stops the timer once the target is reached. The focus callback fires when a lock
 * moves to a different row.
 */
package wj.EBroche;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class MyLeftScrollView extends ScrollView {

	/**
	 * Set once a smooth scroll to a row starts, so later ticks don't restart it; cleared on the
	 * next release.
	 */
	private boolean mIsLocking = false;
	private int mNowMoveY = 0;
	/**
	 * Scroll position at the previous tick; when it equals mNowMoveY, scrolling has settled.
	 */
	private int mlastMoveY = 0;
	private int mTotalMoveOffset = 0;
	
	private Timer timer = null;
	private boolean isTimerRunning = false;
	private Handler mHandler = null;
	
	private final int ITEMCOUNT = 7;
	private int mLockItem = 0;
	private int mTotalSpace = 480; //滚动界面总高度
	private int mBlankSpace = 0;   //滚动界面顶端空白区域高度
	private int mItemSpace = 90;   //滚动菜单列表每行的高度
	/**
	 * Row chosen on release; ITEMCOUNT means no tapped row, so the centre row is used.
	 */
	private int mTargetItem = 0;
	private FocusCallback mFocusCallback = null;
	
	public MyLeftScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mHandler = new Handler(){
		      
             @Override
             public void handleMessage(Message msg) {
                  if (msg.what == 1) {
                       //when move to this handler, check whether lastY equal nowY.
                       if (mNowMoveY == mlastMoveY) {
                    	   if(mTargetItem >= 0 && mTargetItem < ITEMCOUNT) {
                    		   int targetY = mTargetItem*mItemSpace;
                    		   if(mNowMoveY != targetY) {
                    			   LockToItem(mTargetItem);
                    		   } else {
                    			   StopTimer();
                    		   }
                    	   } else {
                    		   LockToCenter();
                    		   StopTimer();
                    	   }
                       }
                       else{
                           mlastMoveY = mNowMoveY;
                       }                     
                  }
                  super.handleMessage(msg);
             }
        };

	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the timer so ticks stop once the view leaves the window.
		StopTimer();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mTotalMoveOffset = 0;
			break;
		case MotionEvent.ACTION_UP:
			mIsLocking = false;
			mlastMoveY = mNowMoveY;
			
			// Maps the release point to a row in content coordinates; e.g. scrolled 180, touch y
			// 50, blank 0 and rows 90 high gives 230/90 = row 2.
			int clickItem = (mNowMoveY+(int)ev.getY()-mBlankSpace)/mItemSpace;
			
			// Only a near-still tap on a different valid row becomes the target; a drag, or a tap
			// on the focused row, falls back to centring.
			if(mTotalMoveOffset < 6 && mLockItem != clickItem
					&& clickItem >= 0 && clickItem < ITEMCOUNT) {
				mTargetItem = clickItem;
			} else {
				mTargetItem = ITEMCOUNT;
			}
			
			StartTimer();
			break;
		}
		
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		mNowMoveY = t;
		
		if(t > oldt) {
			mTotalMoveOffset += (t-oldt);
		} else {
			mTotalMoveOffset += (oldt-t);
		}
		
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	private void LockToItem(int index) {
		if(index < 0 || index >= ITEMCOUNT || mIsLocking) {
			return;
		}
		
		if(mLockItem != index && mFocusCallback != null) {
			mFocusCallback.FocusChanged(index);
		}
		mLockItem = index;
 		int targetY = mLockItem*mItemSpace;
 		mIsLocking = true;
		super.smoothScrollTo(0, targetY); //平滑滚动
		
	}
	
	private void LockToCenter() {
		if(!mIsLocking) {
			// Row under the vertical middle of the view; e.g. scroll 100, height 480, blank 0 and
			// rows 90 high gives (100+240)/90 = 3.
			int lockItem = (mNowMoveY+mTotalSpace/2-mBlankSpace)/mItemSpace;
			LockToItem(lockItem);
		}
	}
	
	private void StartTimer() {
		if(!isTimerRunning) {
			// The timer thread only posts message 1; all scroll state is read and changed on the
			// handler's thread.
			TimerTask task = new TimerTask() { 
		           public void run() { 
		                Message message = new Message();       
		                message.what = 1;       
		                mHandler.sendMessage(message);    
		           }  
		    };
		    
		    timer = new Timer();  
		    // First tick after 200 ms, then every 200 ms; isTimerRunning keeps a second release
		    // from starting another timer.
		    timer.schedule(task, 200, 200);
		    isTimerRunning = true;
		}
	}
	
	private void StopTimer() {
		if(isTimerRunning) {
			isTimerRunning = false;
			timer.cancel();
		}
		
	}
	
	public void SetLayoutSpace(int totalH, int blankH, int itemH) {
		mTotalSpace = totalH;
		mBlankSpace = blankH;
		mItemSpace = itemH;
	}
	
	public void FocusOnItem(int index) {
		if(index < 0 || index >= ITEMCOUNT) {
			return;
		}
		
		mLockItem = index;
 		int targetY = mLockItem*mItemSpace;
 		// Does not call the focus callback and leaves mIsLocking as it is.
 		this.scrollTo(0, targetY); //生硬滚动
 		System.out.println("lock to: "+targetY+" item: "+mLockItem);
	}
	
    public interface FocusCallback{
        void FocusChanged(int item);
    }
    
	public void SetFocusCallback(FocusCallback focusCallback) {
		this.mFocusCallback = focusCallback;		
	}
}

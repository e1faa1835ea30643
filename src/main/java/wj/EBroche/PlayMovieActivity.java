/*
 * Streams a video from a fixed web address and closes when it ends or the user goes back. Playback
 * starts in onStart and stops in onStop. A one-shot Timer posts message 1 to mHandler after 200
 * ms, which shows a loading popup unless onPrepared has already set mPrepared; onPrepared
 * dismisses the popup if it is shown. The video starts with no controls, and the first touch
 * attaches a MediaController.
 */
package wj.EBroche;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

public class PlayMovieActivity extends Activity {

	private VideoView mVideoView = null;

	private boolean mMediaControllerCreated = false;
	/**
	 * Set when the stream is ready; keeps the delayed popup from appearing after that point.
	 */
	private boolean mPrepared = false;
	
 	/**
 	 * Builds the popup on the main thread, since the Timer fires on its own thread.
 	 */
 	final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // No loading popup once the video is ready or the screen is closing.
            if (msg.what == 1 && !mPrepared && !isFinishing()){//开始
        		showPopupProgMenu(getString(R.string.vedio_load_notice));
            }
            super.handleMessage(msg);
        }
    };
    PopupWindow mPopupWindow = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playmovie);
        System.out.println("PlayMovieActivity: onCreate");
        
        mVideoView = (VideoView) findViewById(R.id.play_movie);
        String url = "http://push-service.example/p/lh/interface/2.mp4";
        mVideoView.setVideoURI(Uri.parse(url));
        
        // No controls at first; onTouchEvent attaches them on the first touch.
        mVideoView.setMediaController(null);
        mVideoView.requestFocus();
        
        // The end of playback closes the screen.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
            @Override  
            public void onCompletion(MediaPlayer mediaPlayer) {  
            	System.out.println("movie play completion");
            	GotoNextActivity();
            }  
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override  
            public void onPrepared(MediaPlayer mediaPlayer) {
            	System.out.println("movie play ready");
            	mPrepared = true;
            	// The popup may not exist yet if the video was ready within 200 ms; mPrepared then
            	// keeps it from being shown.
            	if (mPopupWindow != null)
            		mPopupWindow.dismiss();
            }
        });

	    ImageView backButt = (ImageView) findViewById(R.id.play_back);//显示的返回图片
	    backButt.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	GotoNextActivity();
	        }
	    });
        
	    //定时器触发显示加载提示的popup menu
        final Timer timer = new Timer();
        TimerTask timerTaskStartup = new TimerTask(){
    		public void run(){
    			Message message = new Message();
    			message.what = 1;//发送通知消息
    			mHandler.sendMessage(message);
    			// Ends the Timer's thread after its single run.
    			timer.cancel();
    		}
    	};
        // The loading popup appears 0.2 seconds later, unless the video is ready by then.
        timer.schedule(timerTaskStartup,200);//0.2秒后
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
        // Consumes only ACTION_DOWN; the controller is created once per activity and shown at
        // once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!mMediaControllerCreated){
            	mMediaControllerCreated = true;
                MediaController mediaController = new MediaController(this);  
                mVideoView.setMediaController(mediaController);//附加控制器
                mediaController.show();
            }
            
            ret = true;
        }
        return ret;
	}


    
    @Override
    protected void onDestroy(){

        System.out.println("PlayMovieActivity: onDestroy");
        // Dismisses a popup that is still open, so it is not left showing when the activity goes
        // away.
        if (mPopupWindow != null)
        	mPopupWindow.dismiss();
    	
    	super.onDestroy();
    }


    @Override
    protected void onPause(){

        System.out.println("PlayMovieActivity: onPause");
    	
    	super.onPause();
    }


    @Override
    protected void onRestart(){

        System.out.println("PlayMovieActivity: onRestart");
    	
    	super.onRestart();
    }


    @Override
    protected void onResume(){

        System.out.println("PlayMovieActivity: onResume");
    	
    	super.onResume();
    }


    @Override
    protected void onStart(){

        System.out.println("PlayMovieActivity: onStart");
        
        // Playback starts each time the screen becomes visible, paired with stopPlayback in
        // onStop.
        mVideoView.start();      

    	super.onStart();
    }


    @Override
    protected void onStop(){

        System.out.println("PlayMovieActivity: onStop");
        
        mVideoView.stopPlayback();

    	super.onStop();
    }
    
    
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = false;
		// A held Back key repeats; only the first press (repeat count 0) is handled and closes the
		// screen, while other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			ret = true;
			
			GotoNextActivity();
		}
		else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	
	/**
	 * Single exit point for playback completion, the back image and the Back key.
	 */
	private void GotoNextActivity(){
    	finish();
	}

    
    /* 显示弹出的panel... */
    private void showPopupProgMenu(String strShow) 
    {

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.popup_progress, null);

        // Full-screen focusable popup holding the given text, centred over the playRoot view.
        mPopupWindow = new PopupWindow(menuView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,true);
        
    	TextView text = (TextView) menuView.findViewById(R.id.popupProgText);
    	text.setText(strShow);
    	
        mPopupWindow.showAtLocation((View) findViewById(R.id.playRoot), Gravity.CENTER, 0, 0);
    }
	
}

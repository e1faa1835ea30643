/*
 * Plays a bundled intro video and moves on to EBrocheActivity when the video ends or the skip
 * image is tapped, finishing itself either way. Playback controls start hidden and are attached
 * only on the first touch.
 */
package wj.EBroche;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

public class LogoMovieActivity extends Activity {
	
	private VideoView mVideoView = null;
	  private boolean mMediaControllerCreated = false;
	  
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
    
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.logomovie);  
        
        // Builds an android.resource URI so the VideoView can read the raw video from the app's
        // own package.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.zhonghua_a;
        mVideoView = (VideoView) findViewById(R.id.logo_movie);
        mVideoView.setVideoURI(Uri.parse(uri));
        // With no controller attached, touches show no playback controls until onTouchEvent
        // attaches one.
        mVideoView.setMediaController(null);
    	mVideoView.requestFocus();
    	mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
    		public void onCompletion(MediaPlayer mp) {
    		  System.out.println("movie play completion");
    	      GotoNextActivity();
			}} );
    	mVideoView.start();

    	//skip button
		ImageView skipButton = (ImageView) findViewById(R.id.logo_skip);
		skipButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GotoNextActivity();
			}
		});
    	
    }  

	//首次按下时创建并显示mediacontroller
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    boolean ret = true;
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	    	// The flag means only one controller is ever created; later ACTION_DOWN events still
	    	// return true but do nothing here.
	    	if(mMediaControllerCreated == false) {
	    		mMediaControllerCreated = true;
	    		final MediaController mediaController = new MediaController(this);
	    		mVideoView.setMediaController(mediaController);
	    		mediaController.show();
	    	}
	    	break;
	    default:
	        ret = false;
	    }
	    return ret;
	}
	
	@Override
		protected void onStart() {
			mVideoView.start();
			super.onStart();
	}

	@Override
	    protected void onStop() {
			mVideoView.stopPlayback();
			super.onStop();
	}
	
	/**
	 * Finishing right after startActivity takes this screen off the back stack, so pressing Back
	 * on the next screen does not replay the video.
	 */
	private void GotoNextActivity(){
		Intent intent = new Intent();
		intent.setClass(LogoMovieActivity.this,
				EBrocheActivity.class);
		startActivity(intent);

		//结束当前页面
		LogoMovieActivity.this.finish();
	}
}

/*
 * Shows the logo screen, reports the device to a server in the background, then hands over to the
 * logo movie screen. onCreate schedules message 1 after 200 ms; the handler then starts the
 * network thread and schedules message 2 after another 800 ms. Message 2 starts LogoMovieActivity
 * and finishes this screen. The server reply is only printed, so the screen change never waits for
 * it.
 */
package wj.EBroche;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends Activity {
	
	/**
	 * Set at the end of onCreate and read in onDestroy to print how long this screen lived.
	 */
	private long standStartTime = 0;
	private String theAndroidId = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);
        
        //stop notice activity and get my unique id
        MyNoticeActivity.StopNotice();
        // Read before the timers are scheduled, so the id is already set when the network thread
        // adds it to the query string.
        theAndroidId = MyNoticeActivity.GetMyAndroidID(getContentResolver());
        
        //200ms后发送信号1
        final Timer startupTimer = new Timer();      
        TimerTask onReadyTask = new TimerTask(){
        	public void run() {
        		Message message = new Message();      
        		message.what = 1;      
        		mHandler.sendMessage(message);       
        		// Each timer runs a single task and cancels itself from inside it, so its thread
        		// ends after firing.
        		startupTimer.cancel();
        	}};      
        startupTimer.schedule(onReadyTask, 200);
        
        standStartTime = System.currentTimeMillis();
    }

    @Override  
    protected void onDestroy() {  

    	long standTime = System.currentTimeMillis() - standStartTime;
    	System.out.println("logo stand: " + standTime);
    	
		super.onDestroy();       
    }  
    
    //report this device to the server
    class ConnectNetGetThread extends Thread {  
		  public ConnectNetGetThread() {    
		  	super();    
		  }     
		  /**
		   * Runs on its own thread because Android does not allow network access on the main
		   * thread.
		   */
		  public void run() {      
			//http connect
			System.out.println("start URL connect" );
        	HttpDownloader httpDownloader = new HttpDownloader();
        	//获取页面源码
        	String response = httpDownloader.getData("http://devices.example/p/lh/interface/action/devicerecord.php?devicetype=" + theAndroidId, true);
            System.out.println("<:" + response);
          }  
      }
    
    private Handler mHandler = new Handler() {  
      public void handleMessage(Message msg) {  
    	  if(msg.what == 1){
    		  //load data by net
    	      new ConnectNetGetThread().start();
    		  
    	      //800ms后回调信号2
        	  final Timer logoTimer = new Timer();      
        	  TimerTask stopTask = new TimerTask(){
        		  public void run() {
        	            Message message = new Message();      
        	            message.what = 2;      
        	            mHandler.sendMessage(message);       
        	            logoTimer.cancel();
        	  }};      
        	  logoTimer.schedule(stopTask, 800);
    	  }
    	  else if(msg.what == 2){
    		  Intent intent = new Intent();
        	  intent.setClass(LogoActivity.this,
    				LogoMovieActivity.class);
    		  startActivity(intent);
				
    		  //结束当前页面
    		  LogoActivity.this.finish();
    	  }
        super.handleMessage(msg);      
      }  
    };   
}

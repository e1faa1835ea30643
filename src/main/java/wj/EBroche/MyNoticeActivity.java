/*
 * Polls a web endpoint for a notice text about every twelve hours and raises a status-bar
 * notification when the text changes. The first creation in a process only starts a Timer and
 * closes itself. The Timer posts message 1 to mHandler, which starts ConnectNetGetThread, and that
 * thread posts message 2 back with arg1 set to 1 only for new text. Later creations, such as the
 * one opened from the notification, cancel the notification and show the stored text. The state is
 * held in static fields, so it lasts across instances until StopNotice cancels the Timer.
 */
package wj.EBroche;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MyNoticeActivity extends Activity {

    // 通知消息轮询的启动标志
    private static boolean mIsNoticeRunning = false;

    // 已经休眠的时间
	private static long mSleepTime = 0;

	// 最后一次开始运行的系统时间
	private static long mLastRunTime = 0;

	// 最新的通知文字
	private static String mNoticeInfo = "";

	private static Timer timer = null;

    public static int MYAPP_NOTIFICATION_ID = 43849383;

    private static String mAndroidId = "1000100010001000";
    private static boolean bHasAndroidId = false;
    private String theAndroidId = "";
    
    private Activity thisHandle = null;
    private NotificationManager notificationManager = null;
    
    /**
     * Runs on the main thread, where the notification is built; message 1 comes from the Timer
     * thread and message 2 from ConnectNetGetThread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){//发送通知
                System.out.println("NoticeActivity: tick ");

                mSleepTime = 0;
	    		mLastRunTime = System.currentTimeMillis();
	            new ConnectNetGetThread().start();
            }
            else if (msg.what == 2){
            	if (msg.arg1 == 1){
            		// A 20-character notice shows its first 12 characters plus "...", 15 in all;
            		// texts of 12 or fewer are shown whole.
            		String strtmp = mNoticeInfo;
            		if (strtmp.length() > 12){
            			strtmp = mNoticeInfo.substring(0, 12);
            			strtmp += "...";
            		}
                    Notification notification = new Notification(R.drawable.icon, strtmp, System.currentTimeMillis()); 
                    notification.defaults |= Notification.DEFAULT_SOUND;
  
                    // Tapping the notification reopens this activity with its current intent; the
                    // poll flag is set by then, so onCreate cancels the notification and shows the
                    // full text.
                    PendingIntent contentIntent = PendingIntent.getActivity(thisHandle, 0, getIntent(), 0);   

                    CharSequence contentTitle = getResources().getString(R.string.app_name); 
  
                    notification.setLatestEventInfo(thisHandle, contentTitle, strtmp, contentIntent);   
  
                	notificationManager.notify(MYAPP_NOTIFICATION_ID, notification); 
            	}
            }
            super.handleMessage(msg);
        }
    };
    
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynotice);
        
        //获得主Activity句柄
        thisHandle = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
        notificationManager.cancel(MYAPP_NOTIFICATION_ID);
        
        // "确认“按钮的事件处理
        Button sure = (Button)findViewById(R.id.noticeButtonSure);
        sure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
            	finish();

            	Intent startupIntent = new Intent();
            	startupIntent.setClass(MyNoticeActivity.this, LogoActivity.class);
            	startActivity(startupIntent);
            }
        });

        // "取消“按钮的事件处理
        Button cancel = (Button)findViewById(R.id.noticeButtonCancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        
    	// Only the first creation in a process schedules polling; later ones just display the
    	// latest notice.
    	if (!mIsNoticeRunning){
    		mIsNoticeRunning = true;

    		// theAndroidId is set only here, so only the instance that schedules the Timer has the
    		// id its network thread sends.
    		theAndroidId = GetMyAndroidID(getContentResolver());

    		TimerTask task = new TimerTask(){
            	public void run(){
            		Message message = new Message();
            		message.what = 1;//如果定时机制触发，通过handler发送通知消息
            		mHandler.sendMessage(message);
            	}
            };

            timer = new Timer();
    		// 12 hours in milliseconds (43,200,000), used as the first delay and as the repeat
    		// period.
    		long sleeptime = 60 * 60 * 12 * 1000;
	    	// After a restart the first delay is cut by the time already passed: 3 hours since the
	    	// last poll gives 12 - 3 = 9 hours, while 13 hours gives a negative value that is
	    	// raised to 1 minute. It can only exceed 12 hours if the elapsed time is negative, as
	    	// after the clock is set back.
	    	if (mLastRunTime > 0){//不是第一次运行，计算休眠的时间
	    		mSleepTime += System.currentTimeMillis() - mLastRunTime;
	    		sleeptime -= mSleepTime;
	    		if (sleeptime < 60*1000){
	    			sleeptime = 60*1000;//最少1分钟
	    		}
	    		else if (sleeptime > 60 * 60 * 12 * 1000){
	    			sleeptime = 60 * 60 * 12 * 1000;//最多12小时
	    		}
	    	}

	       	System.out.println("wait time:" + sleeptime);
	       	mLastRunTime = System.currentTimeMillis();
            timer.schedule(task,sleeptime,60*60*12*1000);//每隔半天轮询一次
            
            finish();
            
    	}
    	else{//由于关闭一段时间后，又进入了，所以先撤销掉Notification
			notificationManager.cancel(MYAPP_NOTIFICATION_ID);

			
	    	// With no text received yet there is nothing to show, so the screen closes.
	    	if (mNoticeInfo != null && !"".equals(mNoticeInfo)){
				TextView noticeText = (TextView)findViewById(R.id.noticeText);
	        	if (noticeText == null || mNoticeInfo == null){
	        		return;
	        	}
				noticeText.setText(mNoticeInfo);
	    	}
	    	else{
	    		finish();
	    	}
    	}

    }
    
    @Override
    protected void onDestroy(){

        System.out.println("NoticeActivity: onDestroy");
    	
    	super.onDestroy();
    }

    
    /**
     * Cancels the Timer and clears the flag so the next onCreate schedules again, with
     * mLastRunTime kept so that delay counts time already passed. It does nothing when polling is
     * not running.
     */
    static public void StopNotice(){
    	if (mIsNoticeRunning){
			mIsNoticeRunning = false;
	    	timer.cancel();
    	}
    }


    class ConnectNetGetThread extends Thread
	{
	    @Override
		public void run(){
	    	System.out.println("start URL connect");

	    	HttpDownloader httpDownloader = new HttpDownloader();
	    	String strInfo = httpDownloader.getData("http://push-service.example/p/lh/interface/action/push.php?phoneid=" + theAndroidId, true);

    		System.out.println("<:" + strInfo);


            Message message = new Message();
            message.what = 2;//通过handler发送通知消息，需要通知到用户
    		
	    	// arg1 is 1 only for a response that is non-empty, not "-1" (no new information) and
	    	// different from the last text; only then is mNoticeInfo replaced.
	    	if (strInfo == null || "".equals(strInfo)){
	    		//返回内容为空
	            message.arg1 = 0;
	    	}
	    	else if ("-1".equals(strInfo)){
	    		//无新信息
	            message.arg1 = 0;
	    	}
	    	else{
    			if (strInfo.equals(mNoticeInfo)){
    				//与上次内容相同
    	            message.arg1 = 0;
    			}
    			else{
    				//内容不同
    	            message.arg1 = 1;
        			mNoticeInfo = strInfo;
    			}
	    	}
	    	mHandler.sendMessage(message);
		}
	}
    

    /**
     * Looks up ANDROID_ID once and caches it in static fields; the flag is set before the lookup,
     * so a null result is not retried and the preset default is returned from then on.
     */
    static public String GetMyAndroidID(ContentResolver cr)
    {
    	if (!bHasAndroidId){
    		bHasAndroidId = true;
    		
    		//通过Settings获得ANDROID_ID
            String strId = android.provider.Settings.Secure.getString(cr, android.provider.Settings.Secure.ANDROID_ID);
            if (strId != null){
            	mAndroidId = strId;
            }
            else{
                System.out.println("android id:" + strId);
            }
    	}
    	
    	return mAndroidId;
    }

    
    
}

/*
 * Shows a reservation form, loads the current group offer from a server and posts the user's
 * booking back. onCreate places widgets at fractions of the screen size held by EBrocheActivity.
 * If no fetch has succeeded yet, it waits 200 ms, shows a progress popup and starts a background
 * GET. The GET thread parses the reply and posts message 2 to mHandler. On submit the form is
 * checked and copied into a SendData, and a POST thread sends it as JSON, then posts message 3.
 * The static mIsNetOK and mGetData outlive one instance until GotoNextActivity clears them.
 */
package wj.EBroche;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveActivity extends Activity {

	/**
	 * Static, so a later instance reuses the earlier fetch result instead of fetching again; set
	 * on the GET thread when any non-empty reply arrives.
	 */
	private static boolean mIsNetOK = false;
	/**
	 * Parsed group offer shared across instances; null when nothing was fetched or the reply
	 * lacked a required key, which makes the screen show the default text.
	 */
	private static GetData mGetData = null;	
	/**
	 * Fractions of the screen size; index 0 and 1 give the address text's left and top margins,
	 * index 2 the date text's left margin.
	 */
	final double[] mPosRatioAddr = new double[] { 0.065, 0.155, 0.355 }; 
	final double[] mPosRatioPerson = new double[] { 0.16, 0.49 }; 
	/**
	 * Index 0 is the width of the left-column labels (phone, company, midphone), index 1 the phone
	 * label's top margin, index 2 the width of the right-column labels.
	 */
	final double[] mPosRatioPhone = new double[] { 0.15, 0.416, 0.590 }; 
	/**
	 * Top margins, as fractions of screen height, of the company label (index 0) and the midphone
	 * label (index 1).
	 */
	final double[] mPosRatioCompany = new double[] { 0.68, 0.762 }; 
	/**
	 * Index 0 and 2 are the left margins of the left- and right-column inputs; index 1 is every
	 * input's width, also taken from screen width.
	 */
	final double[] mPosRatioPhoneInput = new double[] { 0.166, 0.285, 0.605 }; 
	/**
	 * Index 0 is the submit button's left margin; index 1 is its top margin in person mode and
	 * index 2 in agent mode, e.g. on an 800-pixel-high screen 464 versus 668.
	 */
	final double[] mPosRatioSubmit = new double[] { 0.725, 0.580, 0.835 }; 
	
	private ImageView mImageBG = null;
	private RelativeLayout mAgentGroupView = null;	
	private CheckBox mPersonButton = null;
	private CheckBox mAgentButton = null;
	private ImageView mSubmitButton = null;
	private EditText mPhoneEdit = null;
	private EditText mNameEdit = null;
	private EditText mCompanyEdit = null;
	private EditText mMendianEdit = null;
	private EditText mMidphoneEdit = null;
	private EditText mMidnameEdit = null;
	private TextView mAddrText = null;
	private TextView mDateText = null;
	private TextView mTimeText = null;
	private TextView mDescText = null;
	private ImageView mGroupBoxImage = null;
	private boolean mIsPerson = true;
	/**
	 * Only toggled while mGetData is non-null; decides whether the booking carries the group id or
	 * 0.
	 */
	private boolean mIsGroupSelect = false;
	/**
	 * Set just before a network thread starts; result messages are acted on only while it is true,
	 * and handling clears it so a result is processed once.
	 */
	private boolean mIsConnect = false;

	private SendData mSendData = null;

    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views; network threads communicate only by posting messages 1 (start fetch), 2 (fetch done)
     * and 3 (submit done).
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Skips the delayed fetch if the user already closed the screen during the 200 ms
            // wait.
            if (msg.what == 1 && !isFinishing())
            {
            	showPopupProgMenu(getString(R.string.res_get_notice));
            	mIsConnect = true;
            	new ConnectNetGetThread().start();
            }
            else if(msg.what == 2)
            {
            	if(mIsConnect)
            	{
            		mIsConnect = false;
            		if(mPopupWindow != null)
            			mPopupWindow.dismiss();
            		// arg1 is 0 when the GET reply was empty; submit is then disabled and the
            		// popup's OK button (bClose true) closes the screen.
            		if(msg.arg1 == 0)
            		{
            			mSubmitButton.setEnabled(false);
            			showPopupMenu(false, getString(R.string.res_get_fail), true);
            		}
            		else
            		{
            			// arg1 1 means a non-empty reply, but parsing may still have produced
            			// null, so both views are possible here.
            			if(mGetData == null)
            			{
            				SetDefDataView();
            			}
            			else
            			{
            				SetGetDataView();
            			}
            		}
            	}
            }
            else if(msg.what == 3)
            {
            	if(mIsConnect)
            	{
            		mIsConnect = false;
            		if(mPopupWindow != null)
            			mPopupWindow.dismiss();
            		// A failed submit leaves the screen open so the user can retry; success closes
            		// it when the popup is confirmed.
            		if(msg.arg1 == 0)
            		{
            			showPopupMenu(false, getString(R.string.res_submit_fail), false);
            		}
            		else            		{
            			showPopupMenu(false, getString(R.string.res_submit_success), true);
            		}
            	}
            }             
            super.handleMessage(msg);        	
        }
    };
    /**
     * Holds the latest progress popup so the handler can dismiss it when a result arrives; each
     * showPopupProgMenu call replaces it.
     */
    PopupWindow mPopupWindow = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve);
		RelativeLayout.LayoutParams Params = null;
		
		mImageBG = (ImageView) findViewById(R.id.resBg);
		mAgentGroupView = (RelativeLayout) findViewById(R.id.resAgentGroup);
		
		ImageView close = (ImageView)findViewById(R.id.res_close);
		close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	GotoNextActivity();
            }
        });
		mSubmitButton = (ImageView) findViewById(R.id.res_submit);
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	DoSubmit();
            }
        });		
		
		mPersonButton = (CheckBox) findViewById(R.id.resPerson);
		mPersonButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	SetPersonMode(true);
            }
        });
		mAgentButton = (CheckBox) findViewById(R.id.resAgent);
		mAgentButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				SetPersonMode(false);
			}
		});
		
		// Starts in person mode with the agent-only fields hidden, matching the default submit
		// position below.
		mIsPerson = true;
		mAgentGroupView.setVisibility(View.GONE);
		mPersonButton.setChecked(true);
		
		// Worked example on a 480x800 screen: left margin 480*0.725 = 348, top margin 800*0.580 =
		// 464.
		int iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioSubmit[0]);
		int iY = (int) (EBrocheActivity.gScreenHeight * mPosRatioSubmit[1]);		
		Params = (RelativeLayout.LayoutParams) mSubmitButton.getLayoutParams();
		Params.setMargins(iX, iY, 0, 0);
		mSubmitButton.setLayoutParams(Params);

		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPerson[0]);
		iY = (int) (EBrocheActivity.gScreenHeight * mPosRatioPerson[1]);		
		Params = (RelativeLayout.LayoutParams) mPersonButton.getLayoutParams();
		Params.setMargins(iX, iY, 0, 0);
		mPersonButton.setLayoutParams(Params);
		
		mAddrText = (TextView) findViewById(R.id.resAddr);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioAddr[0]);
		iY = (int) (EBrocheActivity.gScreenHeight * mPosRatioAddr[1]);		
		Params = (RelativeLayout.LayoutParams) mAddrText.getLayoutParams();
		Params.setMargins(iX, iY, 0, 0);
		mAddrText.setLayoutParams(Params);
		
		mDateText = (TextView) findViewById(R.id.resDate);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioAddr[2]);
		Params = (RelativeLayout.LayoutParams) mDateText.getLayoutParams();
		Params.setMargins(iX, 0, 0, 0);
		mDateText.setLayoutParams(Params);		
		
		mTimeText = (TextView) findViewById(R.id.resTime);
		mDescText = (TextView) findViewById(R.id.resDes);
		
		mGroupBoxImage = (ImageView) findViewById(R.id.resIsGroupBox);
		mGroupBoxImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(mGetData != null)
            	{
            		mIsGroupSelect = !mIsGroupSelect;
            		if(mIsGroupSelect)
            		{
            			mGroupBoxImage.setImageResource(R.drawable.groupboxf);
            		}
            		else
            		{
            			mGroupBoxImage.setImageResource(R.drawable.groupbox);
            		}
            	}
            }
        });		
		
		TextView Phone = (TextView) findViewById(R.id.resPhone);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhone[0]);
		iY = (int) (EBrocheActivity.gScreenHeight * mPosRatioPhone[1]);
		Params = (RelativeLayout.LayoutParams) Phone.getLayoutParams();
		// Labels get only a top margin and a width; their horizontal place comes from the layout
		// file.
		Params.setMargins(0, iY, 0, 0);
		Params.width = iX;		
		Phone.setLayoutParams(Params);
		
		TextView Name = (TextView) findViewById(R.id.resName);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhone[2]);
		Params = (RelativeLayout.LayoutParams)Name.getLayoutParams();
		Params.width = iX;		
		Name.setLayoutParams(Params);
	
		TextView Company = (TextView) findViewById(R.id.resCompany);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhone[0]);
		iY = (int) (EBrocheActivity.gScreenHeight * mPosRatioCompany[0]);
		Params = (RelativeLayout.LayoutParams) Company.getLayoutParams();
		Params.setMargins(0, iY, 0, 0);
		Params.width = iX;		
		Company.setLayoutParams(Params);
	
		TextView Mendian = (TextView) findViewById(R.id.resMendian);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhone[2]);
		Params = (RelativeLayout.LayoutParams)Mendian.getLayoutParams();
		Params.width = iX;		
		Mendian.setLayoutParams(Params);
		
		TextView Midphone = (TextView) findViewById(R.id.resMidphone);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhone[0]);
		iY = (int) (EBrocheActivity.gScreenHeight * mPosRatioCompany[1]);
		Params = (RelativeLayout.LayoutParams) Midphone.getLayoutParams();
		Params.setMargins(0, iY, 0, 0);
		Params.width = iX;		
		Midphone.setLayoutParams(Params);
		
		TextView Midname = (TextView) findViewById(R.id.resMidname);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhone[2]);
		Params = (RelativeLayout.LayoutParams)Midname.getLayoutParams();
		Params.width = iX;		
		Midname.setLayoutParams(Params);

		mPhoneEdit = (EditText) findViewById(R.id.resPhoneInput);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[0]);
		// Width, despite the variable name, from screen width: on a 480-pixel screen 480*0.285 =
		// 136.8, truncated to 136.
		iY = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[1]);
		Params = (RelativeLayout.LayoutParams) mPhoneEdit.getLayoutParams();
		Params.setMargins(iX, 0, 0, 0);
		Params.width = iY;		
		mPhoneEdit.setLayoutParams(Params);

		mNameEdit = (EditText) findViewById(R.id.resNameInput);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[2]);
		iY = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[1]);
		Params = (RelativeLayout.LayoutParams) mNameEdit.getLayoutParams();
		Params.setMargins(iX, 0, 0, 0);
		Params.width = iY;		
		mNameEdit.setLayoutParams(Params);

		mCompanyEdit = (EditText) findViewById(R.id.resCompanyInput);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[0]);
		iY = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[1]);
		Params = (RelativeLayout.LayoutParams) mCompanyEdit.getLayoutParams();
		Params.setMargins(iX, 0, 0, 0);
		Params.width = iY;		
		mCompanyEdit.setLayoutParams(Params);

		mMendianEdit = (EditText) findViewById(R.id.resMendianInput);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[2]);
		iY = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[1]);
		Params = (RelativeLayout.LayoutParams) mMendianEdit.getLayoutParams();
		Params.setMargins(iX, 0, 0, 0);
		Params.width = iY;		
		mMendianEdit.setLayoutParams(Params);
		
		mMidphoneEdit = (EditText) findViewById(R.id.resMidphoneInput);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[0]);
		iY = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[1]);
		Params = (RelativeLayout.LayoutParams) mMidphoneEdit.getLayoutParams();
		Params.setMargins(iX, 0, 0, 0);
		Params.width = iY;		
		mMidphoneEdit.setLayoutParams(Params);
		
		mMidnameEdit = (EditText) findViewById(R.id.resMidnameInput);
		iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[2]);
		iY = (int) (EBrocheActivity.gScreenWidth * mPosRatioPhoneInput[1]);
		Params = (RelativeLayout.LayoutParams) mMidnameEdit.getLayoutParams();
		Params.setMargins(iX, 0, 0, 0);
		Params.width = iY;		
		mMidnameEdit.setLayoutParams(Params);
		
		// Offer texts stay hidden until a fetch result or cached data decides which of them to
		// show.
		mAddrText.setVisibility(View.GONE);
		mDateText.setVisibility(View.GONE);
		mTimeText.setVisibility(View.GONE);
		mDescText.setVisibility(View.GONE);
		
		// First visit (or after GotoNextActivity) schedules the fetch; the one-shot Timer cancels
		// itself after posting message 1 from its own thread.
		if(!mIsNetOK)
		{
			 final Timer timer = new Timer();
			 TimerTask task = new TimerTask()
			 {
			      public void run()
			      {
			    	  Message message = new Message();
			    	  message.what = 1;
			    	  mHandler.sendMessage(message);
			    	  timer.cancel();
			      }
			  };
			  timer.schedule(task, 200);	
		}
		else
		{
			// Cached result from an earlier instance is shown at once without a network call.
			if(mGetData != null)
			{
				SetGetDataView();
			}
			else
			{
				SetDefDataView();
			}
		}
	}
	
    /**
     * A first back press (repeat count 0) goes through GotoNextActivity so the static cache is
     * cleared; other keys and repeated back events go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean ret = true;
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    	{
    		GotoNextActivity();
    	}
    	else
    	{
    		ret = super.onKeyDown(keyCode, event);      
      	}
    	return ret;
    }
	 
    /**
     * Switches between person and agent form; background, agent group visibility and submit
     * position change only on a real mode change.
     */
    private void SetPersonMode(boolean bPerson)
    {
    	if(mIsPerson != bPerson)
    	{
    		mIsPerson = bPerson;
    		if(mIsPerson)
    		{
    			mImageBG.setImageResource(R.drawable.resperson);
    			mAgentGroupView.setVisibility(View.GONE);
    		}
    		else
    		{
    			mImageBG.setImageResource(R.drawable.resagent);
    			mAgentGroupView.setVisibility(View.VISIBLE);
    		}
    		int iX = (int) (EBrocheActivity.gScreenWidth * mPosRatioSubmit[0]);
    		int iY;
    		if(mIsPerson)
    		{
    			iY = (int) (EBrocheActivity.gScreenHeight * mPosRatioSubmit[1]);
    		}
    		else
    		{
    			iY = (int) (EBrocheActivity.gScreenHeight * mPosRatioSubmit[2]);
    		}
    		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mSubmitButton.getLayoutParams();
    		Params.setMargins(iX, iY, 0, 0);
    		mSubmitButton.setLayoutParams(Params);    		
    	}
    	// Always re-syncs both boxes because a CheckBox toggles itself on click, so tapping the
    	// already-checked box would otherwise leave it unchecked.
    	if(mIsPerson)
    	{
    		mPersonButton.setChecked(true);
    		mAgentButton.setChecked(false);
    	}
    	else
    	{
    		mAgentButton.setChecked(true);
    		mPersonButton.setChecked(false);
    	}
    }
    
    
    /**
     * Needs mGetData non-null; shows all four offer texts, each a resource label followed by the
     * parsed value.
     */
    private void SetGetDataView()
    {
   		mAddrText.setVisibility(View.VISIBLE);
   		mDateText.setVisibility(View.VISIBLE);
   		mTimeText.setVisibility(View.VISIBLE);
   		mDescText.setVisibility(View.VISIBLE);

   		mAddrText.setText(getString(R.string.res_addr) + mGetData.address);
   		mDateText.setText(getString(R.string.res_date) + mGetData.begindate);
   		mTimeText.setText(getString(R.string.res_time) + mGetData.enddate);
   		mDescText.setText(getString(R.string.res_des) + mGetData.describ);    		
    }
    
    /**
     * Used when the fetch succeeded but yielded no usable offer; only the address view is reused
     * to show the default message.
     */
    private void SetDefDataView()
    {
   		mAddrText.setVisibility(View.VISIBLE);
   		mDateText.setVisibility(View.GONE);
   		mTimeText.setVisibility(View.GONE);
   		mDescText.setVisibility(View.GONE);

   		mAddrText.setText(getString(R.string.res_definfo));    		
    }
    
    /**
     * Checks phone, then name, then company in agent mode only, stopping at the first empty field
     * with a one-button popup that keeps the screen open.
     */
    private void DoSubmit()
    {
    	String phoneStr = mPhoneEdit.getText().toString();
		if("".equals(phoneStr))
		{
			showPopupMenu(false, getString(R.string.res_phone_notice), false);
		}
		else
		{
			String nameStr = mNameEdit.getText().toString();
			if("".equals(nameStr))
			{
				showPopupMenu(false, getString(R.string.res_name_notice), false);
			}
			else
			{
				if(!mIsPerson)
				{
					String companyStr = mCompanyEdit.getText().toString();
					if("".equals(companyStr))
					{
						showPopupMenu(false, getString(R.string.res_company_notice), false);
						return;
					}					
				}
				mSendData = new SendData();
				// The group id is sent only if an offer exists and the user ticked the group box;
				// otherwise id 0.
				if(mGetData != null && mIsGroupSelect)
				{
					mSendData.id = mGetData.id;
				}
				else
				{
					mSendData.id = 0;
				}
				mSendData.phone = phoneStr;
				mSendData.name = nameStr;
				if(mIsPerson)
				{
					mSendData.isperson = 1;
				}
				else
				{
					mSendData.isperson = 0;
				}				
				// The agent-only fields are read in both modes, so in person mode they carry
				// whatever text the hidden inputs hold, often empty strings.
				mSendData.company = mCompanyEdit.getText().toString();
				mSendData.mendian = mMendianEdit.getText().toString();
				mSendData.midphone = mMidphoneEdit.getText().toString();
				mSendData.midname = mMidnameEdit.getText().toString();
				
				showPopupProgMenu(getString(R.string.res_submit_notice));
				mIsConnect = true;
				new ConnectNetPostThread().start();
			}
		}
    }
    
	/**
	 * Clears the shared static state before finishing so the next opening of this screen fetches
	 * fresh data.
	 */
	private void GotoNextActivity()
	{
		mIsNetOK = false;
		mGetData = null;
		finish();
	}
	
	/**
	 * isTwo false hides the cancel button; bClose true makes the OK button also close the screen.
	 * The popup fills the window, takes focus and is anchored to the background image.
	 */
	private void showPopupMenu(boolean isTwo, String tipStr, boolean bClose)
	{
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popup_one, null);     
		
		final PopupWindow popupWindow = new PopupWindow(contentView,
		            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
		
		Button btnSure = (Button) contentView.findViewById(R.id.popupButtonSure);
		Button btnCancel = (Button) contentView.findViewById(R.id.popupButtonCancel);
		TextView text = (TextView) contentView.findViewById(R.id.popupText);
		
		text.setText(tipStr);
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				if (bClose) {
					GotoNextActivity();
				}
			}
		});
		if(!isTwo)
		{
			btnCancel.setVisibility(View.GONE);
		}
		else
		{
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});			
		}

		popupWindow.showAtLocation((View) this.findViewById(R.id.resBg), 
		        Gravity.CENTER, 0, 0);	
	}
	
	/**
	 * Progress popup without buttons; it stays until the handler dismisses mPopupWindow after a
	 * result message.
	 */
	private void showPopupProgMenu(String tipStr)
	{
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popup_progress, null);     
		
		mPopupWindow = new PopupWindow(contentView,
		            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
		
		TextView text = (TextView) contentView.findViewById(R.id.popupProgText);
		
		text.setText(tipStr);
		
		mPopupWindow.showAtLocation((View) this.findViewById(R.id.resBg), 
		        Gravity.CENTER, 0, 0);		
	}
	
	
	/**
	 * Runs the GET off the main thread; an empty string from the downloader counts as failure, any
	 * other reply as success even if parsing yields null.
	 */
	class ConnectNetGetThread extends Thread
	{
		@Override  
		public void run() 
		{
			String url = "http://www.bookingsite.example/p/lh/interface/action/group.php";
			System.out.println("start URL connect");
			HttpDownloader httpDownloader = new  HttpDownloader(); 

			String str = httpDownloader.getData(url, false);
			System.out.println("<:" + str);
			
			 Message message = new Message();
			 message.what = 2;
			 if("".equals(str))
			 {
				 message.arg1 = 0;
			 }
			 else
			 {
				 // Static fields are written here before sendMessage, so the handler sees them
				 // when message 2 is processed.
				 mIsNetOK = true;
				 mGetData = ParseGetData(str);
				 message.arg1 = 1;
			 }
			 mHandler.sendMessage(message);

		}  
	}	
	
	/**
	 * Serializes mSendData to JSON and posts it; only a reply exactly equal to "1" counts as
	 * success, anything else including an empty reply reports failure.
	 */
	class ConnectNetPostThread extends Thread
	{
		@Override  
		public void run() 
		{
			String url = "https://www.bookingsite.example/p/lh/interface/action/dokf.php";
			String poststr = MakeSendData(mSendData);
			System.out.println(">:" + poststr);
			System.out.println("start URL connect");
			HttpDownloader httpDownloader = new  HttpDownloader(); 

			String str = httpDownloader.postData(url, poststr);
			System.out.println("<:" + str);
			
			 Message message = new Message();
			 message.what = 3;
			 if("1".equals(str))
			 {
				 message.arg1 = 1;
			 }
			 else
			 {				 
				 message.arg1 = 0;
			 }
			 mHandler.sendMessage(message);

		}  
	}	
	
	
	/**
	 * Offer fields filled from the server reply by ParseGetData.
	 */
	public class GetData
	{
		int id = 0;			//组团编号（非组团时id＝0）
		String groupname = null;	//团名称
		String address = null;		//地址
		String describ = null;	//组团描述
		String begindate = null;	//开始日期
		String enddate = null;		//结束日期
		int isgroup = 0;
	}
	
	
	/**
	 * Reads "key":"value" pairs from a flat JSON-like reply without a JSON parser. Only quoted
	 * values are read: for "id":5 there is no third quote in the segment, so it is skipped.
	 */
	private GetData ParseGetData(String str)
	{
		int istart,iend;
		GetData getData = new GetData();
		String key,value;
		// Splits only at commas outside quotes, so a value may hold a comma.
		String[] strs = str.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
		for(int i = 0;i<strs.length;i++)
		{
			// Segments of eight characters or fewer are ignored; the first segment also carries
			// the opening brace, so it is one character longer.
			if(strs[i].length()>8)
			{
				istart = strs[i].indexOf('"');
				iend = strs[i].indexOf('"',istart+1);
				
				if(istart>=0&&iend>istart)
				{
					key = strs[i].substring(istart+1,iend);
				}
				else
				{
					continue;
				}

				// The next quote opens the value; the value then runs to the last quote in the
				// segment, so inner quotes stay in it, e.g. "describ":"a "b" c" gives a "b" c.
				istart = iend;
				iend = strs[i].indexOf('"',istart+1);
				
				if(istart>=0&&iend>istart)
				{
					istart = iend;
					iend = strs[i].lastIndexOf('"');
					if(istart>=0&&iend>istart)
					{
						value = strs[i].substring(istart+1,iend);
					}
					else
					{
						continue;						
					}
				}
				else
				{
					continue;
				}
				// Unknown keys are ignored, and a repeated key overwrites the earlier value.
				if("id".equals(key))
				{
					getData.id = ParseInt(value, 0);
				}
				else if("groupname".equals(key))
				{
					getData.groupname = value;
				}
				else if("address".equals(key))
				{
					getData.address = value;
				}
				else if("describ".equals(key))
				{
					getData.describ = value;
				}
				else if("begindate".equals(key))
				{
					getData.begindate = value;
				}
				else if("enddate".equals(key))
				{
					getData.enddate = value;
				}
				else if("isgroup".equals(key))
				{
					getData.isgroup = ParseInt(value, 0);
				}				
			}
		}
		// groupname and isgroup are optional, but id must parse to non-zero and address, describ,
		// begindate and enddate must all be present, or the whole result is null.
		if(getData.id == 0||getData.address == null||
				getData.describ == null||getData.begindate == null||
				getData.enddate == null)
			getData = null;
		return getData;
	}
	
	/**
	 * Booking fields sent by ConnectNetPostThread; isperson is 1 for person mode and 0 for agent
	 * mode.
	 */
	public class SendData
	{
		int id = 0;
		String name = null;
		String phone = null;
		int isperson = 1;
		String company = null;
		String mendian = null;
		String midphone = null;
		String midname = null;
	}

	/**
	 * Builds a JSON object with eight keys; if a put throws, the error is only printed and the
	 * keys added so far are still returned.
	 */
	private String MakeSendData(SendData sendData)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("id", sendData.id);
			jsonObject.put("name", sendData.name);
			jsonObject.put("phone", sendData.phone);
			jsonObject.put("isperson", sendData.isperson);
			jsonObject.put("company", sendData.company);
			jsonObject.put("mendian", sendData.mendian);
			jsonObject.put("midphone", sendData.midphone);
			jsonObject.put("midname", sendData.midname);
	    }
		catch (JSONException e)
	    {
	      System.out.println("make json error.");
	    }
	    return jsonObject.toString();

	}
	
	/**
	 * Returns the default on any parse failure, e.g. ParseInt("12", 0) gives 12 while
	 * ParseInt("x", 0) or a null string gives 0.
	 */
	public static int ParseInt(String str,int ret)
	{
		int nRet = ret;
		try
		{
			nRet = Integer.parseInt(str);
		} 
		catch (Exception e) 
		{
		}
		return nRet;
	}
	
}

/*
 * Shows one of two scrollable house pictures as a full-width background and makes rectangular
 * regions of it tappable, with the choice coming from the "isfine" intent extra. Every coordinate
 * is authored in the picture's own design pixels and multiplied by one width-based scale factor,
 * so hit regions, background height and phone icons stay aligned on any screen width. Taps
 * reported by the scroll view are hit-tested against the scaled regions: one region closes the
 * activity, the rest zoom an enlarged image up from that region to full screen, and tapping the
 * enlarged image shrinks it back. The sell variant also places four phone icons, each of which
 * opens a confirmation popup that starts a call.
 */
package wj.EBroche;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SellhouseActivity extends Activity
{
    /**
     * Design width and height of the sell picture; index 0 is the divisor for the scale factor and
     * index 1 sets the background's scaled height.
     */
    final int  []mSellHouseSize = {800, 1234};
    /**
     * Each region array is {x, y, width, height} in design pixels of the sell picture; this one
     * becomes list entry 0, the region that finishes the activity.
     */
    final int []mOrgSellClosePos = {650, 16, 70, 70};
    /**
     * Regions 1 to 5 become list entries 1 to 5 in this order, each paired with an enlarged
     * drawable in InitRangeEventList.
     */
    final int []mOrgSellPos1 = {85, 85, 355, 215};
    final int []mOrgSellPos2 = {516, 350, 200, 130};
    final int []mOrgSellPos3 = {516, 522, 200, 126};
    final int []mOrgSellPos4 = {516, 706, 200, 126};
    final int []mOrgSellPos5 = {82, 910, 390, 188};
    
    /**
     * Phone icon positions are {x, y} in design pixels, scaled and applied as the icons' left and
     * top margins.
     */
    final int []mOrgSellPhonePos1 = {590, 290};
    final int []mOrgSellPhonePos2 = {355, 442};
    final int []mOrgSellPhonePos3 = {355, 648};
    final int []mOrgSellPhonePos4 = {636, 1114};
    
    
    /**
     * Design width and height of the fine picture, used the same way as mSellHouseSize; the fine
     * regions below are in this picture's pixels.
     */
    final int []mFineHouseSize = {960, 1371};
    final int []mOrgFineClosePos = {782, 14, 82, 82};     
    final int []mOrgFinePos1 = {98, 94, 398, 266};
    final int []mOrgFinePos2 = {622, 438, 235, 156};
    final int []mOrgFinePos3 = {620, 632, 238, 148};
    final int []mOrgFinePos4 = {620, 808, 240, 158};
    final int []mOrgFinePos5 = {100, 1032, 460, 220};
    
    private MyHouseScrollView mScrollView = null;
    
    private ImageView mBigImage = null;   
    /**
     * Index into mRangeEventList of the region whose enlarged image is showing, or -1 when none is
     * zoomed; the big image's click handler reads it to decide between animating back and simply
     * hiding.
     */
    private int mSelectBigImageIndex = 0;
    
    /**
     * Chosen once in onCreate and read by InitRangeEventList, so it must be set before that call.
     */
    private boolean mIsFineHouse = true;
    
    /**
     * Scaled hit regions in screen pixels, six entries built in onCreate; both click handlers
     * index into it.
     */
    private ArrayList<RangeEvent> mRangeEventList = null;
    
    /**
     * Screen width divided by the design width of the chosen picture, so design x and y both scale
     * by the same factor and the picture keeps its aspect ratio.
     */
    private float mScaleValue = 1.0f;
    
    /**
     * One tappable region: range holds the scaled {x, y, width, height}, type 0 means close the
     * activity and type 1 means show the enlarged drawable whose resource id is arg0.
     */
    class RangeEvent
    {
        int range[] = new int[4];
        int type = 0;
        int arg0 = 0;        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellhouse);
        Intent intent = this.getIntent();         
        // Any value other than 0 selects the fine picture; a missing extra defaults to 0 and so
        // selects the sell picture.
        int isfine = intent.getIntExtra("isfine", 0);
        if ( isfine == 0 )
        {
            mIsFineHouse = false;
        }
        else
        {
            mIsFineHouse = true;
        }
        if ( mIsFineHouse )
        {
            // Example: a 1080-pixel-wide screen gives 1080 / 960 = 1.125 for the fine picture, or
            // 1080 / 800 = 1.35 for the sell picture.
            mScaleValue = (float)EBrocheActivity.gScreenWidth / mFineHouseSize[0];
        }
        else
        {
            mScaleValue = (float)EBrocheActivity.gScreenWidth / mSellHouseSize[0];
        }
        
        // Needs mScaleValue already computed, because the regions are scaled as they are built.
        InitRangeEventList(mIsFineHouse);
        if ( !mIsFineHouse )
        {
            InitSellPhone();
        }
        
        
        // Starts with no region zoomed, so a tap on the big image before any zoom only hides it.
        mSelectBigImageIndex = -1;
        mScrollView = (MyHouseScrollView) this.findViewById(R.id.shouseScrollView);
        mBigImage = (ImageView) this.findViewById(R.id.shouseBigImage);
        mBigImage.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                //缩回到原区域后隐藏大图
                if ( ( mSelectBigImageIndex >= 0 ) && ( mSelectBigImageIndex < mRangeEventList.size() ) )
                {
                    RangeEvent event = mRangeEventList.get(mSelectBigImageIndex);
                    // The regions are in content coordinates of the scrolled picture, so
                    // subtracting the current scroll offset gives the region's position inside the
                    // visible viewport.
                    int yPos = mScrollView.getScrollY();                 
                    // The big image is laid out at screen size, so these ratios shrink it to the
                    // region's size; scaling pivots on the view's top-left corner, which the
                    // translation then moves onto the region's corner.
                    float dstScaleX = (float)event.range[2] / EBrocheActivity.gScreenWidth;
                    float dstScaleY = (float)event.range[3] / EBrocheActivity.gScreenHeight;
                    AnimationSet animationSet = new AnimationSet (true);  
                    ScaleAnimation scaleAni = new ScaleAnimation(1.0f, dstScaleX, 1.0f, dstScaleY);
                    animationSet.addAnimation(scaleAni);
                    TranslateAnimation transAni = new TranslateAnimation(0.0f, event.range[0], 
                                                                         0.0f, event.range[1] - yPos);
                    animationSet.addAnimation(transAni);
                    animationSet.setDuration(500);
                    // With no fill after, the view would snap back to full size at the end, which
                    // is why onAnimationEnd hides it.
                    animationSet.setFillAfter(false);
                    animationSet.setFillBefore(false);
                    animationSet.setAnimationListener(new Animation.AnimationListener(){

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {                            
                            mBigImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }
                        
                    });
                
                    mBigImage.startAnimation(animationSet);     
                    
                    // Cleared as soon as the shrink starts, so another tap during the 500 ms
                    // animation takes the else branch and hides the image at once.
                    mSelectBigImageIndex =-1;
                }
                else
                {  
                    // Reached when no region is recorded, for example a second tap while
                    // shrinking, so the image disappears without animation.
                    v.setVisibility(View.GONE);                    
                }
            }
            
        });
        
        ImageView bgView = (ImageView) this.findViewById(R.id.shouseBg);
        
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        if ( mIsFineHouse )
        {
            // Example: 1371 * 1.125 = 1542.375, truncated to a 1542-pixel-tall background on a
            // 1080-pixel-wide screen.
            lp.height = (int)(mFineHouseSize[1]*mScaleValue);   
        }
        else
        {
            lp.height = (int)(mSellHouseSize[1]*mScaleValue);  
        }
        bgView.setLayoutParams(lp);
        if ( mIsFineHouse )
        {
            bgView.setImageResource(R.drawable.finehouse);  
        }
        else
        {
            bgView.setImageResource(R.drawable.sellhouse);  
        }
        // The scroll view reports tap positions; the checks below compare them directly with
        // content-coordinate regions.
        mScrollView.SetClickCallback( new MyHouseScrollView.ClickCallback()
        {
            @Override
            public void ClickItem(int xPos, int yPos)
            {                                
                //判断该点击区域属于哪个Item
                if ( mRangeEventList != null )
                {
                    for ( int i = 0; i < mRangeEventList.size(); i++ )
                    {
                        RangeEvent event = mRangeEventList.get(i);
                        // Strict comparisons, so a tap exactly on a region's edge matches nothing;
                        // regions are tried in list order and the first match wins because of the
                        // break.
                        if ( ( xPos > event.range[0] ) &&
                             ( yPos > event.range[1] ) &&
                             ( xPos < event.range[0] + event.range[2] ) &&
                             ( yPos < event.range[1] + event.range[3] ) )
                        {
                            //说明在这个区域
                            if ( event.type == 0 )
                            {
                                // Entry 0 is the only type 0 region, so only its rectangle closes
                                // the screen.
                                SellhouseActivity.this.finish();                                
                            }
                            else
                            {
                                // Recorded so the big image's click handler knows which rectangle
                                // to shrink back into.
                                mSelectBigImageIndex = i;
                                mBigImage.setImageResource(event.arg0);
                                mBigImage.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mBigImage.getLayoutParams();
                                // The big image is forced to full screen size before animating,
                                // which the scale ratios below rely on.
                                lp.width = EBrocheActivity.gScreenWidth;
                                lp.height = EBrocheActivity.gScreenHeight;
                                mBigImage.setLayoutParams(lp);
                                // The zoom starts from where the region appears on screen, region
                                // y minus the scroll offset, and ends at the viewport's top-left
                                // corner.
                                int scrollY = mScrollView.getScrollY();                 
                                float dstScaleX = (float)event.range[2] / EBrocheActivity.gScreenWidth;
                                float dstScaleY = (float)event.range[3] / EBrocheActivity.gScreenHeight;
                                AnimationSet animationSet = new AnimationSet (true);  
                                // The reverse of the shrink in the big image's click handler: from
                                // region size up to full size, pivoting on the top-left corner.
                                ScaleAnimation scaleAni = new ScaleAnimation(dstScaleX, 1.0f, dstScaleY, 1.0f);
                                animationSet.addAnimation(scaleAni);
                                TranslateAnimation transAni = new TranslateAnimation(event.range[0], 0.0f, 
                                                                                     event.range[1] - scrollY, 0.0f);
                                animationSet.addAnimation(transAni);
                                animationSet.setDuration(500);
                                animationSet.setFillAfter(false);
                                // Fill before applies the starting small transform before the
                                // first frame, so the image does not flash at full size before
                                // shrinking down to the region.
                                animationSet.setFillBefore(true);
                            
                                mBigImage.startAnimation(animationSet);        
                                
                            }
                            // Stops at the first matching region, so overlapping rectangles
                            // resolve to the lower index.
                            break;
                        }
                    }
                }
            }           
        }); 
    }
    
    /**
     * Builds exactly six entries, index 0 the close region and indices 1 to 5 the zoomable
     * regions, each copied and scaled from its design-pixel array.
     */
    private void InitRangeEventList(boolean isFineHouse)
    {
        mRangeEventList = new ArrayList<RangeEvent>();
        for ( int i = 0; i < 6; i++ )
        {
            int[] range = null;
            RangeEvent event = new RangeEvent();
            // Default for indices 1 to 5; the close region at index 0 overrides it to 0.
            event.type = 1;//属于图片放大模式

            if ( mIsFineHouse )
            {
                if ( i == 0 )
                {
                    range = mOrgFineClosePos;
                    event.type = 0;
                }
                else if ( i == 1 )
                {
                    range = mOrgFinePos1;
                    event.arg0 = R.drawable.fhouse01;
                }
                else if ( i == 2 )
                {
                    range = mOrgFinePos2;
                    event.arg0 = R.drawable.fhouse02;
                }
                else if ( i == 3 )
                {
                    range = mOrgFinePos3;
                    event.arg0 = R.drawable.fhouse03;
                }
                else if ( i == 4 )
                {
                    range = mOrgFinePos4;
                    event.arg0 = R.drawable.fhouse04;
                }
                else if ( i == 5 )
                {
                    range = mOrgFinePos5;
                    event.arg0 = R.drawable.fhouse05;
                }
            }
            else
            {
                if ( i == 0 )
                {
                    range = mOrgSellClosePos;
                    event.type = 0;
                }
                else if ( i == 1 )
                {
                    range = mOrgSellPos1;
                    event.arg0 = R.drawable.shouse01;
                }
                else if ( i == 2 )
                {
                    range = mOrgSellPos2;
                    event.arg0 = R.drawable.shouse02;
                }
                else if ( i == 3 )
                {
                    range = mOrgSellPos3;
                    event.arg0 = R.drawable.shouse03;
                }
                else if ( i == 4 )
                {
                    range = mOrgSellPos4;
                    event.arg0 = R.drawable.shouse04;
                }
                else if ( i == 5 )
                {
                    range = mOrgSellPos5;
                    event.arg0 = R.drawable.shouse05;
                }
                
            }
            
            // Truncating multiply per value. Example with scale 1.125 and mOrgFinePos1 {98, 94,
            // 398, 266}: 110.25, 105.75, 447.75 and 299.25 become {110, 105, 447, 299}.
            for ( int k = 0; k < 4; k++ )
            {
                event.range[k] = (int)(range[k]*mScaleValue);
            }            
            mRangeEventList.add(event);
        }
    }
    
    /**
     * Runs only for the sell picture and after mScaleValue is set; it makes four phone icons
     * visible, positions each by margins and binds each to CallPhone with indices 0 to 3.
     */
    private void InitSellPhone()
    {
        ImageView callphoneImg1 = (ImageView) this.findViewById(R.id.shousePhone1);
        callphoneImg1.setVisibility(View.VISIBLE);
        // Example with scale 1.35: {590, 290} becomes 796.5 and 391.5, truncated to a left margin
        // of 796 and a top margin of 391.
        int x = (int)(mScaleValue * mOrgSellPhonePos1[0]);
        int y = (int)(mScaleValue * mOrgSellPhonePos1[1]); 
        RelativeLayout.LayoutParams images1Params = (RelativeLayout.LayoutParams) callphoneImg1.getLayoutParams();
        images1Params.setMargins(x, y, 0, 0);
        callphoneImg1.setLayoutParams(images1Params); 
        
        callphoneImg1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                //拨打电话
                CallPhone(0);
            }
        });
        
        
        ImageView callphoneImg2 = (ImageView) this.findViewById(R.id.shousePhone2);
        callphoneImg2.setVisibility(View.VISIBLE);
        x = (int)(mScaleValue * mOrgSellPhonePos2[0]);
        y = (int)(mScaleValue * mOrgSellPhonePos2[1]);        
        RelativeLayout.LayoutParams images2Params = (RelativeLayout.LayoutParams) callphoneImg2.getLayoutParams();
        images2Params.setMargins(x, y, 0, 0);
        callphoneImg2.setLayoutParams(images2Params);
        
        callphoneImg2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                //拨打电话
                CallPhone(1);
            }
        });
        
        
        ImageView callphoneImg3 = (ImageView) this.findViewById(R.id.shousePhone3);
        callphoneImg3.setVisibility(View.VISIBLE);
        x = (int)(mScaleValue * mOrgSellPhonePos3[0]);
        y = (int)(mScaleValue * mOrgSellPhonePos3[1]);        
        RelativeLayout.LayoutParams images3Params = (RelativeLayout.LayoutParams) callphoneImg3.getLayoutParams();
        images3Params.setMargins(x, y, 0, 0);
        callphoneImg3.setLayoutParams(images3Params);
        callphoneImg3.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                //拨打电话
                CallPhone(2);
            }
        });
        
        
        ImageView callphoneImg4 = (ImageView) this.findViewById(R.id.shousePhone4);
        callphoneImg4.setVisibility(View.VISIBLE);
        x = (int)(mScaleValue * mOrgSellPhonePos4[0]);
        y = (int)(mScaleValue * mOrgSellPhonePos4[1]);        
        RelativeLayout.LayoutParams images4Params = (RelativeLayout.LayoutParams) callphoneImg4.getLayoutParams();
        images4Params.setMargins(x, y, 0, 0);
        callphoneImg4.setLayoutParams(images4Params);
        callphoneImg4.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                //拨打电话
                CallPhone(3);
            }
        });
        
    }
    /**
     * 
     * @param index index的取值范围在0～3之间
     */
    private void CallPhone(int index)
    {
        String []phonenum = {"000-00000001", "000-00000002", "000-00000003", "000-00000004"};
        // An index outside the four entries does nothing, so no popup appears.
        if ( ( index >= 0 ) && ( index < phonenum.length ) )
        {        
            showPopupMenu(this.getString(R.string.callphone_notice), phonenum[index]);
        }
        
    }
    
    /**
     * Builds a full-screen popup that shows the title above the number and offers confirm and
     * cancel buttons.
     */
    private void showPopupMenu(String title, final String phoneno)
    {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); //取得布局解析器的对象  
        View menuView = layoutInflater.inflate(R.layout.popup_one, null); //将自己实现的popup布局定义成菜单对话框的菜单内容 
        // The final true makes the popup focusable, so it takes input while shown; the buttons
        // capture this instance to dismiss it.
        final PopupWindow popupWindow = new PopupWindow(menuView,RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);  //将菜单内容与菜单对话框相关联  
        
        Button sure = (Button)menuView.findViewById(R.id.popupButtonSure);
        Button cancel = (Button)menuView.findViewById(R.id.popupButtonCancel);
        TextView text = (TextView)menuView.findViewById(R.id.popupText);
        text.setText(title + "\n" + phoneno);
        sure.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                // The popup is dismissed before the call intent starts, so it is gone whether or
                // not the call screen opens.
                popupWindow.dismiss();  
                // Uses the ACTION_CALL action string with a tel URI, which asks the system to dial
                // the number directly rather than open the dialer for editing.
                Intent phoneIntent = new Intent("android.intent.action.CALL", 
                                                    Uri.parse("tel:" + phoneno));  
                SellhouseActivity.this.startActivity(phoneIntent);                  
            }  
        });  
        cancel.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                popupWindow.dismiss();                  
            }  
        });    
        // Anchored to the layout's root view only to obtain a window token; Gravity.CENTER with
        // zero offsets centres the popup on screen.
        popupWindow.showAtLocation((View) this.findViewById(R.id.shouseRoot),Gravity.CENTER,0,0); //设置菜单的显示位置          
    }
}

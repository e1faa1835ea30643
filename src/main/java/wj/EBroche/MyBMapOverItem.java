/*
 * Map overlay with one central marker and a fixed set of site markers. Tapping a site starts a
 * driving route search from that site to the central point. The constructor fills GeoList and
 * calls populate, after which the overlay reads its items through size and createItem. The search
 * object passed in runs the route query.
 */
package wj.EBroche;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class MyBMapOverItem extends ItemizedOverlay<OverlayItem>{

	public static final double[] mPointCase = {31.051566,121.589655};
	   private final String mTapCase = "两河流域";
	   private final String [] mTapSites = {"浦东机场","虹桥机场","人民广场","静安寺", "陆家嘴","徐家汇","新天地"};
	   /**
	    * Flat latitude and longitude pairs; pair k belongs to mTapSites[k], so both arrays must
	    * keep matching lengths.
	    */
	   private final double [] mPointSites = {
			   31.157399,121.80833,		//浦东机场
			   31.201278,121.352312,	//虹桥机场
			   31.238495,121.481487, 	//人民广场
			   31.230605,121.451575,	//静安寺
			   31.244146,121.507107, 	//陆家嘴
			   31.19981,121.445953, 	//徐家汇
			   31.229871,121.482345};	//新天地

	   private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	   private Context mContext;
	   MKSearch mSearch = null;

	   public MyBMapOverItem(Drawable marker, Context context, MKSearch mSearch) {
       super(boundCenterBottom(marker));
       mContext = context;
       this.mSearch = mSearch;
       //用给定的经纬度构造GeoPoint，单位是微度 (度 * 1E6)
       GeoPoint p = new GeoPoint((int)(mPointCase[0] * 1E6), (int)(mPointCase[1] * 1E6));
      //构造OverlayItem的三个参数依次为：item位置，标题文本，文字片段
       GeoList.add(new OverlayItem(p, "PC", mTapCase));
       
       // Each site takes two array slots, so 14 values give sitenum 7, and items 1 to 7 follow the
       // central item at index 0.
       int sitenum = mPointSites.length / 2;
       for(int i = 0; i < sitenum; i++){
    	   GeoPoint sitepoint = new GeoPoint((int)(mPointSites[i*2] * 1E6), (int)(mPointSites[i*2 + 1] * 1E6));
           GeoList.add(new OverlayItem(sitepoint, "PS", mTapSites[i]));
       }       
       //将所有OverlayItem添加到ItemizedOverly实现类中
       populate();
	}
	 
	protected OverlayItem createItem(int i) {
        return GeoList.get(i);
	}
  @Override
  public int size() {
      return GeoList.size();
  }
  @Override
  protected boolean onTap(int i) {
  	//在此处理item点击事件
  	Toast.makeText(mContext, GeoList.get(i).getSnippet(), Toast.LENGTH_SHORT).show();
  	
  	// Index 0 is the central marker, so tapping it only shows its toast; any other index searches
  	// for a route that ends at the centre.
  	if(i != 0){
  	   //驾车搜索
  		MKPlanNode start = new MKPlanNode();
  		start.pt = GeoList.get(i).getPoint();
  		MKPlanNode end = new MKPlanNode();
  		end.pt = new GeoPoint((int)(mPointCase[0] * 1E6), (int)(mPointCase[1] * 1E6));
  		mSearch.setDrivingPolicy(0);
  		mSearch.drivingSearch(null, start, null, end);
  	}
  	
	return true;
  }
}

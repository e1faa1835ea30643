/*
 * Runs the main screen: the left menu's focused row picks a category, and SetCategory loads that
 * category's pictures into the gallery and thumbnail strip, or shows the map in their place for
 * the route category. Both ImageAdapter instances read the shared mCategory and the parallel
 * picture tables, so SetCategory resets both adapters after each change. The gallery and strip
 * stay in step: a tap on the strip selects a gallery item, and each selection redraws the strip so
 * the chosen thumbnail shows its marked image. In the floor plan category the gallery pans a
 * scaled plan and reports which quarter was tapped, and that quarter's detail opens full screen.
 * Other buttons start the route, booking, sales, panorama and film screens, and the call and exit
 * buttons first ask in a confirm popup.
 */
package wj.EBroche;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MapView;

/**
 * Main screen: a picture gallery of seven categories chosen in the left menu, a thumbnail strip,
 * floor plans with detail views, the route map, and buttons to the other screens.
 */
public class EBrocheActivity extends Activity {

	/**
	 * Replaced in onCreate with the display's pixel size; ShowLayoutDetail and the plan's pan
	 * extent in SetCategory read these values.
	 */
	public static int gScreenWidth = 800;
	public static int gScreenHeight = 480;

	// Categories in the order of the left menu's rows.
	static final int CATEGORY_ROUTE = 3;
	static final int CATEGORY_LAYOUT = 5;
	/**
	 * Pixel width of one strip cell: the grid is sized count * THUMB_WIDTH, and a tap at x maps to
	 * cell x / THUMB_WIDTH.
	 */
	static final int THUMB_WIDTH = 120;

	/**
	 * Dialled by both call buttons and shown in their confirm popup.
	 */
	final String mHotPhone = "000-00000000";

	/**
	 * Indexed [category][position] in the left menu's row order; row 3, the route category, is
	 * empty, so the gallery and strip get no items there. mThumbs and mThumbsF must keep the same
	 * shape, since the adapters index all three tables with the same pair.
	 */
	final int [][]mImages = {
		{R.drawable.room01, R.drawable.room02, R.drawable.room03, R.drawable.room04,
			R.drawable.room05, R.drawable.room06, R.drawable.room07, R.drawable.room08},
		{R.drawable.facility01, R.drawable.facility02, R.drawable.facility03, R.drawable.facility04},
		{R.drawable.build01, R.drawable.build02, R.drawable.build03, R.drawable.build04,
			R.drawable.build05, R.drawable.build06, R.drawable.build07, R.drawable.build08},
		{},
		{R.drawable.scape01, R.drawable.scape02, R.drawable.scape03, R.drawable.scape04,
			R.drawable.scape05, R.drawable.scapev},
		{R.drawable.layout01, R.drawable.layout02, R.drawable.layout03, R.drawable.layout04,
			R.drawable.layout05, R.drawable.layout06, R.drawable.layout07},
		{R.drawable.culture01, R.drawable.culture02, R.drawable.culture03, R.drawable.culture04,
			R.drawable.culture05, R.drawable.culture06}};
	/**
	 * Strip image for each gallery picture, in the same positions as mImages.
	 */
	final int [][]mThumbs = {
		{R.drawable.roomsmall01, R.drawable.roomsmall02, R.drawable.roomsmall03, R.drawable.roomsmall04,
			R.drawable.roomsmall05, R.drawable.roomsmall06, R.drawable.roomsmall07, R.drawable.roomsmall08},
		{R.drawable.facilitysmall01, R.drawable.facilitysmall02, R.drawable.facilitysmall03, R.drawable.facilitysmall04},
		{R.drawable.buildsmall01, R.drawable.buildsmall02, R.drawable.buildsmall03, R.drawable.buildsmall04,
			R.drawable.buildsmall05, R.drawable.buildsmall06, R.drawable.buildsmall07, R.drawable.buildsmall08},
		{},
		{R.drawable.scapesmall01, R.drawable.scapesmall02, R.drawable.scapesmall03, R.drawable.scapesmall04,
			R.drawable.scapesmall05, R.drawable.scapesmallv},
		{R.drawable.layoutsmall01, R.drawable.layoutsmall02, R.drawable.layoutsmall03, R.drawable.layoutsmall04,
			R.drawable.layoutsmall05, R.drawable.layoutsmall06, R.drawable.layoutsmall07},
		{R.drawable.culturesmall01, R.drawable.culturesmall02, R.drawable.culturesmall03, R.drawable.culturesmall04,
			R.drawable.culturesmall05, R.drawable.culturesmall06}};
	/**
	 * Marked variants of mThumbs, drawn for the thumbnail of the gallery's selected item.
	 */
	final int [][]mThumbsF = {
		{R.drawable.roomsmall01f, R.drawable.roomsmall02f, R.drawable.roomsmall03f, R.drawable.roomsmall04f,
			R.drawable.roomsmall05f, R.drawable.roomsmall06f, R.drawable.roomsmall07f, R.drawable.roomsmall08f},
		{R.drawable.facilitysmall01f, R.drawable.facilitysmall02f, R.drawable.facilitysmall03f, R.drawable.facilitysmall04f},
		{R.drawable.buildsmall01f, R.drawable.buildsmall02f, R.drawable.buildsmall03f, R.drawable.buildsmall04f,
			R.drawable.buildsmall05f, R.drawable.buildsmall06f, R.drawable.buildsmall07f, R.drawable.buildsmall08f},
		{},
		{R.drawable.scapesmall01f, R.drawable.scapesmall02f, R.drawable.scapesmall03f, R.drawable.scapesmall04f,
			R.drawable.scapesmall05f, R.drawable.scapesmallvf},
		{R.drawable.layoutsmall01f, R.drawable.layoutsmall02f, R.drawable.layoutsmall03f, R.drawable.layoutsmall04f,
			R.drawable.layoutsmall05f, R.drawable.layoutsmall06f, R.drawable.layoutsmall07f},
		{R.drawable.culturesmall01f, R.drawable.culturesmall02f, R.drawable.culturesmall03f, R.drawable.culturesmall04f,
			R.drawable.culturesmall05f, R.drawable.culturesmall06f}};
	/**
	 * Details of each floor plan, one for each quarter of the plan: top left, top right, bottom
	 * left, bottom right.
	 */
	final int [][]mLayoutDetails = {
		{R.drawable.layoutas31, R.drawable.layoutas32, R.drawable.layoutas33, R.drawable.layoutas34},
		{R.drawable.layoutbn31, R.drawable.layoutbn32, R.drawable.layoutbn33, R.drawable.layoutbn34},
		{R.drawable.layoutbs31, R.drawable.layoutbs32, R.drawable.layoutbs33, R.drawable.layoutbs34},
		{R.drawable.layoutcn31, R.drawable.layoutcn32, R.drawable.layoutcn33, R.drawable.layoutcn34},
		{R.drawable.layoutcs11, R.drawable.layoutcs12, R.drawable.layoutcs13, R.drawable.layoutcs14},
		{R.drawable.layoutdn31, R.drawable.layoutdn32, R.drawable.layoutdn33, R.drawable.layoutdn34},
		{R.drawable.layoutds41, R.drawable.layoutds42, R.drawable.layoutds43, R.drawable.layoutds44}};
	/**
	 * Parallel to mPanoramas: a gallery picture found here at index i gets a 360 button that opens
	 * mPanoramas[i], so room01 opens p360room01.
	 */
	final int []mPanoramaImages = {R.drawable.room01, R.drawable.room02, R.drawable.room03, R.drawable.scape01};
	final int []mPanoramas = {R.drawable.p360room01, R.drawable.p360room02, R.drawable.p360room03, R.drawable.p360scape01};

	private MyMainGallery mGallery = null;
	private MyLeftScrollView mLeftScrollView = null;
	private MyThumbHScrollView mThumbView = null;
	private GridView mThumbGrid = null;
	private View mMapGroup = null;
	private MapView mMapView = null;
	private View mFullLayoutGroup = null;
	private MyLayoutImageView mFullLayoutImage = null;
	/**
	 * Two adapters over the same category data: one builds gallery items, the other builds strip
	 * thumbnails.
	 */
	private ImageAdapter mGalleryAdapter = new ImageAdapter(false);
	private ImageAdapter mThumbAdapter = new ImageAdapter(true);

	/**
	 * Row of mImages, mThumbs and mThumbsF now shown; both adapters read it on every call, so it
	 * must change before they are reset.
	 */
	private int mCategory = 0;
	/**
	 * The user's strip toggle, kept separate from the route rule, so the strip returns with its
	 * last setting when the route category is left.
	 */
	private boolean mIsThumbShow = true;
	/**
	 * Plan scale set by SetCategory and used by the adapter's image matrix; outside the layout
	 * category it keeps its last value.
	 */
	private float mLayoutScale = 1f;
	/**
	 * Four rectangles, each given as left, top, width, height in gallery pixels, for the plan's
	 * quarters in the order top left, top right, bottom left, bottom right.
	 */
	private int []mLayoutRanges = null;
	/**
	 * Route steps, one per line, from the latest driving search; null until a search answers, and
	 * each answer replaces the previous text.
	 */
	private String mRouteText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		gScreenWidth = dm.widthPixels;
		gScreenHeight = dm.heightPixels;
		setContentView(R.layout.main);

		mGallery = (MyMainGallery) findViewById(R.id.mainGallery);
		// Each selection redraws the strip so the mark follows the gallery. For floor plans the
		// gallery is also handed the new item's image view and the quarter ranges; a null view
		// skips that step.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mThumbAdapter.notifyDataSetChanged();
				if(mCategory == CATEGORY_LAYOUT && view != null) {
					mGallery.SetNextImageView((ImageView) view.findViewById(R.id.mainListBG));
					mGallery.SetEventRanges(mLayoutRanges);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.SetClickCallback(new MyMainGallery.ClickCallback() {
			public void ClickItem(int index) {
				// index is the quarter the gallery reports, in the order of mLayoutRanges, and the
				// row is the selected plan: plan 2's bottom left quarter, index 2, opens
				// layoutbs33.
				ShowLayoutDetail(mLayoutDetails[mGallery.getSelectedItemPosition()][index]);
			}
		});

		//thumbnail strip: a tap selects the picture under it
		mThumbView = (MyThumbHScrollView) findViewById(R.id.thumbListView);
		mThumbGrid = (GridView) findViewById(R.id.thumbHListGrid);
		mThumbGrid.setColumnWidth(THUMB_WIDTH);
		// The grid is disabled and not clickable so that taps reach the strip's callback.
		mThumbGrid.setEnabled(false);
		mThumbGrid.setClickable(false);
		mThumbView.SetClickAtCallback(new MyThumbHScrollView.ClickAtCallback() {
			public void ClickItem(int x, int y) {
				// Cell from the tap position: x 250 gives 250 / 120 = 2, the third picture. Cells
				// past the category's last picture are ignored.
				int index = x / THUMB_WIDTH;
				if(index < mImages[mCategory].length) {
					mGallery.setSelection(index);
				}
			}
		});

		//left menu: the focused row is the category
		mLeftScrollView = (MyLeftScrollView) findViewById(R.id.leftScrollView);
		mLeftScrollView.SetFocusCallback(new MyLeftScrollView.FocusCallback() {
			public void FocusChanged(int item) {
				SetCategory(item);
			}
		});
		// Posted so the heights are read after layout has run; read directly in onCreate they
		// would still be 0.
		mLeftScrollView.post(new Runnable() {
			public void run() {
				mLeftScrollView.SetLayoutSpace(mLeftScrollView.getHeight(),
						findViewById(R.id.leftUPImage).getHeight(), findViewById(R.id.leftRoomImage).getHeight());
			}
		});
		findViewById(R.id.leftArrowButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles the menu between shown and removed from the layout.
				mLeftScrollView.setVisibility(mLeftScrollView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		//floor plan details
		mFullLayoutGroup = findViewById(R.id.fullLayoutGroup);
		mFullLayoutImage = (MyLayoutImageView) findViewById(R.id.fullLayoutImage);
		findViewById(R.id.fullLayoutBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mFullLayoutGroup.setVisibility(View.GONE);
			}
		});

		//map and route
		mMapGroup = findViewById(R.id.mainMapGroup);
		mMapView = (MapView) findViewById(R.id.mainbmapsView);
		// Joins the route's step texts, one per line, into the text that the route button sends
		// on.
		MKSearch search = new MKSearch(new MKSearchListener() {
			public void onGetDrivingRouteResult(MKRoute route, int error) {
				StringBuffer steps = new StringBuffer();
				for(int i = 0; i < route.getNumSteps(); i++) {
					steps.append(route.getStepContent(i)).append("\n");
				}
				mRouteText = steps.toString();
			}
		});
		// The overlay marker is given the search object, and routes searched through it arrive in
		// the listener above.
		mMapView.getOverlays().add(new MyBMapOverItem(getResources().getDrawable(R.drawable.iconmarka), this, search));
		findViewById(R.id.mainMapEcarButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(EBrocheActivity.this, MapEcarActivity.class);
				// Until a route has arrived, the route screen starts without the extra.
				if(mRouteText != null) {
					intent.putExtra("mapecar", mRouteText);
				}
				startActivity(intent);
			}
		});
		findViewById(R.id.mainMapLocButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CenterMap();
			}
		});

		//bottom buttons
		findViewById(R.id.downPagesButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In the route category the strip stays hidden whatever the toggle says.
				mIsThumbShow = !mIsThumbShow;
				mThumbView.setVisibility(mIsThumbShow && mCategory != CATEGORY_ROUTE ? View.VISIBLE : View.GONE);
			}
		});
		findViewById(R.id.downTworiverButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Moves the menu's focus to the route row as well, so the menu and the screen
				// agree.
				mLeftScrollView.FocusOnItem(CATEGORY_ROUTE);
				SetCategory(CATEGORY_ROUTE);
			}
		});
		findViewById(R.id.downReserveButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(EBrocheActivity.this, ReserveActivity.class));
			}
		});
		findViewById(R.id.downFirmButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPopupFirm();
			}
		});
		View.OnClickListener callListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Asks first; OK dials through ACTION_CALL with a tel: URI built from mHotPhone.
				showPopupMenu(getString(R.string.callphone_notice) + "\n" + mHotPhone,
						new Intent("android.intent.action.CALL", Uri.parse("tel:" + mHotPhone)), false);
			}
		};
		// One listener serves both the bottom bar's call button and the map's.
		findViewById(R.id.downPhoneButton).setOnClickListener(callListener);
		findViewById(R.id.mainMapPhoneButton).setOnClickListener(callListener);

		// Starts on row 0 of the picture tables.
		SetCategory(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press asks; repeats while the key is held go to super.
		// Returning true stops the activity from closing before the user confirms; OK then starts
		// MyNoticeActivity and finishes this screen.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showPopupMenu(getString(R.string.app_exit_notice), new Intent(this, MyNoticeActivity.class), true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the category's pictures and thumbnails, or the map for the route category.
	 */
	private void SetCategory(int category) {
		// Set first, because both adapters read mCategory when they are reset below.
		mCategory = category;
		boolean isRoute = (category == CATEGORY_ROUTE);
		mMapGroup.setVisibility(isRoute ? View.VISIBLE : View.GONE);
		mGallery.setVisibility(isRoute ? View.GONE : View.VISIBLE);
		mThumbView.setVisibility(mIsThumbShow && !isRoute ? View.VISIBLE : View.GONE);

		if(category == CATEGORY_LAYOUT) {
			// The plan is scaled to the gallery's height and may be panned by how much wider it is
			// than the screen; its four quarters open the details.
			Drawable plan = getResources().getDrawable(R.drawable.layout01);
			// The first plan's size sets the scale and the ranges for every plan in the category.
			int h = mGallery.getHeight();
			mLayoutScale = (float) h / plan.getIntrinsicHeight();
			int w = (int) (plan.getIntrinsicWidth() * mLayoutScale);
			// Example: a 1280 x 480 plan on a 480-high gallery gives scale 1 and w 1280, so the
			// ranges are {0,0,640,240}, {640,0,640,240}, {0,240,640,240} and {640,240,640,240},
			// and an 800-wide screen leaves 480 pixels to pan. w - w/2 and h - h/2 make odd sizes
			// add up: a width of 1281 splits into 640 and 641.
			mLayoutRanges = new int[] {0, 0, w/2, h/2, w/2, 0, w-w/2, h/2,
					0, h/2, w/2, h-h/2, w/2, h/2, w-w/2, h-h/2};
			mGallery.EnableOperate(true, mLayoutScale, w - gScreenWidth);
		} else {
			// Other categories turn the gallery's plan handling off.
			mGallery.EnableOperate(false, 1f, 0);
		}

		int count = mImages[category].length;
		// The strip is a single row with one column per picture, wide enough to hold all of them:
		// four pictures make a 480-pixel grid inside the scroll view.
		mThumbGrid.setNumColumns(count);
		ViewGroup.LayoutParams lp = mThumbGrid.getLayoutParams();
		lp.width = count * THUMB_WIDTH;
		mThumbGrid.setLayoutParams(lp);
		// Setting the adapters again makes both reload for the new mCategory.
		mGallery.setAdapter(mGalleryAdapter);
		mThumbGrid.setAdapter(mThumbAdapter);
		if(isRoute) {
			// The map is recentred each time the route category is entered.
			CenterMap();
		}
	}

	private void CenterMap() {
		// GeoPoint takes whole millionths of a degree, latitude first, so mPointCase holds
		// latitude then longitude in degrees: 30.5 becomes 30500000.
		mMapView.setCenter(new GeoPoint((int)(MyBMapOverItem.mPointCase[0] * 1E6), (int)(MyBMapOverItem.mPointCase[1] * 1E6)));
	}

	private void ShowLayoutDetail(int detail) {
		Drawable image = getResources().getDrawable(detail);
		mFullLayoutGroup.setVisibility(View.VISIBLE);
		// Separate x and y scales stretch the detail over the whole screen: a 1600 x 960 image on
		// an 800 x 480 screen gets 0.5 and 0.5.
		mFullLayoutImage.SetImageResID(detail, (float) gScreenWidth / image.getIntrinsicWidth(),
				(float) gScreenHeight / image.getIntrinsicHeight());
	}

	private void showPopupFirm() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popup_firm, null);
		// Created focusable, so the popup takes touches and the back key while it shows.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View.OnClickListener firmListener = new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(EBrocheActivity.this, SellhouseActivity.class);
				// Both buttons share this listener: the fine button sends isfine 1 and the sell
				// button sends 0.
				intent.putExtra("isfine", v.getId() == R.id.popupFirmFine ? 1 : 0);
				startActivity(intent);
			}
		};
		contentView.findViewById(R.id.popupFirmFine).setOnClickListener(firmListener);
		contentView.findViewById(R.id.popupFirmSell).setOnClickListener(firmListener);
		popupWindow.showAtLocation((View) findViewById(R.id.mainRoot), Gravity.CENTER, 0, 0);
	}

	/**
	 * Asks with OK and Cancel; OK starts the intent, and finishes this screen when bClose is set.
	 */
	private void showPopupMenu(String tipStr, final Intent intent, final boolean bClose) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popup_one, null);
		// Fills the screen, so the page below can't be touched while the question shows.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		((TextView) contentView.findViewById(R.id.popupText)).setText(tipStr);
		Button btnSure = (Button) contentView.findViewById(R.id.popupButtonSure);
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				// The popup is dismissed before the intent starts; with bClose set, this screen
				// also finishes after the intent starts.
				startActivity(intent);
				if(bClose) {
					finish();
				}
			}
		});
		Button btnCancel = (Button) contentView.findViewById(R.id.popupButtonCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation((View) findViewById(R.id.mainRoot), Gravity.CENTER, 0, 0);
	}

	/**
	 * Pictures of the current category: gallery items, or thumbnails with the selected one marked.
	 */
	class ImageAdapter extends BaseAdapter {
		/**
		 * True for the strip adapter, false for the gallery's.
		 */
		private final boolean mIsThumb;

		ImageAdapter(boolean isThumb) {
			mIsThumb = isThumb;
		}

		public int getCount() {
			// Reads mCategory on each call, so the count follows SetCategory; it is 0 for the
			// route category.
			return mImages[mCategory].length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if(mIsThumb) {
				// Inflates a fresh view on every call; convertView is not reused.
				ImageView thumb = (ImageView) getLayoutInflater().inflate(R.layout.thumb_listitem, parent, false);
				// The gallery's selected item gets the marked image and the rest get plain ones;
				// onItemSelected refreshes this adapter so the mark moves.
				boolean isSelected = (position == mGallery.getSelectedItemPosition());
				thumb.setImageResource(isSelected ? mThumbsF[mCategory][position] : mThumbs[mCategory][position]);
				return thumb;
			}

			View item = getLayoutInflater().inflate(R.layout.main_listitem, parent, false);
			final int resid = mImages[mCategory][position];
			ImageView image = (ImageView) item.findViewById(R.id.mainListBG);
			image.setImageResource(resid);
			if(mCategory == CATEGORY_LAYOUT) {
				// The gallery pans the plan through the image matrix.
				Matrix matrix = new Matrix();
				// Scales from the top-left corner by the plan scale from SetCategory, so the
				// quarter ranges in gallery pixels line up with the drawn plan.
				matrix.postScale(mLayoutScale, mLayoutScale);
				image.setScaleType(ImageView.ScaleType.MATRIX);
				image.setImageMatrix(matrix);
			}
			// Searches the panorama table; a match shows this item's 360 button and wires it to
			// the paired panorama.
			for(int i = 0; i < mPanoramaImages.length; i++) {
				if(mPanoramaImages[i] == resid) {
					final int panorama = mPanoramas[i];
					View enter360 = item.findViewById(R.id.mainList360);
					enter360.setVisibility(View.VISIBLE);
					enter360.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(EBrocheActivity.this, MyPanoramaActivity.class);
							intent.putExtra("resid", panorama);
							startActivity(intent);
						}
					});
				}
			}
			// Only scapev, the last picture of row 4, gets the play button that opens the film
			// screen.
			if(resid == R.drawable.scapev) {
				View play = item.findViewById(R.id.mainListPlay);
				play.setVisibility(View.VISIBLE);
				play.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(EBrocheActivity.this, PlayMovieActivity.class));
					}
				});
			}
			return item;
		}
	}
}

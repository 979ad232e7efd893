/*
 * Base activity that measures the usable screen when it is created and keeps the results in public
 * fields for subclasses. It then derives a text factor that setTextSize uses to enlarge each text
 * view once. onCreate must run before setTextSize, since the factor it reads is set there.
 * mIniViewList records each view already handled.
 */
package info.androidx.memocalenf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Activity Base Abstract Utility Class.</b>
 */
public abstract  class AbstractBaseActivity extends Activity{
	public int mviewWidth = 0;
	public int mviewHeight = 0;
	public int mdHeight = 0;
	public int intTotal = 0;
	/**
	 * Text scale factor set in onCreate; a value of 1 or less makes setTextSize leave text
	 * unchanged.
	 */
	public double mScaledDensity= 0.0;
	public int intstatusbar = 0;
	public Configuration mConfig;
	public Resources mResources;
	public List<View> mIniViewList = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = getWindowManager();
		Display disp = windowManager.getDefaultDisplay();
		mConfig = getResources().getConfiguration();

		// On API 35 and above the height is the window bounds minus the top and bottom system-bar
		// insets, counted even when the bars are hidden. Older versions use the raw display size.
		// mviewHeight and mdHeight start equal; only mviewHeight gets the later Kindle adjustment.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			/** API 35 以上では WindowMetrics からシステムバーを除いた領域を取得 */
			WindowMetrics metrics = windowManager.getCurrentWindowMetrics();

			Rect bounds = metrics.getBounds();
			Insets insets = metrics.getWindowInsets()
					.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

			mviewWidth = bounds.width();
			mviewHeight = bounds.height() - insets.top - insets.bottom;
			mdHeight = bounds.height() - insets.top - insets.bottom;
		} else {
			mviewWidth = disp.getWidth();         //端末画面の横の大きさを取得
			mviewHeight = disp.getHeight();       //端末画面の縦の大きさを取得
			mdHeight = disp.getHeight();
		}
		intTotal = mviewWidth + mviewHeight;
		String strLang = getResources().getConfiguration().locale.getCountry();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        /** DisplayMetrics を取得 */
        disp.getMetrics(displayMetrics);
        float scaledDensity = displayMetrics.scaledDensity;
        if (android.os.Build.MODEL != null) {
            if (android.os.Build.MODEL.indexOf("Kindle") >= 0) {
                // Applied before the density test below, so it can move a height of 1010 to 990
                // and under the 1000 limit.
                mviewHeight = mviewHeight -20;
            }
        }
        // Example: scaledDensity 1.0 gives 1.5, and 3.0 gives 0.5. The override below sets 1 for
        // heights up to 1000 when scaledDensity is under 1.5, so small low-density screens are not
        // enlarged.
        mScaledDensity= 1.5 / displayMetrics.scaledDensity;
        if (mviewHeight <= 1000 && displayMetrics.scaledDensity < 1.5){
            mScaledDensity = 1;
        }
        mResources = getResources();

        intstatusbar = 0;
        // intTotal is width plus height; only these exact sums get a fixed height, and any other
        // sum falls through to the drawable lookup.
        if (intTotal == 560){
			intstatusbar = 19;
		}else if (intTotal == 800){
			intstatusbar = 25;
		}else if (intTotal == 1280){
			intstatusbar = 38;
		}else if (intTotal == 1334){
			intstatusbar = 29;
		}else{
			// Other sizes take the intrinsic height of a platform drawable, looked up by name in
			// the android package. Kindle models then replace it with 64 in landscape or 52 in
			// portrait.
			int statusId = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
			intstatusbar = getDrawable(statusId).getIntrinsicHeight();
			if (android.os.Build.MODEL.indexOf("Kindle") >= 0) {

				if (mConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					intstatusbar = 64;
				}else{
					intstatusbar = 52;
				}
			}else{
				// Cap for other models, so a 48-pixel drawable gives 44.
				if (intstatusbar > 44){
					intstatusbar = 44;
				}
			}
		}
	}
	/**
	 * Scales a view's current pixel text size by mScaledDensity once per view. For example, a 20px
	 * TextView with factor 1.5 becomes 30px. A second call with the same view does nothing,
	 * because the view is found in mIniViewList by identity. Views that are not TextViews are
	 * still recorded.
	 */
	public void setTextSize(View view){
		if (mScaledDensity > 1){
			boolean blnMit = false;
			for (View viewList : mIniViewList){
				if (view == viewList){
					blnMit = true;
				}
			}
			if (blnMit == false){
				if (view instanceof EditText) {
					EditText et = (EditText) view;
					et.setTextSize(TypedValue.COMPLEX_UNIT_PX
							, (float) (et.getTextSize() * mScaledDensity));
				}
				// EditText and Button are also TextView subclasses; they are scaled by their own
				// block only, so the factor is applied once.
				if (view instanceof TextView && !(view instanceof EditText) && !(view instanceof Button)){
					TextView tv =(TextView) view;
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX
							, (float) (tv.getTextSize() * mScaledDensity));
				}
				if (view instanceof Button) {
					Button bt = (Button) view;
					bt.setTextSize(TypedValue.COMPLEX_UNIT_PX
							, (float) (bt.getTextSize() * mScaledDensity));
				}
				mIniViewList.add(view);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

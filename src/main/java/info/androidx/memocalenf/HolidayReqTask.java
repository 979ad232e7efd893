package info.androidx.memocalenf;

import android.content.Context;
import android.os.AsyncTask;

public class HolidayReqTask extends AsyncTask<String, Integer, String> {
	public static final String TAG = "HttpReqTask";

	
	private Context mContext;
	private String mStartDay; 
	private String mEndDay; 
	private FuncApp mFuncApp;
	
	public HolidayReqTask(Context context, String startDay, String endDay) {

		mContext = context;
		mStartDay = startDay;
		mEndDay = endDay;
		mFuncApp = new FuncApp();
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Runs off the main thread. The result is "" when fetching fails, never an exception.
	 */
	@Override
	protected String doInBackground(String... params) {
		return getOperations();
	}


	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	/**
	 * Runs on the main thread with the fetched text, which may be "", and hands it back to FuncApp
	 * for processing. The calendar on screen is then drawn again with what was stored.
	 */
	@Override
	protected void onPostExecute(String result) {
		mFuncApp.getHolidayGoogleSub(mContext, mStartDay, mEndDay, result);
		if (result.length() > 0 && mContext instanceof MainActivity) {
			((MainActivity) mContext).setData(MainActivity.INICAL);
		}
	}

	/** 
	 * 祝日情報を取得する関数。 
	 * @return 取得結果(例外発生時は空文字) 
	 */ 
	private String getOperations() { 
		String res = ""; 

		try { 
			res = mFuncApp.getHolidayGoogle(mContext, mStartDay, mEndDay);
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 

		return res; 
	} 
}

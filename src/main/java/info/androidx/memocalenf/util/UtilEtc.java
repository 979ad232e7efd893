/*
 * Static helpers shared across the app: screen orientation and wake-lock control, haptic feedback,
 * file copy and delete, an append-only text log, locale-aware decimal handling and database
 * backups. Shared state lives in static fields: the cached Vibrator, the one WakeLock that
 * doStandby manages, and the locale symbols that setLocalDecimal fills and getCalcLocateString
 * reads. Until setLocalDecimal runs, the locale fields hold their defaults and getCalcLocateString
 * returns its input unchanged. writeDb rotates numbered copies of the database under
 * MainActivity.APPDIR through UtilFile. verupBackup hands off to UtilCipher only when the
 * installed version code differs from the stored one.
 */
package info.androidx.memocalenf.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.memocalenf.FuncApp;
import info.androidx.memocalenf.MainActivity;
import info.androidx.memocalenf.db.DatabaseOpenHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * UtilEtc
 * その他のユーティリティ
 *
 */
public class UtilEtc {

	// バイブ値
	public final static int VIBRATORSEC = 30;

	/**
	 * Fetched by exeVibrator on the first call that vibrates, then reused by later calls.
	 */
	public static Vibrator	vibrator = null;						// Vibrator
	/**
	 * Holds the lock from the latest acquire in doStandby; any earlier lock is released before
	 * this field is overwritten.
	 */
	private static PowerManager.WakeLock wakeLock = null;			// WakeLock
	/**
	 * Fixed symbols that calculations expect; getCalcLocateString converts locale text back to
	 * these.
	 */
	public static String DECIMAL_POINT  = ".";							// 小数点
	public static String SEPARATE_POINT = ",";							// 区切り文字
	/**
	 * Locale symbols detected by setLocalDecimal; they keep these defaults until it runs.
	 */
	public static String mDECIMAL_POINT = ".";							// 小数点
	public static String mSEPARATE_POINT= ",";							// 区切り文字

	
	/**
	 * ステータスバーの高さを取得します。
	 *
	 * @return ステータスバーの高さを返します。
	 */
	public static final int getStatusBarHeight(Window window) {
	    // The top of the window's visible frame is the space taken above it by the status bar.
	    Rect frame = new Rect();
	    window.getDecorView().getWindowVisibleDisplayFrame(frame);
	    return frame.top;
	}

    /**
     * 画面の向きの設定
     * @param Activity activity
     * @return
     */
	public static void setScreenOrientation(Activity activity) {
        // FuncApp.mScreen selects portrait for "0", landscape for "1" and free rotation for "2";
        // any other value leaves the current request unchanged.
        if (FuncApp.mScreen.equals("0")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (FuncApp.mScreen.equals("1")) {
        	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (FuncApp.mScreen.equals("2")) {
        	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
	}

	
	/**
	 * バージョン情報取得
	 * @return float
	 */
	public static float getVersion() {
		// Returned as 0.0 if the release string is shorter than three characters and not numeric,
		// or if any exception is thrown.
		float verf = 0.0f;
		try {
			// このAndroidのバージョンをfloat値で取得
			String ver = Build.VERSION.RELEASE;
			// Only the first three characters are parsed, so "4.4.2" gives 4.4; a shorter release
			// such as "9" is parsed whole when UtilString.checkNum accepts it.
			if (ver.length() >= 3) {
				// スペースが入ることがあるので0から3バイト取得する
				String ver2 = ver.substring(0, 3);
				if (UtilString.checkNum(ver2)) {
					verf = Float.valueOf(ver2).floatValue();
				} else {
					// 数値でない場合は2.3とする
					verf = 2.3f;
				}
			}
			else if (UtilString.checkNum(ver)) {
				verf = Float.valueOf(ver).floatValue();
			}
		} catch (Exception e) {
		}
		return verf;
	}


	/**
	 * ロギング書き込み
	 * @param str
	 * @return
	 */
	public static void logWrite(String str) {
		// Appends one line "date:message" to MainActivity.LOGTEXT in UTF-8 and echoes it to
		// logcat; a null message is written as empty text. Opening in append mode keeps earlier
		// entries, and errors are only printed, so the caller always continues.
		BufferedWriter bw = null;
		try {
			String memo = str;
			if (str == null) {
				memo = "";
			}
			Date date = new Date();
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(MainActivity.LOGTEXT, true),"UTF-8"));
			String outdata = date.toString() + ":" + memo + "\n";
			Log.v("log",outdata);
			bw.write(outdata);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed also when the write fails.
			try {
				if (bw != null) bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * ファイルコピー
	 * @param path1
	 * @param path2
	 * @return
	 */
	public static void copyFile(String path1, String path2) {

		File infile = new File(path1);
		File outfile = new File(path2);
		// The streams are closed also when the copy fails.
		try (InputStream in = new FileInputStream(infile);
			 OutputStream out = new FileOutputStream(outfile)) {

			// Copies in 4 KB chunks until read returns -1; the target is created or overwritten,
			// and an IOException is only logged.
			byte buf[] = new byte[4096];
			int len;
			while (-1 != (len = in.read(buf))) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			Log.e("DEBUGTAG", "Remtoe Image Exception",e);
		}
	}


	/**
	 * ファイルの存在チェック
	 * @param String path
	 * @return boolean
	 */
	public static boolean existsFile(String path) {
		boolean ret = false;
		File infile = new File(path);
		if (infile.exists()) ret = true;
		return ret;
	}


	/**
	 * ファイルデリート
	 * @param path
	 * @return
	 */
	public static void deleteFile(String path) {
		// Does nothing when the path is absent; whether the delete worked is only logged.
		File infile = new File(path);
		if (infile.exists()) {
			if (infile.delete()) {
			    // 削除成功
			    Log.e("DEBUGTAG", "Delete");
			} else {
			    // 削除失敗
			    Log.e("DEBUGTAG", "Not Delete");
			}
		}
	}


	/**
	 * ディレクトリ削除
	 * @param String path
	 * @return
	 */
	public static void deleteDirectory(String path) {

		File tmp = new File(path);
		if(tmp.exists() == false) {
			// ディレクトリなし
			return;
		}
		if(tmp.isFile() == true) {
			// ファイル削除
			tmp.delete();
		}
		if(tmp.isDirectory() == true) {
			// Children are removed first because File.delete does not remove a directory that
			// still has entries.
			File[] childFile = tmp.listFiles();
			for(int i = 0; i < childFile.length; i++) {
				deleteDirectory(childFile[i].toString());
			}
			// ディレクトリ削除
			tmp.delete();
		}
	}


	/**
	 * バイブ実行
	 * @param Context context
	 * @param boolean activate(バイブの使う/使わない)
	 * @return
	 */
    public static void exeVibrator(Context context,boolean activate) {
        // With activate false nothing happens, so callers can pass a user setting straight in; the
        // service is looked up once and kept in the static field.
        if (activate) {
            if (vibrator == null) {
            	vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(VIBRATORSEC);
        }
    }


	/**
	 * スクリーンON/OFF制御
	 * @param boolean standby(スクリーンON/OFF)
	 * @return
	 */
    @SuppressWarnings("deprecation")
    public static void doStandby(Context context,boolean standby) {

    	// When standby is true, any previous lock is released before a new one replaces it in the
    	// field; an exception from release is only logged.
    	if (standby) {
	    	try {
	    		if (wakeLock != null) {
	    			wakeLock.release();
			    }
	    	}
	    	catch(Exception e) {
	    		Log.e("err", e.toString(), e);
	    	}
			// ディスプレイをつけっぱなしにする
			PowerManager pm = (PowerManager)context.getSystemService(Activity.POWER_SERVICE);
			// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held; the
			// package name serves as the lock's tag.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getPackageName());
			wakeLock.acquire();
    	}
    	else {
	    	// Standby false only releases the lock, if one was made.
	    	try {
    	    	if (wakeLock != null) {
    	    		wakeLock.release();
	    	    }
	    	}
	    	catch(Exception e) {
	    		Log.e("err", e.toString(), e);
	    	}
    	}
    }



	/**
	 * 小数点記号設定
	 * @param Context
	 * @return
	 */
    public static void setLocalDecimal(Context context) {
		// Formats 1000 with grouping in the default locale, then strips the digits to leave the
		// group separator: "1,000" becomes ",000" and then ","; a locale that groups with a period
		// yields ".".
		DecimalFormat df = new DecimalFormat("#,###");
		String str = df.format(1000);
		str = str.replace("1", "");
		str = str.replace("000", "");
		mSEPARATE_POINT = str;
		// Same idea for the decimal mark: "1.01" loses "01" and then "1", leaving "."; removing
		// "01" first matters, because removing "1" first would leave ".0".
		df = new DecimalFormat("#.##");
		str = df.format(1.01d);
		str = str.replace("01", "");
		str = str.replace("1", "");
		mDECIMAL_POINT = str;
    }


	/**
	 * 計算用に小数点記号を変化させない文字列へ戻す
	 * @param String str
	 * @return String str
	 */
	public static String getCalcLocateString(String str) {
		// Swaps the two symbols through a placeholder only when the locale decimal mark is not
		// ".": "1.234,5" becomes "1.234@5", then "1,234@5", then "1,234.5". The placeholder keeps
		// the second replacement from undoing the first.
		String ret = str;
		if (!mDECIMAL_POINT.equals(DECIMAL_POINT)) {
			ret = ret.replace(SEPARATE_POINT, "@");
			ret = ret.replace(DECIMAL_POINT, SEPARATE_POINT);
			ret = ret.replace("@",DECIMAL_POINT);
		}
		return ret;
	}


	/**
	 * sdカードがマウントされているかチェック(常にtrue)
	 * @return boolean
	 */
	public static boolean isMountedExSD(){
		return Environment.MEDIA_MOUNTED.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Probes writability by appending "test" to /sdcard/testsd and deleting it again; any
	 * IOException gives false.
	 */
	public static boolean isWriteSD() {
		boolean ret = true;
		try {
			// sdカードに書き込むテスト
			String towrite = "/sdcard/testsd";
			File outfile = new File(towrite);
			// 書き込みに失敗しても閉じる
			try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(towrite,true),"UTF-8"))) {
				bw.write("test");
			}
			// テストファイル消す
			if (outfile .exists()) {
				outfile.delete();
			}
		} catch (IOException e) {
			// sdカードなし（テストファイルは残さない）
			new File("/sdcard/testsd").delete();
			ret = false;
		}
		return ret;
	}


	/**
	 * データベースの世代管理バックアップ コピー
	 * @param Context context
	 */
    public static void writeDb(Context context) {
		// 一度データベースをオープンしてクローズする
		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(context);
		try {
			dbHelper.close();
		}
		catch(Exception e) {};

		// Shifts backups up one slot, working from the top down so that each copy overwrites a
		// file whose content has already moved. MEMOCALEN.db8 goes to db9 first, and the
		// unnumbered MEMOCALEN.db goes to MEMOCALEN.db1 last. The old db9 is overwritten, so at
		// most ten generations are kept.
		for (int i = 8; i >= 0; i--) {
			String numstr = "";
			if (i > 0 ) {
				numstr = String.valueOf(i);
			}
			if (UtilFile.existsFile(MainActivity.APPDIR + "MEMOCALEN.db" + numstr)) {
				UtilFile.copyFile(MainActivity.APPDIR + "MEMOCALEN.db" + numstr,
							  MainActivity.APPDIR + "MEMOCALEN.db" + String.valueOf(i + 1));
			}
		}
		// The live database file then becomes the newest, unnumbered backup.
		File databaseFile= context.getDatabasePath(DatabaseOpenHelper.DB_NAME);
		UtilFile.copyFile(databaseFile.getPath(),MainActivity.APPDIR + "MEMOCALEN.db");
    }


	/**
	 * バージョンが変わった場合のバックアップ
	 * @param Context context
	 */
    public static void verupBackup(Context context) {

		int    mVersionCode = 0;
    	try {
			PackageInfo packageinfo = null;
			packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			mVersionCode = packageinfo.versionCode;

			// 前回起動時コードを取得
	        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// A missing key reads as 0, so the first run with any nonzero version code also
			// triggers the backup.
			int lastVersion = pref.getInt("oldversioncode_key", 0);
			if (lastVersion != mVersionCode)  {
				// 一度データベースをオープンしてクローズする
				DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(context);
				try {
					dbHelper.close();
				}
				catch(Exception e) {};
				// 暗号化ファイルをコピー
				UtilCipher.versionBackupFile(context, mVersionCode);
   	        }
		} catch (Exception e) {
			// Any failure, including a failed package lookup, is logged and the backup is skipped.
			Log.e("err", e.toString(), e);
		}
    }

    // disposes the view
    public static final void cleanupView(View view) {
        // ImageButton is tested before ImageView because it is a subclass and would otherwise take
        // the ImageView branch.
        if (view instanceof ImageButton) {
            ImageButton ib = (ImageButton)view;
            ib.setImageDrawable(null);
        } else if (view instanceof ImageView) {
            ImageView iv = (ImageView)view;
            iv.setImageDrawable(null);
            iv.setBackgroundDrawable(null);
        } else if (view instanceof SeekBar) {
            SeekBar pb = (SeekBar)view;
            pb.setProgressDrawable(null);
            pb.setThumb(null);
        } else if (view instanceof TextView) {
            TextView tb = (TextView)view;
            tb.setBackgroundDrawable(null);
        } else if (view instanceof Button) {
            Button b = (Button)view;
            b.setBackgroundDrawable(null);
        }
        // Every view, whatever its type, loses its background here.
        view.setBackgroundDrawable(null);

        // Recurses depth-first so the whole subtree is cleared.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                cleanupView(vg.getChildAt(i));
            }
        }
    }

}

/*
 * Static entry points that pass the app database name and MainActivity.APPDIR to the matching
 * UtilCipherCmn operation, so callers supply only a Context, plus a version number for the version
 * methods. backupBeforFile also passes the fixed name "memocalen". After the file step, the three
 * recover methods and both version methods call FuncApp.getSharedPreferences with the default
 * shared preferences. The three plain backup methods do not make that call.
 */
package info.androidx.memocalenf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.library.util.UtilCipherCmn;
import info.androidx.memocalenf.FuncApp;
import info.androidx.memocalenf.MainActivity;
import info.androidx.memocalenf.db.DatabaseOpenHelper;

public class UtilCipher {
    public static void prebackupFile(Context context){
        UtilCipherCmn.prebackupFile(context, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
    }
    public static void backupFile(Context context){
        UtilCipherCmn.backupFile(context, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
    }
    public static void backupBeforFile(Context context){
        UtilCipherCmn.backupBeforFile(context, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR, "memocalen");
    }
    public static void recoverFile(Context context){
        UtilCipherCmn.recoverFile(context, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
		// Takes the default preferences from the same Context, only after UtilCipherCmn has
		// returned.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
    }
	public static void recoverBeforFile(Context context){
		UtilCipherCmn.recoverBeforFile(context, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}
	public static void recoverMorningFile(Context context){
		UtilCipherCmn.recoverMorningFile(context, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}
	public static void versionBackupFile(Context context, int version){
		UtilCipherCmn.versionBackupFile(context, version, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}
	public static void versionRecoverFile(Context context, int version){
		UtilCipherCmn.versionRecoverFile(context, version, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}

}

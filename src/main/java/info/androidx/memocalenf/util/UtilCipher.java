package info.androidx.memocalenf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.library.util.UtilCipherCmn;
import info.androidx.memocalenf.FuncApp;
import info.androidx.memocalenf.MainActivity;

/**
 * Wrappers that fix the database name "MEMOCALEN.db" and the APPDIR location for the shared cipher
 * utility.
 */
public class UtilCipher {
    public static void prebackupFile(Context context){
        UtilCipherCmn.prebackupFile(context, "MEMOCALEN.db", MainActivity.APPDIR);
    }
    public static void backupFile(Context context){
        UtilCipherCmn.backupFile(context, "MEMOCALEN.db", MainActivity.APPDIR);
    }
    public static void backupBeforFile(Context context){
        UtilCipherCmn.backupBeforFile(context, "MEMOCALEN.db", MainActivity.APPDIR, "memocalen");
    }
    /**
     * After the database is restored, preferences are reloaded through FuncApp so that in-memory
     * settings match the recovered data. The recover and version methods below repeat this step.
     */
    public static void recoverFile(Context context){
        UtilCipherCmn.recoverFile(context, "MEMOCALEN.db", MainActivity.APPDIR);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
    }
	public static void recoverBeforFile(Context context){
		UtilCipherCmn.recoverBeforFile(context, "MEMOCALEN.db", MainActivity.APPDIR);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}
	public static void recoverMorningFile(Context context){
		UtilCipherCmn.recoverMorningFile(context, "MEMOCALEN.db", MainActivity.APPDIR);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}
	public static void versionBackupFile(Context context, int version){
		UtilCipherCmn.versionBackupFile(context, version, "MEMOCALEN.db", MainActivity.APPDIR);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}
	public static void versionRecoverFile(Context context, int version){
		UtilCipherCmn.versionRecoverFile(context, version, "MEMOCALEN.db", MainActivity.APPDIR);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}

}

/*
 * Backup agent that registers two file helpers, under the keys dbs and pref, for two files in the
 * app directory. Backup and restore are serialized on a shared lock.
 */
package info.androidx.memocalenf.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import info.androidx.memocalenf.MainActivity;

import java.io.File;
import java.io.IOException;

public class DataBackupAgent extends BackupAgentHelper{
	private static final String DEFAULT_SHARED_PREFRERNCES_KEY = "DEFAULT_SHARED_PREFRERNCES_KEY";
	static final String TAG = "FileBakupAgent";
	static final String PREFS = "UserDB";
	static final Object LOCK = new Object();

	@Override
	public void onCreate() {
		FileBackupHelper dbs = new FileBackupHelper(this, "MEMOCALEN.db-BEF");
		Log.v("backup", "dbs");
		addHelper("dbs", dbs);

		FileBackupHelper pref = new FileBackupHelper(this, "MEMOCALEN.db-PREF");
		Log.v("backup", "pref");
		addHelper("pref", pref);
	}
	@Override
	public File getFilesDir() {
		return new File(MainActivity.APPDIR);
	}
	@Override
	public void onBackup(ParcelFileDescriptor oldstate, BackupDataOutput data, ParcelFileDescriptor newstate) throws IOException {
		Log.d(TAG, "Backup files...");
		// Backup and restore both hold the same static LOCK, so neither can run while the other,
		// or other package code synchronizing on LOCK, is in progress.
		synchronized (LOCK) {
			super.onBackup(oldstate, data, newstate);
		}
	}
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newstate) throws IOException {
		Log.d(TAG, "Restore files...");
		synchronized (LOCK) {
			super.onRestore(data, appVersionCode, newstate);
		}
	}

}

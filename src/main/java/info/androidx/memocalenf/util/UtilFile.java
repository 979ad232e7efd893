/*
 * File-system helpers: listing a directory sorted with folders first, copying single files and
 * whole trees, existence checks, recursive deletion and a write probe for /sdcard. getFileList
 * wraps each entry in the private Data class only to sort it, then unwraps the result.
 * copyDirectry walks a tree and delegates each file to copyFileBinaly, while copyFile is a simpler
 * path-based copy that logs its own errors. No state is kept between calls.
 */
package info.androidx.memocalenf.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * UtilFile
 * ファイル操作に関するユーティリティ
 *
 */
public class UtilFile {


	/**
	 * Wrapper that gives File an ordering for getFileList: directories come before files, and
	 * within each group absolute paths are compared without regard to case.
	 */
	final private static class Data
	{

		private File _data;
		public Data(File data)
		{
			_data = data;
		}

		public File getFile()
		{
			return _data;
		}
		public int Compare(Data another)
		{
			String path1 = _data.getAbsolutePath();
			String path2 = another._data.getAbsolutePath();
			if ( another == null || another._data == null || _data == null)
				return 0;
			boolean f1 = _data.isDirectory();
			boolean f2 = another._data.isDirectory();
			if ( f1 == f2 )
				return path1.compareToIgnoreCase(path2);
			if ( f1 )
				return -1; // directories on top
			return 1;
		}
	}


	/**
	 * ディレクトリのリストを取得
	 * @param path
	 * @param filter
	 * @return
	 */
	public static File[] getFileList(String path, String filter)
	{
		// A file path lists the file's parent directory instead; null is returned when there is no
		// parent, when listing fails or when the directory is empty.
		File file = new File(path);
		if ( file.isFile() )
		{
			file = file.getParentFile();
			if ( file == null ) return null;
		}
		File[] fileArray = file.listFiles();
		if ( fileArray == null || fileArray.length == 0 ) return null;
		// ディレクトリを先頭にしてパス名でソート
		ArrayList<Data> files = new ArrayList<Data>();
		// filter is a plain substring test on the absolute path, so ".db" keeps /x/MEMOCALEN.db1
		// as well as /x/a.db; hidden entries are always dropped. If every entry is filtered out,
		// the result is an empty array, not null.
		for ( int i=0; i<fileArray.length; i++ ) {
			boolean add = true;
			if ( filter != null && fileArray[i].getAbsolutePath().indexOf(filter) < 0 )
				add = false; // filtered out
			if ( fileArray[i].isHidden() )
				add = false;
			if ( add )
				files.add(new Data(fileArray[i]));
		}

		Object[] sortArray = files.toArray();
		Arrays.sort(sortArray, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				return( ((Data)o1).Compare((Data)o2) );
			}
		});

		File[] result = new File[sortArray.length];
		for ( int i=0; i<sortArray.length; i++ )
			result[i] = ((Data)sortArray[i]).getFile();
		return result;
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

			// Copies in 4 KB chunks until end of file, creating or overwriting the target; an
			// IOException is only logged.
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
	 * ディレクトリの存在チェック
	 * @param String path
	 * @return boolean
	 */
	public static boolean existsDir(String path) {
		// True only for an existing directory; an existing regular file gives false.
		boolean ret = false;
		File outfile = new File(path);
		if (outfile.exists()) {
			if (outfile.isDirectory()) {
				ret = true;
			}
		}
		return ret;
	}


	/**
	 * ファイルデリート
	 * @param path
	 * @return
	 */
	public static void deleteFile(String path) {
		// Missing paths are ignored, and the result of delete is discarded.
		File infile = new File(path);
		if (infile.exists()) {
			infile.delete();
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
	 * sdカードがマウントされているかチェック(常にtrue)
	 * @return boolean
	 */
	public static boolean isMountedExSD(){
		return Environment.MEDIA_MOUNTED.equals(Environment.MEDIA_MOUNTED);
	}


	/**
	 * sdカードに書き込むテスト
	 * @return boolean
	 */
	public static boolean isWriteSD() {
		// Returns false when the test file can't be opened or written; on success the file is
		// deleted again.
		boolean ret = true;
		try {
			// sdカードに書き込むテスト
			String towrite = "/sdcard/testsd";
			File outfile = new File(towrite);
			OutputStream os = new FileOutputStream(towrite,true);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
			bw.write("test");
			bw.close();
			os.close();
			// テストファイル消す
			if (outfile .exists()) {
				outfile.delete();
			}
		} catch (IOException e) {
			// sdカードなし
			ret = false;
		}
		return ret;
	}


	/**
	 * ディレクトリコピー
	 * @param File srcDir
	 * @param File aimDir
	 * @return boolean
	 */
	public static boolean copyDirectry(File srcDir,File aimDir)
	{
		try
		{
			// A missing source, or one that is not a directory, returns false without creating the
			// target.
			if ((srcDir.exists()) && srcDir.isDirectory()) {
				// コピー先ディレクトリがない場合は作成
				aimDir.mkdirs();
				File inFile[] = srcDir.listFiles();
				// Nested directories recurse, and any false result stops the copy at once, leaving
				// what was already copied in place. An IOException from a file copy reaches the
				// catch below and also gives false.
				for(int i = 0; inFile.length > i; i++) {
					if (inFile[i].isDirectory()) {
						// ディレクトリの場合（中の失敗は全体の失敗）
						if (!copyDirectry(new File(srcDir.toString() ,inFile[i].getName()) ,
								     new File(aimDir.toString() ,inFile[i].getName()))) {
							return(false);
						}
					} else {
						// ファイルの場合
						copyFileBinaly(new File(srcDir.toString() ,inFile[i].getName()) ,
								       new File(aimDir.toString() ,inFile[i].getName()));
					}
				}
				return(true);
			}
			else {
				return(false);
			}
		}
		catch(Exception e) {
			Log.e("DEBUGTAG", "copyDirectry",e);
			return(false);
		}

	}


	/**
	 * ディレクトリコピー
	 * @param String srcPath
	 * @param String aimPath
	 * @return boolean
	 */
	public static boolean copyDirectry(String srcPath, String aimPath) {
		try {
			// Converts both paths and reuses the File version.
			return copyDirectry(new File(srcPath), new File(aimPath));
		}
		catch(Exception e) {
			Log.e("DEBUGTAG", "copyDirectry",e);
			return(false);
		}
	}
	

	/**
	 * ファイルのバイナリーデータコピー
	 * @param File srcDir
	 * @param File aimDir
	 * @return boolean
	 * @throws IOException
	 */
	public static boolean copyFileBinaly(File srcDir,File aimDir) throws IOException {

		// A missing source returns false without creating the target. Read or write errors
		// propagate to the caller, after the streams are closed.
		if (!srcDir.exists()) {
			return(false);
		}

		final int BUF_SIZE = 1024;
		int len = 0;
		byte[] buf = new byte[BUF_SIZE];

		// ファイルの読み書き用のストリームを開く（終わりか失敗で閉じる）
		try (BufferedInputStream bin = new BufferedInputStream(new FileInputStream(srcDir));
			 BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(aimDir))) {
			// ファイルをバイト単位で読み込み、書き込む
			while((len = bin.read(buf, 0, BUF_SIZE)) != -1){
				bout.write(buf, 0, len);
			}
		}

		// The streams are closed by this point, and closing bout flushes its buffer, so true means
		// every byte read has been written.
		return(true);
	}


}

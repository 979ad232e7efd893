/*
 * Static file helpers: listing a directory sorted with directories first and then by path ignoring
 * case, copying single files and whole directory trees, existence checks, deletion, and storage
 * checks. getFileList wraps each File in Data so DataComparator can order them, then unwraps the
 * result into a File array. copyDirectry walks the tree recursively and copies each regular file
 * with copyFileBinaly, while copyFile does a single channel transfer. UtilEtcCmn relies on
 * existsDir and copyFile. Most failures are logged under the tag DEBUGTAG rather than thrown.
 */
package info.androidx.library.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * ファイルユーティリティ
 * 
 */
public class UtilFileCmn {

    /**
     * 	ディレクトリ内のファイルリストを取得します
     * @param dirPath
     * @param strExt
     * @return
     */
    public static File[] getFileList(String dirPath, final String strExt)
    {
        // A path that names a file lists that file's parent instead, so the file's siblings are
        // returned too.
        File f = new File(dirPath);

        // ディレクトリ以外を指定された場合は、その親のディレクトリを取得
        if (f.isFile()) // ファイルのみ？
        {
            f = f.getParentFile();
            if (f == null) // 取得不能?
            {
                return null;
            }
        }

        File[] files = f.listFiles();

        // null, not an empty array, is returned for a missing, unlistable or empty directory; if
        // every entry is filtered out below, the result is an empty array instead.
        if (files == null || files.length == 0) // ファイルが見つからない?
        {
            return null;
        }



        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < files.length; i++) {
            boolean isOK = true;
            if (strExt != null) {
                // strExt is matched at the end of the file's name; null keeps all files.
                if ( !files[i].getName().endsWith(strExt) ) {
                    isOK = false;
                }
            }
            // Hidden entries are dropped even when they match strExt.
            if (files[i].isHidden()) { //隠しファイルを省く
                isOK = false;
            }
            if (isOK) { //拡張子も合っている場合
                list.add(new Data(files[i]));
            }
        }

        Object[] ofiles = list.toArray();


        // For example, files /a/Zeta.txt and /a/beta.txt plus directory /a/zz come out as zz,
        // beta.txt, Zeta.txt: directories first, then case-insensitive path order.
        Arrays.sort( ofiles, new DataComparator() );

        File[] fs = new File[ofiles.length];
        for ( int i = 0; i < ofiles.length; i++ ) {
            Data d = (Data)ofiles[i];
            fs[i] = d.getFile();
        }

        return fs;
    }

    /**
     * ファイル・名前の比較に使用するクラス
     *
     * ディレクトリを優先し、かつ名前順に並ぶようにする
     */
    final static class Data {
        private File _data;


        public Data( File file ) {
            this._data = file;
        }


        public File getFile() {
            return this._data;
        }

        /**
         * Returns a negative value when this entry sorts first: a directory always precedes a
         * file, and two entries of the same kind compare by absolute path ignoring case.
         */
        public int Compare( Data other ) {
            String s1 = this._data.getAbsolutePath();
            String s2 = other._data.getAbsolutePath();
            if ( other == null || other._data == null
                    || this._data == null ) {
                return 0;
            }
            if ( this._data.isDirectory() == other._data.isDirectory() ) {
                return s1.compareToIgnoreCase( s2 );
            } else {
                // ディレクトリを優先
                if ( this._data.isDirectory() ) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }

    }

    /**
     * ファイル・名前の比較に使用するクラス
     *
     */
    final static class DataComparator implements Comparator<Object> {


        public int compare( Object arg1, Object arg2 ) {
            // Every element is assumed to be a Data, as getFileList supplies.
            return ((Data)arg1).Compare( (Data)arg2 );
        }
    }

    /**
     * ファイルコピー
     * @param from
     * @param to
     */
    public static void copyFile(String from, String to) {
        // Returns without copying when the source is missing or when from and to are the same
        // string; the destination is created or truncated. Errors are only logged, so the caller
        // is never told the copy failed.
        try
        {
            // コピー元のファイルがない場合
            File fileFrom = new File(from);
            if(!fileFrom.exists() ){ return; }
            if (from.equals(to) == true){ return; }

            FileChannel src = new FileInputStream(from).getChannel();

            FileChannel dst = null;
            try {
                dst = new FileOutputStream(to).getChannel();
                // A single transferTo call; an open or transfer error is logged and the channels
                // opened are still closed.
                src.transferTo(0, src.size(), dst);
            } catch (IOException e) {
                Log.e("DEBUGTAG", "copyFile Exception", e);
            }
            finally
            {
                src.close();
                if (dst != null) dst.close();
            }
        }
        catch (IOException e)
        {
            Log.e("DEBUGTAG", "copyFile Exception", e);
        }
    }


    /**
     * ディレクトリコピー
     * @param srcFile
     * @param dstFile
     * @return
     */
    public static boolean copyDirectry(File srcFile, File dstFile)
    {
        try
        {
            // Returns false unless the source is an existing directory.
            if (srcFile.exists() == false || srcFile.isDirectory() == false )
            {
                return false;
            }

            // The source is listed before the target is made, so a target inside the source is
            // not copied into itself.
            File[] files = srcFile.listFiles();

            // The result of mkdirs is not checked; if the target cannot be made, the first file
            // copy throws and the catch returns false.
            dstFile.mkdirs();
            for(int i =0; files.length > i; i++)
            {
                if(files[i].isDirectory() == true)
                {
                    copyDirectry(new File( srcFile.toString() +
                            "/"+files[i].getName()),new File(dstFile.toString()+
                            "/"+files[i].getName()));
                }
                else
                {
                    copyFileBinaly(new File(srcFile.toString()+
                            "/"+files[i].getName()),new File(dstFile.toString()+
                            "/"+files[i].getName()));
                }
            }
            return true;
        }
        catch(Exception e)
        {
            Log.e("DEBUGTAG", "copyDirectry", e);
            return false;
        }
    }

    /**
     * コピー
     * @param srcPath コピー元
     * @param dstPath コピー先
     */
    public static boolean copyDirectry(String srcPath, String dstPath)
    {
        try
        {
            // Equal path strings count as success without touching the disk.
            if (srcPath.equals(dstPath) == true){return true;}
            return copyDirectry( new File(srcPath), new File(dstPath));
        }
        catch(Exception e)
        {
            Log.e("DEBUGTAG", "copyDirectry", e);
            return false;
        }
    }

    /**
     * バイナリファイルコピー
     *
     * @param orig
     * @param target
     * @throws IOException
     */

    public static boolean copyFileBinaly(File orig, File target) throws IOException
    {
        if (orig.exists() == false){ return false; }

        // Copies in 1024-byte chunks; an existing target is overwritten.
        byte[] buf = new byte[1024];
        // The streams are closed also when an IOException goes to the caller.
        try (BufferedInputStream bis = new BufferedInputStream(
                new FileInputStream(orig));
             BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(target))) {

            int i;
            while ((i = bis.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, i);
            }
        }
        return true;
    }

    /**
     * ファイル存在チェック
     * @param path
     * @return
     */
    public static boolean existsFile(String path)
    {
        File file = new File(path);
        if(file.exists() == true )
        {
            return true;
        }
        return false;

    }

    /**
     * ディレクトリ存在確認
     * @param filename
     * @return
     */
    public static boolean existsDir(String filename)
    {
        File path = new File(filename);
        boolean isExist = false;
        // A regular file at the path gives false.
        if (path.exists() && path.isDirectory())
        {
            isExist = true;
        }
        return isExist;
    }

    /**
     * ファイル削除
     * @param path
     */
    public static void deleteFile(String path)
    {
        File file = new File(path);
        if(file.exists() == true )
        {
            // Both outcomes are logged at error level; nothing is returned to the caller.
            boolean bRet = file.delete();
            if(bRet)
            {
                Log.e("DEBUGTAG", "Delete");
            }
            else
            {
                Log.e("DEBUGTAG", "Not Delete");
            }
        }
    }

    /**
     * ディレクトリ削除
     * @param path
     */
    public static void deleteDirectory(String path)
    {
        // Children are deleted depth-first before their directory, because File.delete removes
        // only empty directories; failed deletes are not reported.
        File file =new File(path);
        if(file.exists() == true)
        {
            if(file.isFile() == true)
            {
                file.delete();
            }
            if(file.isDirectory() == true)
            {
                File[] files = file.listFiles();
                for(int i =0; i < files.length ; i++)
                {
                    deleteDirectory( files[i].toString());
                }
                file.delete();
            }
        }
    }

    public static boolean isMountedExSD()
    {
        // 常にマウント済みとして扱う
        String state = Environment.MEDIA_MOUNTED;
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isWriteSD()
    {
        try
        {
            // Returns true when the append write to /sdcard/testsd succeeds, after the probe file
            // is deleted; any IOException, including failure to open the file, gives false.
            File file =new File("/sdcard/testsd");
            // Opens in append mode, so any existing testsd file is kept and the test text is added
            // to it.
            // The writer is closed also when the write fails.
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream("/sdcard/testsd", true), "UTF-8"))) {
                writer.write("test");
            }
            if( file.exists() )
            {
                file.delete();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Backs up and restores an app database file by copying it into a backup folder, encrypting the
 * copy with AES-CBC under a shared key, and reversing that on recovery. Each backup method copies
 * the live database to db_name+"tmp", encrypts that into its target (plain, -PRE, -BEF, -DAY,
 * -DAYn, -MONn or -version), copies the raw database there instead when encryption fails, then
 * deletes tmp. Each recover method decrypts its target into the same tmp name and copies the
 * result, or the raw target, over the database. The daily chain runs backupBeforFile, then
 * backupBeforDayFile, then the slot and month files, which skip rewriting when already written
 * today.
 */
package info.androidx.library.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilCipherCmn {
    /**
     * Shared key passed by every backup and recover method; its bytes must be 16, 24 or 32 long
     * for AES or encryptFile and decryptFile return false, and a backup encrypted under one value
     * decrypts only under the same value.
     */
    public static String KEY = "YOUR_AES_KEY_16B";

    /**
     * Returns false when the source is missing or any step throws, such as a key of unusable
     * length, and true otherwise. The output is the 16-byte IV followed by the ciphertext, the
     * layout decryptFile reads back.
     */
    public static boolean encryptFile(String from, String to, String key) {
        File fIn = new File(from);
        File fOut = new File(to);

        boolean isRe = true;

        try {
            if(!fIn.exists()) return false;

            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is passed, so the cipher generates a fresh random one for each file; it has to
            // be stored in the output or the file cannot be decrypted.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            FileInputStream fis = new FileInputStream(fIn);

            FileOutputStream fos = new FileOutputStream(fOut);
            CipherOutputStream cos = new CipherOutputStream(fos, cipher);

            // Written straight to the file stream before anything passes through cos, so the IV
            // sits unencrypted at the very start of the output.
            fos.write(cipher.getIV());

            byte[] d = new byte[1024];
            int len;
            while((len = fis.read(d)) != -1) {
                cos.write(d, 0, len);
            }
            cos.flush();
            // Closing cos runs the final cipher step that writes the last padded block, which
            // flush alone does not; for example a 1000-byte database becomes 16 bytes of IV plus
            // 1008 of ciphertext, 1024 in all, and an empty file still becomes 32.
            cos.close();
            fis.close();

        } catch (Exception e) {
            Log.e("DEBUGTAG", "encryptFile", e);
            isRe = false;
        }

        return isRe;
    }

    /**
     * Reads the IV-prefixed layout written by encryptFile and writes the plaintext to fileName. A
     * missing source or any exception while decrypting returns false, which the recover methods
     * treat as a backup stored unencrypted. The output file is opened before the IV is read, so it
     * exists even after a failure.
     */
    public static boolean decryptFile(String from, String fileName, String key) {
        File fIn = new File(from);
        File fOut = new File(fileName);

        boolean isRe = true;

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

            FileInputStream fis = new FileInputStream(fIn);

            FileOutputStream fos = new FileOutputStream(fOut);

            byte[] iv = new byte[16];

            // Takes the first 16 bytes, the AES block size, as the IV, leaving the stream
            // positioned at the ciphertext that cis reads next.
            fis.read(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));

            CipherInputStream cis = new CipherInputStream(fis, cipher);
            byte[] d = new byte[1024];
            int len;
            while((len = cis.read(d)) != -1) {
                fos.write(d, 0, len);
            }
            fos.flush();
            fos.close();
            cis.close();

        } catch (Exception e) {
            Log.e("DEBUGTAG", "decryptFile", e);
            isRe = false;
        }

        return isRe;
    }

    // pre backup 파일 만들기
    public static void prebackupFile(Context context, String db_name, String dst_folder) {
        // 기존 파일에서 복사하기
        UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"tmp");

        // 파일 암호화하기
        if(!UtilCipherCmn.encryptFile(dst_folder+db_name+"tmp", dst_folder+db_name+"-PRE", KEY)) {
            // 암호화 실패시 복사
            UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"-PRE");
        }

        // Runs in both branches; when encryption failed, -PRE is left holding a plain, unencrypted
        // copy of the database.
        UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");
    }

    // 기본 백업 파일 만들기
    public static void backupFile(Context context, String db_name, String dst_folder) {
        // 기존 파일에서 복사하기
        UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"tmp");

        // 파일 암호화하기
        if(!UtilCipherCmn.encryptFile(dst_folder+db_name+"tmp", dst_folder+db_name, KEY)) {
            // 암호화 실패시 복사
            UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name);
        }

        // Writes the backup named exactly db_name, the file recoverFile restores from.
        UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");
    }

    // 일 백업 파일 만들기
    public static void backupBeforFile(Context context, String db_name, String dst_folder, String folderNm) {
        try {
            Calendar cal = Calendar.getInstance();
            // Start of today, the cut-off for jpg copies when no -BEF file exists yet; hour,
            // minute and second are zeroed while milliseconds keep their current value.
            cal.set(Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DATE),
                    0, 0, 0);
            long minDate = cal.getTimeInMillis();

            File dFile = new File(dst_folder+db_name+"-BEF");
            // Read before -BEF is rewritten below; read afterwards it would be about the current
            // time and almost no jpg would count as changed.
            if(dFile.exists()) minDate = dFile.lastModified();

            // 파일을 tmp로 복사하기
            UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"tmp");

            // 파일 암호화하기
            if(!UtilCipherCmn.encryptFile(dst_folder+db_name+"tmp", dst_folder+db_name+"-BEF", KEY)) {
                // 암호화 실패시 복사
                UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"-BEF");
            }

            UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");

            // 개별 파일 백업도 만들기
            backupBeforDayFile(context, db_name, dst_folder, folderNm);

            UtilEtcCmn.execCmnBacup(context, db_name, dst_folder);

            // 이전 백업 이후 변경된 jpg 파일 백업하기
            File sdDir = new File(dst_folder);
            // listFiles returns null when dst_folder is not a readable directory, hence the null
            // check before the loop.
            File files[] = sdDir.listFiles(UtilCipherCmn.getFileExtensionFilter(".jpg"));
            if(files != null && files.length > 0) {
                for (File f : files) {
                    // 마지막 변경시간이 체크 기준시간보다 크면 sd카드에 복사하기
                    if(minDate < f.lastModified()) {
                        // Only files newer than the cut-off go to the card; with -BEF last written
                        // yesterday at 22:00, a jpg changed at 23:00 is copied and one changed at
                        // 21:00 is not.
                        sdcardCopy(f.getName(), dst_folder, folderNm);
                    }
                }
            }

        } catch (Exception e) {
            Log.e("DEBUGTAG", "copyFile Exception" , e);
        }
    }

    // 개별 일별 백업 만들기
    public static void backupBeforDayFile(Context context, String db_name, String dst_folder, String folderNm) {
        try {
            File dFile = new File(dst_folder+db_name+"-DAY");
            // The day file is rewritten at most once per calendar day, judged by comparing the
            // formatted year, month and day of now with those of the file's last-modified time.
            if(dFile.exists()) {
                // 기존 백업 파일을 확인하여 오늘 생성되었으면 백업을 실행하지 않는다.
                String today = UtilStringCmn.dateformat(Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH)+1,
                        Calendar.getInstance().get(Calendar.DATE));

                Date date = new Date(dFile.lastModified());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                String lastdate = UtilStringCmn.dateformat(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH)+1,
                        cal.get(Calendar.DATE));

                // Even when the day file is current, the slot and month files are still attempted,
                // each guarded by its own same-day check.
                if(today.equals(lastdate)) {
                    //기존 파일이 있는데 날짜가 같은 날이면 파일 백업을 하지 않지만 개별 백업은 시킨다.
                    backupBeforDayOneFile(context, db_name, dst_folder, folderNm);
                    backupBeforMonthOneFile(context, db_name, dst_folder, folderNm);
                    return;
                }
            }

            // 파일을 tmp로 복사하기
            UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"tmp");

            // 파일 암호화하기
            if(!UtilCipherCmn.encryptFile(dst_folder+db_name+"tmp", dst_folder+db_name+"-DAY", KEY)) {
                // 암호화 실패시 복사
                UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"-DAY");
            }

            UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");

            // 개별 파일을 만들어준다.
            backupBeforDayOneFile(context, db_name, dst_folder, folderNm);
            backupBeforMonthOneFile(context, db_name, dst_folder, folderNm);

        } catch (Exception e) {
            Log.e("DEBUGTAG", "copyFile Exception" , e);
        }
    }

    // 일별 개별 백업 만들기
    public static void backupBeforDayOneFile(Context context, String db_name, String dst_folder, String folderNm) {
        try {
            // Day of month modulo 10 picks one of ten slots: the 23rd gives -DAY3 and the 30th
            // -DAY0, so the 3rd, 13th and 23rd share one file and each slot holds the latest of
            // its days.
            String nameday = String.valueOf(Calendar.getInstance().get(Calendar.DATE) % 10);

            File dFile = new File(dst_folder+db_name+"-DAY"+nameday);
            if(dFile.exists()) {
                // 기존 백업 파일을 확인하여 오늘 생성되었으면 백업을 실행하지 않는다.
                String today = UtilStringCmn.dateformat(Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH)+1,
                        Calendar.getInstance().get(Calendar.DATE));

                Date date = new Date(dFile.lastModified());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                String lastdate = UtilStringCmn.dateformat(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH)+1,
                        cal.get(Calendar.DATE));

                if(today.equals(lastdate)) return;  //기존 파일이 있는데 날짜가 같은 날이면 return
            }

            // 파일을 tmp로 복사하기
            UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"tmp");

            // 파일 암호화하기
            if(!UtilCipherCmn.encryptFile(dst_folder+db_name+"tmp", dst_folder+db_name+"-DAY"+nameday, KEY)) {
                // 암호화 실패시 복사
                UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"-DAY"+nameday);
            }

            UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");

            sdcarBackupone(db_name+"-DAY"+nameday, dst_folder, folderNm);

        } catch (Exception e) {
            Log.e("DEBUGTAG", "copyFile Exception" , e);
        }
    }

    // 월별 개별 백업 만들기
    public static void backupBeforMonthOneFile(Context context, String db_name, String dst_folder, String folderNm) {
        try {
            int yearnow = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so +1 gives 1 to 12 and files -MON1 to -MON12; a
            // month's file is rewritten on each day the chain runs in that month and is
            // overwritten again a year later.
            int monthnow = Calendar.getInstance().get(Calendar.MONTH)+1;
            int daynow = Calendar.getInstance().get(Calendar.DATE);

            String nameday = String.valueOf(monthnow);

            File dFile = new File(dst_folder+db_name+"-MON"+nameday);
            if(dFile.exists()) {
                // 기존 백업 파일을 확인하여 오늘 생성되었으면 백업을 실행하지 않는다.
                String today = UtilStringCmn.dateformat(yearnow, monthnow, daynow);

                Date date = new Date(dFile.lastModified());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                String lastdate = UtilStringCmn.dateformat(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH)+1,
                        cal.get(Calendar.DATE));

                if(today.equals(lastdate)) return;  //기존 파일이 있는데 날짜가 같은 날이면 return
            }

            // 파일을 tmp로 복사하기
            UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"tmp");

            // 파일 암호화하기
            if(!UtilCipherCmn.encryptFile(dst_folder+db_name+"tmp", dst_folder+db_name+"-MON"+nameday, KEY)) {
                // 암호화 실패시 복사
                UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"-MON"+nameday);
            }

            UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");

            sdcarBackupone(db_name+"-MON"+nameday, dst_folder, folderNm);

        } catch (Exception e) {
            Log.e("DEBUGTAG", "copyFile Exception" , e);
        }
    }

    /**
     * Uses a case-sensitive endsWith on the name alone, so ".jpg" does not match "IMG.JPG", and
     * the directory argument plays no part.
     */
    public static FilenameFilter getFileExtensionFilter(final String extension){
        return new FilenameFilter(){
            public boolean accept(File file, String name){
                return name.endsWith(extension);
            }
        };
    }

    // SD카드 백업 만들기
    public static void sdcardCopy(String name, String dst_folder, String folderNm) {
        try {
            // ext_card 찾기
            String extSdPath = UtilEtcCmn.getExternalSdPath();

            // An empty path means no card was found, and nothing is copied.
            if(!extSdPath.equals("")) {
                // 폴더 경로 만들기
                File Directory = new File(extSdPath+"/"+folderNm+"/");
                if(!Directory.exists()) Directory.mkdirs();

                // The file keeps its name on the card; since dst_folder+name is joined directly,
                // dst_folder must end with a separator, as in every method here.
                String asc_to = extSdPath+"/"+folderNm+"/"+name;
                String asc_from = dst_folder+name;

                UtilFileCmn.copyFile(asc_from, asc_to);
            }
        } catch(Exception e) {
            Log.e("DEBUGTAG", "copyFile Exception" , e);
        }
    }

    // 외부 SD카드를 찾아 백업 파일 복사하기
    public static void sdcarBackup(String FileName, String folderNm, String from_fold) {
        try {
            String extSdPath = "";

            // Fixed mount points are probed in order and the first existing one wins; the
            // external_sd folder under primary storage is the last resort.
            if (UtilFileCmn.existsDir("/mnt/ext_card")) {
                extSdPath = "/mnt/ext_card";
            } else {
                if (UtilFileCmn.existsDir("/mnt/extSdCard")) {
                    extSdPath = "/mnt/extSdCard";
                } else {
                    if (UtilFileCmn.existsDir("/mnt/sdcard-ext")) {
                        extSdPath = "/mnt/sdcard-ext";
                    } else {
                        String externalSd = Environment.getExternalStorageDirectory().getPath()+"/external_sd";
                        if(UtilFileCmn.existsDir(externalSd)) extSdPath = externalSd;
                    }
                }
            }

            // sd카드를 찾았으면 처리
            if(!extSdPath.equals("") && !Environment.getExternalStorageDirectory().getPath().equals(extSdPath)) {
                // Reached only when a card path was found and it differs from primary external
                // storage; the file goes to <card>/galleryapp/<folderNm>BK/, created if absent,
                // and any exception is dropped without a log entry.
                String dstFilePath = extSdPath+"/galleryapp/"+ folderNm +"BK/"+FileName;
                File Directory = new File(extSdPath+"/galleryapp/"+ folderNm +"BK/");
                if( !Directory.exists() ) Directory.mkdirs();
                UtilFileCmn.copyFile(from_fold+FileName, dstFilePath);
            }
        } catch(Exception e){}
    }

    public static void recoverFile(Context context, String db_name, String dst_folder) {
        // 암호화 되어 있으면 화일 풀기
        if(UtilCipherCmn.decryptFile(dst_folder+db_name, dst_folder+db_name+"tmp", KEY)) {
            // Whether decryptFile succeeded picks the source: the decrypted tmp copy when it
            // worked, otherwise the backup's raw bytes, either one copied over the live database
            // path.
            UtilFileCmn.copyFile(dst_folder+db_name+"tmp", context.getDatabasePath(db_name).getPath());
        } else {
            UtilFileCmn.copyFile(dst_folder+db_name, context.getDatabasePath(db_name).getPath());
        }
        // Runs in both branches, removing the tmp left by a successful decrypt or the partial one
        // left by a failed decrypt.
        UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");

        UtilEtcCmn.execCmnRecover(context, db_name, dst_folder);
    }

    /**
     * Same flow as recoverFile, restoring from the -BEF file written by backupBeforFile.
     */
    public static void recoverBeforFile(Context context, String db_name, String dst_folder) {
        // 암호화 되어 있으면 화일 풀기
        if(UtilCipherCmn.decryptFile(dst_folder+db_name+"-BEF", dst_folder+db_name+"tmp", KEY)) {
            UtilFileCmn.copyFile(dst_folder+db_name+"tmp", context.getDatabasePath(db_name).getPath());
        } else {
            UtilFileCmn.copyFile(dst_folder+db_name+"-BEF", context.getDatabasePath(db_name).getPath());
        }
        UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");

        UtilEtcCmn.execCmnRecover(context, db_name, dst_folder);
    }

    /**
     * Same flow again, restoring from the -DAY file written by backupBeforDayFile.
     */
    public static void recoverMorningFile(Context context, String db_name, String dst_folder) {
        // 암호화 되어 있으면 화일 풀기
        if(UtilCipherCmn.decryptFile(dst_folder+db_name+"-DAY", dst_folder+db_name+"tmp", KEY)) {
            UtilFileCmn.copyFile(dst_folder+db_name+"tmp", context.getDatabasePath(db_name).getPath());
        } else {
            UtilFileCmn.copyFile(dst_folder+db_name+"-DAY", context.getDatabasePath(db_name).getPath());
        }
        UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");

        UtilEtcCmn.execCmnRecover(context, db_name, dst_folder);
    }

    // 버전별 백업 만들기
    public static void versionBackupFile(Context context, int version, String db_name, String dst_folder) {
        // 기존 파일에서 복사하기
        UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"tmp");

        // 파일 암호화하기
        if(!UtilCipherCmn.encryptFile(dst_folder+db_name+"tmp", dst_folder+db_name+"-"+String.valueOf(version), KEY)) {
            // 암호화 실패시 복사
            UtilFileCmn.copyFile(context.getDatabasePath(db_name).getPath(), dst_folder+db_name+"-"+String.valueOf(version));
        }

        // The version becomes the suffix, so version 3 of notes.db is written as notes.db-3, the
        // name versionRecoverFile reads for the same number.
        UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");

        UtilEtcCmn.execCmnRecover(context, db_name, dst_folder);
    }

    // 버전별 복구하기
    public static void versionRecoverFile(Context context, int version, String db_name, String dst_folder) {
        // 암호화 되어 있으면 화일 풀기
        if(UtilCipherCmn.decryptFile(dst_folder+db_name+"-"+String.valueOf(version), dst_folder+db_name+"tmp", KEY)) {
            // Same decrypt-or-raw choice as recoverFile, applied to the -version file; a version
            // never backed up fails both decrypt and copy, leaving the database as it was.
            UtilFileCmn.copyFile(dst_folder+db_name+"tmp", context.getDatabasePath(db_name).getPath());
        } else {
            UtilFileCmn.copyFile(dst_folder+db_name+"-"+String.valueOf(version), context.getDatabasePath(db_name).getPath());
        }
        UtilFileCmn.deleteFile(dst_folder+db_name+"tmp");

        UtilEtcCmn.execCmnRecover(context, db_name, dst_folder);
    }

    // 개별 백업의 SD카드 복사 (동작하지 않음)
    public static void sdcarBackupone(String FileName, String from_fold, String folderNm) {}
}

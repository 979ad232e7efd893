// Stand-in for the nend ad SDK's AdCache (not the real SDK): keeps each video in a folder of its own
// under the app's cache folder.
package net.nend.android.nativevideo;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.nend.android.exception.FailedToLoadException;
import net.nend.android.internal.utilities.video.NendVideoAdClientError;
import net.nend.android.promise.Promise;
import net.nend.android.promise.Promises;
import net.nend.android.utils.Downloader;
import net.nend.android.videoad.VideoAd;

public class AdCache {
    private final File root;

    private AdCache(Context context) {
        root = new File(context.getCacheDir(), "nend_video");
    }

    public static AdCache getInstance(Context context) {
        return new AdCache(context);
    }

    public File getCacheFile(String name) {
        return new File(new File(root, name), "video");
    }

    public void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Downloads the ad's video into file and notes where it is; a failed download rejects. */
    public <V extends VideoAd> Promise<V> cacheVideo(final V ad, Context context, String fileName, final File file) {
        return Promises.create(Downloader.getInstance().getExecutorService(), () -> {
            byte[] bytes;
            try {
                bytes = Downloader.get(ad.getVideoUrl());
            } catch (IOException e) {
                throw new FailedToLoadException(NendVideoAdClientError.FAILED_AD_DOWNLOAD);
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            ad.videoPath = file.getPath();
            return ad;
        });
    }
}

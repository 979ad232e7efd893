package info.androidx.memocalenf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the zip of a network backup: which app folder it holds, and unpacking it.
 */
public class UtilZip {

	/**
	 * The top folder of the zip's first entry when it is name or altName, else "" (also for a
	 * file that is no zip or cannot be read).
	 */
	public static String unzipCheckFile(String zipFile, String name, String altName) {
		// The stream is closed on every return path, including the early match return.
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry = zis.getNextEntry();
			if (entry != null) {
				// Backslashes become '/' so a zip written with either separator gives its top
				// folder: "a/b.txt" gives "a", while a root-level "x.txt" gives "x.txt" itself and
				// matches only if named so.
				String top = entry.getName().replace('\\', '/').split("/")[0];
				if (top.equals(name) || top.equals(altName)) {
					return top;
				}
			}
		} catch (IOException e) {
		}
		// Reached for an empty zip, a first entry in another folder, or any read error.
		return "";
	}

	/** Unpacks every entry of the zip under dir, keeping the zip's folders. */
	public static void unzipFile(String zipFile, String dir) throws IOException {
		byte[] buf = new byte[8192];
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Entries can come without entries for their folders, so the parents are made here
				// as well.
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					copy(zis, os, buf);
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
		int n;
		// On a ZipInputStream, read ends at the end of the current entry, so each call copies one
		// entry only.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}

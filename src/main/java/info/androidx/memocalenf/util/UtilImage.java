package info.androidx.memocalenf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *	画像関連処理
 *
 */
public class UtilImage {

	// コンストラクタ
	// インスタンスを作らせない
	private UtilImage() {}

	/** 画像拡張子 */
	public static final String[] imageExtensions = {"jpg", "png","jpeg", "gif"};

	/** JPEGのSampleSize機能で一番最近利用したSampleSizeの値 */
	public static int lastSampleSize = 1;

	/**
	 * フィット画像(余白なし)作成処理
	 * @param target 縮尺前の画像
	 * @param limitX X方向最大サイズ
	 * @param limitY Y方向最大サイズ
	 * @return Bitmap 縮尺後の画像
	 */
	public static Bitmap fitImageNoMargin(Bitmap target, int limitX, int limitY) {
		Point p = calculateFitImage(target,limitX,limitY,null);
		return Bitmap.createScaledBitmap(target,p.x,p.y,true);
	}


	/**
	 * Limit以下の横幅になるようにファイルを開きBitmapとして返す.
	 * @param path ファイルパス
	 * @param limitX X方向最大サイズ
	 * @param config 未使用
	 * @return Bitmap
	 */
	public static Bitmap sampleSizeOpenBitmapByWidth(String path, int limitX, Bitmap.Config config) {
		Point curSize = parseJpegSize(path,null);
		// Rounded up, so the result is no wider than limitX. For example, 3000/1000 gives 3, and
		// 2500/1000 gives 3.
		int x = (curSize.x + limitX - 1) / limitX;
		x = Math.max(x,1);
		return sampleSizeOpenBitmap(path,x);
	}

	/**
	 * フィット画像作成処理
	 * BitmapのsampleSizeによる縮尺を利用する
	 * @param path 入力ファイルパス
	 * @param limitX X方向最大サイズ
	 * @param limitY Y方向最大サイズ
	 * @return Bitmap 縮尺後の画像
	 */
	public static Bitmap fitImage(String path, int limitX, int limitY, Bitmap.Config config) {
		// 大雑把なサイズに縮尺された画像を取得する
		Point curSize = parseJpegSize(path,null);
		int x = curSize.x / limitX;
		int y = curSize.y / limitY;
		// Taking the smaller ratio keeps the decoded image at least as large as the limit on both
		// axes, e.g. 4000x3000 into 1000x1000 gives min(4,3)=3.
		x = Math.min(x,y); // 悪い方に合わせる
		x = Math.max(x,1);
		Bitmap base = sampleSizeOpenBitmap(path,x,config);
		return fitImage(base,limitX,limitY,config,true);
	}

	/**
	 * フィット画像作成処理
	 * この処理で生成されたBitmapのconfigは指定されたconfig(nullならRGB_565)となる
	 * @param base 縮尺前画像
	 * @param limitX X方向最大サイズ
	 * @param limitY Y方向最大サイズ
	 * @param config Bitmap.Config 新規生成される画像のconfig
	 * @param recycleBase trueならbaseを破棄する
	 * @return Bitmap 縮尺後の画像
	 */
	public static Bitmap fitImage(Bitmap base, int limitX, int limitY, Bitmap.Config config, boolean recycleBase) {

		if (base == null) {
			throw new RuntimeException("baseImage is null");
		}
		// A null config means the returned canvas bitmap uses RGB_565.
		if (config == null) config = Bitmap.Config.RGB_565;

		Point p = calculateFitImage(base,limitX,limitY,null);
		Bitmap bmp = Bitmap.createScaledBitmap(base,p.x,p.y,true);
		if (recycleBase) base.recycle();

		// The halves are computed in integer arithmetic before the float conversion, so an odd
		// margin drops 1 pixel, e.g. 5/2 gives 2.0.
		float x = (limitX - p.x) / 2;
		float y = (limitY - p.y) / 2;

		Bitmap ret = Bitmap.createBitmap(limitX, limitY, config);
		Canvas canvas = new Canvas(ret);
		canvas.drawBitmap(bmp, x, y, null);
		bmp.recycle();
		return ret;
	}


	/**
	 * フィット画像(余白なし)のサイズ計算処理
	 * @param target 縮尺前画像
	 * @param limitX X方向最大サイズ
	 * @param limitY Y方向最大サイズ
	 * @param buf 返却バッファ
	 * @return Point 返却バッファ
	 */
	public static Point calculateFitImage(Bitmap target, int limitX, int limitY, Point buf) {
		if (target == null) {
			throw new RuntimeException("baseImage is null");
		}

		if (buf == null) {
			buf = new Point();
		}

		int destX = limitX;
		int destY = limitY;
		// A zero limit skips scaling and returns the limits as they stand. Otherwise the tighter
		// ratio wins to keep aspect, e.g. 400x200 into 100x100 gives 100x50.
		if (limitX != 0 && limitY != 0) {
			// 縮尺された後のサイズを計算する
			double ratioX = (double)limitX / target.getWidth();
			double ratioY = (double)limitY / target.getHeight();
			if (ratioX > ratioY) {
				destX = (int)(target.getWidth() * ratioY);
			} else {
				destY = (int)(target.getHeight() * ratioX);
			}
		}
		buf.x = destX;
		buf.y = destY;
		return buf;
	}


	/**
	 * 指定サイズに拡大縮小し上下反転した画像を作成する
	 * @param base 画像
	 * @param limitX X方向サイズ
	 * @param limitY Y方向サイズ
	 * @return Bitmap
	 */
	public static Bitmap toTextureImage(Bitmap base, int limitX,int limitY) {
		return toTextureImage(base, limitX, limitY, false);
	}

	// pngにして書き込む
	public static boolean writeAsPng(Bitmap bmp,String path) throws FileNotFoundException {
		boolean ret = false;
		// PNG is lossless, so the quality argument 1 has no effect. The stream is closed after
		// the write; a failed close makes the result false.
		FileOutputStream out = new FileOutputStream(path);
		ret = bmp.compress(Bitmap.CompressFormat.PNG, 1, out);
		try {
			out.close();
		} catch (IOException e) {
			ret = false;
		}
		return ret;

	}

	/**
	 * 指定サイズに拡大縮小し上下反転した画像を作成する
	 * @param base 画像
	 * @param limitX X方向サイズ
	 * @param limitY Y方向サイズ
	 * @param recycle 元画像をrecycleするかのフラグ
	 * @return Bitmap
	 */
	public static Bitmap toTextureImage(Bitmap base, int limitX,int limitY, boolean recycle) {

		int x = base.getWidth();
		int y = base.getHeight();

		Matrix mat = new Matrix();
		// A negative Y scale flips the image vertically while resizing to exactly limitX by
		// limitY.
		mat.postScale((float) limitX / x, -((float) limitY / y));
		Bitmap bmp = Bitmap.createBitmap(base,0,0,x,y,mat,true);

		if (recycle) {
			base.recycle();
		}
		Log.i("myapp", "resized:" + bmp.getWidth() + "x" + bmp.getHeight());

		return bmp;
	}

	// 回転と拡大処理
	public static Bitmap toRotateTextureImage(Bitmap base, int limitX, int limitY, boolean turn) {

		int x = base.getWidth();
		int y = base.getHeight();

		Matrix mat = new Matrix();
		mat.postScale((float) limitX / x, -((float) limitY / y));
		if (turn) {
			// The rotation is applied after the flip and scale, so the output has width and height
			// swapped relative to the limits.
			mat.postRotate(90.0f);
		} else {
			mat.postRotate(-90.0f);
		}

		Bitmap bmp = Bitmap.createBitmap(base,0,0,x,y,mat,true);

		Log.i("myapp", "resized:" + bmp.getWidth() + "x" + bmp.getHeight());

		return bmp;
	}



	/**
	 * Bitmap imageで指定された画像をConfigの色数でpathから読み込み返す.
	 * @param path ファイルパス
	 * @param config Bitmapのカラーフォーマットの指定(nullなら、Bitmapが選択)
	 * @return Bitmap
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inPreferredConfig = config;
		return sampleSizeOpenBitmap(path,sampleSize,options);
	}


	/**
	 * Bitmap imageで指定された画像をConfigの色数でpathから読み込み返す.
	 * @param path ファイルパス
	 * @param options Bitmapのカラーフォーマットの指定など
	 * @return Bitmap
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize, BitmapFactory.Options options) {
		Bitmap bmp = null;

		// nullが返ったら、ss+1にして、設定できる中で一番処理が軽い組み合わせで
		// Boitmapを作成する。
		for (int i=0;i<10;i++, sampleSize++) {
			try {
				options.inSampleSize = sampleSize;
				bmp = BitmapFactory.decodeFile(path, options);
				// This records the last size tried even when the decode failed.
				lastSampleSize = sampleSize;
				if (bmp == null) {
					System.gc();
				}
			}
			catch(Error e) {
				Log.i("imageutils","faild load:" + sampleSize + " " + path);
			}
			// A cancelled decode ends the loop with a null result.
			if (bmp != null || options.mCancel) {
				break;
			}
		}

		return bmp;
	}

	/**
	 * JPEGファイルのsampleSizeの値は利用可能だが大きな値になるべく小さなサイズ画像を開く.
	 * @param path ファイルパス
	 * @param limitX X方向最大サイズ
	 * @return Bitmap
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, int limitX,int limitY, Bitmap.Config config) {
		// 大雑把なサイズに縮尺された画像を取得する
		Point curSize = parseJpegSize(path,null);
		int x = curSize.x / limitX;
		int y = curSize.y / limitY;
		x = Math.min(x,y); // 悪い方に合わせる
		x = Math.max(x,1);
		return sampleSizeOpenBitmap(path,x,config);
	}

	public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize) {
		return sampleSizeOpenBitmap(path,sampleSize,(Bitmap.Config) null);
	}


	/**
	 * ファイルが画像ファイルか否かを判定する
	 * @param filePath ファイルパス
	 * @return true ：画像ファイル
	 * 		   false：画像ファイルではない
	 */
	public static boolean isImageFile(String filePath){

		for (int i = 0; i < imageExtensions.length; i++) {
			// The match is case-insensitive and on the extension only, so ".JPG" counts but the
			// content is never checked.
			if (filePath.toLowerCase().endsWith("." + imageExtensions[i])) {
				return true;
			}
		}

		return false;
	}


	/**
	 * bitmap切り抜き
	 * @param srcImage Bitmap srcImage
	 * @param rect Rect 切り抜き範囲
	 * @return
	 */
	public static Bitmap cropBitmap(Bitmap srcImage, Rect rect) {

		Bitmap croppedImage = Bitmap.createBitmap(
				  rect.right - rect.left, rect.bottom - rect.top,
				  srcImage.getConfig());

		Canvas canvas = new Canvas(croppedImage);
		// Drawing at the negated offset puts the rect's top-left at 0,0, and anything outside the
		// bitmap is clipped.
		canvas.drawBitmap(srcImage, -rect.left, -rect.top, null);

		return croppedImage;
	}


	/**
	 * JPEGの元サイズを取得する
	 * @param path ファイルの絶対パス
	 * @param output サイズを書き込むバッファ
	 * @return 書き込んだoutput
	 */
	public static Point parseJpegSize(String path, Point output) {
		if (output == null) {
			output = new Point();
		}

		BitmapFactory.Options options = new BitmapFactory.Options();

		// This decodes only the bounds with no pixel allocation, and it works for any format
		// BitmapFactory reads, not only JPEG. For an unreadable file, outWidth and outHeight are
		// -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		output.x = options.outWidth;
		output.y = options.outHeight;

		return output;
	}

}

package info.androidx.memocalenf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * Holds an original bitmap together with its resized copy. Size and drawing always use the resized
 * copy. Each resize starts again from the original, so repeated resizing does not lose quality.
 */
public class BitmapResizable {

    protected Bitmap bitmap; // 元のBitmapを保存

    protected Bitmap bitmapResize;

    protected BitmapDrawable bitmapDrawAbel;

    protected Rect rect;

    protected int x; // x座標を保存

    protected int y; // y座標を保存

    public Rect getRect() {
        return this.rect;
    }

    /**
     * コンストラクタ
     * 
     * @param bitmap
     *            元の画像
     */
    public BitmapResizable(Bitmap bitmap) {
        // Until the first resize, the original and the resized copy are the same object.
        this.bitmap = bitmap;
        this.bitmapResize = bitmap;
        bitmapDrawAbel = new BitmapDrawable(bitmapResize);
    }

    /**
     * このBitmapのx座標を取得
     * 
     * @return x座標
     */
    public int getX() {
        return this.x;
    }

    /**
     * このBitmapのx座標を設定
     * 
     * @param x
     *            座標を設定
     */
    public void setX(int x) {
        this.x = x;
    }

    /**
     * このBitmapのy座標を取得
     * 
     * @return y座標
     */
    public int getY() {
        return this.y;
    }

    /**
     * このBitmapのy座標を設定
     * 
     * @param y
     *            座標を設定
     */
    public void setY(int y) {
        this.y = y;
    }

    public void setBitmap(Bitmap bitmap) {
        // Only the source for later resizes changes here. The image that is drawn stays the same
        // until resize is called.
        this.bitmap = bitmap;
    }

    public Bitmap getBitmapResize() {
        return this.bitmapResize;
    }

    /**
     * 幅を算出
     * 
     * @return Bitmapの幅
     */
    public int getWidth() {
        return this.bitmapDrawAbel.getIntrinsicWidth();
    }

    /**
     * 高さを算出
     * 
     * @return Bitmapの高さ
     */
    public int getHeight() {
        return this.bitmapDrawAbel.getIntrinsicHeight();
    }

    /**
     * 指定された座標を使用して画像を分割
     * 
     * @param x
     *            開始x座標
     * @param y
     *            開始y座標
     * @param width
     *            幅
     * @param height
     *            高さ
     * @return 分割された画像
     */
    public BitmapResizable createCell(int x, int y, int width, int height) {
        // The cell is cut from the resized image, so x, y, width and height are in resized pixels
        // and must lie inside it.
        Bitmap newBitmap = Bitmap.createBitmap(bitmapResize, x, y, width, height);
        return new BitmapResizable(newBitmap);
    }

    /**
     * 画像を指定された大きさ (width x height) の大きさにリサイズ.
     * 
     * @param width
     *            幅
     * @param height
     *            高さ
     */
    public void resize(float width, float height) {
        resize(width, height, 0);
    }

    /**
     * 画像を指定された大きさ (width x height) の大きさにリサイズ.
     * 
     * @param width
     *            幅
     * @param height
     *            高さ
     * @param angle
     *            角度
     */
    public void resize(float width, float height, int angle) {
        // 画像をMatrixクラスでリサイズする場合のMatrixクラスを生成
        Matrix matrix = new Matrix();
        // リサイズ比率をMatrixクラスに設定する
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        // 回転角度を指定
        matrix.postRotate(angle);

        // Matrixクラスを使用して元になる画像をリサイズする
        bitmapResize = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        // Rotation can enlarge the result's bounds, so getWidth and getHeight report the rotated
        // size.
        bitmapDrawAbel = new BitmapDrawable(bitmapResize);
    }

    /**
     * 指定された幅と高さの小さい方に合わせて、比率を保った状態でリサイズします。
     * 
     * @param w
     *            幅
     * @param h
     *            高さ
     */
    public void autoResize(float w, float h) {
        // 元画像の横幅と高さを取得
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float rate;
        // The factor comes from the smaller of w and h, not from the smaller ratio, e.g. a 100x400
        // source with w=200, h=100 gives rate 0.25 and a 25x100 result. This can exceed w or h for
        // some shapes.
        if (w > h) {
            // 高さの方が小さいので高さに合わせる
            rate = h / height;
        } else {
            rate = w / width;
        }
        width *= rate;
        height *= rate;

        resize(width, height);
    }

    /**
     * 画像を描画
     * 
     * @param x
     *            画像のx座標
     * @param y
     *            画像のy座標
     * @param canvas
     *            キャンバス
     */
    public void draw(int x, int y, Canvas canvas) {
        // The bounds are recorded so getRect returns the most recently drawn area. These x and y
        // are not stored, so draw(Canvas) still uses the fields set by setX and setY.
        this.rect = new Rect(x, y, x + bitmapDrawAbel.getIntrinsicWidth(), y
                + bitmapDrawAbel.getIntrinsicHeight());
        bitmapDrawAbel.setBounds(rect);
        bitmapDrawAbel.draw(canvas);
    }

    /**
     * 画像を描画
     * 
     * @param canvas
     *            キャンバス
     */
    public void draw(Canvas canvas) {
        this.rect = new Rect(x, y, x + bitmapDrawAbel.getIntrinsicWidth(), y
                + bitmapDrawAbel.getIntrinsicHeight());
        bitmapDrawAbel.setBounds(rect);
        bitmapDrawAbel.draw(canvas);
    }
}

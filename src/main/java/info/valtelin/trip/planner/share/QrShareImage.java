/*
 * Turns a serializable bean into a shareable QR image. createShareBitmap takes JSON from the
 * subclass, gzips it into bean.json.gz in the cache directory, Base64-encodes the bytes URL-safe
 * on one line and renders that text as a QR code scaled toward 500 px. drawCaption can add a
 * centred label strip underneath, and saveShareImage writes the picture to share.qr.png and
 * returns a Uri for sharing. GzipBeanCache decodes this format, so the Base64 flags and file name
 * must change together in both.
 */
package info.valtelin.trip.planner.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import static info.valtelin.trip.planner.share.DebugLog.logThrowable;

public abstract class QrShareImage {

    /**
     * QR画像から付字画像を生成する
     */
    public static Bitmap drawCaption(Context context, String label, Bitmap sourceBitmap) {

        // テキストサイズ
        float textSize = spToPx(context, 16);

        // 付字画像を作成
        Bitmap mutableBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight() + (int) textSize,
                sourceBitmap.getConfig());
        // The copy is taller by the text size in pixels, leaving a strip below the code: at 16 sp
        // and scaled density 2 that is 32 px, so a 500 px square becomes 500 x 532.
        Canvas canvas = new Canvas(mutableBitmap);

        // 元画像を貼り付け
        canvas.drawBitmap(sourceBitmap, new Matrix(), null);

        // 塗りつぶし設定
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        paint.setTextSize(textSize);
        // The label is drawn opaque black, centred on the width, with its baseline 12 px above the
        // new bottom edge: y = 520 in the 500 x 532 example.
        paint.setColor(Color.argb(0xff, 0, 0, 0));

        // 文字列の幅
        float textWidth = paint.measureText(label);

        // 文字列を描画
        canvas.drawText(
                label,
                sourceBitmap.getWidth() / 2 - textWidth / 2,
                sourceBitmap.getHeight() + (int) textSize - 12, paint);

        return mutableBitmap;
    }

    /**
     * Beanを保存する
     */
    private File writeBeanToCache(Context context, String json) {

        // 出力するファイルのパス
        File cacheDir = context.getCacheDir();
        File gzipFile = new File(cacheDir, "bean.json.gz");

        // gzipファイルに保存
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gzipFile))) {
            // The JSON is compressed as UTF-8 bytes, the charset ShareBeanReader also reads with.
            out.write(json.getBytes("UTF-8"));

        } catch (IOException e) {
            // A write failure is logged and thrown on, so createShareBitmap returns null instead
            // of a QR code of an empty or partial file.
            logThrowable(e);
            throw new IllegalStateException(e);
        }
        return gzipFile;
    }

    /**
     * 圧縮ファイルをBase64化してQR画像を生成する
     * @param gzipFile ZIP圧縮されたファイル
     * @return QR画像
     */
    private Bitmap encodeQrFile(File gzipFile) {

        // ZIP圧縮された出力ファイルを読み込む
        StringBuilder builder = new StringBuilder();
        // Reads the compressed file into a buffer of its full length and encodes it with the
        // URL-safe alphabet and no line breaks, giving the single-line text GzipBeanCache decodes.
        // After a logged read error the text may be empty or partial.
        try (FileInputStream in = new FileInputStream(gzipFile);
             BufferedInputStream buf = new BufferedInputStream(in)) {

            byte[] buffer = new byte[(int) gzipFile.length()];
            while (buf.read(buffer) != -1) {
                byte[] base64 = Base64.encode(buffer, Base64.URL_SAFE | Base64.NO_WRAP);
                String base64String = new String(base64, "UTF-8");
                builder.append(base64String);
            }

        } catch (IOException ignore) {
            logThrowable(ignore);
        }

        // QRコード画像を生成
        return encodeQr(builder.toString());
    }

    /**
     * QRコード画像を生成する
     * @param encoded エンコードされたBean
     * @return QRコード
     */
    private Bitmap encodeQr(String encoded) {
        BarcodeEncoder writer = new BarcodeEncoder();
        Map<EncodeHintType, String> hint = new HashMap<>();
        Bitmap bitmap;
        try {
            // エンコードデータをQRコード画像化
            bitmap = writer.encodeBitmap(encoded, BarcodeFormat.QR_CODE, 0, 0, hint);
            // With 0 x 0 requested the encoder returns the code at its smallest size. scale is the
            // whole factor nearest 500 px: a 73 px code gives round(6.85) = 7, so 511 px.
            int scale = Math.round(500 / (float) bitmap.getWidth());
            // Filtering is off, so each module is enlarged by pixel copying and its edges stay
            // sharp for scanning.
            bitmap = Bitmap.createScaledBitmap(
                bitmap,
                bitmap.getWidth() * scale,
                bitmap.getHeight() * scale,
                false);

        } catch (WriterException ignore) {
            // A WriterException, such as text too long for one QR code, gives null, which
            // createShareBitmap passes on.
            bitmap = null;
            logThrowable(ignore);
        }
        return bitmap;
    }

    /**
     * 共有画像を作成する。
     * @param context アプリケーションコンテキスト
     * @param bean 共有するBean
     * @return 共有画像のBitmap
     */
    public Bitmap createShareBitmap(Context context, Serializable bean) {

        // Exceptions from the subclass's JSON conversion, the cache write or encoding are logged
        // and turned into null, so callers test the result instead of catching.
        try {
            // Beanをキャッシュに保存する
            String json = toJsonString(context, bean);
            File gzipFile = writeBeanToCache(context, json);

            // ZIP圧縮された出力ファイルからBitmapを作成
            return encodeQrFile(gzipFile);

        } catch (Exception ignore) {
            logThrowable(ignore);
            return null;
        }
    }

    /**
     * 引数のBeanをJSON文字列に変換する
     * @param context アプリケーションコンテキスト
     * @param bean 変換対象のBean
     * @return JSON文字列
     */
    protected abstract String toJsonString(Context context, Serializable bean);

    /**
     * 共有画像をキャッシュに保存し、共有用のUriを返す
     */
    public Uri saveShareImage(Context context, Bitmap bitmap) {

        Uri uri = null;
        File cacheDir = context.getCacheDir();
        // Every call overwrites this one cache file, replacing the image shared before.
        File file = new File(cacheDir + File.separator + "share.qr.png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // Below Android 7.0 a plain file Uri is returned. From 7.0 on, passing file Uris to
            // other apps raises FileUriExposedException, so a FileProvider content Uri is used;
            // its authority must match a provider declared in the manifest.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(context,
                    "info.valtelin.trip.planner.fileprovider", file);
            }

        } catch (IOException ignore) {
            logThrowable(ignore);
        }
        // Null when writing the PNG failed.
        return uri;
    }

    /**
     * spをpxに変換する
     * @param context 利用可能なコンテキスト
     * @param value sp値
     * @return px値
     */
    public static float spToPx(Context context, float value) {
        // Without a context the system display metrics are used; either way, 16 sp at scaled
        // density 2 gives 32 px.
        if (context == null) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                    Resources.getSystem().getDisplayMetrics());
        } else {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}

/*
 * Reads and writes photos for display. loadThumbnail decodes only the bounds of a content Uri,
 * then decodes again with a power-of-two sample size that keeps the shorter side at 180 px or
 * more. qrCodeOptions uses the same bounds pass to cap a QR image near 2000 px. saveBitmapToFiles
 * writes a bitmap as PNG under map_photos in app-private storage with a time-stamped name,
 * returning a file Uri or null on failure.
 */
package info.valtelin.trip.planner.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import static info.valtelin.trip.planner.share.DebugLog.info;
import static info.valtelin.trip.planner.share.DebugLog.logThrowable;

public class PhotoImages {

    /**
     * Appends local time fields with no padding or separators, month made 1-based, then an
     * underscore, the millisecond count and ".png".
     */
    private static String newImageFileName() {
        Calendar calendar = Calendar.getInstance();
        StringBuilder stamp = new StringBuilder()
            .append(calendar.get(Calendar.YEAR))
            .append(calendar.get(Calendar.MONTH) + 1)
            .append(calendar.get(Calendar.DATE))
            .append(calendar.get(Calendar.HOUR_OF_DAY))
            .append(calendar.get(Calendar.MINUTE))
            .append(calendar.get(Calendar.SECOND))
            .append("_")
            .append(calendar.get(Calendar.MILLISECOND))
            .append(".png");
        return stamp.toString();
    }

    public static Bitmap loadThumbnailSafe(Context applicationContext, Uri contentUri) throws IOException {
        try {
            return loadThumbnail(applicationContext, contentUri);
        } catch (SecurityException ignore) {
            logThrowable(ignore);
            return null;
        }
    }

    /**
     * 表示用のサムネイルを取得する
     */
    public static Bitmap loadThumbnail(Context applicationContext,
            Uri contentUri) throws IOException {

        long startTime = new Date().getTime();

        // 画像のサイズを取得(1回目)
        Bitmap output;
        ParcelFileDescriptor descriptor = applicationContext.getContentResolver().openFileDescriptor(contentUri, "r");
        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills only outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        info("Original Image Size: " + options.outWidth + " x " + options.outHeight);
        descriptor.close();
        info("getSizeTime : " + (new Date().getTime() - startTime));

        {
            // 1回目の読み込みと同じ
            descriptor = applicationContext.getContentResolver().openFileDescriptor(contentUri, "r");
            // The first descriptor was closed after the bounds pass, so a new one is opened for
            // the pixel decode.
            fileDescriptor = descriptor.getFileDescriptor();

            // サイズから圧縮率を計算
            float ratW = options.outWidth / 180f;
            float ratH = options.outHeight / 180f;
            info("calSizeTime : " + (new Date().getTime() - startTime));

            // Sampling applies only when both sides exceed 360 px; a 300 x 2000 picture, for
            // example, is decoded at full size.
            if (ratW > 2 && ratH > 2) {
                // A new Options object has inJustDecodeBounds false, so this pass returns pixels.
                options = new BitmapFactory.Options();
                int sampleSize = (int) Math.floor(ratW > ratH ? ratH : ratW);
                // The loop leaves inSampleSize at the largest power of two not above the floor of
                // the smaller ratio. A 4000 x 3000 photo gives ratios 22.2 and 16.7, floor 16,
                // sample 16, decoding about 250 x 187.
                for (int i = 2; i <= sampleSize; i *= 2) {
                    options.inSampleSize = i;
                }
                info("readyToReadThumbnailTime : " + (new Date().getTime() - startTime));
                output = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                info("Sample Size: 1/" + options.inSampleSize);

            } else {
                output = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            }
            descriptor.close();
            info("readThumbnailTime : " + (new Date().getTime() - startTime));

            return output;
        }
    }

    /**
     * Options that read a picked QR image at about 2000 px a side at most: a code stays readable,
     * while a camera photo at full size, with its pixel array beside it, could exhaust the memory.
     * The bounds are read through a descriptor of their own, as in loadThumbnail.
     */
    public static BitmapFactory.Options qrCodeOptions(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
        descriptor.close();
        options.inJustDecodeBounds = false;
        // Integer division: 4032 x 3024 gives 4032 / 2000 = 2 and decodes at 2016 x 1512. A side
        // of 3999 px or less, or an unreadable image whose bounds stay at -1, gives 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2000);
        return options;
    }

    /**
     * 画像ファイルをローカルに保存する
     */
    public static Uri saveBitmapToFiles(
        Context applicationContext,
        Bitmap bitmap) {

        try {
            // ディレクトリ存在チェック、なければ作成
            String outputDirPath = applicationContext.getFilesDir() + "/map_photos";
            File outputDir = new File(outputDirPath);
            if (!outputDir.exists()) {
                // mkdir creates only this last folder, inside the app files directory from
                // getFilesDir.
                outputDir.mkdir();
            }

            File outFile = new File(outputDir, newImageFileName());

            // 画像を書き込む
            FileOutputStream out = new FileOutputStream(outFile);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            // ファイルから画像を読み込めるUriを返す
            return Uri.fromFile(outFile);

        } catch (FileNotFoundException ignore) {
            logThrowable(ignore);
        } catch (IOException ignore) {
            logThrowable(ignore);
        }

        // Reached only after a logged I/O failure, so callers must handle a null Uri.
        return null;
    }

}

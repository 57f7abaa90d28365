/*
 * Turns a URL-safe Base64 string of gzip data back into an object. loadBean writes the decoded
 * bytes to bean.json.gz in the cache directory, unpacks them to bean.json beside it and hands that
 * file to the subclass's parseBean. It reverses QrShareImage.createShareBitmap, which uses the
 * same file name and Base64 flags. Each call overwrites both cache files.
 */
package info.valtelin.trip.planner.share;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;

public abstract class GzipBeanCache {

    private File writeBase64ToFile(Context context, String compressedBean) {

        // 出力するファイルのパス
        File cacheDir = context.getCacheDir();
        File gzipFile = new File(cacheDir, "bean.json.gz");

        // 受け取ったBase64文字列をファイルに書き込む
        try (FileOutputStream f = new FileOutputStream(gzipFile);
             BufferedOutputStream writer = new BufferedOutputStream(f)) {
            // Invalid Base64 text makes Base64.decode throw IllegalArgumentException; this is not
            // an IOException, so it passes out of loadBean.
            writer.write(Base64.decode(compressedBean, Base64.URL_SAFE | Base64.NO_WRAP));
        } catch (IOException ignore) {
            DebugLog.logThrowable(ignore);
        }
        return gzipFile;
    }

    private File gunzipToFile(Context context, File gzipFile) {

        // 出力するファイルのパス
        File cacheDir = context.getCacheDir();
        File jsonFile = new File(cacheDir, "bean.json");

        // 圧縮ファイルを展開して書き出す
        byte[] buffer = new byte[(int) gzipFile.length()];
        try (FileOutputStream writer = new FileOutputStream(jsonFile);
             FileInputStream f = new FileInputStream(gzipFile);
             GZIPInputStream reader = new GZIPInputStream(f)) {

            int len;
            while ((len = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
            }

        } catch (IOException ignore) {
            // On failure, such as a truncated or corrupt payload, the JSON file is deleted, so
            // parseBean reads nothing and returns null instead of partial output.
            DebugLog.logThrowable(ignore);
            jsonFile.delete();
        }
        return jsonFile;
    }

    public Serializable loadBean(Context context, String compressedBean) {
        File gzipFile = writeBase64ToFile(context, compressedBean);
        File jsonFile = gunzipToFile(context, gzipFile);
        return parseBean(jsonFile);
    }

    /**
     * Receives the unpacked JSON file, which is absent when unpacking failed; whatever this
     * returns becomes loadBean's result.
     */
    protected abstract Serializable parseBean(File jsonFile);
}

/*
 * Rebuilds a ShareBean4Bundle from a JSON file behind a content Uri. The text is read as UTF-8
 * line by line, joined without line breaks, then parsed by Gson with DateTypeAdapter handling Date
 * fields. Joining is harmless for JSON, where line breaks can only be whitespace between tokens.
 */
package info.valtelin.trip.planner.share;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import info.valtelin.trip.planner.contents.ShareBean4Bundle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import static info.valtelin.trip.planner.share.DebugLog.debug;
import static info.valtelin.trip.planner.share.DebugLog.logThrowable;

public class ShareBeanReader {

    /**
     * An unopenable Uri throws FileNotFoundException from openFileDescriptor. A later read error
     * is only logged, and whatever was read is still parsed; an empty file makes Gson return null,
     * and malformed JSON throws JsonSyntaxException to the caller.
     */
    public ShareBean4Bundle readBean(Context context, Uri fileUri) throws FileNotFoundException {

        // ファイルを読み込む
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fileUri, "r");
        StringBuilder builder = new StringBuilder();
        // The stream closes the ParcelFileDescriptor along with itself.
        try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
             InputStreamReader reader = new InputStreamReader(in, "UTF-8");
             BufferedReader buf = new BufferedReader(reader)) {

            String line;
            while ((line = buf.readLine()) != null) {
                builder.append(line);
            }

        } catch (IOException ignore) {
            logThrowable(ignore);
        }

        // JSONからShareBean4Bundleを復元
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();
        String jsonStr = builder.toString();
        // The full JSON text is logged only in debug builds.
        debug(String.format("読み込んだJSON: %s", jsonStr));
        return gson.fromJson(jsonStr, ShareBean4Bundle.class);
    }
}

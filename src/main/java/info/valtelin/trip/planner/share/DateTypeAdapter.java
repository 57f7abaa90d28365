/*
 * Converts Date values to and from JSON strings for Gson, using the shared fileStampFormat pattern
 * yyyyMMdd_HHmmss; ShareBeanReader registers it when rebuilding a shared bean. Both directions use
 * the same static format object, so the text carries no time zone and whole seconds are the finest
 * unit kept.
 */
package info.valtelin.trip.planner.share;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static info.valtelin.trip.planner.share.DebugLog.warning;
import static info.valtelin.trip.planner.share.Formats.fileStampFormat;

/**
 * 共有用のJSONを扱うGsonのシリアライザ
 */
public class DateTypeAdapter
        implements JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * 文字列をDateに変換する
     * @param json 変換する文字列
     * @param typeOfT 変換後の型
     * @param context Gsonのコンテキスト
     * @return 変換後の日付、パースに失敗した場合はnull
     */
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        SimpleDateFormat format = fileStampFormat;
        String jsonValue = json.getAsString();
        String tmpPattern = format.toPattern();     // パースエラー用
        // The zone is reset on every call, so text is read in whatever zone the device uses when
        // reading, not when writing.
        format.setTimeZone(TimeZone.getDefault());
        try {
            return format.parse(jsonValue);

        } catch (ParseException ignore) {
            warning(String.format("フォーマットが違います: %s", tmpPattern));
            warning(String.format("Gsonの処理内で日付のパースに失敗しました。: %s", jsonValue));
            // Null leaves only this Date field empty instead of failing the whole Gson parse; the
            // warnings appear only in debug builds.
            return null;
        }
    }

    /**
     * Dateを文字列に変換する
     * @param date 変換する日付
     * @param typeOfT 変換元の型
     * @param context Gsonのコンテキスト
     * @return 変換後の文字列
     */
    @Override
    public JsonElement serialize(Date date, Type typeOfT, JsonSerializationContext context) {

        SimpleDateFormat format = fileStampFormat;
        format.setTimeZone(TimeZone.getDefault());
        // Milliseconds are dropped, so a Date read back from this text can differ from the
        // original by up to 999 ms.
        return new JsonPrimitive(format.format(date));
    }
}

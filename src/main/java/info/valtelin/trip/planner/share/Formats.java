/*
 * Shared date formats in the device locale, for file stamps (yyyyMMdd_HHmmss) and hour:minute
 * times, plus the English language code.
 */
package info.valtelin.trip.planner.share;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 値のフォーマット設定
 */
public class Formats {

    public final static SimpleDateFormat fileStampFormat =
            new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    public final static SimpleDateFormat timeOnlyFormat =
            new SimpleDateFormat("HH:mm", Locale.getDefault());

    public final static String englishLanguageCode = Locale.ENGLISH.getLanguage();
}

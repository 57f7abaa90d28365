/*
 * Wrappers around android.util.Log that return at once in release builds, so no message or stack
 * trace is logged there. Each tag is the calling thread's id in brackets followed by TAG, such as
 * "[12]" plus TAG.
 */
package info.valtelin.trip.planner.share;

import android.util.Log;

import info.valtelin.trip.planner.BuildConfig;

public class DebugLog {

    /**
     * TAG is the text after the last comma in the application ID; an ID with no comma is used
     * whole.
     */
    private static final String TAG = BuildConfig.APPLICATION_ID.split(",")[BuildConfig.APPLICATION_ID.split(",").length - 1];

    /**
     * 詳細(verbose)ログ
     */
    public static void verbose(String msg) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        Log.v("[" + Thread.currentThread().getId() + "]" + TAG, msg);
    }

    /**
     * デバッグ(debug)ログ
     */
    public static void debug(String msg) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        Log.d("[" + Thread.currentThread().getId() + "]" + TAG, msg);
    }

    /**
     * インフォ(info)ログ
     * @param msg 出力メッセージ
     */
    public static void info(String msg) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        Log.i("[" + Thread.currentThread().getId() + "]" + TAG, msg);
    }

    /**
     * ワーニング(Warning)ログ
     * @param msg 出力メッセージ
     */
    public static void warning(String msg) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        Log.w("[" + Thread.currentThread().getId() + "]" + TAG, msg);
    }

    /**
     * エラー(Error)ログ
     * @param msg 出力メッセージ
     */
    public static void error(String msg) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        Log.e("[" + Thread.currentThread().getId() + "]" + TAG, msg);
    }

    /**
     * 受け取ったExceptionのString型でエラーとして出力する
     * @param e 例外オブジェクト
     */
    public static void logThrowable(Throwable e) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        // Log.getStackTraceString turns the throwable, with its causes, into one error-level
        // message.
        Log.e("[" + Thread.currentThread().getId() + "]" + TAG, Log.getStackTraceString(e));
    }
}

/*
 * Loads one timeline thumbnail off the main thread and hands the result to ThumbnailPoster on the
 * main looper, which applies it through TimelineAdapter.setThumbnail. The bitmap field carries the
 * result from the worker thread to the main thread.
 */
package info.valtelin.trip.planner.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.PhotoImages;

import java.io.IOException;

class ThumbnailLoader implements Runnable {
    final Uri uri;
    final TimelineAdapter.TimelineViewHolder holder;
    final TimelineAdapter adapter;
    Bitmap bitmap;
    Handler handler;

    ThumbnailLoader(TimelineAdapter adapter,
                           Uri uri,
                           TimelineAdapter.TimelineViewHolder holder) {
        this.adapter = adapter;
        this.uri = uri;
        this.holder = holder;
        this.bitmap = null;
        // The handler is bound to the main looper explicitly, so the loader can be built on any
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {

        try {
            bitmap = PhotoImages.loadThumbnailSafe(adapter.context, this.uri);
        }
        catch (IOException e) {
            // On failure bitmap stays null and the post still happens, so the row falls back to
            // the no-thumbnail layout.
            DebugLog.logThrowable(e);
        }
        handler.post(new ThumbnailPoster(this));
    }
}

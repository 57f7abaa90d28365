/*
 * Runs on the main thread and applies the loader's bitmap, null included, to its row.
 */
package info.valtelin.trip.planner.fragments;

class ThumbnailPoster implements Runnable {
    final ThumbnailLoader loader;

    ThumbnailPoster(ThumbnailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.adapter.setThumbnail(loader.holder, loader.bitmap);
    }
}

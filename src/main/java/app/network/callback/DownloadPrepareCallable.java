/*
 * Evicts every idle connection in the pool of the downloader's OkHttp client; evictAll leaves
 * connections in use alone, and the call always yields null.
 */
package app.network.callback;

import java.util.concurrent.Callable;

import core.FileDownloader;

/** Before a download: drops the downloader's idle connections, so it starts on a fresh one. */
public final class DownloadPrepareCallable implements Callable<Object> {
    private final FileDownloader downloader;

    public DownloadPrepareCallable(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public Object call() {
        downloader.client.connectionPool().evictAll();
        return null;
    }
}

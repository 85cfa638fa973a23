/*
 * Delegates each call to one ServiceTask built from the downloader at construction, so every call
 * reuses that instance and passes the pending task through unchanged.
 */
package app.network.callback;

import core.FileDownloader;
import tasks.PendingTask;
import tasks.TaskContinuation;

/** Saves the downloaded body to a file: ServiceTask's kind 3 for the downloader. */
public final class DownloadResultContinuation implements TaskContinuation {
    private final ServiceTask save;

    public DownloadResultContinuation(FileDownloader downloader) {
        save = new ServiceTask(downloader);
    }

    @Override
    public Object call(PendingTask task) throws Exception {
        return save.call(task);
    }
}

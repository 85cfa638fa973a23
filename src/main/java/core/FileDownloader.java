/*
 * A RemoteFileLoader that holds the OkHttp client used for downloads, plus a shared logger.
 */
package core;

import logging.Logger;
import okhttp3.OkHttpClient;

public class FileDownloader extends RemoteFileLoader {
    public static final Logger LOG = new Logger("FileDownloader");
    public final OkHttpClient client;

    public FileDownloader(OkHttpClient client) {
        this.client = client;
    }
}

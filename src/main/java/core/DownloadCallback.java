package core;

import java.io.IOException;

import httpclient.ClientResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import util.Holder;

/** Ends the download task: the body of a successful answer, else the error. */
public class DownloadCallback implements Callback {
    private final Holder completion;

    public DownloadCallback(FileDownloader downloader, Holder completion) {
        this.completion = completion;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            // On success the body stays open inside ClientResponse, so the code that reads it must
            // close it.
            completion.setResult(new ClientResponse(response.body()));
        } else {
            // The failed response is closed because its body is not passed on; a 404, for example,
            // becomes IOException HTTP 404.
            response.close();
            onFailure(call, new IOException("HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Every failure, whether from the network or from an HTTP status, is logged once and set
        // as the error.
        FileDownloader.LOG.error(e);
        completion.setError(e);
    }
}

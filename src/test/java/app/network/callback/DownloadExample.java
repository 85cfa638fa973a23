/*
 * Runs a download from start to finish against a local MockWebServer as three chained steps on the
 * background pool. The final task is passed to Steps.end, and then the version stored for the file
 * and its stored path are printed. Because each step is a continuation, a fault in an earlier step
 * reaches the final task.
 */
package app.network.callback;

import com.anchorfree.sdk.FileLoader;
import com.anchorfree.sdk.PreferencesStorage;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.RemoteFile;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.FileDownloader;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import tasks.Task;

/** The README's example: a download that is saved and stored. Run: mvn test -Dtest=DownloadExample */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {
    @Test
    public void downloadSaveAndStore() throws Exception {
        MockWebServer server = new MockWebServer();
        // The single queued reply is what the one download request receives.
        server.enqueue(new MockResponse().setBody("bypass list"));
        // The storage is backed by SharedPreferences from the Robolectric application, so it needs
        // no device.
        PreferencesStorage storage = new PreferencesStorage(RuntimeEnvironment.getApplication().getSharedPreferences("example", 0));
        FileDownloader downloader = new FileDownloader(new OkHttpClient());
        FileLoader loader = new FileLoader(new RemoteFile(storage, "carrier", "bpl"), downloader, Throwable::printStackTrace, Task.BACKGROUND_EXECUTOR);
        // Parses a files object that maps bpl to version v1, the version the last step stores.
        RemoteConfigLoader.FilesObject files = new Gson().fromJson("{\"files\":{\"bpl\":\"v1\"}}", RemoteConfigLoader.FilesObject.class);

        // Starts from an already-finished task. continueWithTask lets the first step return a Task
        // that the chain then follows, rather than keeping that Task as a plain result.
        Task stored = Task.forResult(null)
                .continueWithTask(new TaskDispatcher(downloader, server.url("/bpl").toString()), Task.BACKGROUND_EXECUTOR, null)
                .continueWith(new DownloadResultContinuation(downloader), Task.BACKGROUND_EXECUTOR, null)
                .continueWith(new TaskDispatcher(loader, files), loader.executor, null);
        Steps.end(stored);
        System.out.println("Stored value " + storage.getString(loader.file.valueKey(), "") + " at " + loader.file.storedPath());
        // Shuts the server down once the stored values are printed.
        server.shutdown();
    }
}

/*
 * Robolectric tests of the download path against MockWebServer. They cover the download step,
 * writing a response body to a file, storing a file for a config version, and the updater that
 * downloads only files whose version changed. Each test drives a step through Steps.run with an
 * input and checks the outcome through Steps.result or Steps.end. The fields give each test its
 * own server, SharedPreferences-backed storage and a list that collects reported errors.
 */
package app.network.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.FileLoader;
import com.anchorfree.sdk.FileLoaderFactory;
import com.anchorfree.sdk.FilesUpdater;
import com.anchorfree.sdk.PreferencesStorage;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.RemoteFile;
import com.google.gson.Gson;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.FileDownloader;
import httpclient.ClientResponse;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import responses.HttpResponse;
import responses.ServerList;
import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server and error
     * list.
     */
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("files", 0);
    private final PreferencesStorage storage = new PreferencesStorage(prefs);
    /**
     * Filled by the loaders' error callbacks through errors::add, so tests can check what was
     * reported.
     */
    private final List<Throwable> errors = new ArrayList<>();

    @After
    public void stop() throws IOException {
        // Runs after each test, even when an assertion fails, so no server is left open.
        server.shutdown();
    }

    /**
     * Parses JSON into the files object the loaders and updater read.
     */
    private RemoteConfigLoader.FilesObject files(String json) {
        return gson.fromJson(json, RemoteConfigLoader.FilesObject.class);
    }

    @Test
    public void tag6DownloadsTheUrl() throws Exception {
        FileDownloader downloader = new FileDownloader(new OkHttpClient());
        // Two replies queued in order: the first request gets the body and the second gets a 404.
        server.enqueue(new MockResponse().setBody("body"));
        server.enqueue(new MockResponse().setResponseCode(404));
        ClientResponse response = (ClientResponse) Steps.result(Steps.run(null, new TaskDispatcher(downloader, server.url("/f").toString())));
        assertEquals("body", response.body.string());
        // The second call gets the 404, which must fault the task rather than yield a response.
        assertTrue(Steps.end(Steps.run(null, new TaskDispatcher(downloader, server.url("/f").toString()))).isFaulted());
    }

    @Test
    public void kind3SavesTheBody() throws Exception {
        // closed[0] and closed[1] record whether each body's source was closed.
        boolean[] closed = new boolean[2];
        // A ForwardingSource over a buffer lets the test see close() being called on the body.
        ClientResponse response = new ClientResponse(ResponseBody.create(Okio.buffer(new ForwardingSource(new Buffer().writeUtf8("saved")) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }), null, -1));
        // Given a response, the step writes its body to a file and yields the File.
        File file = (File) Steps.result(Steps.run(response, new ServiceTask(new FileDownloader(null))));
        assertEquals("saved", new String(Files.readAllBytes(file.toPath())));
        // The body must be closed once it has been saved.
        assertTrue(closed[0]);
        IOException cut = new IOException("cut");
        // A body whose every read throws the same IOException, to check a failure part-way through
        // saving.
        ClientResponse broken = new ClientResponse(ResponseBody.create(Okio.buffer(new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long count) throws IOException {
                throw cut;
            }

            @Override
            public void close() {
                closed[1] = true;
            }
        }), null, -1));
        // Counts files whose names start with remote and end with file in the saved file's folder.
        FilenameFilter remote = (dir, name) -> name.startsWith("remote") && name.endsWith("file");
        int kept = file.getParentFile().list(remote).length;
        // The failed save must fault with the exact IOException the source threw.
        assertSame(cut, Steps.end(Steps.run(broken, new ServiceTask(new FileDownloader(null)))).getError());
        assertTrue(closed[1]);
        // The broken body is still closed and the count is unchanged, so no partial file stays
        // behind.
        assertEquals(kept, file.getParentFile().list(remote).length);
        IOException failed = new IOException();
        // An exception passed as input must come back as the task's error, unchanged.
        assertSame(failed, Steps.end(Steps.run(failed, new ServiceTask(new FileDownloader(null)))).getError());
    }

    @Test
    public void tag8StoresTheFileOrReportsTheError() throws Exception {
        // DEFAULT_EXECUTOR keeps the storing step on the test thread, and a null downloader is
        // enough for it.
        FileLoader loader = new FileLoader(new RemoteFile(storage, "c1", "bpl"), null, errors::add, PendingTask.DEFAULT_EXECUTOR);
        File file = File.createTempFile("bpl", "file");
        // Storing the file under version v1 records both the version and the file's absolute path.
        Steps.result(Steps.run(file, new TaskDispatcher(loader, files("{\"files\":{\"bpl\":\"v1\"}}"))));
        assertEquals("v1", storage.getString(loader.file.valueKey(), ""));
        assertEquals(file.getAbsolutePath(), loader.file.storedPath());
        IOException failed = new IOException();
        // The failed input goes to the error callback, and assertSame below checks it as the first
        // entry.
        Steps.result(Steps.run(failed, new TaskDispatcher(loader, files("{}"))));
        // A null files object leads to a NullPointerException, reported as the second entry.
        Steps.result(Steps.run(file, new TaskDispatcher(loader, null)));
        assertSame(failed, errors.get(0));
        assertTrue(errors.get(1) instanceof NullPointerException);
    }

    @Test
    public void tag9DownloadsChangedFilesOnly() throws Exception {
        // A self-signed certificate for the fixed host name, so HTTPS to that host verifies
        // against the mock server.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("api-eu.northghost.com").build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        // The client trusts only this one certificate, so the handshake succeeds only against the
        // mock server.
        HandshakeCertificates clientCertificates = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        // The false is tunnelProxy: the server speaks TLS directly rather than after a CONNECT.
        server.useHttps(serverCertificates.sslSocketFactory(), false);
        // Starts the server now so it has a port before any request.
        server.start();
        // The url names the fixed host on port 443: it resolves to loopback, and the port to the server's.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(clientCertificates.sslSocketFactory(), clientCertificates.trustManager())
                .dns(host -> Collections.singletonList(InetAddress.getLoopbackAddress()))
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().port(server.getPort()).build()).build()))
                .build();
        // Seeds client c1's stored config: bpl at version v2, and cnl with an empty version.
        prefs.edit().putString("remote_config:c1", gson.toJson(new HttpResponse(200, "{\"files\":{\"bpl\":\"v2\",\"cnl\":\"\"}}"))).commit();
        List<String> stored = new ArrayList<>();
        // The stored callback adds one entry each time it runs, so the test can count stores.
        FilesUpdater updater = new FilesUpdater(storage, gson, new FileLoaderFactory(storage, new FileDownloader(client), PendingTask.DEFAULT_EXECUTOR, () -> stored.add("bpl"), errors::add));
        ServerList servers = gson.fromJson("{\"servers\":[{\"region\":\"eu\"}]}", ServerList.class);
        // Only one reply is queued; just one download is expected across both runs.
        server.enqueue(new MockResponse().setBody("list"));
        List<ClientInfo> clients = Arrays.asList(new ClientInfo("c1"));
        Steps.result(Steps.run(clients, new TaskDispatcher(updater, servers)));
        // bpl is fetched at a path built from client c1, the file name and version v2.
        assertEquals("/storage/project/c1/files/bpl/v2", server.takeRequest().getPath());
        RemoteFile bpl = new RemoteFile(storage, "c1", "bpl");
        assertEquals("v2", storage.getString(bpl.valueKey(), ""));
        // The downloaded body sits at the path that the RemoteFile now records.
        assertEquals("list", new String(Files.readAllBytes(new File(bpl.storedPath()).toPath())));
        // The stored callback ran exactly once.
        assertEquals(Arrays.asList("bpl"), stored);
        // A second run with the same config and servers.
        Steps.result(Steps.run(clients, new TaskDispatcher(updater, servers)));
        // Still one request in total, since v2 is already stored and nothing changed; cnl, with
        // its empty version, was never requested.
        assertEquals(1, server.getRequestCount());
        // Neither run reported an error.
        assertTrue(errors.isEmpty());
    }
}

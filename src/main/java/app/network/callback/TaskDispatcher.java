/*
 * Runs one step of a task chain, picking one of 23 bodies by the tag that its constructor fixed.
 * Each body casts first and second back to the types that constructor took, reads the predecessor
 * task's result or error, and returns a plain value or a new task for the chain to wait on. Some
 * bodies build further chains out of new instances of this class: tag 2 schedules tag 17 to stop
 * the remote service, and tag 9 chains tag 6 (download) into tag 8 (store). Fields are final and
 * set once, so an instance carries no state that changes between runs.
 */
package app.network.callback;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import api.ApiClient;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.Callbacks;
import com.anchorfree.sdk.ErrorHandler;
import com.anchorfree.sdk.ErrorReportSender;
import com.anchorfree.sdk.ErrorReporter;
import com.anchorfree.sdk.FileLoader;
import com.anchorfree.sdk.FileLoaderFactory;
import com.anchorfree.sdk.FilesUpdater;
import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.KeyValueStorage;
import com.anchorfree.sdk.LoginStore;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.NotificationController;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.RemoteConfigRepository;
import com.anchorfree.sdk.RemoteFile;
import com.anchorfree.sdk.Sdk;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.Starter;
import com.anchorfree.sdk.StateNotifier;
import com.anchorfree.sdk.VpnHolder;
import com.anchorfree.vpnsdk.vpnservice.IVpnService;
import com.anchorfree.vpnsdk.vpnservice.VpnController;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.northghost.caketube.CaketubeCredentialsSource;

import okhttp3.Call;
import okhttp3.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import callbacks.CompletableCallback;
import core.BackgroundCall;
import core.ConnectionEndContinuation;
import core.CredentialsRequest;
import core.DownloadCallback;
import core.FileDownloader;
import core.ReconnectSettingsFactory;
import core.ResultDispatcher;
import core.SharedContinuations;
import core.StateSwitchEvent;
import core.VpnErrorEvent;
import credentials.Credentials;
import credentials.CredentialsSource;
import errors.VpnCancelException;
import errors.VpnException;
import errors.VpnStopException;
import loader.CredentialsSourceLoader;
import loader.LoadCallback;
import loader.LoadRequest;
import loader.SourceEntry;
import logging.Logger;
import remote.BinderCallback;
import remote.RemoteVpn;
import remote.StopCallback;
import reporting.ConnectionEndReporter;
import requests.RequestType;
import responses.CountriesResponse;
import responses.Server;
import responses.ServerList;
import service.StopOnErrorCallback;
import session.ConnectionStatus;
import session.ReconnectSettings;
import tasks.Continuation;
import tasks.OnSuccessContinuation;
import tasks.Task;
import transport.TransportConfig;
import transport.TransportController;
import util.Holder;

/**
 * Task continuation shared by many callers; {@link #tag} selects which body runs
 * and {@link #first}/{@link #second} hold the captured values.
 */
public final class TaskDispatcher implements Continuation {
    /**
     * Set only by the constructors to a value from 0 to 22. Values 0 to 21 have their own case in
     * run. Tag 22, from the last constructor, is handled by the default branch.
     */
    public final int tag;
    /**
     * Each constructor fixes the runtime types of first and second. run casts them back, so an
     * instance built with one tag but read under another fails with ClassCastException inside run.
     */
    public final Object first;
    public final Object second;

    public TaskDispatcher(ApiClient apiClient, RequestType requestType) {
        this.tag = 0;
        this.first = apiClient;
        this.second = requestType;
    }

    /**
     * In login, first holds the login type and second holds the token. Tag 1 writes both under
     * keys made per carrier.
     */
    public TaskDispatcher(LoginStore loginStore, Pair login) {
        this.tag = 1;
        this.first = loginStore;
        this.second = login;
    }

    /**
     * Overloaded with the next constructor by the type of the second argument. A String reason
     * selects tag 2 (stop) and a CompletableCallback selects tag 3.
     */
    public TaskDispatcher(Sdk sdk, String reason) {
        this.tag = 2;
        this.first = sdk;
        this.second = reason;
    }

    public TaskDispatcher(Sdk sdk, CompletableCallback callback) {
        this.tag = 3;
        this.first = sdk;
        this.second = callback;
    }

    /**
     * Tag 4 compares this clientInfo's carrier id with the one produced by the predecessor task
     * before it calls starter.
     */
    public TaskDispatcher(ClientInfo clientInfo, Starter starter) {
        this.tag = 4;
        this.first = clientInfo;
        this.second = starter;
    }

    /**
     * manualConnectTask is not chained. run reads its result directly, so it sees whatever value
     * that task holds at the time this step runs.
     */
    public TaskDispatcher(StateNotifier notifier, Task manualConnectTask) {
        this.tag = 5;
        this.first = notifier;
        this.second = manualConnectTask;
    }

    /**
     * Built by tag 9 to start one download per file that needs it. The url it receives is already
     * complete.
     */
    public TaskDispatcher(FileDownloader downloader, String url) {
        this.tag = 6;
        this.first = downloader;
        this.second = url;
    }

    public TaskDispatcher(HydraCredentialsSource hydraCredentialsSource, CredentialsRequest request) {
        this.tag = 7;
        this.first = hydraCredentialsSource;
        this.second = request;
    }

    /**
     * Built by tag 9 as the last link of each download chain, so the downloaded File arrives here
     * as the task result.
     */
    public TaskDispatcher(FileLoader fileLoader, RemoteConfigLoader.FilesObject filesObject) {
        this.tag = 8;
        this.first = fileLoader;
        this.second = filesObject;
    }

    public TaskDispatcher(FilesUpdater configUpdater, ServerList serverList) {
        this.tag = 9;
        this.first = configUpdater;
        this.second = serverList;
    }

    public TaskDispatcher(ReconnectSettingsFactory settingsFactory, SessionConfig sessionConfig) {
        this.tag = 10;
        this.first = settingsFactory;
        this.second = sessionConfig;
    }

    public TaskDispatcher(ErrorHandler errorHandler, VpnErrorEvent errorEvent) {
        this.tag = 11;
        this.first = errorHandler;
        this.second = errorEvent;
    }

    /**
     * Tags 12 and 13 share a controller type and differ by the second argument: a VpnState means
     * show state, notification data means send to the bound service.
     */
    public TaskDispatcher(NotificationController notificationManager, VpnState vpnState) {
        this.tag = 12;
        this.first = notificationManager;
        this.second = vpnState;
    }

    public TaskDispatcher(NotificationController notificationManager, NotificationController.NotificationData notificationData) {
        this.tag = 13;
        this.first = notificationManager;
        this.second = notificationData;
    }

    /**
     * name and bundle are passed unchanged to preloadCredentials in tag 14.
     */
    public TaskDispatcher(String name, Bundle bundle) {
        this.tag = 14;
        this.first = name;
        this.second = bundle;
    }

    public TaskDispatcher(CredentialsSourceLoader sourceLoader, LoadRequest loadRequest) {
        this.tag = 15;
        this.first = sourceLoader;
        this.second = loadRequest;
    }

    public TaskDispatcher(ConnectionEndReporter reporter, Exception exc) {
        this.tag = 16;
        this.first = reporter;
        this.second = exc;
    }

    /**
     * A String reason selects tag 17, which calls stopVpn on the bound service. A callback selects
     * tag 18, which only reports an outcome.
     */
    public TaskDispatcher(RemoteVpn remoteVpn, String reason) {
        this.tag = 17;
        this.first = remoteVpn;
        this.second = reason;
    }

    public TaskDispatcher(RemoteVpn remoteVpn, CompletableCallback callback) {
        this.tag = 18;
        this.first = remoteVpn;
        this.second = callback;
    }

    /**
     * In tag 19, the holder receives the credentials so that code outside this chain can read them
     * after the step runs.
     */
    public TaskDispatcher(VpnController vpnController, Holder holder) {
        this.tag = 19;
        this.first = vpnController;
        this.second = holder;
    }

    public TaskDispatcher(VpnController vpnController, CompletableCallback callback) {
        this.tag = 20;
        this.first = vpnController;
        this.second = callback;
    }

    public TaskDispatcher(TransportController transportController, TransportConfig transportConfig) {
        this.tag = 21;
        this.first = transportController;
        this.second = transportConfig;
    }

    public TaskDispatcher(CaketubeCredentialsSource caketubeCredentialsSource, CredentialsRequest request) {
        this.tag = 22;
        this.first = caketubeCredentialsSource;
        this.second = request;
    }

    @Override
    public final Object run(Task task) {
        // The whole switch sits in one try so that checked exceptions such as RemoteException
        // leave through rethrow unchanged.
        try {
            // Only tag 20 uses this. It returns the incoming task unless the task was cancelled,
            // in which case it is swapped for a failed task.
            Task result = task;
            switch (this.tag) {
                case 0: {
                    ApiClient apiClient = (ApiClient) first;
                    RequestType requestType = (RequestType) second;
                    Objects.requireNonNull(apiClient);
                    HashMap<String, String> map = new HashMap<>();
                    // The predecessor must produce a non-null access token. Together with
                    // requestType.value it forms the two request parameters, and the client's
                    // request task becomes the next link of the chain.
                    String accessToken = (String) task.getResult();
                    Objects.requireNonNull(accessToken);
                    map.put("access_token", accessToken);
                    map.put("type", requestType.value);
                    return apiClient.request("/user/countries", map, CountriesResponse.class);
                }
                case 1: {
                    LoginStore loginStore = (LoginStore) first;
                    Pair login = (Pair) second;
                    KeyValueStorage.Editor editor = loginStore.storage.edit();
                    // Keys join a fixed prefix and the carrier id with a colon, so carrier "a1"
                    // and carrier "b2" keep separate token and type entries in the same storage.
                    String tokenKey = String.format("%s:%s", "hydra_login_token", loginStore.clientInfo.getCarrierId());
                    String token = (String) login.second;
                    editor.putString(tokenKey, token);
                    editor.putString(String.format("%s:%s", "hydra_login_type", loginStore.clientInfo.getCarrierId()), (String) login.first);
                    // Both puts reach storage through the single commit. The step yields null, so
                    // the chain carries no value onward.
                    editor.commit();
                    return null;
                }
                case 2: {
                    Sdk sdk = (Sdk) first;
                    String reason = (String) second;
                    VpnHolder vpnHolder = sdk.vpn;
                    Objects.requireNonNull(vpnHolder);
                    Callbacks.TaskSource callbackTask = new Callbacks.TaskSource();
                    RemoteVpn remoteVpn = vpnHolder.remoteVpn;
                    Objects.requireNonNull(remoteVpn);
                    // getService yields the service binder as a task. The stop itself runs later
                    // in a tag-17 dispatcher.
                    Task serviceTask = remoteVpn.getService();
                    TaskDispatcher stopDispatcher = new TaskDispatcher(remoteVpn, reason);
                    Executor executor = remoteVpn.serviceExecutor;
                    // OnSuccessContinuation runs the stop only if the service lookup succeeded, on
                    // the service executor. ResultDispatcher then passes the outcome to
                    // callbackTask on the callback executor, and the caller gets callbackTask's
                    // task rather than the inner chain.
                    serviceTask.continueWithTask(new OnSuccessContinuation(serviceTask, null, stopDispatcher), executor, null).continueWith(new ResultDispatcher(callbackTask, 2), remoteVpn.callbackExecutor, null);
                    return callbackTask.getTask();
                }
                case 3: {
                    Sdk sdk = (Sdk) first;
                    // Hooks the callback onto the incoming task on sdk.executor and returns null
                    // at once, without waiting for that task.
                    task.continueWith(Callbacks.continuation((CompletableCallback) second), sdk.executor, null);
                    return null;
                }
                case 4: {
                    ClientInfo clientInfo = (ClientInfo) first;
                    Starter starter = (Starter) second;
                    ClientInfo info = (ClientInfo) task.getResult();
                    // starter runs only when the produced client info has the same carrier id. For
                    // example, stored "c1" and produced "c1" starts it, while produced "c2" or
                    // null gives a task already completed with null.
                    return info != null && clientInfo.getCarrierId().equals(info.getCarrierId()) ? starter.start() : Task.forResult(null);
                }
                case 5: {
                    StateNotifier notifier = (StateNotifier) first;
                    Task manualConnectTask = (Task) second;
                    Objects.requireNonNull(notifier);
                    Long manualConnect = (Long) manualConnectTask.getResult();
                    List clients = (List) task.getResult();
                    if (clients != null) {
                        // Walks clients in list order. The first client with a known state ends
                        // the method after posting that state. Clients before it that had no state
                        // each get CONNECTED posted if manualConnect is non-zero.
                        for (ClientInfo client : (List<ClientInfo>) clients) {
                            VpnState state = notifier.states.stateOf(client.getCarrierId());
                            if (state != null) {
                                StateNotifier.LOG.debug("Post StateSwitchEvent for state: %s info: %s", state, client);
                                notifier.events.post(new StateSwitchEvent(Pair.create(state, client)));
                                return null;
                            }
                            // A null or zero manualConnect posts nothing for a client without a
                            // state. For example, 0L skips the event and any other value posts
                            // CONNECTED.
                            if (manualConnect != null && manualConnect.longValue() != 0L) {
                                VpnState connected = VpnState.CONNECTED;
                                StateNotifier.LOG.debug("Post StateSwitchEvent for state: %s info: %s for manualConnect: %d", connected, client, manualConnect);
                                notifier.events.post(new StateSwitchEvent(Pair.create(connected, client)));
                            }
                        }
                        return null;
                    }
                    // A null client list posts no events.
                    return null;
                }
                case 6: {
                    FileDownloader downloader = (FileDownloader) first;
                    String url = (String) second;
                    Objects.requireNonNull(downloader);
                    // completion is given to DownloadCallback, and the task it holds is what this
                    // step returns, so the chain waits for the HTTP callback.
                    Holder completion = new Holder(4);
                    FileDownloader.LOG.info("Download from " + url);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    Request request = requestBuilder.build();
                    Call call = downloader.client.newCall(request);
                    DownloadCallback downloadCallback = new DownloadCallback(downloader, completion);
                    // enqueue runs the request on the HTTP client's own threads, and this method
                    // returns without blocking.
                    call.enqueue(downloadCallback);
                    return (Task) completion.value;
                }
                case 7:
                    // The credential lookup is delegated to a static helper on the source class,
                    // passing the request and the predecessor task.
                    return HydraCredentialsSource.credentials((HydraCredentialsSource) first, (CredentialsRequest) second, task);
                case 8: {
                    FileLoader fileLoader = (FileLoader) first;
                    RemoteConfigLoader.FilesObject filesObject = (RemoteConfigLoader.FilesObject) second;
                    Objects.requireNonNull(fileLoader);
                    // A failed download and a failure while applying the file both go to
                    // fileLoader.fail. The task this continuation returns still completes with null.
                    if (task.isFaulted()) {
                        FileLoader.LOG.debug("Got response for: %s error: %s", fileLoader.file.key, task.getError());
                        fileLoader.fail(task.getError());
                    } else {
                        File file = (File) task.getResult();
                        Objects.requireNonNull(file);
                        FileLoader.LOG.debug("Got response for: %s length: %d", fileLoader.file.key, file.length());
                        try {
                            // store receives the downloaded file and filesObject. A throw from it
                            // is logged and reported through fail instead of faulting this step.
                            fileLoader.file.store(file, filesObject);
                        } catch (Throwable e) {
                            FileLoader.LOG.error(e);
                            fileLoader.fail(e);
                        }
                    }
                    return null;
                }
                case 9: {
                    FilesUpdater configUpdater = (FilesUpdater) first;
                    ServerList serverList = (ServerList) second;
                    Objects.requireNonNull(configUpdater);
                    // A null or empty client list skips all work and gives a task completed with
                    // null.
                    List clientList = (List) task.getResult();
                    Task updateTask;
                    if (clientList != null && clientList.size() > 0) {
                        LinkedList downloads = new LinkedList<>();
                        for (ClientInfo client : (List<ClientInfo>) clientList) {
                            // The file values come from a repository keyed by this client's
                            // carrier id. When it returns null, no loader of this client
                            // downloads.
                            RemoteConfigLoader.FilesObject files = new RemoteConfigRepository(configUpdater.storage, configUpdater.gson,
                                    client.getCarrierId()).getFiles();
                            FilesUpdater.LoaderSource loaderSource = configUpdater.loaderSource;
                            String carrierId = client.getCarrierId();
                            FileLoaderFactory loaderFactory = (FileLoaderFactory) loaderSource;
                            Objects.requireNonNull(loaderFactory);
                            ArrayList<FileLoader> loaders = new ArrayList<>();
                            // Every client gets two loaders, keyed "bpl" and "cnl". Only the "bpl"
                            // one receives loaderFactory.afterStore.
                            loaders.add(new FileLoader(new RemoteFile(loaderFactory.storage, carrierId, "bpl", loaderFactory.afterStore), loaderFactory.downloader, loaderFactory.errorHandler, loaderFactory.executor));
                            loaders.add(new FileLoader(new RemoteFile(loaderFactory.storage, carrierId, "cnl"), loaderFactory.downloader, loaderFactory.errorHandler, loaderFactory.executor));
                            for (FileLoader loader : loaders) {
                                Objects.requireNonNull(loader);
                                Task loadTask;
                                if (files != null) {
                                    // The value for the loader's key is compared with what was
                                    // stored before. An empty value means nothing to fetch.
                                    String valueForKey = files.getValueForKey(loader.file.key);
                                    boolean needsDownload;
                                    if (!TextUtils.isEmpty(valueForKey)) {
                                        RemoteFile fileConfig = loader.file;
                                        String storedValue = fileConfig.storage.getString(fileConfig.valueKey(), "");
                                        String path = loader.file.storedPath();
                                        // A download is needed when the value changed, when no
                                        // path is stored, or when the stored file is gone. For
                                        // example, a new value "v2" against stored "v1" downloads,
                                        // while an equal value with an existing file skips.
                                        needsDownload = !valueForKey.equals(storedValue) || TextUtils.isEmpty(path)
                                                || !new File(path).exists();
                                    } else {
                                        needsDownload = false;
                                    }
                                    if (needsDownload) {
                                        // Only the first server in serverList is consulted, and
                                        // its region picks the storage host.
                                        Server server = serverList.getServers().get(0);
                                        RemoteFile fileConfig = loader.file;
                                        String fileKey = fileConfig.key;
                                        // The URL is built from that region, fileConfig.carrierId, the
                                        // file key and the value held in files for that key.
                                        String fileUrl = String.format("https://api-%s.northghost.com/storage/project/%s/files/%s/%s",
                                                server.getRegion(), fileConfig.carrierId, fileKey, files.getValueForKey(fileKey));
                                        FileDownloader fileDownloader = loader.downloader;
                                        Objects.requireNonNull(fileDownloader);
                                        // The chain runs the prepare callable, then the tag-6
                                        // download and DownloadResultContinuation on the
                                        // background executor, and finally the tag-8 store on the
                                        // loader's own executor.
                                        Task prepareTask = Task.call(new DownloadPrepareCallable(fileDownloader));
                                        TaskDispatcher downloadDispatcher = new TaskDispatcher(fileDownloader, fileUrl);
                                        Executor backgroundExecutor = Task.BACKGROUND_EXECUTOR;
                                        loadTask = prepareTask.continueWithTask(downloadDispatcher, backgroundExecutor, null)
                                                .continueWith(new DownloadResultContinuation(fileDownloader), backgroundExecutor, null)
                                                .continueWith(new TaskDispatcher(loader, files), loader.executor, null);
                                    } else {
                                        // Skipped loaders still add an already-completed task, so
                                        // the list holds exactly two entries per client.
                                        loadTask = Task.forResult(null);
                                    }
                                } else {
                                    loadTask = Task.forResult(null);
                                }
                                downloads.add(loadTask);
                            }
                        }
                        // whenAll waits for every load. DISCARD_RESULT then drops the result, so
                        // callers see only completion.
                        Task allDownloads = Task.whenAll(downloads);
                        Objects.requireNonNull(allDownloads);
                        updateTask = allDownloads.continueWith(SharedContinuations.DISCARD_RESULT, Task.BACKGROUND_EXECUTOR, null);
                    } else {
                        updateTask = Task.forResult(null);
                    }
                    return updateTask;
                }
                case 10: {
                    ReconnectSettingsFactory settingsFactory = (ReconnectSettingsFactory) first;
                    SessionConfig sessionConfig = (SessionConfig) second;
                    Objects.requireNonNull(settingsFactory);
                    // The first argument is false only when the session keeps the connection on
                    // reconnect and the factory is not reconnecting. For example, keep=true with
                    // reconnecting=false gives false, and keep=true with reconnecting=true gives
                    // true.
                    ConnectionStatus status = (ConnectionStatus) task.getResult();
                    ReconnectSettings settings = null;
                    if (status != null && sessionConfig != null) {
                        settings = new ReconnectSettings(!(sessionConfig.isKeepVpnOnReconnect() && !settingsFactory.reconnecting), status, settingsFactory.params);
                    } else if (settingsFactory.reconnecting && status != null) {
                        settings = new ReconnectSettings(true, status, settingsFactory.params);
                    }
                    return settings;
                }
                case 11: {
                    ErrorHandler errorHandler = (ErrorHandler) first;
                    VpnErrorEvent errorEvent = (VpnErrorEvent) second;
                    Objects.requireNonNull(errorHandler);
                    ErrorReporter errorReporter = (ErrorReporter) task.getResult();
                    // A null reporter skips reporting. Otherwise the event's error is sent on the
                    // handler executor without waiting, and the step yields null either way.
                    if (errorReporter != null) {
                        ErrorReportSender reportSender = errorHandler.reportSender;
                        VpnException error = errorEvent.details.error;
                        Executor handlerExecutor = errorHandler.executor;
                        Objects.requireNonNull(reportSender);
                        Task.callOn(new BackgroundCall(reportSender, errorReporter, error), handlerExecutor);
                    }
                    return null;
                }
                case 12: {
                    NotificationController notificationManager = (NotificationController) first;
                    VpnState vpnState = (VpnState) second;
                    Objects.requireNonNull(notificationManager);
                    // The config from the predecessor, which may be null, is passed unchanged to
                    // the background call.
                    NotificationConfig config = (NotificationConfig) task.getResult();
                    // The returned task completes when the background call on the controller's
                    // executor finishes, so the chain waits for it.
                    return Task.callOn(new BackgroundCall(notificationManager, vpnState, config), notificationManager.executor);
                }
                case 13: {
                    NotificationController notificationManager = (NotificationController) first;
                    NotificationController.NotificationData notificationData = (NotificationController.NotificationData) second;
                    Objects.requireNonNull(notificationManager);
                    Messenger messenger = (Messenger) task.getResult();
                    // Without a messenger nothing is sent. Only a warning is logged, and the step
                    // still yields null.
                    if (messenger != null) {
                        Notification notification;
                        buildNotification: {
                            if (notificationData != null) {
                                Notification.Builder builder;
                                // From API level O on, the builder needs a channel. An empty
                                // channelId leaves the labelled block with a null notification
                                // instead of building one.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (notificationData.channelId.length() == 0) {
                                        Logger.printer.warn(notificationManager.logger.tag, "Achtung - will get empty channel on O");
                                        notification = null;
                                        break buildNotification;
                                    }
                                    builder = new Notification.Builder(notificationManager.context, notificationData.channelId);
                                } else {
                                    builder = new Notification.Builder(notificationManager.context);
                                }
                                // An ongoing notification that alerts only once, so repeated
                                // updates replace it quietly.
                                builder.setSmallIcon(notificationData.smallIcon).setContentTitle(notificationData.title).setContentText(notificationData.text)
                                        .setContentIntent(notificationData.contentIntent).setLargeIcon(notificationData.largeIcon).setOnlyAlertOnce(true)
                                        .setOngoing(true);
                                // BigTextStyle shows the full text when the notification is
                                // expanded, and the short content text is shown otherwise.
                                builder.setStyle(new Notification.BigTextStyle().bigText(notificationData.text));
                                notification = builder.build();
                            } else {
                                notification = null;
                            }
                        }
                        notificationManager.logger.debug("Sending notification to service %s", notification);
                        // A null notification (no data, or empty channel on O) is still sent. A
                        // RemoteException from send leaves through rethrow.
                        messenger.send(Message.obtain(null, 1, notification));
                    } else {
                        Logger.printer.warn(notificationManager.logger.tag, "Failed to bind to notification service");
                    }
                    return null;
                }
                case 14: {
                    String name = (String) first;
                    Bundle bundle = (Bundle) second;
                    SourceEntry entry = (SourceEntry) task.getResult();
                    // A faulted lookup or a null entry does nothing. A null source inside a valid
                    // entry is also skipped.
                    if (!task.isFaulted() && entry != null) {
                        CredentialsSource source = entry.source;
                        if (source != null) {
                            source.preloadCredentials(name, bundle);
                        }
                    }
                    return null;
                }
                case 15: {
                    CredentialsSourceLoader sourceLoader = (CredentialsSourceLoader) first;
                    LoadRequest loadRequest = (LoadRequest) second;
                    Objects.requireNonNull(sourceLoader);
                    Task loadResult;
                    // A failed predecessor becomes a failed task with the same error, so the
                    // loader is never called.
                    if (task.isFaulted()) {
                        loadResult = Task.forError(task.getError());
                    } else {
                        Holder completion = new Holder(4);
                        // LoadCallback is given the same completion holder, and the task taken
                        // from it is returned. The chain therefore waits for the loader's
                        // callback.
                        loadRequest.loader.load(loadRequest.name, loadRequest.extras, loadRequest.config, new LoadCallback(sourceLoader, loadRequest, completion));
                        loadResult = (Task) completion.value;
                    }
                    return loadResult;
                }
                case 16: {
                    ConnectionEndReporter reporter = (ConnectionEndReporter) first;
                    Exception exc = (Exception) second;
                    reporter.logger.debug("Event connection end sent, prepare connection notifyStopped details, exception is %s", exc);
                    Task detailsTask;
                    // Details are fetched only for a VpnException that is neither a stop nor a
                    // cancel. For example, a VpnStopException or a non-VPN exception uses an empty
                    // list.
                    boolean fetchDetails = (exc instanceof VpnException) && !(exc instanceof VpnStopException) && !(exc instanceof VpnCancelException);
                    if (fetchDetails) {
                        detailsTask = reporter.tracker.getDetails();
                        Objects.requireNonNull(detailsTask);
                    } else {
                        detailsTask = Task.forResult(Collections.emptyList());
                    }
                    // ConnectionEndContinuation gets the original task, the details task and exc,
                    // and runs on the reporter's executor once the details are ready.
                    return detailsTask.continueWithTask(new ConnectionEndContinuation(reporter, task, detailsTask, exc), reporter.executor, null);
                }
                case 17: {
                    RemoteVpn remoteVpn = (RemoteVpn) first;
                    String reason = (String) second;
                    Logger.printer.info(remoteVpn.logger.tag, "remoteVpn stopVpn");
                    Holder completion = new Holder(4);
                    // binderCallback and StopCallback share completion, so whichever settles it
                    // decides the returned task.
                    BinderCallback binderCallback = new BinderCallback(remoteVpn, completion, 0);
                    Object serviceResult = task.getResult();
                    // The predecessor must be the service lookup with a non-null result. A null
                    // result throws before any binder call is made.
                    Objects.requireNonNull(serviceResult, "task must have not null result");
                    IVpnService vpnService = (IVpnService) serviceResult;
                    IBinder iBinder = vpnService.asBinder();
                    try {
                        vpnService.stopVpn(reason, new StopCallback(remoteVpn, iBinder, binderCallback, completion));
                    } catch (RemoteException e) {
                        // If the remote call fails outright, the binder callback is released and
                        // the error completes the returned task.
                        remoteVpn.release(iBinder, binderCallback);
                        completion.setError(e);
                    }
                    return (Task) completion.value;
                }
                case 18: {
                    RemoteVpn remoteVpn = (RemoteVpn) first;
                    CompletableCallback callback = (CompletableCallback) second;
                    Objects.requireNonNull(remoteVpn);
                    // Fault, cancel and success are mapped to error, a cancel error, or complete
                    // in that order of checks. A null callback makes every branch a no-op.
                    if (task.isFaulted()) {
                        if (callback != null) {
                            callback.error(VpnException.cast(task.getError()));
                        }
                    } else if (task.isCancelled()) {
                        if (callback != null) {
                            callback.error(VpnException.vpnConnectCanceled());
                        }
                    } else if (callback != null) {
                        callback.complete();
                    }
                    return null;
                }
                case 19: {
                    VpnController vpnController = (VpnController) first;
                    Holder credentialsHolder = (Holder) second;
                    Objects.requireNonNull(vpnController);
                    Object credentialsResult = task.getResult();
                    // A null credentials result throws, which fails this step before the
                    // controller is touched.
                    Objects.requireNonNull(credentialsResult, "task must have not null result");
                    Credentials credentials = (Credentials) credentialsResult;
                    // Stores the credentials on the controller and in the holder. Returning the
                    // same task passes the credentials on unchanged to the next step.
                    vpnController.credentials = credentials;
                    vpnController.logger.info("Got credentials");
                    credentialsHolder.value = credentials;
                    return task;
                }
                case 20: {
                    VpnController vpnController = (VpnController) first;
                    CompletableCallback callback = (CompletableCallback) second;
                    Objects.requireNonNull(vpnController);
                    if (task.isFaulted()) {
                        VpnException error = VpnException.cast(task.getError());
                        // On failure the callback is not called here. It is wrapped in
                        // StopOnErrorCallback and passed to stopOnError, and the incoming failed
                        // task is returned.
                        vpnController.stopOnError(error, new StopOnErrorCallback(vpnController, callback));
                        vpnController.service.stopForeground(true);
                    } else if (task.isCancelled()) {
                        // Cancellation is turned into an error for the callback and into a failed
                        // result task, so later steps see a fault rather than a cancel.
                        VpnException canceled = VpnException.vpnConnectCanceled();
                        callback.error(canceled);
                        vpnController.service.stopForeground(true);
                        result = Task.forError(canceled);
                    } else {
                        // Every branch leaves the foreground state with true. On success this
                        // happens before the callback is told the step is complete.
                        vpnController.service.stopForeground(true);
                        callback.complete();
                    }
                    return result;
                }
                case 21: {
                    TransportController transportController = (TransportController) first;
                    TransportConfig transportConfig = (TransportConfig) second;
                    // The config is applied with true, and the controller's resulting task or
                    // value becomes the step's result.
                    return transportController.apply(transportConfig, true);
                }
                default:
                    // Reached only by tag 22 from the last constructor. It delegates to the static
                    // credentials helper of that source type.
                    return CaketubeCredentialsSource.credentials((CaketubeCredentialsSource) first, (CredentialsRequest) second, task);
            }
        } catch (Throwable thrown) {
            // rethrow never returns. The throw is there so the compiler sees that this path ends,
            // and the throwable leaves with its own type.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from Messenger.send) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast does not check anything and the original throwable
        // is thrown as-is. The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

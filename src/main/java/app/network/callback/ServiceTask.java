/*
 * Runs one continuation step of a VPN service by dispatching on a kind code to one of fifteen
 * static handlers. Each public constructor sets the kind from the static type of its payload, so
 * overload resolution picks the handler. When the preceding PendingTask finishes, call passes the
 * payload and that task to the handler. The handler reads the task's result or error and returns
 * the step's value, null, or a further PendingTask. Some handlers chain more work:
 * handleStartArguments schedules a kind 13 ServiceTask, and showNotification and
 * processSessionConfig attach a FollowUpContinuation. showNotification also writes the shared
 * serviceTask and connection fields of NotificationServiceBinder.
 */
package app.network.callback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.CallbackResults;
import com.anchorfree.sdk.LoginStore;
import com.anchorfree.sdk.NetworkCallback;
import com.anchorfree.sdk.NotificationController;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.RemoteConfigRepository;
import com.anchorfree.sdk.SdkNotificationService;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.vpnsdk.reconnect.ReconnectManager;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import commands.StartArguments;
import connection.ConnectionInfo;
import core.CarrierIdEvent;
import core.ConnectionProbe;
import core.NotificationServiceBinder;
import core.ProbeFactory;
import core.RemoteFileLoader;
import core.SessionConfigProcessor;
import diagnostics.PingRunner;
import diagnostics.ProbeResult;
import exceptions.ServiceBindException;
import exceptions.WrongStateException;
import httpclient.ClientResponse;
import listeners.CompletionListener;
import listeners.StopListener;
import logging.Logger;
import models.LogoutResponse;
import policy.ReconnectPolicy;
import receivers.ActionReceiver;
import responses.HttpResponse;
import session.ConnectionStatus;
import sync.TaskHolder;
import tasks.PendingTask;
import tasks.TaskContinuation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ServiceTask implements TaskContinuation {
    /**
     * Selects the handler in call. Only the constructors set it, always to a value from 0 to 14;
     * any other value would reach the AssertionError branch.
     */
    public final int kind;
    /**
     * Each handler casts this to the type its matching constructor takes. The private constructor
     * is reachable only through those overloads, so each kind gets its payload type.
     */
    public final Object payload;

    private ServiceTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Whatever the handler returns, or throws, is what this call returns or throws; call adds no
     * handling of its own.
     */
    @Override public final Object call(PendingTask task) throws Exception { switch(this.kind) {
        case 0:
        return ServiceTask.returnLogoutResponse(this.payload, task);
        case 1:
        return ServiceTask.publishCarrierId(this.payload, task);
        case 2:
        return ServiceTask.checkStartState(this.payload, task);
        case 3:
        return ServiceTask.saveRemoteFile(this.payload, task);
        case 4:
        return ServiceTask.processSessionConfig(this.payload, task);
        case 5:
        return ServiceTask.createProbe(this.payload, task);
        case 6:
        return ServiceTask.notifyStopped(this.payload, task);
        case 7:
        return ServiceTask.updateSessionConfig(this.payload, task);
        case 8:
        return ServiceTask.showNotification(this.payload, task);
        case 9:
        return ServiceTask.loadRemoteConfigs(this.payload, task);
        case 10:
        return ServiceTask.logPingError(this.payload, task);
        case 11:
        return ServiceTask.pairWithInfo(this.payload, task);
        case 12:
        return ServiceTask.handleStartArguments(this.payload, task);
        case 13:
        return ServiceTask.startReconnect(this.payload, task);
        case 14:
        return ServiceTask.registerActionReceiver(this.payload, task);
        default: throw new AssertionError();
    }}


    public ServiceTask(ProbeFactory probeFactory) { this(5, probeFactory); }


    public ServiceTask(StartArguments commandStartArgs) { this(13, commandStartArgs); }

    public ServiceTask(LoginStore carrierIdsLoader) { this(1, carrierIdsLoader); }

    public ServiceTask(NetworkCallback networkCallback) { this(7, networkCallback); }


    public ServiceTask(AFVpnService afVpnService) { this(12, afVpnService); }

    public ServiceTask(PingRunner pingRunner) { this(10, pingRunner); }


    public ServiceTask(LogoutResponse logout) { this(0, logout); }


    public ServiceTask(ActionReceiver actionReceiver) { this(14, actionReceiver); }

    public ServiceTask(SessionConfigProcessor configProcessor) { this(4, configProcessor); }


    public ServiceTask(NotificationController notificationController) { this(8, notificationController); }

    public ServiceTask(RemoteConfigLoader remoteConfigLoader) { this(9, remoteConfigLoader); }


    public ServiceTask(ConnectionInfo info) { this(11, info); }


    /**
     * The array holds the states in which start is allowed; checkStartState compares the task's
     * current state against it.
     */
    public ServiceTask(VpnState[] stateList) { this(2, stateList); }


    public ServiceTask(RemoteFileLoader remoteFileLoader) { this(3, remoteFileLoader); }



    public ServiceTask(StopListener stopListener) { this(6, stopListener); }



    /**
     * The preceding task's result is cast to ProbeResult and passed to the probe with the
     * factory's config and listener. A result of another type fails with ClassCastException.
     */
    private static Object createProbe(Object payload, PendingTask task) throws Exception {
        ProbeFactory probeFactory = (ProbeFactory) payload;
        return new ConnectionProbe(probeFactory.config, (ProbeResult) task.getResult(), probeFactory.listener, null);
    }

    /**
     * Collects the stored config for each client's carrier id and skips carriers with none. A null
     * list returns an empty list. For example, three clients where one has no stored config yield
     * a list of two responses.
     */
    private static Object loadRemoteConfigs(Object payload, PendingTask task) throws Exception {
        final RemoteConfigLoader loader = (RemoteConfigLoader) payload;
        ArrayList<HttpResponse> configs = new ArrayList<>();
        List<ClientInfo> list = (List<ClientInfo>) task.getResult();
        if (list != null) {
            for (ClientInfo clientInfo : list) {
                HttpResponse remoteConfig = new RemoteConfigRepository(loader.storage, loader.serializer, clientInfo.getCarrierId()).getConfig();
                if (remoteConfig != null) {
                    configs.add(remoteConfig);
                }
            }
        }
        return configs;
    }

    /**
     * The preceding task must yield a ReconnectManager, or a NullPointerException faults this
     * step. The arguments are remembered before arming, and both calls get the same
     * StartArguments.
     */
    private static Object startReconnect(Object payload, PendingTask task) throws Exception {
        StartArguments commandStartArgs = (StartArguments) payload;
        ReconnectManager reconnect = (ReconnectManager) task.getResult();
        if (reconnect == null) {
            throw new NullPointerException();
        } else {
            reconnect.remember(commandStartArgs);
            reconnect.arm(commandStartArgs, true, ReconnectPolicy.DEFAULT);
            return null;
        }
    }

    /**
     * Logs the notification data, gets the notification service task (binding the service if it is
     * not bound), and queues a FollowUpContinuation on it. It returns null at once and does not
     * wait for the service.
     */
    private static Object showNotification(Object payload, PendingTask task) throws Exception {
        NotificationController notifier = (NotificationController) payload;
        NotificationController.NotificationData notificationUi = (NotificationController.NotificationData) task.getResult();
        notifier.logger.debug("Got notification UI: %s", notificationUi);
        NotificationServiceBinder binder = notifier.binder;
        PendingTask serviceTask;
        resolve: {
            // Binds the notification service on first use; a failed bind yields an errored task
            if (binder.serviceTask == null) {
                Logger logger = NotificationServiceBinder.LOGGER;
                Logger.printer.debug(logger.tag, "bindService is null");
                binder.serviceTask = new TaskHolder(4);
                binder.connection = binder.new Connection(null);
                Intent intent = new Intent(binder.context, SdkNotificationService.class);
                // On failure the cache is cleared so the next call retries the bind.
                if (!binder.context.bindService(intent, binder.connection, Context.BIND_AUTO_CREATE)) {
                    binder.serviceTask = null;
                    Logger.printer.debug(logger.tag, "return task with error");
                    serviceTask = PendingTask.forError(new ServiceBindException());
                    break resolve;
                }
            }
            Logger logger = NotificationServiceBinder.LOGGER;
            // Reached when the holder already existed or a new bind succeeded. The task taken here
            // may still be pending, so the result and error logged next can both be null.
            serviceTask = (PendingTask) binder.serviceTask.task;
            logger.debug("return service task %s result: %s error: %s", serviceTask, serviceTask.getResult(), serviceTask.getError());
        }
        // The follow-up is attached in every case, including the error task from a failed bind, so
        // FollowUpContinuation receives either the bound service result or the
        // ServiceBindException.
        serviceTask.continueWith(new FollowUpContinuation(notifier, notificationUi), PendingTask.DEFAULT_EXECUTOR, null);
        return null;
    }

    /**
     * The pair puts the preceding task's ConnectionStatus first and this step's ConnectionInfo
     * second.
     */
    private static Object pairWithInfo(Object payload, PendingTask task) throws Exception { return Pair.create((ConnectionStatus) task.getResult(), (ConnectionInfo) payload); }

    /**
     * Only logs a failed ping start and returns null, so this step's own result is null whether or
     * not the ping task faulted.
     */
    private static Object logPingError(Object payload, PendingTask task) throws Exception {
        PingRunner pingRunner = (PingRunner) payload;
        if (task.isFaulted()) {
            Logger logger = pingRunner.logger;
            Exception error = task.getError();
            Logger.printer.error(logger.tag, "Error by starting ping command", error);
        }
        return null;
    }

    /**
     * Starts a load from the config source's storage and chains a follow-up that gets the
     * processor and the session config from the preceding task. The chained task is this step's
     * result.
     */
    private static Object processSessionConfig(Object payload, PendingTask task) throws Exception { SessionConfigProcessor configProcessor = (SessionConfigProcessor) payload;
        SessionConfig sessionConfig = (SessionConfig) task.getResult();
        return PendingTask.run(new LoadCallable(configProcessor.configSource.storage))
                .continueWith(new FollowUpContinuation(configProcessor, sessionConfig), PendingTask.DEFAULT_EXECUTOR, null);
    }

    /**
     * Compares by identity in a linear scan and returns null on the first match. An empty array
     * always throws WrongStateException. A null current state passes only if the array contains
     * null.
     */
    private static Object checkStartState(Object payload, PendingTask task) throws Exception {
        final VpnState[] allowedStates = (VpnState[]) payload;
        VpnState current = (VpnState) task.getResult();
        int length = allowedStates.length;
        for (int i = 0; i < length; i++) {
            if (allowedStates[i] == current) {
                return null;
            }
        }
        throw new WrongStateException("Wrong state to call start");
    }

    /**
     * An error from the preceding task is rethrown unchanged, and a null response faults with
     * NullPointerException. Otherwise the body is copied into a new temp file, which is returned.
     */
    private static Object saveRemoteFile(Object payload, PendingTask task) throws Exception {
        if (task.isFaulted()) {
            throw task.getError();
        }
        ClientResponse response = (ClientResponse) task.getResult();
        if (response == null) {
            throw new NullPointerException();
        } else {
            // Closing the stream closes the body, whether the copy ends or fails.
            try (InputStream stream = response.body.source().inputStream()) {
                // Each call makes a new temp file, and the caller receives it. A failed copy
                // deletes it.
                File geoFile = File.createTempFile("remote", "file");
                try (FileOutputStream fileOutputStream = new FileOutputStream(geoFile)) {
                    // Copies in 10240-byte chunks, so a 25000-byte body takes three writes: 10240,
                    // 10240 and 4520 bytes.
                    byte[] buffer = new byte[10240];
                    // Stops at the first non-positive read count, which for a finished stream is
                    // -1.
                    for (int read = stream.read(buffer); read > 0; read = stream.read(buffer)) {
                        fileOutputStream.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    geoFile.delete();
                    throw e;
                }
                return geoFile;
            }
        }
    }

    /**
     * Ignores the preceding task's result and returns the LogoutResponse given at construction,
     * but only if that task did not fault; otherwise its error is rethrown.
     */
    private static Object returnLogoutResponse(Object payload, PendingTask task) throws Exception { LogoutResponse logoutResponse = (LogoutResponse) payload;
        if (task.isFaulted()) {
            throw task.getError();
        } else {
            return logoutResponse;
        }
    }

    /**
     * Hands the whole finished task to CallbackResults so it reports the outcome to the
     * StopListener. This step's own result is null.
     */
    private static Object notifyStopped(Object payload, PendingTask task) throws Exception { CallbackResults.deliver((StopListener) payload, task);
        return null;
    }

    /**
     * A null session config from the preceding task makes this step do nothing. Otherwise the
     * config's reason is set to "a_network" before it is passed to the VPN update, and the empty
     * listener means completion is not observed here.
     */
    private static Object updateSessionConfig(Object payload, PendingTask task) throws Exception { NetworkCallback networkCallback = (NetworkCallback) payload;
        SessionConfig sessionConfig = (SessionConfig) task.getResult();
        if (networkCallback == null) {
            throw new NullPointerException();
        }
        if (sessionConfig != null) {
            sessionConfig.updateReason("a_network");
            networkCallback.sdk.vpn.updateConfig(sessionConfig, CompletionListener.EMPTY);
        }
        return null;
    }

    /**
     * Ignores the preceding task and posts the carrier id taken from the loader's clientInfo at
     * the moment this step runs.
     */
    private static Object publishCarrierId(Object payload, PendingTask task) throws Exception { LoginStore carrierIdsLoader = (LoginStore) payload;
        carrierIdsLoader.events.post(new CarrierIdEvent(carrierIdsLoader.clientInfo.getCarrierId()));
        return null;
    }

    /**
     * Registers the receiver on its own context with a filter for the single action derived from
     * that context. The preceding task is not read.
     */
    private static Object registerActionReceiver(Object payload, PendingTask task) throws Exception { ActionReceiver receiver = (ActionReceiver) payload;
        if (receiver == null) {
            throw new NullPointerException();
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ActionReceiver.actionFor(receiver.context));
            receiver.context.registerReceiver(receiver, intentFilter);
            return null;
        }
    }

    /**
     * Any Throwable here, including a wrong result type, is logged and swallowed, so this step
     * always completes with null.
     */
    private static Object handleStartArguments(Object payload, PendingTask task) throws Exception {
        AFVpnService afVpnService = (AFVpnService) payload;
        try {
            StartArguments commandStartArgs = (StartArguments) task.getResult();
            if (commandStartArgs != null) {
                afVpnService.logger.info("Got start arguments " + commandStartArgs);
                // The new ServiceTask gets kind 13, so startReconnect runs once reconnect.first
                // completes; that task's result must be a ReconnectManager.
                afVpnService.reconnect.first.continueWith(new ServiceTask(commandStartArgs), PendingTask.DEFAULT_EXECUTOR, null);
            } else {
                Logger.printer.debug(afVpnService.logger.tag, "No start arguments for vpn always on");
            }
            return null;
        } catch (Throwable th) {
            afVpnService.logger.error(th);
        }
        return null;
    }

}

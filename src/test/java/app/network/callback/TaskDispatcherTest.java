/*
 * Runs each kind of TaskDispatcher, chosen by the types of its two constructor arguments, on an
 * input passed through Steps, then checks the result or the effect on real collaborators. The
 * shared callback records complete as the string "complete" and each error as the exception object
 * itself into heard. One list can therefore show the order of outcomes and the identity of each
 * error. Robolectric provides the app, preferences, bound services and main looper. Tests that go
 * through a service idle the main looper before checking what that service did.
 */
package app.network.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Pair;


import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.ErrorHandler;
import com.anchorfree.sdk.ErrorReportSender;
import com.anchorfree.sdk.ErrorReporter;
import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.LoginStore;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.NotificationController;
import com.anchorfree.sdk.PreferencesStorage;
import com.anchorfree.sdk.Sdk;
import com.anchorfree.sdk.SdkNotificationService;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.Starter;
import com.anchorfree.sdk.StateNotifier;
import com.anchorfree.sdk.VpnHolder;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.IVpnService;
import com.anchorfree.vpnsdk.vpnservice.VpnController;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.northghost.caketube.CaketubeCredentialsSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callbacks.CompletableCallback;
import core.CredentialsRequest;
import core.ReconnectSettingsFactory;
import core.StateSwitchEvent;
import core.VpnErrorEvent;
import credentials.Credentials;
import errors.VpnCancelException;
import errors.VpnException;
import errors.VpnStopException;
import loader.CredentialsSourceLoader;
import loader.LoadRequest;
import loader.SourceEntry;
import remote.RemoteVpn;
import remote.StopCallback;
import reporting.ConnectionEndReporter;
import session.ConnectionStatus;
import session.ReconnectSettings;
import tasks.PendingTask;
import tasks.Task;
import transport.TransportConfig;
import transport.TransportController;
import util.Holder;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> heard = new ArrayList<>();
    /**
     * Records complete as "complete" and each error as its exception instance, so identity can be
     * checked with assertEquals on the list.
     */
    private final CompletableCallback callback = new CompletableCallback() {
        @Override
        public void complete() {
            heard.add("complete");
        }

        @Override
        public void error(VpnException e) {
            heard.add(e);
        }
    };

    /**
     * Creates the VPN service and registers its binder for the AFVpnService component, so that a
     * bind request connects to it.
     */
    private AFVpnService bindVpnService(RemoteVpn remoteVpn) {
        AFVpnService service = Robolectric.buildService(AFVpnService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AFVpnService.class), service.onBind(null));
        return service;
    }

    @Test
    public void tag1StoresLoginPerCarrier() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("login", 0);
        LoginStore store = new LoginStore(new ClientInfo("abc"), new PreferencesStorage(prefs), heard::add);
        // The login type and token are stored under keys ending in the carrier id, so each carrier
        // keeps its own login.
        Steps.result(Steps.run(null, new TaskDispatcher(store, Pair.create("hydra", "token1"))));
        assertEquals("token1", prefs.getString("hydra_login_token:abc", null));
        assertEquals("hydra", prefs.getString("hydra_login_type:abc", null));
    }

    @Test
    public void tag2StopsThroughTheBoundService() throws Exception {
        RemoteVpn remoteVpn = new RemoteVpn(app, PendingTask.DEFAULT_EXECUTOR, PendingTask.DEFAULT_EXECUTOR);
        AFVpnService service = bindVpnService(remoteVpn);
        Sdk sdk = new Sdk(new VpnHolder(remoteVpn), PendingTask.DEFAULT_EXECUTOR);
        // The stop binds the service first; the main looper must be idled for the connection to
        // arrive before the task can end.
        Task stop = Steps.run(null, new TaskDispatcher(sdk, "user"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Steps.result(stop));
        assertTrue(shadowOf(service).isStoppedBySelf());

        ComponentName name = new ComponentName(app, AFVpnService.class);
        // When the component refuses binding, the stop faults with ServiceBindException.
        shadowOf(app).declareComponentUnbindable(name);
        RemoteVpn refused = new RemoteVpn(app, PendingTask.DEFAULT_EXECUTOR, PendingTask.DEFAULT_EXECUTOR);
        Task failed = Steps.end(Steps.run(null, new TaskDispatcher(new Sdk(new VpnHolder(refused), PendingTask.DEFAULT_EXECUTOR), "user")));
        assertTrue(failed.getError() instanceof exceptions.ServiceBindException);
    }

    @Test
    public void tag3And18TellTheCallbackTheOutcome() throws Exception {
        Sdk sdk = new Sdk(null, PendingTask.DEFAULT_EXECUTOR);
        VpnStopException stop = new VpnStopException("stop");
        // With the Sdk, a faulted input hands the same exception to error, and a plain result
        // calls complete.
        Steps.end(Steps.run(stop, new TaskDispatcher(sdk, callback)));
        Steps.end(Steps.run("x", new TaskDispatcher(sdk, callback)));
        assertEquals(Arrays.asList(stop, "complete"), heard);

        RemoteVpn remoteVpn = new RemoteVpn(app, PendingTask.DEFAULT_EXECUTOR, PendingTask.DEFAULT_EXECUTOR);
        heard.clear();
        // With RemoteVpn, a non-VPN error reaches the callback as a VpnException with the same
        // message.
        Steps.end(Steps.run(new IllegalStateException("bad"), new TaskDispatcher(remoteVpn, callback)));
        // A cancelled antecedent reaches the callback as VpnCancelException.
        Steps.end(Steps.run(Steps.class, new TaskDispatcher(remoteVpn, callback)));
        Steps.end(Steps.run("x", new TaskDispatcher(remoteVpn, callback)));
        assertEquals("bad", ((VpnException) heard.get(0)).getMessage());
        assertTrue(heard.get(1) instanceof VpnCancelException);
        assertEquals("complete", heard.get(2));
        // With no callback, a faulted input still ends without a fault.
        assertFalse(Steps.end(Steps.run(new IllegalStateException(), new TaskDispatcher(remoteVpn, (CompletableCallback) null))).isFaulted());
    }

    @Test
    public void tag4StartsOnlyForTheSameCarrier() throws Exception {
        Starter starter = new Starter(() -> "started", PendingTask.DEFAULT_EXECUTOR);
        // The starter runs only when the input client's carrier id matches the one given to the
        // dispatcher; another carrier or a null client yields null.
        assertEquals("started", Steps.result(Steps.run(new ClientInfo("a"), new TaskDispatcher(new ClientInfo("a"), starter))));
        assertNull(Steps.result(Steps.run(new ClientInfo("b"), new TaskDispatcher(new ClientInfo("a"), starter))));
        assertNull(Steps.result(Steps.run(null, new TaskDispatcher(new ClientInfo("a"), starter))));
    }

    @Test
    public void tag5PostsStatesUpToTheFirstKnownOne() throws Exception {
        // The state lookup knows only "b", as PAUSED. With 5L, "a" is posted as CONNECTED, then
        // "b" as PAUSED, and the walk stops there, so "c" is never posted and two events result.
        // With 0L nothing is posted, even for "a".
        StateNotifier notifier = new StateNotifier(carrier -> carrier.equals("b") ? VpnState.PAUSED : null, heard::add);
        List<ClientInfo> clients = Arrays.asList(new ClientInfo("a"), new ClientInfo("b"), new ClientInfo("c"));
        Steps.result(Steps.run(clients, new TaskDispatcher(notifier, Task.forResult(5L))));
        assertEquals(2, heard.size());
        assertEquals(VpnState.CONNECTED, ((StateSwitchEvent) heard.get(0)).value.first);
        assertEquals(VpnState.PAUSED, ((StateSwitchEvent) heard.get(1)).value.first);
        heard.clear();
        Steps.result(Steps.run(clients.subList(0, 1), new TaskDispatcher(notifier, Task.forResult(0L))));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void tag7And22TurnTheConfigIntoCredentials() throws Exception {
        CredentialsRequest request = new CredentialsRequest("de", new Bundle());
        // Each credentials source stamps its own transport name and keeps the incoming config and
        // the request by identity.
        Credentials hydra = (Credentials) Steps.result(Steps.run("cfg", new TaskDispatcher(new HydraCredentialsSource(), request)));
        assertEquals("hydra", hydra.transport);
        assertEquals("cfg", hydra.config);
        assertSame(request, hydra.request);
        Credentials caketube = (Credentials) Steps.result(Steps.run("cfg2", new TaskDispatcher(new CaketubeCredentialsSource(), request)));
        assertEquals("openvpn", caketube.transport);
        VpnException error = new VpnException("no", null);
        // With either source, a faulted input passes the same error through.
        assertSame(error, Steps.end(Steps.run(error, new TaskDispatcher(new HydraCredentialsSource(), request))).getError());
        assertSame(error, Steps.end(Steps.run(error, new TaskDispatcher(new CaketubeCredentialsSource(), request))).getError());
    }

    @Test
    public void tag10GivesReconnectSettings() throws Exception {
        ConnectionStatus status = new ConnectionStatus();
        SessionConfig keep = new SessionConfig(true, "app");
        // The reconnect flag follows the factory's flag, not the config's keep setting, and the
        // status is kept by identity. The result is null in two cases: the factory flag is false
        // and there is no config, or the status is null.
        ReconnectSettings settings = (ReconnectSettings) Steps.result(Steps.run(status, new TaskDispatcher(new ReconnectSettingsFactory(false, null), keep)));
        assertFalse(settings.reconnect);
        assertSame(status, settings.status);
        assertTrue(((ReconnectSettings) Steps.result(Steps.run(status, new TaskDispatcher(new ReconnectSettingsFactory(true, null), keep)))).reconnect);
        assertTrue(((ReconnectSettings) Steps.result(Steps.run(status, new TaskDispatcher(new ReconnectSettingsFactory(true, null), (SessionConfig) null)))).reconnect);
        assertNull(Steps.result(Steps.run(status, new TaskDispatcher(new ReconnectSettingsFactory(false, null), (SessionConfig) null))));
        assertNull(Steps.result(Steps.run(null, new TaskDispatcher(new ReconnectSettingsFactory(true, null), keep))));
    }

    @Test
    public void tag11SendsTheErrorReport() throws Exception {
        ErrorHandler handler = new ErrorHandler(new ErrorReportSender(), PendingTask.DEFAULT_EXECUTOR);
        VpnErrorEvent event = new VpnErrorEvent(new VpnStopException("stopped"));
        // The input is the reporter. The event is named "vpn_error" and carries the exception's
        // simple class name and its message. A null reporter sends nothing and does not fault, so
        // heard holds exactly one entry.
        Steps.result(Steps.run((ErrorReporter) (name, params) -> heard.add(name + ":" + params.getString("error") + ":" + params.getString("message")),
                new TaskDispatcher(handler, event)));
        Steps.result(Steps.run(null, new TaskDispatcher(handler, event)));
        assertEquals(Arrays.asList("vpn_error:VpnStopException:stopped"), heard);
    }

    @Test
    public void tag12And13BuildAndSendTheNotification() throws Exception {
        NotificationController notifier = new NotificationController(app, PendingTask.DEFAULT_EXECUTOR);
        // The notification text for each state comes from config.texts; building for CONNECTED
        // copies the title, the text and the channel into the data.
        NotificationConfig config = new NotificationConfig("vpn", android.R.drawable.ic_dialog_info, "VPN", null);
        config.texts.put(VpnState.CONNECTED, "Connected");
        NotificationController.NotificationData data = (NotificationController.NotificationData) Steps.result(Steps.run(config, new TaskDispatcher(notifier, VpnState.CONNECTED)));
        assertEquals("VPN", data.title);
        assertEquals("Connected", data.text);
        assertEquals("vpn", data.channelId);
        // A null config yields null data.
        assertNull(Steps.result(Steps.run(null, new TaskDispatcher(notifier, VpnState.CONNECTED))));

        SdkNotificationService service = Robolectric.buildService(SdkNotificationService.class).create().get();
        // The Messenger wraps the service binder directly, so no bind is needed.
        Messenger messenger = new Messenger(service.onBind(null));
        Steps.result(Steps.run(messenger, new TaskDispatcher(notifier, data)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected", shadowOf(service).getLastForegroundNotification().extras.getString("android.text"));
        // Data with an empty channel id makes the service leave the foreground.
        Steps.result(Steps.run(messenger, new TaskDispatcher(notifier, new NotificationController.NotificationData("VPN", "x", 1, "", null, null))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isForegroundStopped());
        // A null messenger yields null without faulting.
        assertNull(Steps.result(Steps.run(null, new TaskDispatcher(notifier, data))));
    }

    @Test
    public void tag14And15PreloadAndLoadThroughTheFoundSource() throws Exception {
        HydraCredentialsSource source = new HydraCredentialsSource();
        // The preload step skips a faulted input and an entry with no source, without faulting; an
        // entry with a source is preloaded with the dispatcher's name.
        Steps.result(Steps.run(new IllegalStateException(), new TaskDispatcher("de", new Bundle())));
        Steps.result(Steps.run(new SourceEntry(null), new TaskDispatcher("de", new Bundle())));
        Steps.result(Steps.run(new SourceEntry(source), new TaskDispatcher("us", new Bundle())));
        assertEquals("us", source.preloaded.name);

        LoadRequest request = new LoadRequest(new CaketubeCredentialsSource(), "fr", new Bundle(), "cfg");
        // The loader builds credentials from the request's name and config.
        Credentials credentials = (Credentials) Steps.result(Steps.run(null, new TaskDispatcher(new CredentialsSourceLoader(), request)));
        assertEquals("fr", credentials.request.name);
        assertEquals("cfg", credentials.config);
        IllegalStateException lookup = new IllegalStateException();
        // A faulted lookup passes the same error through.
        assertSame(lookup, Steps.end(Steps.run(lookup, new TaskDispatcher(new CredentialsSourceLoader(), request))).getError());
    }

    @Test
    public void tag16ReportsTheConnectionEnd() throws Exception {
        // The tracker offers the details ["d1"] and records the connection, the details and the
        // error name joined into one string.
        ConnectionEndReporter reporter = new ConnectionEndReporter(new ConnectionEndReporter.Tracker() {
            @Override
            public Task getDetails() {
                return Task.forResult(Arrays.asList("d1"));
            }

            @Override
            public void report(String event, Bundle params) {
                heard.add(params.getString("connection") + params.getString("details") + params.getString("error"));
            }
        }, PendingTask.DEFAULT_EXECUTOR);
        // A plain VpnException reports "s[d1]VpnException". A cancel reports empty details,
        // "s[]VpnCancelException". A null error reports "s[]", so the error entry is empty rather
        // than missing, and details are fetched only for errors that are not cancels.
        Steps.result(Steps.run("s", new TaskDispatcher(reporter, new VpnException("x", null))));
        Steps.result(Steps.run("s", new TaskDispatcher(reporter, new VpnCancelException("x"))));
        Steps.result(Steps.run("s", new TaskDispatcher(reporter, (Exception) null)));
        assertEquals(Arrays.asList("s[d1]VpnException", "s[]VpnCancelException", "s[]"), heard);
    }

    @Test
    public void tag17StopsTheServiceOrFaultsOnRemoteException() throws Exception {
        RemoteVpn remoteVpn = new RemoteVpn(app, PendingTask.DEFAULT_EXECUTOR, PendingTask.DEFAULT_EXECUTOR);
        AFVpnService service = Robolectric.buildService(AFVpnService.class).create().get();
        // The input is the service binder; stopVpn makes the service stop itself, and the result
        // is null.
        assertNull(Steps.result(Steps.run(service.onBind(null), new TaskDispatcher(remoteVpn, "user"))));
        assertTrue(shadowOf(service).isStoppedBySelf());
        RemoteException refused = new RemoteException("gone");
        // A stub whose stopVpn always throws, to show the same RemoteException becoming the task's
        // fault.
        IVpnService dead = new IVpnService() {
            private final IBinder binder = new Binder();

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void stopVpn(String reason, StopCallback callback) throws RemoteException {
                throw refused;
            }
        };
        assertSame(refused, Steps.end(Steps.run(dead, new TaskDispatcher(remoteVpn, "user"))).getError());
    }

    @Test
    public void tag19And20HandTheControllerItsOutcome() throws Exception {
        AFVpnService service = Robolectric.buildService(AFVpnService.class).create().get();
        VpnController controller = new VpnController(service);
        Credentials credentials = new Credentials("hydra", null, "cfg");
        Holder holder = new Holder(0);
        Task input = Task.forResult(credentials);
        // The controller with a holder returns its antecedent task unchanged, and stores the
        // credentials in both the controller and the holder.
        assertSame(input, input.continueWith(new TaskDispatcher(controller, holder), PendingTask.DEFAULT_EXECUTOR, null).getResult());
        assertSame(credentials, controller.credentials);
        assertSame(credentials, holder.value);

        VpnException error = new VpnException("bad", null);
        // An error clears the controller's credentials, stops the foreground service and hands the
        // same error to the callback.
        Steps.end(Steps.run(error, new TaskDispatcher(controller, callback)));
        assertNull(controller.credentials);
        assertTrue(shadowOf(service).isForegroundStopped());
        // A cancelled antecedent becomes a VpnCancelException, and the same instance both faults
        // the task and reaches the callback.
        Task cancelled = Steps.end(Steps.run(Steps.class, new TaskDispatcher(controller, callback)));
        assertTrue(cancelled.getError() instanceof VpnCancelException);
        Steps.end(Steps.run("ok", new TaskDispatcher(controller, callback)));
        assertEquals(Arrays.asList(error, cancelled.getError(), "complete"), heard);
    }

    @Test
    public void tag21AppliesTheTransportConfig() throws Exception {
        TransportController controller = new TransportController();
        TransportConfig first = new TransportConfig();
        // Applying the first config yields null and turns reconnect on.
        assertNull(Steps.result(Steps.run(null, new TaskDispatcher(controller, first))));
        assertSame(first, controller.config);
        assertTrue(controller.reconnect);
        // A later config yields the config already held, which is the first one.
        assertSame(first, Steps.result(Steps.run(null, new TaskDispatcher(controller, new TransportConfig()))));
    }
}

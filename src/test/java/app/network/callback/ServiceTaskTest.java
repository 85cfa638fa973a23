/*
 * Runs each kind of ServiceTask, chosen by the type of its constructor argument, on an input
 * passed through Steps, then checks the result or the side effect. An input that is an exception
 * becomes a faulted antecedent task, so the same helper covers both the success and the error
 * paths. Robolectric supplies the Application, shared preferences, services and main looper. Tests
 * that post work to the main thread must idle that looper before asserting. The heard list records
 * listener calls in order, so a single list shows both which calls happened and their sequence.
 */
package app.network.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.LoginStore;
import com.anchorfree.sdk.NetworkCallback;
import com.anchorfree.sdk.NotificationController;
import com.anchorfree.sdk.PreferencesStorage;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.Sdk;
import com.anchorfree.sdk.SdkNotificationService;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.VpnHolder;
import com.anchorfree.vpnsdk.reconnect.ReconnectManager;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import commands.StartArguments;
import connection.ConnectionInfo;
import core.CarrierIdEvent;
import core.ConnectionProbe;
import core.ProbeFactory;
import core.SessionConfigProcessor;
import diagnostics.PingRunner;
import diagnostics.ProbeResult;
import errors.VpnException;
import exceptions.ServiceBindException;
import exceptions.WrongStateException;
import listeners.CompletionListener;
import listeners.StopListener;
import models.LogoutResponse;
import policy.ReconnectPolicy;
import receivers.ActionReceiver;
import responses.HttpResponse;
import session.ConnectionStatus;
import tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class ServiceTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preferences named "sdk" back both the login store and the remote config loader in these
     * tests.
     */
    private final PreferencesStorage storage = new PreferencesStorage(app.getSharedPreferences("sdk", 0));
    private final Gson gson = new Gson();
    /**
     * Receives whatever the listeners under test post, in call order.
     */
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void kind0YieldsTheLogoutOrTheError() throws Exception {
        LogoutResponse logout = new LogoutResponse();
        // A plain input yields the LogoutResponse the task was built with, by identity.
        assertSame(logout, Steps.result(Steps.run("x", new ServiceTask(logout))));
        IllegalStateException error = new IllegalStateException();
        // A faulted input passes its exact exception through.
        assertSame(error, Steps.end(Steps.run(error, new ServiceTask(logout))).getError());
    }

    @Test
    public void kind1PostsTheCarrierId() throws Exception {
        // Even with a faulted input the task succeeds and posts a CarrierIdEvent with the client's
        // carrier id.
        Steps.result(Steps.run(new IllegalStateException(), new ServiceTask(new LoginStore(new ClientInfo("abc"), storage, heard::add))));
        assertEquals("abc", ((CarrierIdEvent) heard.get(0)).carrierId);
    }

    @Test
    public void kind2AllowsListedStatesOnly() throws Exception {
        // Only states in this array pass; a listed state yields a null result.
        VpnState[] allowed = {VpnState.IDLE, VpnState.ERROR};
        assertNull(Steps.result(Steps.run(VpnState.ERROR, new ServiceTask(allowed))));
        // An unlisted state faults with WrongStateException, and so does a null state.
        assertTrue(Steps.end(Steps.run(VpnState.CONNECTED, new ServiceTask(allowed))).getError() instanceof WrongStateException);
        assertTrue(Steps.end(Steps.run(null, new ServiceTask(allowed))).getError() instanceof WrongStateException);
    }

    @Test
    public void kind4StoresTheConfigOrRestoresTheStoredOne() throws Exception {
        SessionConfigProcessor processor = new SessionConfigProcessor(new RemoteConfigLoader(storage, gson));
        // With nothing stored yet, a null input yields null.
        assertNull(Steps.result(Steps.run(null, new ServiceTask(processor))));
        SessionConfig config = new SessionConfig(true, "app");
        // A config passed through is returned as the same instance and stored, so a later null
        // input yields a config read back from storage, and its flag and reason must match.
        assertSame(config, Steps.result(Steps.run(config, new ServiceTask(processor))));
        SessionConfig restored = (SessionConfig) Steps.result(Steps.run(null, new ServiceTask(processor)));
        assertTrue(restored.isKeepVpnOnReconnect());
        assertEquals("app", restored.reason);
    }

    @Test
    public void kind5BuildsTheProbe() throws Exception {
        ProbeFactory factory = new ProbeFactory(new Bundle(), CompletionListener.EMPTY);
        ProbeResult result = new ProbeResult();
        // The probe keeps the given result plus the factory's config and listener, each by
        // identity.
        ConnectionProbe probe = (ConnectionProbe) Steps.result(Steps.run(result, new ServiceTask(factory)));
        assertSame(result, probe.result);
        assertSame(factory.config, probe.config);
        assertSame(factory.listener, probe.listener);
    }

    @Test
    public void kind6TellsTheStopListener() throws Exception {
        StopListener listener = new StopListener() {
            @Override
            public void complete() {
                heard.add("complete");
            }

            @Override
            public void error(VpnException e) {
                heard.add(e.getMessage());
            }
        };
        // A null input calls complete.
        Steps.result(Steps.run(null, new ServiceTask(listener)));
        // An IllegalStateException reaches error as a VpnException that keeps the message
        // "failed", so the error is converted rather than passed through as is.
        Steps.result(Steps.run(new IllegalStateException("failed"), new ServiceTask(listener)));
        assertEquals(Arrays.asList("complete", "failed"), heard);
    }

    @Test
    public void kind7UpdatesTheSessionConfig() throws Exception {
        VpnHolder vpn = new VpnHolder(null);
        NetworkCallback callback = new NetworkCallback(new Sdk(vpn, null));
        // A null config leaves the holder's config untouched.
        Steps.result(Steps.run(null, new ServiceTask(callback)));
        assertNull(vpn.config);
        SessionConfig config = new SessionConfig(false, "app");
        // A real config is put into the holder by identity, and its reason is rewritten to
        // "a_network".
        Steps.result(Steps.run(config, new ServiceTask(callback)));
        assertSame(config, vpn.config);
        assertEquals("a_network", config.reason);
    }

    @Test
    public void kind8BindsTheNotificationServiceOnce() throws Exception {
        SdkNotificationService service = Robolectric.buildService(SdkNotificationService.class).create().get();
        ComponentName name = new ComponentName(app, SdkNotificationService.class);
        // Registers the created service's binder, so that binding to this component connects
        // straight to it.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
        // Runnable::run runs posted work on the calling thread, so sending happens inside the
        // step.
        NotificationController notifier = new NotificationController(app, Runnable::run);
        Steps.result(Steps.run(new NotificationController.NotificationData("VPN", "On", 1, "vpn", null, null), new ServiceTask(notifier)));
        // The message to the service is delivered on the main looper, so it must be idled before
        // the foreground notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("On", shadowOf(service).getLastForegroundNotification().extras.getString("android.text"));
        // The binding made on the first send is kept; the second send must reuse the same object
        // and leave only one bound connection.
        Object cached = notifier.binder.serviceTask;
        Steps.result(Steps.run(new NotificationController.NotificationData("VPN", "Off", 1, "vpn", null, null), new ServiceTask(notifier)));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cached, notifier.binder.serviceTask);
        assertEquals("Off", shadowOf(service).getLastForegroundNotification().extras.getString("android.text"));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // Once the component refuses binding, serviceTask stays null, and each later run tries
        // again, adding one recorded connection per attempt.
        shadowOf(app).declareComponentUnbindable(name);
        NotificationController refused = new NotificationController(app, Runnable::run);
        Steps.result(Steps.run(null, new ServiceTask(refused)));
        assertNull(refused.binder.serviceTask);
        int tries = shadowOf(app).getBoundServiceConnections().size();
        Steps.result(Steps.run(null, new ServiceTask(refused)));
        assertEquals(tries + 1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void kind9GivesTheStoredConfigOfEachClient() throws Exception {
        // Only c2 has a stored entry under "remote_config:" plus its carrier id, so of the two
        // clients only one result comes back.
        storage.edit().putString("remote_config:c2", gson.toJson(new HttpResponse(200, "{}"))).commit();
        RemoteConfigLoader loader = new RemoteConfigLoader(storage, gson);
        List<?> configs = (List<?>) Steps.result(Steps.run(Arrays.asList(new ClientInfo("c1"), new ClientInfo("c2")), new ServiceTask(loader)));
        assertEquals(1, configs.size());
        assertEquals("{}", ((HttpResponse) configs.get(0)).body);
        // A null client list yields an empty list, not null.
        assertTrue(((List<?>) Steps.result(Steps.run(null, new ServiceTask(loader)))).isEmpty());
    }

    @Test
    public void kind10And11GoOnAfterAPingAndPairTheStatus() throws Exception {
        // The ping step ignores a faulted input and ends without a fault.
        Task ping = Steps.end(Steps.run(new IllegalStateException(), new ServiceTask(new PingRunner())));
        assertFalse(ping.isFaulted());
        ConnectionStatus status = new ConnectionStatus();
        ConnectionInfo info = new ConnectionInfo();
        // The info step pairs the incoming status with the info it was built with, compared by
        // Pair equality.
        assertEquals(Pair.create(status, info), Steps.result(Steps.run(status, new ServiceTask(info))));
    }

    @Test
    public void kind12And13HandTheStartToTheReconnectManager() throws Exception {
        AFVpnService service = Robolectric.buildService(AFVpnService.class).create().get();
        // The service's reconnect manager is read from a task that has already completed by this
        // point.
        ReconnectManager manager = (ReconnectManager) service.reconnect.first.getResult();
        // A null start argument leaves the manager with nothing recorded.
        Steps.result(Steps.run(null, new ServiceTask(service)));
        assertNull(manager.last);
        StartArguments arguments = new StartArguments("always-on");
        // Real arguments are recorded by identity, and the manager is started with the default
        // policy.
        Steps.result(Steps.run(arguments, new ServiceTask(service)));
        assertSame(arguments, manager.last);
        assertTrue(manager.started);
        assertSame(ReconnectPolicy.DEFAULT, manager.policy);
        // A task built from StartArguments needs a non-null input and faults with
        // NullPointerException without one.
        assertTrue(Steps.end(Steps.run(null, new ServiceTask(arguments))).getError() instanceof NullPointerException);
    }

    @Test
    public void kind14RegistersTheActionReceiver() throws Exception {
        // After registration, only a broadcast with the action from actionFor reaches the
        // listener; the "other" action is ignored, so exactly one Intent is heard.
        Steps.result(Steps.run(null, new ServiceTask(new ActionReceiver(app, heard::add))));
        app.sendBroadcast(new Intent(ActionReceiver.actionFor(app)));
        app.sendBroadcast(new Intent("other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertNotNull(((Intent) heard.get(0)).getAction());
    }
}

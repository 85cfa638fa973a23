package core;

import java.util.concurrent.Callable;

import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.b0_2;
import com.anchorfree.sdk.l0_2;
import com.anchorfree.sdk.p_2;
import com.anchorfree.vpnsdk.vpnservice.j_2;

import errors.VpnException;

/** Sends an error report, or builds the notification data for a VPN state. */
public class BackgroundCall implements Callable<Object> {
    private final Object first;
    private final Object second;
    private final Object third;

    public BackgroundCall(p_2 sender, b0_2 reporter, VpnException error) {
        first = sender;
        second = reporter;
        third = error;
    }

    public BackgroundCall(l0_2 notifier, j_2 state, NotificationConfig config) {
        first = notifier;
        second = state;
        third = config;
    }

    @Override
    public Object call() {
        if (first instanceof p_2) {
            ((p_2) first).a((b0_2) second, (VpnException) third);
            return null;
        }
        NotificationConfig config = (NotificationConfig) third;
        // A null config gives no notification data.
        return config == null ? null : new l0_2.a_2(config.title, config.texts.get(second), config.smallIcon,
                config.channelId, config.intent, null);
    }
}

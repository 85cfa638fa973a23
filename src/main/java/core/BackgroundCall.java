/*
 * One callable does two jobs, and the constructor used picks which: the type of first decides at
 * call time. The error path sends a report and returns null. The notification path maps a VPN
 * state to NotificationData, using the config's text for that state.
 */
package core;

import java.util.concurrent.Callable;

import com.anchorfree.sdk.ErrorReportSender;
import com.anchorfree.sdk.ErrorReporter;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.NotificationController;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import errors.VpnException;

/** Sends an error report, or builds the notification data for a VPN state. */
public class BackgroundCall implements Callable<Object> {
    private final Object first;
    private final Object second;
    private final Object third;

    public BackgroundCall(ErrorReportSender sender, ErrorReporter reporter, VpnException error) {
        first = sender;
        second = reporter;
        third = error;
    }

    public BackgroundCall(NotificationController notifier, VpnState state, NotificationConfig config) {
        first = notifier;
        second = state;
        third = config;
    }

    @Override
    public Object call() {
        if (first instanceof ErrorReportSender) {
            ((ErrorReportSender) first).send((ErrorReporter) second, (VpnException) third);
            return null;
        }
        // For a state missing from texts the data is still built, with null text, and the large
        // icon is always null.
        NotificationConfig config = (NotificationConfig) third;
        // A null config gives no notification data.
        return config == null ? null : new NotificationController.NotificationData(config.title, config.texts.get(second), config.smallIcon,
                config.channelId, config.intent, null);
    }
}

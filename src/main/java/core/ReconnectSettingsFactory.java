/*
 * Pairs a reconnect flag with a parameter bundle; both are final and set only by the constructor.
 */
package core;

import android.os.Bundle;

public class ReconnectSettingsFactory {
    public final boolean reconnecting;
    public final Bundle params;

    public ReconnectSettingsFactory(boolean reconnecting, Bundle params) {
        this.reconnecting = reconnecting;
        this.params = params;
    }
}

/*
 * An immutable reconnect request: whether to reconnect, a ConnectionStatus and a parameter bundle,
 * all fixed at construction.
 */
package session;

import android.os.Bundle;

public class ReconnectSettings {
    public final boolean reconnect;
    public final ConnectionStatus status;
    public final Bundle params;

    public ReconnectSettings(boolean reconnect, ConnectionStatus status, Bundle params) {
        this.reconnect = reconnect;
        this.status = status;
        this.params = params;
    }
}

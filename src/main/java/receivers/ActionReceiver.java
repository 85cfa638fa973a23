/*
 * A broadcast receiver that logs each intent it receives and passes it straight to a Consumer
 * supplied at construction. actionFor builds the action string from the app's package name.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.function.Consumer;

import logging.Logger;

/** Hands the SDK's action broadcasts to the app's listener. */
public class ActionReceiver extends BroadcastReceiver {
    public static final Logger LOGGER = new Logger("ActionReceiver");
    public final Context context;
    private final Consumer<Intent> listener;

    public ActionReceiver(Context context, Consumer<Intent> listener) {
        this.context = context;
        this.listener = listener;
    }

    public static String actionFor(Context context) {
        // For a package named com.example, this gives com.example.VPN_ACTION, so each app gets an
        // action of its own.
        return context.getPackageName() + ".VPN_ACTION";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs the whole intent before handing it on, so the record exists even if the listener
        // throws.
        LOGGER.debug("Got action %s", intent);
        listener.accept(intent);
    }
}

package listeners;

import callbacks.CompletableCallback;

/** Hears how a stop ended. */
public interface StopListener extends CompletableCallback {
}

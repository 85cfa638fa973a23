/*
 * A CompletableCallback for completion, plus EMPTY, one shared instance whose complete and error
 * both do nothing.
 */
package listeners;

import callbacks.CompletableCallback;
import errors.VpnException;

public interface CompletionListener extends CompletableCallback {
    CompletionListener EMPTY = new CompletionListener() {
        @Override
        public void complete() {
        }

        @Override
        public void error(VpnException e) {
        }
    };
}

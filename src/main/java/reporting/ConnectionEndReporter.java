/*
 * Keeps a Tracker, an Executor and a logger of its own as fields set by the constructor.
 */
package reporting;

import java.util.concurrent.Executor;

import com.anchorfree.sdk.ErrorReporter;

import logging.Logger;
import tasks.Task;

public class ConnectionEndReporter {
    public final Logger logger = new Logger("ConnectionEndReporter");
    public final Tracker tracker;
    public final Executor executor;

    public ConnectionEndReporter(Tracker tracker, Executor executor) {
        this.tracker = tracker;
        this.executor = executor;
    }

    /** The app's tracker: the details of the last connection, and a sink for reports. */
    public interface Tracker extends ErrorReporter {
        /**
         * Returns a Task, so callers chain onto it rather than wait for the details.
         */
        Task getDetails();
    }
}

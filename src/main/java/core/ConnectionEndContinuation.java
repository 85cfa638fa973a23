/*
 * Runs after a task and reports connection_end to the reporter's tracker with three string values.
 */
package core;

import android.os.Bundle;

import reporting.ConnectionEndReporter;
import tasks.Continuation;
import tasks.Task;

/** Sends the connection-end report: the connection's outcome, the tracker details and the exception. */
public class ConnectionEndContinuation implements Continuation {
    private final ConnectionEndReporter reporter;
    private final Task connection;
    private final Task details;
    private final Exception exception;

    public ConnectionEndContinuation(ConnectionEndReporter reporter, Task connection, Task details, Exception exception) {
        this.reporter = reporter;
        this.connection = connection;
        this.details = details;
        this.exception = exception;
    }

    @Override
    public Object run(Task task) {
        Bundle report = new Bundle();
        // String.valueOf turns a null result into the text null, so both fields always hold a
        // string.
        report.putString("connection", String.valueOf(connection.getResult()));
        report.putString("details", String.valueOf(details.getResult()));
        // With no exception, the error field is an empty string rather than absent.
        report.putString("error", exception == null ? "" : exception.getClass().getSimpleName());
        reporter.tracker.report("connection_end", report);
        return null;
    }
}

/*
 * One continuation class serves two flows, and the constructor used decides which: the type of
 * first picks the branch at call time. The notifier branch hands the finished task to
 * TaskDispatcher. The processor branch either parses the stored session config JSON or saves a new
 * config under LoadCallable.KEY, so it pairs with LoadCallable, which reads that same key.
 */
package app.network.callback;

import com.anchorfree.sdk.NotificationController;
import com.anchorfree.sdk.SessionConfig;

import core.SessionConfigProcessor;
import tasks.PendingTask;
import tasks.Task;
import tasks.TaskContinuation;

/**
 * After the notification service task: sends the notification (TaskDispatcher tag 13). After the
 * stored session config is loaded: stores the given config and yields it, or, with none given,
 * yields the stored one.
 */
public final class FollowUpContinuation implements TaskContinuation {
    private final Object first;
    private final Object second;

    public FollowUpContinuation(NotificationController notifier, NotificationController.NotificationData notification) {
        first = notifier;
        second = notification;
    }

    public FollowUpContinuation(SessionConfigProcessor processor, SessionConfig config) {
        first = processor;
        second = config;
    }

    @Override
    public Object call(PendingTask task) throws Exception {
        if (first instanceof NotificationController) {
            return new TaskDispatcher((NotificationController) first, (NotificationController.NotificationData) second).run((Task) task);
        }
        // A fault from the earlier load is rethrown before any cast, so after a failed read
        // nothing is parsed and nothing is saved.
        if (task.isFaulted()) {
            throw task.getError();
        }
        SessionConfigProcessor processor = (SessionConfigProcessor) first;
        if (second == null) {
            String stored = (String) task.getResult();
            return stored == null ? null : processor.configSource.serializer.fromJson(stored, SessionConfig.class);
        }
        processor.configSource.storage.edit().putString(LoadCallable.KEY, processor.configSource.serializer.toJson(second)).commit();
        return second;
    }
}

/*
 * A Holder that also exposes its value as task, which is null unless kind is 4.
 */
package sync;

import util.Holder;

public class TaskHolder extends Holder {
    public final Object task;

    public TaskHolder(int kind) {
        super(kind);
        task = value;
    }
}

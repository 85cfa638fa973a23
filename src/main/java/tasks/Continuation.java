/*
 * One step run after a task ends; what it returns or throws ends the next task.
 */
package tasks;

public interface Continuation {
    Object run(Task task) throws Exception;
}

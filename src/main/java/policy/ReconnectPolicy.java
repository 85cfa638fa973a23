/*
 * A policy with no state; DEFAULT is one shared instance.
 */
package policy;

public class ReconnectPolicy {
    public static final ReconnectPolicy DEFAULT = new ReconnectPolicy();
}

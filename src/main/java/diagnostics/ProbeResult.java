/*
 * An empty type with no fields or methods; it carries no data.
 */
package diagnostics;

public class ProbeResult {
}

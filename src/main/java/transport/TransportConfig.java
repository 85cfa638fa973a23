/*
 * An empty type with no fields or methods.
 */
package transport;

public class TransportConfig {
}

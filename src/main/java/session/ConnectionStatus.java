/*
 * An empty type with no fields or methods; it carries no data.
 */
package session;

public class ConnectionStatus {
}

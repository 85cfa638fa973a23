/*
 * An empty class with no fields or methods.
 */
package connection;

public class ConnectionInfo {
}

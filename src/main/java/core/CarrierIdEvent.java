/*
 * An event that carries one carrier id, fixed at construction.
 */
package core;

public class CarrierIdEvent {
    public final String carrierId;

    public CarrierIdEvent(String carrierId) {
        this.carrierId = carrierId;
    }
}

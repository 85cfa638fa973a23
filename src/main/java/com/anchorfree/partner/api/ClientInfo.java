/*
 * Holds the carrier id of a client, fixed at construction.
 */
package com.anchorfree.partner.api;

public class ClientInfo {
    private final String carrierId;

    public ClientInfo(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierId() {
        return carrierId;
    }
}

package com.anchorfree.vpnsdk.vpnservice;

import android.os.IInterface;
import android.os.RemoteException;

import remote.StopCallback;

/** The VPN service's binder. */
public interface IVpnService extends IInterface {
    /** Stops the VPN and answers the callback. */
    void stopVpn(String reason, StopCallback callback) throws RemoteException;
}

/*
 * Describes the VPN notification: its channel, icon, title, tap intent, and a text for each VPN
 * state.
 */
package com.anchorfree.sdk;

import android.app.PendingIntent;

import java.util.EnumMap;
import java.util.Map;

import com.anchorfree.vpnsdk.vpnservice.VpnState;

public class NotificationConfig {
    public final String channelId;
    public final int smallIcon;
    public final String title;
    public final PendingIntent intent;
    /** The text shown for each VPN state. */
    public final Map<VpnState, String> texts = new EnumMap<>(VpnState.class);

    public NotificationConfig(String channelId, int smallIcon, String title, PendingIntent intent) {
        this.channelId = channelId;
        this.smallIcon = smallIcon;
        this.title = title;
        this.intent = intent;
    }
}

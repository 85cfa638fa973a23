/*
 * Pairs a credentials name with its extras bundle, both fixed at construction.
 */
package core;

import android.os.Bundle;

public class CredentialsRequest {
    public final String name;
    public final Bundle extras;

    public CredentialsRequest(String name, Bundle extras) {
        this.name = name;
        this.extras = extras;
    }
}

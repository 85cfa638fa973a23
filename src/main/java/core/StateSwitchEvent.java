/*
 * Wraps a pair of untyped values as an event; the pair is final.
 */
package core;

import android.util.Pair;

public class StateSwitchEvent {
    public final Pair<?, ?> value;

    public StateSwitchEvent(Pair<?, ?> value) {
        this.value = value;
    }
}

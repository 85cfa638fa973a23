package core;

import errors.VpnException;

public class VpnErrorEvent {
    public final Details details;

    public VpnErrorEvent(VpnException error) {
        details = new Details(error);
    }

    public static class Details {
        public final VpnException a;

        Details(VpnException a) {
            this.a = a;
        }
    }
}

/*
 * Holds a start reason; toString prints it, for example StartArguments{reason=x}.
 */
package commands;

public class StartArguments {
    public final String reason;

    public StartArguments(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "StartArguments{reason=" + reason + "}";
    }
}

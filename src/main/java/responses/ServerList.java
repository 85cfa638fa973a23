/*
 * A list of servers, which its getter returns as is.
 */
package responses;

import java.util.List;

public class ServerList {
    private List<Server> servers;

    public List<Server> getServers() {
        return servers;
    }
}

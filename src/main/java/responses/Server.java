/*
 * One server entry whose only field is its region, read through a getter.
 */
package responses;

public class Server {
    private String region;

    public String getRegion() {
        return region;
    }
}

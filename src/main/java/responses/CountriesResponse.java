/*
 * A BaseResponse plus a public, mutable list of country strings.
 */
package responses;

import java.util.List;

import models.BaseResponse;

public class CountriesResponse extends BaseResponse {
    public List<String> countries;
}

/*
 * Adds nothing to BaseResponse; it only gives the logout reply its own type.
 */
package models;

public class LogoutResponse extends BaseResponse {
}

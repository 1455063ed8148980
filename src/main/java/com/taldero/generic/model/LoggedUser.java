/*
 * Immutable pair of username and auth token. AppEnvironment builds the token as a Basic header
 * value before creating one.
 */
package com.taldero.generic.model;

public class LoggedUser {

	private final String _username;
    private final String _token;

    public LoggedUser(final String username, final String token) {
    	this._username = username;
    	_token = token;
    }
    
    public String getUsername() {
    	return _username;
    }
    
    public String getToken() {
    	return _token;
    }
}

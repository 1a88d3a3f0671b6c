/*
 * Stand-in for vimeo-networking's VimeoAccount model (com.vimeo.networking.model, which no
 * registry serves): the access token a VimeoClient authenticates with, and its user when known.
 */
package com.vimeo.networking.model;

public class VimeoAccount {
    private final String accessToken;
    private final User user;

    public VimeoAccount(String accessToken, User user) {
        this.accessToken = accessToken;
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public User getUser() {
        return user;
    }
}

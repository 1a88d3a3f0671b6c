/*
 * Stand-in for vimeo-networking's User model (com.vimeo.networking.model, which no registry
 * serves): the owner of a video or account.
 */
package com.vimeo.networking.model;

public class User {
    public String name;
}

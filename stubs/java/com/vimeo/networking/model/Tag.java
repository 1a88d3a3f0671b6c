/*
 * Stand-in for vimeo-networking's Tag model (com.vimeo.networking.model, which no registry
 * serves): a tag of a video.
 */
package com.vimeo.networking.model;

public class Tag {
    public String name;
}

/*
 * Stand-in for vimeo-networking's Picture model (com.vimeo.networking.model, which no registry
 * serves): one size of a thumbnail.
 */
package com.vimeo.networking.model;

public class Picture {
    public int width;
    public String link;
}

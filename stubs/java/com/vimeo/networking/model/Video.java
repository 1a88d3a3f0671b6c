/*
 * Stand-in for vimeo-networking's Video model (com.vimeo.networking.model, which no registry
 * serves): the fields of a Vimeo API video object that the app reads, filled by Gson.
 */
package com.vimeo.networking.model;

import java.util.ArrayList;

public class Video {
    public String name;
    public String description;
    public String link;
    /** Length in seconds. */
    public int duration;
    public User user;
    public ArrayList<VideoFile> files;
    public PictureCollection pictures;
    public ArrayList<Tag> tags;
}

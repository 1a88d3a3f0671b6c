/*
 * Stand-in for vimeo-networking's PictureCollection model (com.vimeo.networking.model, which no
 * registry serves): the sizes of a video's thumbnail.
 */
package com.vimeo.networking.model;

import java.util.ArrayList;

public class PictureCollection {
    public ArrayList<Picture> sizes;

    /**
     * The narrowest picture at least width wide, or the widest one when none is that wide; null
     * when there are no pictures.
     */
    public Picture pictureForWidth(int width) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Picture fitting = null;
        Picture widest = null;
        for (Picture picture : sizes) {
            if (picture.width >= width && (fitting == null || picture.width < fitting.width)) {
                fitting = picture;
            }
            if (widest == null || picture.width > widest.width) {
                widest = picture;
            }
        }
        return fitting != null ? fitting : widest;
    }
}

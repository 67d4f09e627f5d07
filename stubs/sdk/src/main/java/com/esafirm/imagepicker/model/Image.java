/*
 * Stand-in for the esafirm image picker (served only outside Maven Central): a picked image file.
 */
package com.esafirm.imagepicker.model;

public final class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

package com.dallezo.smp.model;

/**
 * One dashboard slider image, by file name.
 */
public class Image {

    public String name;

    public String getName() {
        return name;
    }
}

/*
 * Holds a name and one mutable list: addImage appends to it and getImages returns that same list,
 * so changes made through either are seen by both.
 */
package com.soldeza.inputset.picselect.entry;

import java.util.ArrayList;

/**
 * A named group of images, either "all pictures" or one parent directory.
 */
public class Folder {
    private String name;
    private ArrayList<Image> images;

    public Folder(String name) {
        this.name = name;
        // The one-argument form starts with its own empty list.
        this.images = new ArrayList<>();
    }

    /**
     * Keeps the caller's list, so images added to it later show in this folder too.
     */
    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public void addImage(Image image) {
        images.add(image);
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}

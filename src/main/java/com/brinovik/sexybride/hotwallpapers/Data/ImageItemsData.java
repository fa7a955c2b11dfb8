/*
 * Holds the same four public strings as ImageFavist, kept as a separate type. SampleFragment keeps
 * a list of these as grid rows, where a null entry stands for the loading row for a while, so that
 * list may contain nulls.
 */
package com.brinovik.sexybride.hotwallpapers.Data;

public class ImageItemsData {

    public String titledata;
    public String image;
    public String bigimage;
    public String resolution;

    public String getBigimage() {
        return bigimage;
    }

    public String getImage() {
        return image;
    }

    public String getResolution() {
        return resolution;
    }

    public String getTitledata() {
        return titledata;
    }

    public void setBigimage(String bigimage) {
        this.bigimage = bigimage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTitledata(String titledata) {
        this.titledata = titledata;
    }
}

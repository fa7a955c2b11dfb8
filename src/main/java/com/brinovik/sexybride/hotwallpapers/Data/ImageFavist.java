/*
 * Holds four public strings for one image, and the accessors only pass references in and out.
 * SingleDownloadimageFragment fills just bigimage, with a file path, and titledata before passing
 * the object to the favourites store, so image and resolution stay null there.
 */
package com.brinovik.sexybride.hotwallpapers.Data;

public class ImageFavist {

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

package com.brinovik.sexybride.hotwallpapers.Data;

/**
 * One category of the category feed: its title, its thumbnail image URL and the URL of its
 * image feed.
 */
public class ItemsData {

    private String title;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

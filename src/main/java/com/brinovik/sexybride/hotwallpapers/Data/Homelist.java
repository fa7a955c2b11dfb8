/*
 * Holds three strings, Back_url, Cat_Name and Cat_id, each stored and returned unchanged by its
 * own accessor; nothing checks the values, so each stays null until its setter runs.
 */
package com.brinovik.sexybride.hotwallpapers.Data;

public class Homelist {

    private String Back_url;
    private String Cat_Name;
    private String Cat_id;

    public String getBack_url() {
        return Back_url;
    }

    public String getCat_Name() {
        return Cat_Name;
    }

    public String getCat_id() {
        return Cat_id;
    }

    public void setBack_url(String back_url) {
        this.Back_url = back_url;
    }

    public void setCat_Name(String cat_Name) {
        this.Cat_Name = cat_Name;
    }

    public void setCat_id(String cat_id) {
        this.Cat_id = cat_id;
    }
}

/*
 * Mutable holder for one name string, set and read through plain accessors.
 */
package com.brinovik.sexybride.hotwallpapers.Data;

public class Activate1 {

    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

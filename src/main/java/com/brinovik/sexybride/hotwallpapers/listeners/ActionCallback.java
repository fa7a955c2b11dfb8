/*
 * Declares a callback with no arguments or result, used to signal that something happened.
 */
package com.brinovik.sexybride.hotwallpapers.listeners;

public interface ActionCallback {

    void onTriggered();
}

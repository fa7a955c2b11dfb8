// Stand-in for the Backendless client's BackendlessFault: why a call failed.
package com.backendless.exceptions;

public class BackendlessFault {

    private final String message;

    public BackendlessFault(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BackendlessFault: " + message;
    }
}

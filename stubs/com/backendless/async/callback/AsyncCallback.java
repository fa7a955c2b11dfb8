// Stand-in for the Backendless client's AsyncCallback.
package com.backendless.async.callback;

import com.backendless.exceptions.BackendlessFault;

public interface AsyncCallback<T> {

    void handleResponse(T response);

    void handleFault(BackendlessFault fault);
}

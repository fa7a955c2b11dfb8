// Stand-in for the Backendless client's Subscription: a channel and the callback its messages
// would go to. The stand-in sends no messages.
package com.backendless;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.messaging.Message;

import java.util.List;

public class Subscription {

    private final String channel;
    private final AsyncCallback<List<Message>> messages;

    Subscription(String channel, AsyncCallback<List<Message>> messages) {
        this.channel = channel;
        this.messages = messages;
    }
}

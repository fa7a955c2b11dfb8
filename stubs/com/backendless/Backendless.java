// Stand-in for the Backendless client: a hosted backend that pushes messages to devices is not
// rebuilt here. It keeps, in this process, what the app gives it (the app settings, the device
// registration, the channel subscriptions, the saved objects) and answers through the callbacks
// at once. It never sends a push message by itself.
package com.backendless;

import android.content.Context;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.messaging.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Backendless {

    private static String url;
    private static String applicationId;

    private Backendless() {
    }

    public static void setUrl(String serverUrl) {
        url = serverUrl;
    }

    public static void initApp(Context context, String appId, String secretKey, String version) {
        applicationId = appId;
    }

    public static final class Messaging {

        private static DeviceRegistration registration;
        private static final List<Subscription> subscriptions = new ArrayList<>();

        private Messaging() {
        }

        /** Registers this device for the channel under a new device id. */
        public static void registerDevice(String senderId, String channel, AsyncCallback<Void> callback) {
            if (applicationId == null) {
                callback.handleFault(new BackendlessFault("initApp was not called"));
                return;
            }
            registration = new DeviceRegistration(UUID.randomUUID().toString(), channel);
            callback.handleResponse(null);
        }

        public static void subscribe(String channel, AsyncCallback<List<Message>> messages,
                                     AsyncCallback<Subscription> callback) {
            Subscription subscription = new Subscription(channel, messages);
            subscriptions.add(subscription);
            callback.handleResponse(subscription);
        }

        /** Answers with the registration that registerDevice made, or a fault when there is none. */
        public static void getDeviceRegistration(AsyncCallback<DeviceRegistration> callback) {
            if (registration == null) {
                callback.handleFault(new BackendlessFault("this device is not registered"));
            } else {
                callback.handleResponse(registration);
            }
        }
    }

    public static final class Data {

        private static final Map<Class<?>, List<Object>> tables = new HashMap<>();

        private Data() {
        }

        public static <E> DataStore<E> of(Class<E> type) {
            return new DataStore<>(type);
        }
    }

    /** The table of one class: save keeps the object and answers with it. */
    public static final class DataStore<E> {

        private final Class<E> type;

        DataStore(Class<E> type) {
            this.type = type;
        }

        public void save(E entity, AsyncCallback<E> callback) {
            if (applicationId == null) {
                callback.handleFault(new BackendlessFault("initApp was not called"));
                return;
            }
            List<Object> table = Data.tables.get(type);
            if (table == null) {
                table = new ArrayList<>();
                Data.tables.put(type, table);
            }
            table.add(entity);
            callback.handleResponse(entity);
        }
    }
}

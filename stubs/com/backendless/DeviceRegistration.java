// Stand-in for the Backendless client's DeviceRegistration: this device's push registration.
package com.backendless;

public class DeviceRegistration {

    private final String deviceId;
    private final String channel;

    DeviceRegistration(String deviceId, String channel) {
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }
}

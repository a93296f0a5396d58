/*
 * Forwards home queries to the cloud through call and keeps one home listener per caller key. Each
 * listener sorts events: HOME_RENAMED goes to onHomeUpdate, every other event to onHomeEvent, both
 * with the event number.
 */
package com.tuya.smart.dsl.usecase.home.usecase;

import cloud.Cloud;

import java.util.*;

import static com.tuya.smart.dsl.TuyaFlutterDslPlugin.call;

public class TuyaFlutterHomeChannel implements ITuyaFlutterHomeChannel {

    private final Cloud cloud;
    private final Map<String, Cloud.Listener> listeners = new HashMap<>();

    public TuyaFlutterHomeChannel(Cloud cloud) {
        this.cloud = cloud;
    }

    public void getCurrentHomeId(IGetCurrentHomeIdCallback callback) {
        call(cloud::currentHomeId, callback::onSuccess, callback::onError);
    }

    public void queryHomeList(IQueryHomeListCallback callback) {
        call(cloud::homes, callback::onSuccess, callback::onError);
    }

    public void getHomeDetail(long homeId, IGetHomeDetailCallback callback) {
        call(() -> cloud.home(homeId), callback::onSuccess, callback::onError);
    }

    public void addHomeStatusListener(String deviceId, long homeId, IAddHomeStatusListenerCallback callback) {
        Cloud.Listener listener = (event, data) -> {
            if (event == Cloud.HOME_RENAMED) callback.onHomeUpdate(deviceId, homeId, event);
            else callback.onHomeEvent(deviceId, homeId, event);
        };
        try {
            // The home is looked up and the result discarded, so a Failure for that id goes to
            // onHomeEventText with its message before any listener is registered or replaced.
            cloud.home(homeId);
            cloud.listen(homeId, listener);
            // The listener this key held before is unregistered only after the new one listens.
            cloud.unlisten(listeners.put(deviceId, listener));
        } catch (Cloud.Failure e) {
            callback.onHomeEventText(deviceId, homeId, e.getMessage());
        }
    }

    public void removeHomeStatusListener(String deviceId) {
        cloud.unlisten(listeners.remove(deviceId));
    }
}

/*
 * Adapts device calls on the cloud to callbacks and keeps, per caller key, at most one device
 * listener and one signal listener, each registered with the cloud under the device's devId.
 * Adding under a key already in use registers the new listener first and then unregisters the one
 * it replaces; removing by key unregisters and forgets it. The key (deviceId) and the cloud id
 * (devId) are separate arguments, and both are passed back with every event.
 */
package com.tuya.smart.dsl.usecase.device.usecase;

import cloud.Cloud;
import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceFirmwareUpgradeStatusModel;

import java.util.*;

import static com.tuya.smart.dsl.TuyaFlutterDslPlugin.call;

public class TuyaFlutterDeviceChannel implements ITuyaFlutterDeviceChannel {

    private final Cloud cloud;
    /**
     * Keyed by the caller's deviceId, not by devId, so two keys can listen to the same device
     * independently.
     */
    private final Map<String, Cloud.Listener> listeners = new HashMap<>(), signalListeners = new HashMap<>();

    public TuyaFlutterDeviceChannel(Cloud cloud) {
        this.cloud = cloud;
    }

    public void getDevice(String deviceId, IGetDeviceCallback callback) {
        call(() -> cloud.device(deviceId), callback::onSuccess, callback::onError);
    }

    public void addDeviceWifiSignalListener(String deviceId, String devId, IAddDeviceWifiSignalListenerCallback callback) {
        // The listener is registered only in the success branch, so a failing first read reports
        // onError and leaves any earlier signal listener of this key in place.
        call(() -> cloud.signal(devId), signal -> {
            Cloud.Listener listener = (event, data) -> {
                if (event == Cloud.SIGNAL) callback.onSignalChanged(deviceId, devId, (String) data);
            };
            cloud.listen(devId, listener);
            // put hands back the listener this key held before, or null, and that is what unlisten
            // receives; the old one is dropped only after the new one listens.
            cloud.unlisten(signalListeners.put(deviceId, listener));
            // The current value is delivered at once, so the caller sees a reading before any
            // change event.
            callback.onSignalChanged(deviceId, devId, signal);
        }, callback::onError);
    }

    public void removeDeviceWifiSignalListener(String deviceId) {
        cloud.unlisten(signalListeners.remove(deviceId));
    }

    @SuppressWarnings("unchecked")
    public void addDeviceListener(String deviceId, String devId, IAddDeviceListenerCallback callback) {
        Cloud.Listener listener = (event, data) -> {
            // The checks are independent ifs against event constants; an event matching none of
            // them is ignored.
            if (event == Cloud.DPS) callback.onDpsChanged(deviceId, devId, (Map<Object, Object>) data);
            if (event == Cloud.ONLINE) callback.onOnlineChanged(deviceId, devId, (Boolean) data);
            if (event == Cloud.DEVICE_REMOVED) callback.onDeviceEvent(deviceId, devId);
            if (event == Cloud.STATE) callback.onDeviceStateChanged(deviceId, devId);
            // PROGRESS data is read as an int array and its first two entries are passed on in
            // order.
            if (event == Cloud.PROGRESS) callback.onUpgradeProgress(deviceId, devId, ((int[]) data)[0], ((int[]) data)[1]);
            if (event == Cloud.UPGRADED) callback.onUpgradeStatus(deviceId, devId, (TuyaFlutterDeviceFirmwareUpgradeStatusModel) data);
        };
        cloud.listen(devId, listener);
        cloud.unlisten(listeners.put(deviceId, listener));
    }

    public void removeDeviceListener(String deviceId) {
        cloud.unlisten(listeners.remove(deviceId));
    }

    public void publishDps(String deviceId, Map<Object, Object> dps, int mode, IPublishDpsCallback callback) {
        // The device the cloud returns is discarded; onSuccess gets no arguments.
        call(() -> cloud.publish(deviceId, dps), device -> callback.onSuccess(), callback::onError);
    }

    public void getOtaInfo(String deviceId, IGetOtaInfoCallback callback) {
        call(() -> cloud.firmware(deviceId), callback::onSuccess, callback::onError);
    }

    public void startOta(String deviceId, int type, IStartOtaCallback callback) {
        call(() -> cloud.upgrade(deviceId, type), ota -> callback.onSuccess(), callback::onError);
    }

    public void removeDevice(String deviceId, IRemoveDeviceCallback callback) {
        call(() -> cloud.remove(deviceId), device -> callback.onSuccess(), callback::onError);
    }

    public void resetFactory(String deviceId, IResetFactoryCallback callback) {
        call(() -> cloud.reset(deviceId), device -> callback.onSuccess(), callback::onError);
    }
}

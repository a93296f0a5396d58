/*
 * Declares asynchronous device operations keyed by a deviceId string: fetching one device, sending
 * data points, reading and starting upgrades, removing or resetting it, and registering listeners.
 * Each operation reports through its own nested callback interface. Every callback except the
 * device listener has an onError that carries an ErrorInfo. Listeners come in add and remove
 * pairs: each add takes deviceId, devId and a callback, while the matching remove takes only
 * deviceId, so deviceId is the key a listener is dropped by.
 */
package com.tuya.smart.dsl.usecase.device.usecase;

import com.tuya.smart.dsl.base.ErrorInfo;
import com.tuya.smart.dsl.base.IBaseKeep;
import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceFirmwareUpgradeStatusModel;
import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceModel;
import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceOtaInfoModel;

import java.util.List;
import java.util.Map;

public interface ITuyaFlutterDeviceChannel extends IBaseKeep {

    String NAME = "TuyaFlutterDeviceChannel";

    void getDevice(String deviceId, ITuyaFlutterDeviceChannel.IGetDeviceCallback callback);

    void addDeviceWifiSignalListener(String deviceId, String devId, final ITuyaFlutterDeviceChannel.IAddDeviceWifiSignalListenerCallback callback);

    void removeDeviceWifiSignalListener(String deviceId);

    void addDeviceListener(String deviceId, String devId, final ITuyaFlutterDeviceChannel.IAddDeviceListenerCallback callback);

    void removeDeviceListener(String deviceId);

    /**
     * The dps map is untyped and the int mode is passed through as is. On success the callback
     * gets no value, only onSuccess, and a failure arrives as an ErrorInfo.
     */
    void publishDps(String deviceId, Map<Object, Object> dps, int mode, ITuyaFlutterDeviceChannel.IPublishDpsCallback callback);

    void getOtaInfo(String deviceId, ITuyaFlutterDeviceChannel.IGetOtaInfoCallback callback);

    /**
     * IStartOtaCallback has only onSuccess and onError. Upgrade progress and status are delivered
     * through onUpgradeProgress and onUpgradeStatus on IAddDeviceListenerCallback instead.
     */
    void startOta(String deviceId, int type, ITuyaFlutterDeviceChannel.IStartOtaCallback callback);

    void removeDevice(String deviceId, ITuyaFlutterDeviceChannel.IRemoveDeviceCallback callback);

    void resetFactory(String deviceId, ITuyaFlutterDeviceChannel.IResetFactoryCallback callback);

    interface IGetDeviceCallback {
        void onSuccess(TuyaFlutterDeviceModel device);

        void onError(ErrorInfo error);
    }

    interface IAddDeviceWifiSignalListenerCallback {
        void onSignalChanged(String deviceId, String devId, String wifiSignal);

        void onError(ErrorInfo error);
    }

    /**
     * Unlike the other callbacks it has no onError, so a failed registration cannot be reported
     * through it. Every event carries both deviceId and devId, letting one shared handler tell
     * registrations apart.
     */
    interface IAddDeviceListenerCallback {
        void onDpsChanged(String deviceId, String devId, Map<Object, Object> dps);

        void onOnlineChanged(String deviceId, String devId, boolean online);

        void onDeviceStateChanged(String deviceId, String devId);

        void onDeviceEvent(String deviceId, String devId);

        /**
         * type and progress are plain ints, and no range is checked at this level.
         */
        void onUpgradeProgress(String deviceId, String devId, int type, int progress);

        void onUpgradeStatus(String deviceId, String devId, TuyaFlutterDeviceFirmwareUpgradeStatusModel statusInfo);
    }

    interface IPublishDpsCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IGetOtaInfoCallback {
        void onSuccess(List<TuyaFlutterDeviceOtaInfoModel> list);

        void onError(ErrorInfo error);
    }

    interface IStartOtaCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IRemoveDeviceCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IResetFactoryCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }
}

/*
 * Declares an asynchronous way to get a token for a home and then start or stop a Wi-Fi
 * configuration run. Results come back through nested callback interfaces, not return values.
 */
package com.tuya.smart.dsl.usecase.activator.usecase;

import com.tuya.smart.dsl.base.ErrorInfo;
import com.tuya.smart.dsl.base.IBaseKeep;
import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceModel;

public interface ITuyaFlutterActivatorChannel extends IBaseKeep {

    String NAME = "TuyaFlutterActivatorChannel";

    void getActivatorToken(String homeId, ITuyaFlutterActivatorChannel.IGetActivatorTokenCallback callback);

    void startConfigWiFi(String ssid, int mode, String password, String token, int timeout, ITuyaFlutterActivatorChannel.IStartConfigWiFiCallback callback);

    /**
     * Takes only the token, so the caller must keep the token it gave startConfigWiFi in order to
     * stop that run.
     */
    void stopConfigWiFi(String token);

    interface IGetActivatorTokenCallback {
        void onSuccess(String token);
        void onError(ErrorInfo error);
    }

    interface IStartConfigWiFiCallback {
        void onSuccess(TuyaFlutterDeviceModel deviceModel);
        void onProgress(int progress);
        void onError(ErrorInfo error);
    }

}

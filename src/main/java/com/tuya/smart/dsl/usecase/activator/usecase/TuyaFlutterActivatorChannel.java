/*
 * Wraps pairing: a token is fetched for a home, then pairing with that token reports progress and
 * the paired device.
 */
package com.tuya.smart.dsl.usecase.activator.usecase;

import cloud.Cloud;

import static com.tuya.smart.dsl.TuyaFlutterDslPlugin.call;

public class TuyaFlutterActivatorChannel implements ITuyaFlutterActivatorChannel {

    private final Cloud cloud;

    public TuyaFlutterActivatorChannel(Cloud cloud) {
        this.cloud = cloud;
    }

    public void getActivatorToken(String homeId, IGetActivatorTokenCallback callback) {
        // homeId arrives as text; a non-numeric value throws NumberFormatException inside work,
        // which call does not catch.
        call(() -> cloud.token(Long.parseLong(homeId)), callback::onSuccess, callback::onError);
    }

    public void startConfigWiFi(String ssid, int mode, String password, String token, int timeout, IStartConfigWiFiCallback callback) {
        // The progress value is cast to Integer, so any other type throws ClassCastException out
        // of the pairing call.
        call(() -> cloud.pair(token, (event, progress) -> callback.onProgress((Integer) progress)), callback::onSuccess, callback::onError);
    }

    public void stopConfigWiFi(String token) {
        cloud.stopPairing(token);
    }
}

/*
 * Declares asynchronous timer operations for a device or a group: list timers, add one, update
 * one, and change the status of one timer or of several. Each call reports through a nested
 * callback with onSuccess or onError. Only the list call's onSuccess carries data.
 */
package com.tuya.smart.dsl.usecase.timer.usecase;

import com.tuya.smart.dsl.base.ErrorInfo;
import com.tuya.smart.dsl.base.IBaseKeep;
import com.tuya.smart.dsl.usecase.timer.model.TuyaFlutterTimerModel;

import java.util.List;
import java.util.Map;

public interface ITuyaFlutterTimerChannel extends IBaseKeep {
    String NAME = "TuyaFlutterTimerChannel";
    /**
     * Values for the int type parameter that every method here takes: 0 selects the device, 1 the
     * group.
     */
    int DEVICE = 0, GROUP = 1;

    /**
     * Takes both deviceId and groupId together with an int type, DEVICE or GROUP, which says which
     * id is used.
     */
    void getTimerList(String deviceId, String groupId, int type, ITuyaFlutterTimerChannel.IGetTimerListCallback callback);

    /**
     * Like getTimerList it takes both ids. updateTimer and the two status calls take a deviceId
     * but no groupId, even though they also take a type.
     */
    void addTimer(String deviceId, String groupId, int type,
                  String time, String loops, Map<Object, Object> dps,
                  boolean isAppPush, boolean status, String aliasName,
                  ITuyaFlutterTimerChannel.IAddTimerCallback callback);

    void updateTimer(String deviceId, String timerId, int type,
                     String time,
                     String loops,
                     Map<Object, Object> dps,
                     boolean isAppPush, boolean status, String aliasName,
                     ITuyaFlutterTimerChannel.IUpdateTimerCallback callback);

    /**
     * state is an int here, while the timer model's status is a boolean. This call acts on one
     * timerId, and updateTimerStatus below takes a list of them.
     */
    void updateTimerTaskStatus(String deviceId, String timerId, int type, int state, ITuyaFlutterTimerChannel.IUpdateTimerTaskStatusCallback callback);

    void updateTimerStatus(List<String> timerIds, String deviceId, int type, int state, ITuyaFlutterTimerChannel.IUpdateTimerStatusCallback callback);

    interface IGetTimerListCallback {
        void onSuccess(List<TuyaFlutterTimerModel> timerList);

        void onError(ErrorInfo error);
    }

    interface IAddTimerCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IUpdateTimerCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IUpdateTimerTaskStatusCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IUpdateTimerStatusCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

}

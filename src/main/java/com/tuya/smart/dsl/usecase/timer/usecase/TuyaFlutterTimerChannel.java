/*
 * Maps timer calls onto the cloud's timers, which are kept per owner id. For listing and adding,
 * type picks the owner: GROUP uses groupId, any other value uses deviceId; the update calls always
 * look timers up under deviceId. set copies the edited fields onto a model, a fresh one when
 * adding or the one cloud.timer returns when updating.
 */
package com.tuya.smart.dsl.usecase.timer.usecase;

import cloud.Cloud;
import com.tuya.smart.dsl.usecase.timer.model.TuyaFlutterTimerModel;

import java.util.*;
import java.util.stream.Collectors;

import static com.tuya.smart.dsl.TuyaFlutterDslPlugin.call;

public class TuyaFlutterTimerChannel implements ITuyaFlutterTimerChannel {

    private final Cloud cloud;

    public TuyaFlutterTimerChannel(Cloud cloud) {
        this.cloud = cloud;
    }

    public void getTimerList(String deviceId, String groupId, int type, IGetTimerListCallback callback) {
        call(() -> cloud.timers(type == GROUP ? groupId : deviceId), callback::onSuccess, callback::onError);
    }

    public void addTimer(String deviceId, String groupId, int type, String time, String loops, Map<Object, Object> dps,
                         boolean isAppPush, boolean status, String aliasName, IAddTimerCallback callback) {
        // The new model is filled before the cloud adds it; the timer the cloud returns is not
        // passed to onSuccess.
        call(() -> cloud.addTimer(type == GROUP ? groupId : deviceId, set(new TuyaFlutterTimerModel(), time, loops, dps, isAppPush, status, aliasName)),
                timer -> callback.onSuccess(), callback::onError);
    }

    public void updateTimer(String deviceId, String timerId, int type, String time, String loops, Map<Object, Object> dps,
                            boolean isAppPush, boolean status, String aliasName, IUpdateTimerCallback callback) {
        // The edit is written onto the object cloud.timer returns, with no further cloud call; a
        // Failure from the lookup means nothing is changed.
        call(() -> set(cloud.timer(deviceId, timerId), time, loops, dps, isAppPush, status, aliasName), timer -> callback.onSuccess(), callback::onError);
    }

    public void updateTimerTaskStatus(String deviceId, String timerId, int type, int state, IUpdateTimerTaskStatusCallback callback) {
        // Any nonzero state means on: 0 gives false, while 1 or 2 give true.
        call(() -> cloud.timer(deviceId, timerId).status = state != 0, status -> callback.onSuccess(), callback::onError);
    }

    public void updateTimerStatus(List<String> timerIds, String deviceId, int type, int state, IUpdateTimerStatusCallback callback) {
        // Every id is looked up before any status changes, so one missing id fails the whole batch
        // with onError and leaves every timer as it was.
        call(() -> timerIds.stream().map(timerId -> cloud.timer(deviceId, timerId)).collect(Collectors.toList()), timers -> {
            timers.forEach(timer -> timer.status = state != 0);
            callback.onSuccess();
        }, callback::onError);
    }

    /**
     * timerId is not touched; the other six fields are all overwritten, including with nulls if
     * given.
     */
    private static TuyaFlutterTimerModel set(TuyaFlutterTimerModel timer, String time, String loops, Map<Object, Object> dps,
                                             boolean isAppPush, boolean status, String aliasName) {
        timer.time = time;
        timer.loops = loops;
        timer.dps = dps;
        timer.appPush = isAppPush;
        timer.status = status;
        timer.aliasName = aliasName;
        return timer;
    }
}

/*
 * Builds the five channels once over one shared Cloud and hands them out by name; the map is
 * filled only in the constructor and never changed afterward. Most channel methods run their cloud
 * work through call, which turns a thrown Cloud.Failure into an ErrorInfo carrying its code and
 * message for the caller's onError.
 */
package com.tuya.smart.dsl;

import cloud.Cloud;
import com.tuya.smart.dsl.base.ErrorInfo;
import com.tuya.smart.dsl.base.IBaseKeep;
import com.tuya.smart.dsl.usecase.activator.usecase.*;
import com.tuya.smart.dsl.usecase.device.usecase.*;
import com.tuya.smart.dsl.usecase.home.usecase.*;
import com.tuya.smart.dsl.usecase.ipc.usecase.*;
import com.tuya.smart.dsl.usecase.timer.usecase.*;

import java.util.*;
import java.util.function.*;

/** The start: creates every channel over the cloud and hands each out by its interface's NAME. */
public class TuyaFlutterDslPlugin {

    private final Map<String, IBaseKeep> channels = new HashMap<>();

    public TuyaFlutterDslPlugin(Cloud cloud) {
        channels.put(ITuyaFlutterHomeChannel.NAME, new TuyaFlutterHomeChannel(cloud));
        channels.put(ITuyaFlutterDeviceChannel.NAME, new TuyaFlutterDeviceChannel(cloud));
        channels.put(ITuyaFlutterActivatorChannel.NAME, new TuyaFlutterActivatorChannel(cloud));
        channels.put(ITuyaFlutterIPCChannel.NAME, new TuyaFlutterIPCChannel(cloud));
        channels.put(ITuyaFlutterTimerChannel.NAME, new TuyaFlutterTimerChannel(cloud));
    }

    @SuppressWarnings("unchecked")
    public <T extends IBaseKeep> T getChannel(String name) {
        // An unknown name gives null; the unchecked cast means a name asked for as the wrong T
        // fails only where the result is assigned, with a ClassCastException.
        return (T) channels.get(name);
    }

    /** Runs one cloud call and answers with its result, or the cloud's failure as ErrorInfo. */
    public static <T> void call(Supplier<T> work, Consumer<T> onSuccess, Consumer<ErrorInfo> onError) {
        T result;
        // Only Cloud.Failure is caught here; any other exception from work reaches the caller and
        // neither callback runs.
        try {
            result = work.get();
        } catch (Cloud.Failure e) {
            onError.accept(new ErrorInfo(e.code, e.getMessage()));
            return;
        }
        // onSuccess runs outside the try, so a Failure thrown inside a success handler propagates
        // instead of becoming onError.
        onSuccess.accept(result);
    }
}

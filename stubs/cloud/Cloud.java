package cloud;

import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceModel;
import com.tuya.smart.dsl.usecase.home.model.TuyaFlutterHomeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the smart-home cloud (a server that commands devices, which can't be had here):
 * in memory, the account's homes and devices and the events they raise. Failures are thrown.
 */
public class Cloud {

    /**
     * Event codes, handed to listeners with the event's data.
     */
    public static final int DEVICE_ADDED = 1, DEVICE_REMOVED = 2, HOME_RENAMED = 3;

    public interface Listener {
        void on(int event, Object data);
    }

    public static class Failure extends RuntimeException {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<Long, TuyaFlutterHomeModel> homes = new LinkedHashMap<>();
    /**
     * By topic: a home id or a device id.
     */
    private final Map<Object, List<Listener>> listeners = new HashMap<>();

    public void addHome(long homeId, String name) {
        TuyaFlutterHomeModel home = new TuyaFlutterHomeModel();
        home.homeId = homeId;
        home.name = name;
        home.deviceList = new ArrayList<>();
        homes.put(homeId, home);
    }

    public void renameHome(long homeId, String name) {
        home(homeId).name = name;
        emit(homeId, HOME_RENAMED, name);
    }

    public TuyaFlutterDeviceModel bind(long homeId, String devId, String name) {
        TuyaFlutterDeviceModel device = new TuyaFlutterDeviceModel();
        device.devId = devId;
        device.name = name;
        device.dps = new HashMap<>();
        join(homeId, device);
        return device;
    }

    void join(long homeId, TuyaFlutterDeviceModel device) {
        home(homeId).deviceList.add(device);
        device.homeId = homeId;
        device.isOnline = true;
        emit(homeId, DEVICE_ADDED, device.devId);
    }

    public long currentHomeId() {
        if (homes.isEmpty()) throw new Failure("NO_HOME", "the account has no home");
        return homes.keySet().iterator().next();
    }

    public List<TuyaFlutterHomeModel> homes() {
        return new ArrayList<>(homes.values());
    }

    public TuyaFlutterHomeModel home(long homeId) {
        TuyaFlutterHomeModel home = homes.get(homeId);
        if (home == null) throw new Failure("HOME_NOT_FOUND", "no home " + homeId);
        return home;
    }

    public void listen(Object topic, Listener listener) {
        listeners.computeIfAbsent(topic, key -> new ArrayList<>()).add(listener);
    }

    public void unlisten(Listener listener) {
        for (List<Listener> list : listeners.values()) list.remove(listener);
    }

    void emit(Object topic, int event, Object data) {
        for (Listener listener : new ArrayList<>(listeners.getOrDefault(topic, Collections.emptyList()))) {
            listener.on(event, data);
        }
    }
}

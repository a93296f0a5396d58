package cloud;

import com.tuya.smart.dsl.usecase.device.model.*;
import com.tuya.smart.dsl.usecase.home.model.TuyaFlutterHomeModel;
import com.tuya.smart.dsl.usecase.timer.model.TuyaFlutterTimerModel;

import java.util.*;

/**
 * Stand-in for the smart-home cloud (a server that commands devices, which can't be had here):
 * in memory, the account's homes, devices, cameras and timers, and the events they raise to the
 * listeners of a home id or a device id. Failures are thrown.
 */
public class Cloud {

    public static final int DEVICE_ADDED = 1, DEVICE_REMOVED = 2, HOME_RENAMED = 3, DPS = 4, ONLINE = 5, STATE = 6, PROGRESS = 7, UPGRADED = 8, SIGNAL = 9;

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
    private final Map<Object, List<Listener>> listeners = new HashMap<>();
    private final Map<String, String> signals = new HashMap<>();
    private final Map<String, List<TuyaFlutterDeviceOtaInfoModel>> firmware = new HashMap<>();
    private final List<TuyaFlutterDeviceModel> unpaired = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Camera> cameras = new HashMap<>();
    private final Map<String, List<TuyaFlutterTimerModel>> timers = new HashMap<>();
    private int lastToken, lastTimer;

    private static <T> T found(Optional<T> value, String what) {
        return value.orElseThrow(() -> new Failure("NOT_FOUND", "no " + what));
    }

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

    public void bind(long homeId, String devId, String name) {
        TuyaFlutterDeviceModel device = new TuyaFlutterDeviceModel();
        device.devId = devId;
        device.name = name;
        device.dps = new HashMap<>();
        join(homeId, device);
    }

    private void join(long homeId, TuyaFlutterDeviceModel device) {
        home(homeId).deviceList.add(device);
        device.homeId = homeId;
        device.isOnline = true;
        emit(homeId, DEVICE_ADDED, device.devId);
    }

    public long currentHomeId() {
        return found(homes.keySet().stream().findFirst(), "home");
    }

    public List<TuyaFlutterHomeModel> homes() {
        return new ArrayList<>(homes.values());
    }

    public TuyaFlutterHomeModel home(long homeId) {
        return found(Optional.ofNullable(homes.get(homeId)), "home " + homeId);
    }

    public TuyaFlutterDeviceModel device(String devId) {
        return found(homes.values().stream().flatMap(home -> home.deviceList.stream()).filter(device -> device.devId.equals(devId)).findFirst(), "device " + devId);
    }

    public TuyaFlutterDeviceModel publish(String devId, Map<Object, Object> dps) {
        TuyaFlutterDeviceModel device = device(devId);
        if (!device.isOnline) throw new Failure("OFFLINE", devId + " is offline");
        device.dps.putAll(dps);
        emit(devId, DPS, dps);
        return device;
    }

    public void setOnline(String devId, boolean online) {
        device(devId).isOnline = online;
        emit(devId, ONLINE, online);
    }

    public String signal(String devId) {
        device(devId);
        return signals.get(devId);
    }

    public void setSignal(String devId, String signal) {
        signals.put(devId, signal);
        emit(devId, SIGNAL, signal);
    }

    public void addFirmware(String devId, int type, String current, String offered) {
        TuyaFlutterDeviceOtaInfoModel ota = new TuyaFlutterDeviceOtaInfoModel();
        ota.type = type;
        ota.currentVersion = current;
        ota.version = offered;
        firmware.computeIfAbsent(devId, key -> new ArrayList<>()).add(ota);
    }

    public List<TuyaFlutterDeviceOtaInfoModel> firmware(String devId) {
        device(devId);
        return firmware.getOrDefault(devId, new ArrayList<>());
    }

    public TuyaFlutterDeviceOtaInfoModel upgrade(String devId, int type) {
        TuyaFlutterDeviceOtaInfoModel ota = found(firmware(devId).stream().filter(info -> info.type == type).findFirst(), "firmware of type " + type);
        for (int progress = 50; progress <= 100; progress += 50) emit(devId, PROGRESS, new int[]{type, progress});
        ota.currentVersion = ota.version;
        TuyaFlutterDeviceFirmwareUpgradeStatusModel status = new TuyaFlutterDeviceFirmwareUpgradeStatusModel();
        status.type = type;
        status.upgradeStatus = UPGRADED;
        emit(devId, UPGRADED, status);
        emit(devId, STATE, ota);
        return ota;
    }

    public TuyaFlutterDeviceModel remove(String devId) {
        TuyaFlutterDeviceModel device = device(devId);
        home(device.homeId).deviceList.remove(device);
        emit(device.homeId, DEVICE_REMOVED, devId);
        emit(devId, DEVICE_REMOVED, devId);
        return device;
    }

    public TuyaFlutterDeviceModel reset(String devId) {
        TuyaFlutterDeviceModel device = remove(devId);
        device.dps.clear();
        unpaired.add(device);
        return device;
    }

    public String token(long homeId) {
        home(homeId);
        String token = "token" + ++lastToken;
        tokens.put(token, homeId);
        return token;
    }

    public void stopPairing(String token) {
        tokens.remove(token);
    }

    public TuyaFlutterDeviceModel pair(String token, Listener progress) {
        long homeId = found(Optional.ofNullable(tokens.get(token)), "token " + token);
        if (unpaired.isEmpty()) throw new Failure("TIMEOUT", "timed out: no device waiting to be paired");
        progress.on(PROGRESS, 50);
        TuyaFlutterDeviceModel device = unpaired.remove(0);
        join(homeId, device);
        return device;
    }

    public Camera addCamera(String devId) {
        cameras.put(devId, new Camera());
        return cameras.get(devId);
    }

    public Camera camera(String devId) {
        return found(Optional.ofNullable(cameras.get(devId)), "camera " + devId);
    }

    public List<TuyaFlutterTimerModel> timers(String ownerId) {
        return timers.getOrDefault(ownerId, new ArrayList<>());
    }

    public TuyaFlutterTimerModel timer(String ownerId, String timerId) {
        return found(timers(ownerId).stream().filter(timer -> timer.timerId.equals(timerId)).findFirst(), "timer " + timerId);
    }

    public TuyaFlutterTimerModel addTimer(String ownerId, TuyaFlutterTimerModel timer) {
        timer.timerId = "timer" + ++lastTimer;
        timers.computeIfAbsent(ownerId, key -> new ArrayList<>()).add(timer);
        return timer;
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

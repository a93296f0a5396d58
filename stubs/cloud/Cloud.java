package cloud;

import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceFirmwareUpgradeStatusModel;
import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceModel;
import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceOtaInfoModel;
import com.tuya.smart.dsl.usecase.home.model.TuyaFlutterHomeModel;

import java.util.*;

/**
 * Stand-in for the smart-home cloud (a server that commands devices, which can't be had here):
 * in memory, the account's homes and devices and the events they raise. Failures are thrown.
 */
public class Cloud {

    /**
     * Event codes, handed to the listeners of a home id or a device id with the event's data.
     */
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
    /**
     * Devices waiting to be paired, and the pairing tokens with their home.
     */
    private final List<TuyaFlutterDeviceModel> unpaired = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();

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
        join(homeId, newDevice(devId, name));
    }

    public void addUnpaired(String devId, String name) {
        unpaired.add(newDevice(devId, name));
    }

    private static TuyaFlutterDeviceModel newDevice(String devId, String name) {
        TuyaFlutterDeviceModel device = new TuyaFlutterDeviceModel();
        device.devId = devId;
        device.name = name;
        device.dps = new HashMap<>();
        return device;
    }

    private void join(long homeId, TuyaFlutterDeviceModel device) {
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

    public TuyaFlutterDeviceModel device(String devId) {
        for (TuyaFlutterHomeModel home : homes.values()) {
            for (TuyaFlutterDeviceModel device : home.deviceList) {
                if (device.devId.equals(devId)) return device;
            }
        }
        throw new Failure("DEVICE_NOT_FOUND", "no device " + devId);
    }

    public TuyaFlutterDeviceModel publish(String devId, Map<Object, Object> dps) {
        TuyaFlutterDeviceModel device = device(devId);
        if (!device.isOnline) throw new Failure("DEVICE_OFFLINE", devId + " is offline");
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
        for (TuyaFlutterDeviceOtaInfoModel ota : firmware(devId)) {
            if (ota.type != type) continue;
            for (int progress = 25; progress <= 100; progress += 25) emit(devId, PROGRESS, new int[]{type, progress});
            ota.currentVersion = ota.version;
            TuyaFlutterDeviceFirmwareUpgradeStatusModel status = new TuyaFlutterDeviceFirmwareUpgradeStatusModel();
            status.type = type;
            status.upgradeStatus = UPGRADED;
            emit(devId, UPGRADED, status);
            emit(devId, STATE, ota);
            return ota;
        }
        throw new Failure("NO_FIRMWARE", "no firmware of type " + type + " for " + devId);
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
        String token = UUID.randomUUID().toString();
        tokens.put(token, homeId);
        return token;
    }

    public void stopPairing(String token) {
        tokens.remove(token);
    }

    /**
     * A waiting device joins the token's home; progress hears PROGRESS on the way.
     */
    public TuyaFlutterDeviceModel pair(String token, Listener progress) {
        Long homeId = tokens.get(token);
        if (homeId == null) throw new Failure("TOKEN_INVALID", "unknown or stopped token");
        if (unpaired.isEmpty()) throw new Failure("TIMEOUT", "timed out: no device waiting to be paired");
        progress.on(PROGRESS, 50);
        TuyaFlutterDeviceModel device = unpaired.remove(0);
        join(homeId, device);
        return device;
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

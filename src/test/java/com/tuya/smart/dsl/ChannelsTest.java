/*
 * Drives the five channels, taken from the plugin by name, against a Cloud seeded with homes 1 and
 * 2 and device lamp in home 1. One dynamic proxy implements every callback interface nested in the
 * channel interfaces and appends each call, as method name plus argument list, to calls. Each test
 * compares that whole list as one string, so the order of callbacks is part of what is checked,
 * and cloud objects appear in the expected strings through their own toString.
 */
package com.tuya.smart.dsl;

import cloud.*;
import com.tuya.smart.dsl.base.ErrorInfo;
import com.tuya.smart.dsl.usecase.activator.usecase.*;
import com.tuya.smart.dsl.usecase.device.usecase.*;
import com.tuya.smart.dsl.usecase.home.usecase.*;
import com.tuya.smart.dsl.usecase.ipc.usecase.*;
import com.tuya.smart.dsl.usecase.timer.model.*;
import com.tuya.smart.dsl.usecase.timer.usecase.*;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.stream.*;

import static org.junit.Assert.*;

public class ChannelsTest {

    private final Cloud cloud = new Cloud();
    private final TuyaFlutterDslPlugin plugin = new TuyaFlutterDslPlugin(cloud);
    private final ITuyaFlutterHomeChannel home = plugin.getChannel(ITuyaFlutterHomeChannel.NAME);
    private final ITuyaFlutterDeviceChannel device = plugin.getChannel(ITuyaFlutterDeviceChannel.NAME);
    private final ITuyaFlutterActivatorChannel activator = plugin.getChannel(ITuyaFlutterActivatorChannel.NAME);
    private final ITuyaFlutterIPCChannel ipc = plugin.getChannel(ITuyaFlutterIPCChannel.NAME);
    private final ITuyaFlutterTimerChannel timer = plugin.getChannel(ITuyaFlutterTimerChannel.NAME);
    private final Map<Object, Object> dps = Collections.singletonMap("1", true);
    private final List<String> calls = new ArrayList<>();
    /** Every callback of the channels in one: records each call as its name and arguments, an ErrorInfo as its code. */
    private final Object callbacks = Proxy.newProxyInstance(getClass().getClassLoader(), Stream.of(home, device, activator, ipc, timer)
            .flatMap(channel -> Stream.of(channel.getClass().getInterfaces()[0].getClasses())).toArray(Class[]::new), (proxy, method, args) -> {
                // getInterfaces()[0] takes each channel class's first interface, and getClasses
                // gives its public nested types, all of which must be interfaces for the proxy to
                // be created. A method without arguments has null args and is recorded as [].
                calls.add(method.getName() + Stream.of(args == null ? new Object[0] : args)
                        .map(arg -> arg instanceof ErrorInfo ? ((ErrorInfo) arg).code : arg).collect(Collectors.toList()));
                // Returning null only fits callback methods that return void or an object.
                return null;
            });

    {
        // Runs after the field initializers above, so the plugin already exists when the seed is
        // added, and each test gets its own fresh Cloud and seed.
        cloud.addHome(1, "Flat");
        cloud.addHome(2, "Cabin");
        cloud.bind(1, "lamp", "Lamp");
    }

    @SuppressWarnings("unchecked")
    private <T> T record() {
        // The same proxy is passed for every call; the unchecked cast lets it fill any callback
        // parameter.
        return (T) callbacks;
    }

    private void assertCalls(String expected) {
        assertEquals(expected, calls.toString());
    }

    @Test
    public void homeChannelGivesTheHomesAndHearsOneUntilRemoved() {
        home.getCurrentHomeId(record());
        home.queryHomeList(record());
        home.getHomeDetail(1, record());
        home.addHomeStatusListener("key", 1, record());
        cloud.bind(1, "plug", "Plug");
        cloud.renameHome(1, "Home");
        home.removeHomeStatusListener("key");
        cloud.bind(1, "tv", "TV");
        home.addHomeStatusListener("key", 9, record());
        // Expected: home 1 comes first and so is the current id. The listener hears the bind as
        // event 1 and the rename as event 3 through onHomeUpdate, does not hear the bind after
        // removal, and home 9 fails its lookup, reported through onHomeEventText with the message.
        assertCalls("[onSuccess[1], onSuccess[" + cloud.homes() + "], onSuccess[" + cloud.home(1)
                + "], onHomeEvent[key, 1, 1], onHomeUpdate[key, 1, 3], onHomeEventText[key, 9, no home 9]]");
    }

    @Test
    public void deviceChannelPublishesUpgradesAndRelaysEventsUntilRemoved() {
        cloud.setSignal("lamp", "-40");
        cloud.addFirmware("lamp", 0, "1.0", "1.1");
        device.getDevice("lamp", record());
        device.addDeviceWifiSignalListener("key", "lamp", record());
        device.addDeviceListener("key", "lamp", record());
        cloud.setSignal("lamp", "-60");
        device.removeDeviceWifiSignalListener("key");
        cloud.setSignal("lamp", "-70");
        device.publishDps("lamp", dps, 0, record());
        device.getOtaInfo("lamp", record());
        device.startOta("lamp", 0, record());
        cloud.setOnline("lamp", false);
        device.publishDps("lamp", dps, 0, record());
        device.removeDeviceListener("key");
        cloud.setOnline("lamp", true);
        // Index 8 is the onUpgradeStatus call; its status model is matched only by prefix and
        // removed so the rest can be compared exactly.
        assertTrue(calls.remove(8).startsWith("onUpgradeStatus[key, lamp"));
        // Expected: the signal listener reports -40 at once and -60 later but not -70 after
        // removal; the first publish reaches onDpsChanged before its onSuccess; once offline, the
        // second publish fails with OFFLINE, and the online change after removeDeviceListener is
        // not heard.
        assertCalls("[onSuccess[" + cloud.device("lamp") + "], onSignalChanged[key, lamp, -40], onSignalChanged[key, lamp, -60], "
                + "onDpsChanged[key, lamp, {1=true}], onSuccess[], onSuccess[" + cloud.firmware("lamp") + "], onUpgradeProgress[key, lamp, 0, 50], "
                + "onUpgradeProgress[key, lamp, 0, 100], onDeviceStateChanged[key, lamp], onSuccess[], onOnlineChanged[key, lamp, false], onError[OFFLINE]]");
    }

    @Test
    public void removedAndResetDevicesLeaveAndPairingJoinsTheTokensHome() {
        cloud.bind(1, "plug", "Plug");
        // The listener on plug expects onDeviceEvent when plug is removed.
        device.addDeviceListener("key", "plug", record());
        device.removeDevice("plug", record());
        device.resetFactory("lamp", record());
        activator.getActivatorToken("2", record());
        // Expected: the token for home 2 is token1; the first pairing joins the reset lamp with
        // progress 50, the second finds nothing waiting (TIMEOUT), and after stopConfigWiFi the
        // token is unknown (NOT_FOUND).
        activator.startConfigWiFi("wlan", 0, "secret", "token1", 60, record());
        activator.startConfigWiFi("wlan", 0, "secret", "token1", 60, record());
        activator.stopConfigWiFi("token1");
        activator.startConfigWiFi("wlan", 0, "secret", "token1", 60, record());
        // lamp was reset out of home 1 and paired again with a token for home 2.
        assertEquals(2, cloud.device("lamp").homeId);
        assertCalls("[onDeviceEvent[key, plug], onSuccess[], onSuccess[], onSuccess[token1], onProgress[50], onSuccess["
                + cloud.device("lamp") + "], onError[TIMEOUT], onError[NOT_FOUND]]");
    }

    @Test
    public void cameraChannelNeedsAConnectedSessionAndPlaysRecordings() {
        Camera camera = cloud.addCamera("cam");
        // Records are added out of order; 1970-01-02 begins at 86400, so only the first record
        // falls in that day's query, as subList(0, 1) expects.
        camera.addRecord(86400, 86460);
        camera.addRecord(0, 60);
        ipc.createCameraP2P("cam", record());
        // Before connect, startPreview expects NOT_CONNECTED.
        ipc.startPreview("cam", 2, record());
        ipc.connect("cam", 0, record());
        ipc.startPreview("cam", 2, record());
        ipc.setupClarity("cam", 4, record());
        ipc.enableMute("cam", 0, true, record());
        ipc.enableTalk("cam", true, record());
        ipc.enableSpeaker("cam", true);
        ipc.stopPreview("cam", record());
        ipc.queryRecordTimeSliceByDay("cam", 1970, 1, 2, record());
        // currentTime 86470 is past the recording's end at 86460, so this attempt fails; 86430 in
        // the next one lies inside it.
        ipc.startPlayBack("cam", 86400, 86460, 86470, record());
        ipc.startPlayBack("cam", 86400, 86460, 86430, record());
        ipc.pausePlayback("cam", record());
        ipc.resumePlayback("cam", record());
        ipc.stopPlayback("cam", record());
        // After stop, pause expects NOT_PLAYING; after clear the session is gone, so enableTalk
        // expects NO_SESSION.
        ipc.pausePlayback("cam", record());
        ipc.clear("cam");
        ipc.enableTalk("cam", false, record());
        // clear reset connected but kept frontSpeaker, checked on the camera object the test still
        // holds.
        assertTrue(camera.frontSpeaker && !camera.connected);
        assertCalls("[onSuccess[], onError[NOT_CONNECTED], onSuccess[], onSuccess[], onClarityChanged[4], onSuccess[true], onSuccess[true], "
                + "onSuccess[], onSuccess[" + camera.records.subList(0, 1) + "], onPlaybackResult[false], onPlaybackStatus[true], "
                + "onPlaybackResult[true], onSuccess[], onSuccess[], onSuccess[], onError[NOT_PLAYING], onError[NO_SESSION]]");
    }

    @Test
    public void timerChannelKeepsTimersOfTheOwnerThatTypePicks() {
        // The first timer goes to owner group and the second to lamp, so timer2 is lamp's and
        // timer1 is not.
        timer.addTimer("lamp", "group", ITuyaFlutterTimerChannel.GROUP, "07:00", "1111100", dps, true, true, "Wake", record());
        timer.addTimer("lamp", "group", ITuyaFlutterTimerChannel.DEVICE, "08:00", "0000000", dps, false, true, "Once", record());
        TuyaFlutterTimerModel added = cloud.timer("lamp", "timer2");
        timer.updateTimer("lamp", "timer2", 0, "09:00", "0000011", dps, true, true, "Late", record());
        timer.updateTimerTaskStatus("lamp", "timer2", 0, 0, record());
        // timer1 is not under lamp, so the batch fails with NOT_FOUND and timer2 keeps the false
        // status set just before, as the next assertion shows.
        timer.updateTimerStatus(Arrays.asList("timer2", "timer1"), "lamp", 0, 1, record());
        assertTrue(added.appPush && !added.status);
        // With only timer2 the batch succeeds and sets its status true.
        timer.updateTimerStatus(Arrays.asList("timer2"), "lamp", 0, 1, record());
        timer.getTimerList("lamp", "group", ITuyaFlutterTimerChannel.GROUP, record());
        assertTrue(added.status);
        assertCalls("[onSuccess[], onSuccess[], onSuccess[], onSuccess[], onError[NOT_FOUND], onSuccess[], onSuccess[" + cloud.timers("group") + "]]");
    }
}

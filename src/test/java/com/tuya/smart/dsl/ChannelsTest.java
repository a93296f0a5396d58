package com.tuya.smart.dsl;

import cloud.Camera;
import cloud.Cloud;
import com.tuya.smart.dsl.base.ErrorInfo;
import com.tuya.smart.dsl.usecase.activator.usecase.ITuyaFlutterActivatorChannel;
import com.tuya.smart.dsl.usecase.device.usecase.ITuyaFlutterDeviceChannel;
import com.tuya.smart.dsl.usecase.home.usecase.ITuyaFlutterHomeChannel;
import com.tuya.smart.dsl.usecase.ipc.usecase.ITuyaFlutterIPCChannel;
import org.junit.Test;

import java.util.*;
import java.util.stream.*;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class ChannelsTest {

    private final Cloud cloud = new Cloud();
    private final TuyaFlutterDslPlugin plugin = new TuyaFlutterDslPlugin(cloud);
    private final ITuyaFlutterHomeChannel home = (ITuyaFlutterHomeChannel) plugin.getChannel(ITuyaFlutterHomeChannel.NAME);
    private final ITuyaFlutterDeviceChannel device = (ITuyaFlutterDeviceChannel) plugin.getChannel(ITuyaFlutterDeviceChannel.NAME);
    private final ITuyaFlutterActivatorChannel activator = (ITuyaFlutterActivatorChannel) plugin.getChannel(ITuyaFlutterActivatorChannel.NAME);
    private final ITuyaFlutterIPCChannel ipc = (ITuyaFlutterIPCChannel) plugin.getChannel(ITuyaFlutterIPCChannel.NAME);
    private final Map<Object, Object> dps = Collections.singletonMap("1", true);
    private final List<String> calls = new ArrayList<>();
    /**
     * Every callback of the channels in one: it records each call as its name and arguments, an ErrorInfo as its code.
     */
    private final Object callbacks = mock(Object.class, withSettings().extraInterfaces(Stream.of(ITuyaFlutterHomeChannel.class, ITuyaFlutterDeviceChannel.class,
            ITuyaFlutterActivatorChannel.class, ITuyaFlutterIPCChannel.class).flatMap(channel -> Stream.of(channel.getClasses()))
            .toArray(Class[]::new)).defaultAnswer(invocation -> {
                calls.add(invocation.getMethod().getName() + Arrays.stream(invocation.getArguments())
                        .map(arg -> arg instanceof ErrorInfo ? ((ErrorInfo) arg).code : arg).collect(Collectors.toList()));
                return null;
            }));

    public ChannelsTest() {
        cloud.addHome(1, "Flat");
        cloud.addHome(2, "Cabin");
        cloud.bind(1, "lamp", "Lamp");
    }

    @SuppressWarnings("unchecked")
    private <T> T record() {
        return (T) callbacks;
    }

    private void assertCalls(String expected) {
        assertEquals(expected, calls.toString());
    }

    @Test
    public void getCurrentHomeIdGivesTheFirstHome() {
        home.getCurrentHomeId(record());
        ((ITuyaFlutterHomeChannel) new TuyaFlutterDslPlugin(new Cloud()).getChannel(ITuyaFlutterHomeChannel.NAME)).getCurrentHomeId(record());
        assertCalls("[onSuccess[1], onError[NOT_FOUND]]");
    }

    @Test
    public void queryHomeListAndGetHomeDetailGiveTheCloudsHomes() {
        home.queryHomeList(record());
        home.getHomeDetail(1, record());
        home.getHomeDetail(9, record());
        assertCalls("[onSuccess[" + cloud.homes() + "], onSuccess[" + cloud.home(1) + "], onError[NOT_FOUND]]");
    }

    @Test
    public void homeListenerHearsItsHomeUntilRemoved() {
        home.addHomeStatusListener("key", 1, record());
        cloud.bind(1, "plug", "Plug");
        cloud.bind(2, "fan", "Fan");
        cloud.renameHome(1, "Home");
        home.removeHomeStatusListener("key");
        cloud.bind(1, "tv", "TV");
        home.addHomeStatusListener("key", 9, record());
        assertCalls("[onHomeEvent[key, 1, 1], onHomeUpdate[key, 1, 3], onHomeEventText[key, 9, no home 9]]");
    }

    @Test
    public void publishDpsReachesTheDeviceAndItsListenerUntilRemoved() {
        device.addDeviceListener("key", "lamp", record());
        device.publishDps("lamp", dps, 0, record());
        device.getDevice("lamp", record());
        cloud.setOnline("lamp", false);
        device.publishDps("lamp", dps, 0, record());
        device.removeDeviceListener("key");
        cloud.setOnline("lamp", true);
        device.getDevice("none", record());
        assertEquals(dps, cloud.device("lamp").dps);
        assertCalls("[onDpsChanged[key, lamp, {1=true}], onSuccess[], onSuccess[" + cloud.device("lamp")
                + "], onOnlineChanged[key, lamp, false], onError[OFFLINE], onError[NOT_FOUND]]");
    }

    @Test
    public void signalListenerGetsTheAnswerAndEachChange() {
        cloud.setSignal("lamp", "-40");
        device.addDeviceWifiSignalListener("key", "lamp", record());
        cloud.setSignal("lamp", "-60");
        device.removeDeviceWifiSignalListener("key");
        cloud.setSignal("lamp", "-70");
        device.addDeviceWifiSignalListener("key", "none", record());
        assertCalls("[onSignalChanged[key, lamp, -40], onSignalChanged[key, lamp, -60], onError[NOT_FOUND]]");
    }

    @Test
    public void startOtaUpgradesTheModule() {
        cloud.addFirmware("lamp", 0, "1.0", "1.1");
        device.getOtaInfo("lamp", record());
        assertCalls("[onSuccess[" + cloud.firmware("lamp") + "]]");
        device.addDeviceListener("key", "lamp", record());
        device.startOta("lamp", 1, record());
        device.startOta("lamp", 0, record());
        assertEquals("1.1", cloud.firmware("lamp").get(0).currentVersion);
        assertTrue(calls.remove(4).startsWith("onUpgradeStatus[key, lamp"));
        assertEquals("[onError[NOT_FOUND], onUpgradeProgress[key, lamp, 0, 50], onUpgradeProgress[key, lamp, 0, 100], onDeviceStateChanged[key, lamp], onSuccess[]]",
                calls.subList(1, 6).toString());
    }

    @Test
    public void removeAndResetTakeTheDeviceFromItsHome() {
        cloud.bind(1, "plug", "Plug");
        home.addHomeStatusListener("key", 1, record());
        device.addDeviceListener("key", "plug", record());
        device.removeDevice("plug", record());
        device.resetFactory("lamp", record());
        device.resetFactory("lamp", record());
        assertTrue(cloud.home(1).deviceList.isEmpty());
        assertCalls("[onHomeEvent[key, 1, 2], onDeviceEvent[key, plug], onSuccess[], onHomeEvent[key, 1, 2], onSuccess[], onError[NOT_FOUND]]");
    }

    @Test
    public void pairingJoinsAResetDeviceToTheTokensHome() {
        cloud.publish("lamp", dps);
        device.resetFactory("lamp", record());
        home.addHomeStatusListener("key", 2, record());
        activator.getActivatorToken("2", record());
        activator.startConfigWiFi("wlan", 0, "secret", "token1", 60, record());
        activator.startConfigWiFi("wlan", 0, "secret", "token1", 60, record());
        activator.stopConfigWiFi("token1");
        activator.startConfigWiFi("wlan", 0, "secret", "token1", 60, record());
        assertTrue(cloud.device("lamp").dps.isEmpty());
        assertCalls("[onSuccess[], onSuccess[token1], onProgress[50], onHomeEvent[key, 2, 1], onSuccess[" + cloud.device("lamp")
                + "], onError[TIMEOUT], onError[NOT_FOUND]]");
    }

    @Test
    public void cameraCallsNeedASessionAndAConnection() {
        Camera camera = cloud.addCamera("cam");
        ipc.createCameraP2P("none", record());
        ipc.connect("cam", 0, record());
        ipc.createCameraP2P("cam", record());
        ipc.startPreview("cam", 2, record());
        ipc.connect("cam", 0, record());
        ipc.startPreview("cam", 2, record());
        assertTrue(camera.previewing);
        ipc.setupClarity("cam", 4, record());
        ipc.enableMute("cam", 0, true, record());
        ipc.enableTalk("cam", true, record());
        ipc.enableSpeaker("cam", true);
        ipc.stopPreview("cam", record());
        ipc.clear("cam");
        ipc.enableTalk("cam", false, record());
        assertTrue(camera.frontSpeaker && !camera.previewing && !camera.connected);
        assertCalls("[onError[NOT_FOUND], onError[NO_SESSION], onSuccess[], onError[NOT_CONNECTED], onSuccess[], onSuccess[], "
                + "onClarityChanged[4], onSuccess[true], onSuccess[true], onSuccess[], onError[NO_SESSION]]");
    }

    @Test
    public void playbackNeedsARecordingAtTheTime() {
        Camera camera = cloud.addCamera("cam");
        camera.addRecord(86400, 86460);
        ipc.createCameraP2P("cam", record());
        ipc.connect("cam", 0, record());
        ipc.queryRecordTimeSliceByDay("cam", 1970, 1, 2, record());
        ipc.queryRecordTimeSliceByDay("cam", 1970, 1, 3, record());
        ipc.startPlayBack("cam", 86400, 86460, 86470, record());
        ipc.resumePlayback("cam", record());
        ipc.startPlayBack("cam", 86400, 86460, 86430, record());
        ipc.pausePlayback("cam", record());
        ipc.resumePlayback("cam", record());
        ipc.stopPlayback("cam", record());
        ipc.pausePlayback("cam", record());
        assertCalls("[onSuccess[], onSuccess[], onSuccess[" + camera.records + "], onSuccess[[]], onPlaybackResult[false], onError[NOT_PLAYING], "
                + "onPlaybackStatus[true], onPlaybackResult[true], onSuccess[], onSuccess[], onSuccess[], onError[NOT_PLAYING]]");
    }
}

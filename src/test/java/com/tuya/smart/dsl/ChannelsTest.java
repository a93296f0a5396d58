package com.tuya.smart.dsl;

import cloud.Cloud;
import com.tuya.smart.dsl.usecase.activator.usecase.ITuyaFlutterActivatorChannel;
import com.tuya.smart.dsl.usecase.activator.usecase.ITuyaFlutterActivatorChannel.*;
import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceModel;
import com.tuya.smart.dsl.usecase.device.usecase.ITuyaFlutterDeviceChannel;
import com.tuya.smart.dsl.usecase.device.usecase.ITuyaFlutterDeviceChannel.*;
import com.tuya.smart.dsl.usecase.home.usecase.ITuyaFlutterHomeChannel;
import com.tuya.smart.dsl.usecase.home.usecase.ITuyaFlutterHomeChannel.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnitRunner;

import java.util.*;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

@RunWith(MockitoJUnitRunner.class)
public class ChannelsTest {

    private final Cloud cloud = new Cloud();
    private final TuyaFlutterDslPlugin plugin = new TuyaFlutterDslPlugin(cloud);
    private final ITuyaFlutterHomeChannel home = (ITuyaFlutterHomeChannel) plugin.getChannel(ITuyaFlutterHomeChannel.NAME);
    private final ITuyaFlutterDeviceChannel device = (ITuyaFlutterDeviceChannel) plugin.getChannel(ITuyaFlutterDeviceChannel.NAME);
    private final ITuyaFlutterActivatorChannel activator = (ITuyaFlutterActivatorChannel) plugin.getChannel(ITuyaFlutterActivatorChannel.NAME);
    private final Map<Object, Object> dps = Collections.singletonMap("1", true);

    @Mock IGetCurrentHomeIdCallback currentHome;
    @Mock IQueryHomeListCallback homeList;
    @Mock IGetHomeDetailCallback homeDetail;
    @Mock IAddHomeStatusListenerCallback homeListener;
    @Mock IGetDeviceCallback getDevice;
    @Mock IAddDeviceListenerCallback deviceListener;
    @Mock IAddDeviceWifiSignalListenerCallback signalListener;
    @Mock IPublishDpsCallback publishDps;
    @Mock IGetOtaInfoCallback otaInfo;
    @Mock IStartOtaCallback startOta;
    @Mock IRemoveDeviceCallback removeDevice;
    @Mock IResetFactoryCallback resetFactory;
    @Mock IGetActivatorTokenCallback activatorToken;
    @Mock IStartConfigWiFiCallback configWiFi;

    public ChannelsTest() {
        cloud.addHome(1, "Flat");
        cloud.addHome(2, "Cabin");
        cloud.bind(1, "lamp", "Lamp");
    }

    @Test
    public void getCurrentHomeIdGivesTheFirstHome() {
        home.getCurrentHomeId(currentHome);
        verify(currentHome).onSuccess(1);
        ((ITuyaFlutterHomeChannel) new TuyaFlutterDslPlugin(new Cloud()).getChannel(ITuyaFlutterHomeChannel.NAME)).getCurrentHomeId(currentHome);
        verify(currentHome).onError(any());
    }

    @Test
    public void queryHomeListGivesEveryHome() {
        home.queryHomeList(homeList);
        verify(homeList).onSuccess(argThat(homes -> homes.size() == 2 && homes.get(1).name.equals("Cabin")));
    }

    @Test
    public void getHomeDetailListsItsDevices() {
        home.getHomeDetail(1, homeDetail);
        verify(homeDetail).onSuccess(argThat(model -> model.deviceList.get(0).devId.equals("lamp")));
        home.getHomeDetail(9, homeDetail);
        verify(homeDetail).onError(argThat(error -> error.code.equals("HOME_NOT_FOUND")));
    }

    @Test
    public void homeListenerHearsItsHomeUntilRemoved() {
        home.addHomeStatusListener("key", 1, homeListener);
        cloud.bind(1, "plug", "Plug");
        cloud.bind(2, "fan", "Fan");
        cloud.renameHome(1, "Home");
        verify(homeListener).onHomeEvent("key", 1, Cloud.DEVICE_ADDED);
        verify(homeListener).onHomeUpdate("key", 1, Cloud.HOME_RENAMED);
        home.removeHomeStatusListener("key");
        cloud.bind(1, "tv", "TV");
        home.addHomeStatusListener("key", 9, homeListener);
        verify(homeListener).onHomeEventText(eq("key"), eq(9L), anyString());
        verifyNoMoreInteractions(homeListener);
    }

    @Test
    public void getDeviceGivesTheCloudsModel() {
        device.getDevice("lamp", getDevice);
        verify(getDevice).onSuccess(argThat(model -> model.name.equals("Lamp")));
        device.getDevice("none", getDevice);
        verify(getDevice).onError(any());
    }

    @Test
    public void publishDpsReachesTheDeviceAndItsListeners() {
        device.addDeviceListener("key", "lamp", deviceListener);
        device.publishDps("lamp", dps, 0, publishDps);
        verify(deviceListener).onDpsChanged("key", "lamp", dps);
        verify(publishDps).onSuccess();
        assertEquals(dps, cloud.device("lamp").dps);
        cloud.setOnline("lamp", false);
        device.publishDps("lamp", dps, 0, publishDps);
        device.publishDps("none", dps, 0, publishDps);
        verify(publishDps, times(2)).onError(any());
    }

    @Test
    public void deviceListenerHearsItsDeviceUntilRemoved() {
        device.addDeviceListener("key", "lamp", deviceListener);
        cloud.setOnline("lamp", false);
        verify(deviceListener).onOnlineChanged("key", "lamp", false);
        device.removeDeviceListener("key");
        cloud.setOnline("lamp", true);
        verifyNoMoreInteractions(deviceListener);
    }

    @Test
    public void signalListenerGetsTheAnswerAndEachChange() {
        cloud.setSignal("lamp", "-40");
        device.addDeviceWifiSignalListener("key", "lamp", signalListener);
        cloud.setSignal("lamp", "-60");
        device.removeDeviceWifiSignalListener("key");
        cloud.setSignal("lamp", "-70");
        device.addDeviceWifiSignalListener("key", "none", signalListener);
        verify(signalListener).onSignalChanged("key", "lamp", "-40");
        verify(signalListener).onSignalChanged("key", "lamp", "-60");
        verify(signalListener).onError(any());
        verifyNoMoreInteractions(signalListener);
    }

    @Test
    public void otaUpgradesTheModule() {
        cloud.addFirmware("lamp", 0, "1.0", "1.1");
        device.getOtaInfo("lamp", otaInfo);
        verify(otaInfo).onSuccess(argThat(list -> list.get(0).version.equals("1.1") && list.get(0).currentVersion.equals("1.0")));
        device.getOtaInfo("none", otaInfo);
        verify(otaInfo).onError(any());
        device.addDeviceListener("key", "lamp", deviceListener);
        device.startOta("lamp", 0, startOta);
        verify(deviceListener).onUpgradeProgress("key", "lamp", 0, 100);
        verify(deviceListener).onUpgradeStatus(eq("key"), eq("lamp"), argThat(status -> status.upgradeStatus == Cloud.UPGRADED));
        verify(deviceListener).onDeviceStateChanged("key", "lamp");
        verify(startOta).onSuccess();
        assertEquals("1.1", cloud.firmware("lamp").get(0).currentVersion);
        device.startOta("lamp", 1, startOta);
        verify(startOta).onError(argThat(error -> error.code.equals("NO_FIRMWARE")));
    }

    @Test
    public void removeDeviceLeavesTheHome() {
        home.addHomeStatusListener("key", 1, homeListener);
        device.removeDevice("lamp", removeDevice);
        verify(homeListener).onHomeEvent("key", 1, Cloud.DEVICE_REMOVED);
        verify(removeDevice).onSuccess();
        assertTrue(cloud.home(1).deviceList.isEmpty());
        device.removeDevice("lamp", removeDevice);
        verify(removeDevice).onError(any());
    }

    @Test
    public void resetFactoryForgetsTheDps() {
        TuyaFlutterDeviceModel lamp = cloud.publish("lamp", dps);
        device.resetFactory("lamp", resetFactory);
        verify(resetFactory).onSuccess();
        assertTrue(lamp.dps.isEmpty());
        device.resetFactory("lamp", resetFactory);
        verify(resetFactory).onError(any());
    }

    @Test
    public void pairingJoinsAWaitingDeviceToTheTokensHome() {
        activator.getActivatorToken("9", activatorToken);
        verify(activatorToken).onError(any());
        activator.getActivatorToken("2", activatorToken);
        ArgumentCaptor<String> token = ArgumentCaptor.forClass(String.class);
        verify(activatorToken).onSuccess(token.capture());
        home.addHomeStatusListener("key", 2, homeListener);
        device.resetFactory("lamp", resetFactory);
        activator.startConfigWiFi("wlan", 0, "secret", token.getValue(), 60, configWiFi);
        verify(configWiFi).onProgress(anyInt());
        verify(configWiFi).onSuccess(cloud.device("lamp"));
        assertEquals(2, cloud.device("lamp").homeId);
        verify(homeListener).onHomeEvent("key", 2, Cloud.DEVICE_ADDED);
        activator.startConfigWiFi("wlan", 0, "secret", token.getValue(), 60, configWiFi);
        verify(configWiFi).onError(argThat(error -> error.code.equals("TIMEOUT")));
        activator.stopConfigWiFi(token.getValue());
        activator.startConfigWiFi("wlan", 0, "secret", token.getValue(), 60, configWiFi);
        verify(configWiFi).onError(argThat(error -> error.code.equals("TOKEN_INVALID")));
    }
}

package com.tuya.smart.dsl;

import cloud.Cloud;
import com.tuya.smart.dsl.usecase.home.usecase.ITuyaFlutterHomeChannel;
import com.tuya.smart.dsl.usecase.home.usecase.ITuyaFlutterHomeChannel.*;
import org.junit.Test;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

public class HomeChannelTest {

    private final Cloud cloud = new Cloud();
    private final ITuyaFlutterHomeChannel channel = (ITuyaFlutterHomeChannel) new TuyaFlutterDslPlugin(cloud).getChannel(ITuyaFlutterHomeChannel.NAME);

    public HomeChannelTest() {
        cloud.addHome(1, "Flat");
        cloud.addHome(2, "Cabin");
        cloud.bind(1, "lamp", "Lamp");
    }

    @Test
    public void getCurrentHomeIdGivesTheFirstHome() {
        IGetCurrentHomeIdCallback callback = mock(IGetCurrentHomeIdCallback.class);
        channel.getCurrentHomeId(callback);
        verify(callback).onSuccess(1);
    }

    @Test
    public void queryHomeListGivesEveryHome() {
        IQueryHomeListCallback callback = mock(IQueryHomeListCallback.class);
        channel.queryHomeList(callback);
        verify(callback).onSuccess(argThat(homes -> homes.size() == 2 && homes.get(1).name.equals("Cabin")));
    }

    @Test
    public void getHomeDetailListsItsDevices() {
        IGetHomeDetailCallback callback = mock(IGetHomeDetailCallback.class);
        channel.getHomeDetail(1, callback);
        verify(callback).onSuccess(argThat(home -> home.deviceList.get(0).devId.equals("lamp")));
    }

    @Test
    public void homeListenerHearsItsHomeUntilRemoved() {
        IAddHomeStatusListenerCallback callback = mock(IAddHomeStatusListenerCallback.class);
        channel.addHomeStatusListener("key", 1, callback);
        cloud.bind(1, "plug", "Plug");
        cloud.bind(2, "fan", "Fan");
        cloud.renameHome(1, "Home");
        verify(callback).onHomeEvent("key", 1, Cloud.DEVICE_ADDED);
        verify(callback).onHomeUpdate("key", 1, Cloud.HOME_RENAMED);
        channel.removeHomeStatusListener("key");
        cloud.bind(1, "tv", "TV");
        verifyNoMoreInteractions(callback);
    }

    @Test
    public void failuresReachTheCallbacks() {
        IGetCurrentHomeIdCallback current = mock(IGetCurrentHomeIdCallback.class);
        ((ITuyaFlutterHomeChannel) new TuyaFlutterDslPlugin(new Cloud()).getChannel(ITuyaFlutterHomeChannel.NAME)).getCurrentHomeId(current);
        verify(current).onError(notNull());
        IGetHomeDetailCallback detail = mock(IGetHomeDetailCallback.class);
        channel.getHomeDetail(9, detail);
        verify(detail).onError(argThat(error -> error.code.equals("HOME_NOT_FOUND")));
        IAddHomeStatusListenerCallback listener = mock(IAddHomeStatusListenerCallback.class);
        channel.addHomeStatusListener("key", 9, listener);
        verify(listener).onHomeEventText(eq("key"), eq(9L), anyString());
    }
}

package example;

import cloud.Cloud;
import com.tuya.smart.dsl.TuyaFlutterDslPlugin;
import com.tuya.smart.dsl.usecase.home.usecase.ITuyaFlutterHomeChannel;
import com.tuya.smart.dsl.usecase.home.usecase.ITuyaFlutterHomeChannel.*;

import java.lang.reflect.*;
import java.util.*;

/** Plays the app's part: seeds the cloud stand-in, calls the home channel by its NAME and prints each answer. */
public class Example {

    public static void main(String[] args) {
        Cloud cloud = new Cloud();
        cloud.addHome(1, "Flat");
        cloud.addHome(2, "Cabin");
        cloud.bind(1, "lamp1", "Lamp");
        TuyaFlutterDslPlugin plugin = new TuyaFlutterDslPlugin(cloud);

        ITuyaFlutterHomeChannel home = plugin.getChannel(ITuyaFlutterHomeChannel.NAME);
        home.getCurrentHomeId(print(IGetCurrentHomeIdCallback.class));
        home.queryHomeList(print(IQueryHomeListCallback.class));
        home.addHomeStatusListener("ui", 1, print(IAddHomeStatusListenerCallback.class));
        cloud.bind(1, "plug1", "Plug");
        home.getHomeDetail(1, print(IGetHomeDetailCallback.class));
    }

    static <T> T print(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(type.getSimpleName() + "." + method.getName() + " " + Arrays.deepToString(args));
            return null;
        }));
    }
}

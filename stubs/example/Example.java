package example;

import cloud.Cloud;
import com.tuya.smart.dsl.TuyaFlutterDslPlugin;
import com.tuya.smart.dsl.usecase.home.usecase.ITuyaFlutterHomeChannel;
import com.tuya.smart.dsl.usecase.home.usecase.ITuyaFlutterHomeChannel.*;

import java.lang.reflect.*;
import java.util.*;

/**
 * Plays the app's part: seeds the cloud stand-in, calls the channels by their NAME and prints
 * each callback they answer with.
 */
public class Example {

    public static void main(String[] args) {
        Cloud cloud = new Cloud();
        cloud.addHome(1, "Flat");
        cloud.addHome(2, "Cabin");
        cloud.bind(1, "lamp1", "Lamp");
        TuyaFlutterDslPlugin plugin = new TuyaFlutterDslPlugin(cloud);

        ITuyaFlutterHomeChannel home = (ITuyaFlutterHomeChannel) plugin.getChannel(ITuyaFlutterHomeChannel.NAME);
        home.getCurrentHomeId(print(IGetCurrentHomeIdCallback.class));
        home.queryHomeList(print(IQueryHomeListCallback.class));
        home.addHomeStatusListener("ui", 1, print(IAddHomeStatusListenerCallback.class));
        cloud.bind(1, "plug1", "Plug");
        home.getHomeDetail(1, print(IGetHomeDetailCallback.class));
    }

    static <T> T print(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(type.getSimpleName() + "." + method.getName() + " " + show(args));
            return null;
        }));
    }

    /**
     * A value as text, a model as its fields that are set.
     */
    static String show(Object value) throws IllegalAccessException {
        if (value instanceof List) value = ((List<?>) value).toArray();
        StringJoiner parts = new StringJoiner(", ", "[", "]");
        if (value instanceof Object[]) for (Object item : (Object[]) value) parts.add(show(item));
        else if (value == null || !value.getClass().getName().startsWith("com.tuya")) return String.valueOf(value);
        else for (Field field : value.getClass().getFields()) {
            Object v = field.get(value);
            if (!String.valueOf(v).matches("null|false|0|0\\.0")) parts.add(field.getName() + "=" + show(v));
        }
        return parts.toString();
    }
}

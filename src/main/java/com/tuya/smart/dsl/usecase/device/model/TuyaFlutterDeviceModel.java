/*
 * Mutable data holder for one device, with public fields and no logic. It is what the activator
 * and device callbacks deliver and what a home model lists.
 */
package com.tuya.smart.dsl.usecase.device.model;

import java.util.List;
import java.util.Map;

public class TuyaFlutterDeviceModel {

    public String devId;
    public String name;
    public String iconUrl;
    public String category;

    public String uuid;
    public String pv;
    public String verSw;
    public String bv;

    /**
     * Parsed schema entries sit beside the String schema below, and nothing here keeps the two in
     * step, so code that fills one must fill the other if both are read.
     */
    public List<TuyaFlutterDeviceSchemaModel> schemaMap;
    public String schema;
    public boolean standard;
    /**
     * These maps are keyed and valued by Object, so readers must cast and check for null
     * themselves.
     */
    public Map<Object, Object> originJson;
    public int protocolAttribute;
    public String productId;
    public String localKey;
    public String nodeId;
    public String meshId;

    public String latitude;
    public String longitude;

    public long roomId;
    public long homeId;
    public String timezoneId;
    public Map<Object, Object> dps;
    public Map<Object, Object> dpCodes;
    public String gwType;
    public String devKey;
    public boolean isOnline;
    public boolean isCloudOnline;
    public boolean isLocalOnline;
    public boolean isShare;
    public long activeTime;
    public long sharedTime;
    public boolean virtual;
    public boolean supportGroup;
    public int capability;
}

/*
 * Mutable data holder for one upgrade entry, delivered in the list given to getOtaInfo's callback.
 */
package com.tuya.smart.dsl.usecase.device.model;

public class TuyaFlutterDeviceOtaInfoModel {

    public String desc;
    public String version;

    public String currentVersion;

    public String typeDesc;


    public int upgradeStatus;

    public int upgradeType;

    public int type;

    public int timeout;
}

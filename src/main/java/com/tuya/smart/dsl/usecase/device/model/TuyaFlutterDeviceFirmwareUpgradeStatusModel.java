/*
 * Plain data holder for a firmware upgrade status, with public mutable fields and no behaviour.
 */
package com.tuya.smart.dsl.usecase.device.model;

public class TuyaFlutterDeviceFirmwareUpgradeStatusModel {

    public int upgradeStatus;

    public int type;

    public String statusText;
    public String statusTitle;
}

/*
 * Data holder for one home and its device models. Its latitude and longitude are doubles, unlike
 * the String ones in the device model.
 */
package com.tuya.smart.dsl.usecase.home.model;

import com.tuya.smart.dsl.usecase.device.model.TuyaFlutterDeviceModel;

import java.util.List;

public class TuyaFlutterHomeModel {

    public long homeId;
    public String name;
    public double latitude;
    public double longitude;
    public String geoName;

    public int role;

    public List<TuyaFlutterDeviceModel> deviceList;

}

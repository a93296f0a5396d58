/*
 * Data holder for one device schema entry, listed in a device model's schemaMap, with a nested
 * numeric property.
 */
package com.tuya.smart.dsl.usecase.device.model;

public class TuyaFlutterDeviceSchemaModel {

    public String mode;
    public String code;
    public String name;
    public String type;
    public String iconname;
    public TuyaFlutterDeviceSchemaPropertyModel property;

    public String dpId;
}

/*
 * Numeric bounds of a schema entry: double min, max and step, an int scale, and unit and type
 * strings.
 */
package com.tuya.smart.dsl.usecase.device.model;

public class TuyaFlutterDeviceSchemaPropertyModel {

    public String type;
    public String unit;
    public double min;
    public double max;
    public double step;
    public int scale;

}

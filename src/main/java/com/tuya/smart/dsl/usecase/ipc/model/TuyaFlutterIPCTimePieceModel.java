/*
 * Start and stop times of one recorded slice, as listed by queryRecordTimeSliceByDay.
 */
package com.tuya.smart.dsl.usecase.ipc.model;

public class TuyaFlutterIPCTimePieceModel {
    public long startTime;
    public long stopTime;
}

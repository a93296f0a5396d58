/*
 * Data holder for one timer. time, date and loops are Strings and dps is an untyped map, so their
 * format is set by whatever fills them.
 */
package com.tuya.smart.dsl.usecase.timer.model;

import java.util.Map;

public class TuyaFlutterTimerModel {
    public String timerId;

    public String timezoneId;
    public String time;
    public String date;

    public Map<Object, Object> dps;

    public boolean appPush;
    public String aliasName;
    public String loops;

    public boolean status;
}

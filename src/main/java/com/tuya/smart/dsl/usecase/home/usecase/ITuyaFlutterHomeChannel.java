/*
 * Declares asynchronous home queries and a home status listener: read the current home id, list
 * homes, fetch one home's detail by its long id, and add or remove the listener. Each query
 * answers through a nested callback with onSuccess or onError.
 */
package com.tuya.smart.dsl.usecase.home.usecase;

import com.tuya.smart.dsl.base.ErrorInfo;
import com.tuya.smart.dsl.base.IBaseKeep;
import com.tuya.smart.dsl.usecase.home.model.TuyaFlutterHomeModel;

import java.util.List;

public interface ITuyaFlutterHomeChannel extends IBaseKeep {

    String NAME = "TuyaFlutterHomeChannel";

    void getCurrentHomeId(ITuyaFlutterHomeChannel.IGetCurrentHomeIdCallback callback);

    void queryHomeList(ITuyaFlutterHomeChannel.IQueryHomeListCallback callback);

    void getHomeDetail(long homeId, ITuyaFlutterHomeChannel.IGetHomeDetailCallback callback);

    /**
     * Added with deviceId and homeId but removed by deviceId alone, so deviceId is the key. Its
     * callback has no onError.
     */
    void addHomeStatusListener(String deviceId, long homeId, final ITuyaFlutterHomeChannel.IAddHomeStatusListenerCallback callback);

    void removeHomeStatusListener(String deviceId);

    interface IGetCurrentHomeIdCallback {
        void onSuccess(long homeId);

        void onError(ErrorInfo error);
    }

    interface IQueryHomeListCallback {
        void onSuccess(List<TuyaFlutterHomeModel> homeList);

        void onError(ErrorInfo error);
    }

    interface IGetHomeDetailCallback {
        void onSuccess(TuyaFlutterHomeModel homeModel);

        void onError(ErrorInfo error);
    }

    /**
     * Events come in pairs, a long code and a text form, and each repeats deviceId and homeId.
     */
    interface IAddHomeStatusListenerCallback {
        void onHomeEvent(String deviceId, long homeId, long status);

        void onHomeEventText(String deviceId, long homeId, String error);

        void onHomeUpdate(String deviceId, long homeId, long updateStatus);

        void onHomeUpdateText(String deviceId, long homeId, String errorMsg);
    }

}

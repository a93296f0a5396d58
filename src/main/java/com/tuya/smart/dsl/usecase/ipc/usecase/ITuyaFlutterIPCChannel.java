/*
 * Declares asynchronous camera operations keyed by deviceId: connecting, live preview, mute,
 * speaker, talk and clarity settings, listing recorded slices for a day, and playing them back.
 * Most calls report through a nested callback with onSuccess and onError. enableSpeaker and clear
 * take no callback, and IStartPlayBackCallback reports two booleans instead of an ErrorInfo.
 */
package com.tuya.smart.dsl.usecase.ipc.usecase;

import com.tuya.smart.dsl.base.ErrorInfo;
import com.tuya.smart.dsl.base.IBaseKeep;
import com.tuya.smart.dsl.usecase.ipc.model.TuyaFlutterIPCTimePieceModel;

import java.util.List;

public interface ITuyaFlutterIPCChannel extends IBaseKeep {
    String NAME = "TuyaFlutterIPCChannel";

    void connect(String deviceId, int ct, ITuyaFlutterIPCChannel.IConnectCallback callback);

    void createCameraP2P(String deviceId, ITuyaFlutterIPCChannel.ICreateCameraP2PCallback callback);

    void startPreview(String deviceId, int clarity, ITuyaFlutterIPCChannel.IStartPreviewCallback callback);

    void stopPreview(String deviceId, ITuyaFlutterIPCChannel.IStopPreviewCallback callback);

    void enableMute(String deviceId, int ct, boolean isMute, ITuyaFlutterIPCChannel.IEnableMuteCallback callback);

    /**
     * The reply comes through onClarityChanged with an int clarity rather than a bare success, so
     * the caller learns the value from the callback.
     */
    void setupClarity(String deviceId, int clarity, ITuyaFlutterIPCChannel.ISetupClarityCallback callback);

    /**
     * Returns nothing and takes no callback, so the caller cannot learn of a failure through this
     * call.
     */
    void enableSpeaker(String deviceId, boolean isFrontSpeaker);

    void enableTalk(String deviceId, boolean isOpen, ITuyaFlutterIPCChannel.IEnableTalkCallback callback);

    void clear(String deviceId);

    /**
     * month and day are separate ints with no range check here. A returned slice's startTime and
     * stopTime feed startPlayBack's time and offsetTime; for example, a slice from 1000 to 1600
     * played from 1200 gives startPlayBack(id, 1000, 1600, 1200, cb).
     */
    void queryRecordTimeSliceByDay(String deviceId, int year, int month, int day, ITuyaFlutterIPCChannel.IQueryRecordTimeSliceByDayCallback callback);

    /**
     * Plays from currentTime, in epoch seconds, where a recording covers it; time and offsetTime
     * are that recording's start and end.
     */
    void startPlayBack(String deviceId, long time, long offsetTime, long currentTime, ITuyaFlutterIPCChannel.IStartPlayBackCallback callback);

    /**
     * Pause, resume and stop take only deviceId, so each acts on the playback that startPlayBack
     * began for that device.
     */
    void pausePlayback(String deviceId, ITuyaFlutterIPCChannel.IPausePlaybackCallback callback);

    void resumePlayback(String deviceId, ITuyaFlutterIPCChannel.IResumePlaybackCallback callback);

    void stopPlayback(String deviceId, ITuyaFlutterIPCChannel.IStopPlaybackCallback callback);

    interface IConnectCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface ICreateCameraP2PCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IStartPreviewCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IStopPreviewCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface ISetupClarityCallback {
        void onClarityChanged(int clarity);

        void onError(ErrorInfo error);
    }

    /**
     * onSuccess carries the mute flag, so the caller can set its state from the reply.
     */
    interface IEnableMuteCallback {
        void onSuccess(boolean isMute);

        void onError(ErrorInfo error);
    }

    /**
     * onSuccess carries the talk flag, in the same way as the mute reply.
     */
    interface IEnableTalkCallback {
        void onSuccess(boolean isOpen);

        void onError(ErrorInfo error);
    }

    interface IQueryRecordTimeSliceByDayCallback {
        void onSuccess(List<TuyaFlutterIPCTimePieceModel> timePieceModelList);

        void onError(ErrorInfo error);
    }

    /**
     * There is no onError here: failure arrives as onPlaybackResult(false), and onPlaybackStatus
     * reports a separate boolean state.
     */
    interface IStartPlayBackCallback {
        void onPlaybackStatus(boolean status);

        void onPlaybackResult(boolean isSuccess);
    }

    interface IPausePlaybackCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IResumePlaybackCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }

    interface IStopPlaybackCallback {
        void onSuccess();

        void onError(ErrorInfo error);
    }
}

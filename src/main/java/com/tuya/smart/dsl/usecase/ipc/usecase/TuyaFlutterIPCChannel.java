/*
 * Keeps one Camera per device id, opened by createCameraP2P, and runs camera actions against it.
 * Most actions go through session, which fails with NO_SESSION when no camera was created for the
 * id, and then through the camera's live() before changing its fields. Playback is held in the
 * camera's playback field: startPlayBack sets playing, pause and resume switch between playing and
 * paused, and stop clears it. clear drops the session and resets its flags.
 */
package com.tuya.smart.dsl.usecase.ipc.usecase;

import cloud.*;

import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;

import static com.tuya.smart.dsl.TuyaFlutterDslPlugin.call;

public class TuyaFlutterIPCChannel implements ITuyaFlutterIPCChannel {

    private final Cloud cloud;
    /**
     * createCameraP2P for an id already present replaces the old Camera without clearing its
     * state.
     */
    private final Map<String, Camera> sessions = new HashMap<>();

    public TuyaFlutterIPCChannel(Cloud cloud) {
        this.cloud = cloud;
    }

    private Camera session(String deviceId) {
        Camera camera = sessions.get(deviceId);
        if (camera == null) throw new Cloud.Failure("NO_SESSION", "no session with " + deviceId);
        return camera;
    }

    public void connect(String deviceId, int ct, IConnectCallback callback) {
        // Only marks an existing session; the assignment yields true, which reaches the success
        // lambda and is ignored.
        call(() -> session(deviceId).connected = true, connected -> callback.onSuccess(), callback::onError);
    }

    public void createCameraP2P(String deviceId, ICreateCameraP2PCallback callback) {
        // put's return, the replaced Camera or null, is ignored; a Failure from cloud.camera
        // leaves sessions unchanged.
        call(() -> sessions.put(deviceId, cloud.camera(deviceId)), camera -> callback.onSuccess(), callback::onError);
    }

    public void startPreview(String deviceId, int clarity, IStartPreviewCallback callback) {
        call(() -> {
            Camera camera = session(deviceId).live();
            camera.clarity = clarity;
            return camera.previewing = true;
        }, previewing -> callback.onSuccess(), callback::onError);
    }

    public void stopPreview(String deviceId, IStopPreviewCallback callback) {
        call(() -> session(deviceId).live().previewing = false, previewing -> callback.onSuccess(), callback::onError);
    }

    public void enableMute(String deviceId, int ct, boolean isMute, IEnableMuteCallback callback) {
        // An assignment expression yields the value assigned, so onSuccess receives the new mute
        // state; setupClarity and enableTalk pass on their new values the same way.
        call(() -> session(deviceId).live().muted = isMute, callback::onSuccess, callback::onError);
    }

    public void setupClarity(String deviceId, int clarity, ISetupClarityCallback callback) {
        call(() -> session(deviceId).live().clarity = clarity, callback::onClarityChanged, callback::onError);
    }

    public void enableSpeaker(String deviceId, boolean isFrontSpeaker) {
        // Unlike the other actions, this skips live(), reports nothing, and does nothing when
        // there is no session.
        Camera camera = sessions.get(deviceId);
        if (camera != null) camera.frontSpeaker = isFrontSpeaker;
    }

    public void enableTalk(String deviceId, boolean isOpen, IEnableTalkCallback callback) {
        call(() -> session(deviceId).live().talking = isOpen, callback::onSuccess, callback::onError);
    }

    public void clear(String deviceId) {
        Camera camera = sessions.remove(deviceId);
        if (camera != null) {
            // Only these flags and playback are reset; muted, clarity and frontSpeaker keep their
            // values on the Camera object.
            camera.connected = camera.previewing = camera.talking = false;
            camera.playback = null;
        }
    }

    public void queryRecordTimeSliceByDay(String deviceId, int year, int month, int day, IQueryRecordTimeSliceByDayCallback callback) {
        // Epoch seconds at midnight UTC of the date, computed before call, so an invalid date
        // throws DateTimeException and no callback runs. For 1970-01-02, epochDay is 1 and start
        // 86400, and the filter keeps pieces starting in [86400, 172800); only the start time is
        // tested, so a piece that began the previous day is left out.
        long start = LocalDate.of(year, month, day).toEpochDay() * 86400;
        call(() -> session(deviceId).live().records.stream().filter(piece -> piece.startTime >= start && piece.startTime < start + 86400)
                .collect(Collectors.toList()), callback::onSuccess, callback::onError);
    }

    public void startPlayBack(String deviceId, long time, long offsetTime, long currentTime, IStartPlayBackCallback callback) {
        Camera camera = sessions.get(deviceId);
        // Needs an existing, connected session and a recording covering currentTime, start
        // inclusive and stop exclusive: with a piece from 86400 to 86460, 86430 is covered and
        // 86470 is not.
        boolean covered = camera != null && camera.connected
                && camera.records.stream().anyMatch(piece -> piece.startTime <= currentTime && currentTime < piece.stopTime);
        if (covered) {
            camera.playback = "playing";
            // When covered, onPlaybackStatus(true) comes before onPlaybackResult(true); when not,
            // only onPlaybackResult(false) is called, never onError.
            callback.onPlaybackStatus(true);
        }
        callback.onPlaybackResult(covered);
    }

    public void pausePlayback(String deviceId, IPausePlaybackCallback callback) {
        call(() -> playback(deviceId, "playing", "paused"), playback -> callback.onSuccess(), callback::onError);
    }

    public void resumePlayback(String deviceId, IResumePlaybackCallback callback) {
        call(() -> playback(deviceId, "paused", "playing"), playback -> callback.onSuccess(), callback::onError);
    }

    public void stopPlayback(String deviceId, IStopPlaybackCallback callback) {
        call(() -> playback(deviceId, null, null), playback -> callback.onSuccess(), callback::onError);
    }

    private String playback(String deviceId, String from, String to) {
        Camera camera = session(deviceId);
        // With from null (stop) any existing state is accepted; otherwise the current state must
        // equal from, so pausing while already paused fails with NOT_PLAYING.
        if (camera.playback == null || from != null && !from.equals(camera.playback)) throw new Cloud.Failure("NOT_PLAYING", "no playback to change");
        // Returns the new state, which is null after stop.
        return camera.playback = to;
    }
}

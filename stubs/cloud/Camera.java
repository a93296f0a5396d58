package cloud;

import com.tuya.smart.dsl.usecase.ipc.model.TuyaFlutterIPCTimePieceModel;

import java.util.*;

/**
 * Stand-in for a camera (a device that can't be had here): its session state and the recordings
 * on its storage card, in epoch seconds. Calls that need a connection fail without one.
 */
public class Camera {

    public boolean connected, previewing, muted, frontSpeaker, talking;
    public int clarity;
    /** null, "playing" or "paused". */
    public String playback;
    public final List<TuyaFlutterIPCTimePieceModel> records = new ArrayList<>();

    public void addRecord(long startTime, long stopTime) {
        TuyaFlutterIPCTimePieceModel piece = new TuyaFlutterIPCTimePieceModel();
        piece.startTime = startTime;
        piece.stopTime = stopTime;
        records.add(piece);
    }

    public Camera live() {
        if (!connected) throw new Cloud.Failure("NOT_CONNECTED", "the camera is not connected");
        return this;
    }
}

package unnamed;

import android.Manifest;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.taltaro.classes.RoomActivity;

import java.util.ArrayList;

// kind 1: a page's camera or microphone request waits for the runtime permissions (code 10)
public final class AppWebChromeClient extends WebChromeClient {
    public final RoomActivity room;
    public final int kind;

    public AppWebChromeClient(RoomActivity room, int kind) {
        this.room = room;
        this.kind = kind;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        ArrayList<String> perms = new ArrayList<>();
        for (String r : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(r)) perms.add(Manifest.permission.CAMERA);
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(r)) perms.add(Manifest.permission.RECORD_AUDIO);
        }
        if (perms.isEmpty()) {
            request.deny();
            return;
        }
        room.pendingPermissionRequest = request;
        room.requestPermissions(perms.toArray(new String[0]), 10);
    }
}

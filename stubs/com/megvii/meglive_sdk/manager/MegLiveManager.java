// Stand-in for the face SDK vendor's liveness detection manager: the real one drives the camera and
// the vendor's cloud, which can't be had here. It prepares and detects from its input: an empty
// token fails preparation, detection without preparation or the camera permission fails, and a
// detection otherwise passes with data that names the token. Codes: 1000 success, 4001 bad token,
// 4002 not prepared, 4003 no camera permission. No host is contacted.
package com.megvii.meglive_sdk.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

import java.util.UUID;

public class MegLiveManager {
    private static final MegLiveManager instance = new MegLiveManager();
    private Context context;
    private String bizToken;
    private int verticalDetectionType;

    public static MegLiveManager getInstance() {
        return instance;
    }

    public void setVerticalDetectionType(int type) {
        verticalDetectionType = type;
    }

    public void preDetect(Context context, String bizToken, String language, String host, String modelPath, PreCallback callback) {
        callback.onPreStart();
        if (TextUtils.isEmpty(bizToken)) {
            this.bizToken = null;
            callback.onPreFinish(bizToken, 4001, "INVALID_BIZ_TOKEN");
        } else {
            this.context = context;
            this.bizToken = bizToken;
            callback.onPreFinish(bizToken, 1000, "SUCCESS");
        }
    }

    public void startDetect(DetectCallback callback) {
        String transactionId = UUID.randomUUID().toString();
        if (bizToken == null) {
            callback.onDetectFinish(transactionId, 4002, "NOT_PREPARED", null);
        } else if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            callback.onDetectFinish(transactionId, 4003, "NO_CAMERA_PERMISSION", null);
        } else {
            String data = "{\"biz_token\":\"" + bizToken + "\",\"transaction_id\":\"" + transactionId
                    + "\",\"vertical_detection_type\":" + verticalDetectionType + "}";
            callback.onDetectFinish(transactionId, 1000, "SUCCESS", data);
        }
    }
}

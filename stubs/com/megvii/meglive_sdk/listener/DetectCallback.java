// Stand-in for the face SDK vendor's liveness detection (a camera device with the vendor's cloud
// behind it, not served): told the detection's outcome and data.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String transactionId, int errorCode, String errorMessage, String data);
}

// Stand-in for the face SDK vendor's liveness detection (a camera device with the vendor's cloud
// behind it, not served): told when preparation starts and ends.
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}

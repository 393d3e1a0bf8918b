/*
 * Singleton facade for a face-liveness SDK that keeps an application context and a lazily built
 * FaceIdConfig. Setters either attach listeners to that config or write host, language and
 * manifest package into preferences through PrefsUtil. init validates the biz token, the device's
 * camera and API level, the host, the network and native device support. It then posts an encoded
 * JSON grant request whose outcome is handled by an AccessGranter$1 callback. startDetect launches
 * GrantActivity once SdkState.canStartDetect accepts the config.
 */
package com.megvii.meglive_sdk.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.megvii.action.fmp.liveness.lib.device.DeviceChecker;
import com.megvii.action.fmp.liveness.lib.jni.MegAuth;
import com.megvii.action.fmp.liveness.lib.util.DataEncoder;
import com.megvii.action.fmp.liveness.lib.util.NativeLoader;
import com.megvii.meglive_sdk.core.AccessGranter;
import com.megvii.meglive_sdk.core.AccessGranter$1;
import com.megvii.meglive_sdk.core.SdkState;
import com.megvii.meglive_sdk.data.DetectConfig;
import com.megvii.meglive_sdk.data.RequestParams;
import com.megvii.meglive_sdk.model.BizInfo;
import com.megvii.meglive_sdk.model.DetectState;
import com.megvii.meglive_sdk.network.HttpClient;
import com.megvii.meglive_sdk.network.NetworkUtils;
import com.megvii.meglive_sdk.util.ErrorCode;
import com.megvii.meglive_sdk.util.KeyProvider;
import com.megvii.meglive_sdk.util.Logger;
import com.megvii.meglive_sdk.util.PrefsUtil;
import com.megvii.meglive_sdk.util.SdkSettings;
import com.megvii.meglive_sdk.util.UrlBuilder;
import com.megvii.meglive_sdk.sdk.activity.GrantActivity;
import com.megvii.meglive_sdk.sdk.listener.FaceIdDetectListener;
import com.megvii.meglive_sdk.sdk.listener.FaceIdInitListener;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaceIdManager
{
    /**
     * The three values accepted by setVerticalDetectionType; anything else is stored as
     * DETECT_VERITICAL_FRONT.
     */
    public static final int DETECT_VERITICAL_DISABLE = 2;
    public static final int DETECT_VERITICAL_FRONT  = 0;
    public static final int DETECT_VERITICAL_KEEP   = 1;
    /**
     * Built by the first getInstance call, so the context passed on later calls is ignored.
     */
    private static FaceIdManager instance;
    private Context appContext;
    private FaceIdConfig config;

    private FaceIdManager (Context context)
    {
        // A null context leaves appContext null for the life of the singleton, and every
        // FaceIdConfig built later receives null.
        if (context != null)
        {
            appContext = context.getApplicationContext();
            config = new FaceIdConfig(appContext);
        }
    }

    private synchronized FaceIdConfig getConfig()
    {
        if (config == null)
        {
            config = new FaceIdConfig(appContext);
        }
        return config;
    }

    public static synchronized FaceIdManager getInstance (Context context)
    {
        if (instance == null)
        {
            instance = new FaceIdManager(context);
        }
        return instance;
    }

    public final String getSdkBuildInfo()
    {
        // getConfig ensures the config exists, although the build info itself comes from a static
        // SdkState getter.
        getConfig();
        SdkState.getInstance();
        return SdkState.getBuildInfo();
    }

    public final String getSdkVersion()
    {
        getConfig();
        SdkState.getInstance();
        return SdkState.getVersion();
    }

    public final void init (String bizToken)
    {
        FaceIdConfig faceIdConfig = getConfig();
        final String language = SdkSettings.getLanguage(faceIdConfig.context);
        String host = SdkSettings.getHost(faceIdConfig.context);
        SdkState sdkState = SdkState.getInstance();
        final Context context = faceIdConfig.context;
        // Config, token and language are stored on SdkState before validation, so a failed init
        // still leaves them set.
        sdkState.config = faceIdConfig;
        sdkState.bizToken = bizToken;
        sdkState.language = language;
        if (context == null || bizToken == null || bizToken.equals(""))
        {
            sdkState.notifyInitFailed(ErrorCode.ILLEGAL_PARAMETER);
            return;
        }
        // The application context is stored on sdkState in the same expression that fetches the
        // package manager.
        PackageManager pm = (sdkState.context = context.getApplicationContext()).getPackageManager();
        // a camera and API level 18 or higher are required
        boolean bool = !pm.hasSystemFeature("android.hardware.camera") && !pm.hasSystemFeature("android.hardware.camera.front") ? false : Build.VERSION.SDK_INT >= 18 ? true : false;
        if (!bool)
        {
            sdkState.notifyInitFailed(ErrorCode.MOBILE_PHONE_NOT_SUPPORT);
            return;
        }
        if (TextUtils.isEmpty(host))
        {
            sdkState.notifyInitFailed(ErrorCode.ILLEGAL_PARAMETER);
            return;
        }
        // The token is saved to preferences before the granter reads its own token through
        // SdkSettings.getBizToken.
        PrefsUtil.putString(sdkState.context, "bizToken", bizToken);
        AccessGranter granter = AccessGranter.getInstance(sdkState.context);
        // Captured here so the response callback receives the manifest package as it stood when
        // the request was built.
        String manifestPack = sdkState.manifestPackage;
        granter.key = KeyProvider.getKey();
        granter.detectConfig = new DetectConfig();
        granter.requestParams = new RequestParams();
        granter.bizToken = SdkSettings.getBizToken(granter.context);
        // From this point on, failures are reported through AccessGranter.notifyFailed rather than
        // sdkState.notifyInitFailed.
        if (!NetworkUtils.isNetworkAvailable(granter.context))
        {
            AccessGranter.notifyFailed(ErrorCode.NETWORK_ERROR);
            return;
        }
        NativeLoader.load();
        if (!DeviceChecker.isSupported())
        {
            AccessGranter.notifyFailed(ErrorCode.MOBILE_PHONE_NOT_SUPPORT);
            return;
        }
        // A fresh random id per init call is passed to the native layer together with a fixed
        // platform string.
        String requestId = UUID.randomUUID().toString();
        NativeLoader.load();
        String authMsg = MegAuth.nativeGetContext(requestId, "ZZPlatform 1.3.0A");
        JSONObject object = new JSONObject();
        // Any JSONException while filling the payload is reported as AUTHENTICATION_FAIL, and no
        // request is sent.
        try
        {
            object.put("biz_token", granter.bizToken);
            object.put("auth_msg", authMsg);
            object.put("version", "FaceIDZFAC 1.3.0A");
            object.put("bundle_id", granter.context.getPackageName());
            object.put("key", granter.key);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            AccessGranter.notifyFailed(ErrorCode.AUTHENTICATION_FAIL);
            return;
        }
        // The whole JSON object is encoded into a single "data" field, while biz_token is also
        // sent as a separate plain parameter.
        String data = DataEncoder.encode(object);
        HttpClient httpClient = HttpClient.getInstance();
        Context requestContext = granter.context;
        String grantBizToken = granter.bizToken;
        // Handling of the server response, including use of host and manifestPack, belongs to this
        // callback.
        AccessGranter$1 callback = new AccessGranter$1(granter, host, manifestPack);
        Logger.debug("grantAccess", "URL = " + UrlBuilder.getAccessUrl(host));
        HashMap<String, String> params = new HashMap<>();
        params.put("biz_token", grantBizToken);
        params.put("data", data);
        HashMap<String, String> headers = new HashMap<>();
        // The request is posted with no extra headers, to the same access URL that was logged
        // above.
        httpClient.post(requestContext, UrlBuilder.getAccessUrl(host), params, headers, callback);
    }

    public final void setFaceIdDetectListener (FaceIdDetectListener faceIdDetectListener)
    {
        getConfig().detectListener = faceIdDetectListener;
    }

    public final void setFaceIdInitListener (FaceIdInitListener faceIdInitListener)
    {
        getConfig().initListener = faceIdInitListener;
    }

    public final void setHost (Context context, String host)
    {
        FaceIdConfig faceIdConfig = getConfig();
        // A null context or an empty host is ignored silently; otherwise the config's context is
        // replaced with this context's application context.
        if (context != null && !TextUtils.isEmpty(host))
        {
            faceIdConfig.context = context.getApplicationContext();
            PrefsUtil.putString(faceIdConfig.context, "host", host);
        }
    }

    public final void setLanguage (Activity context, String language)
    {
        FaceIdConfig faceIdConfig = getConfig();
        // Same rule as setHost: an invalid input is ignored, and a valid one swaps the config
        // context and stores the language.
        if (context != null && !TextUtils.isEmpty(language))
        {
            faceIdConfig.context = context.getApplicationContext();
            PrefsUtil.putString(faceIdConfig.context, "language", language);
        }
    }

    public final void setManifestPack (Context context, String packageName)
    {
        getConfig();
        SdkState sdkState = SdkState.getInstance();
        if (context != null && !TextUtils.isEmpty(packageName))
        {
            sdkState.context = context.getApplicationContext();
            // The preference is written through the caller's context as given, not through its
            // application context.
            PrefsUtil.putString(context, "manifest_package", packageName);
        }
    }

    public final void setVerticalDetectionType (int detectionType)
    {
        getConfig();
        SdkState sdkState = SdkState.getInstance();
        // Example: 5 is stored as 0, while 1 is kept as 1.
        if (detectionType != 0 && detectionType != 1 && detectionType != 2)
        {
            sdkState.verticalType = 0;
        }
        else
            sdkState.verticalType = detectionType;
    }

    public final void startDetect()
    {
        FaceIdConfig config = getConfig();
        // Nothing happens unless SdkState judges the config ready.
        if (SdkState.getInstance().canStartDetect(config))
        {
            String manifestPackage = SdkState.getInstance().manifestPackage;
            int vType = SdkState.getInstance().verticalType;
            String host = SdkState.getInstance().host;
            String language = SdkState.getInstance().language;
            BizInfo bizInfo = SdkSettings.getBizInfo(config.context);

            // The mode is set before the activity starts, so the detection screen sees mode 1.
            DetectState.mode = 1;
            GrantActivity.start(config.context, false, bizInfo.bizToken, vType, host, language);
        }
    }
}

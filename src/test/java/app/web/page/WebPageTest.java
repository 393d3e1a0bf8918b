/*
 * Robolectric tests drive WebPageActivity through its launch extra, its saved state, the back key,
 * the JavaScript bridge and permission callbacks, then check what the shadow WebView, toasts and
 * finishing state show. The helpers build the launch intent with or without a PageSettings under
 * "bean", run the full setup lifecycle, reach the fragment's WebView shadow and call the bridge
 * the way page script would. Each bridge call is followed by idling the main looper so that work
 * posted there, including the evaluated callback script, runs before assertions read it.
 * UserInfo.INSTANCE is a shared singleton, so token assertions depend on the order of set and
 * clear inside a test.
 */
package app.web.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.page.settings.PageSettings;
import cn.org.mitaren.data.UserInfo;
import hybrid.core.bridge.JSBridge;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * A null url returns the bare intent, which is how the missing-bean case is produced;
     * otherwise the PageSettings goes under the "bean" key the activity reads.
     */
    private static Intent intent(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        return url == null ? intent : intent.putExtra("bean", new PageSettings(url));
    }

    /**
     * setup() carries the activity through create, start, resume and visible, so the page has
     * already asked its WebView to load before the caller asserts.
     */
    private static WebPageActivity start(String url) {
        return Robolectric.buildActivity(WebPageActivity.class, intent(url)).setup().get();
    }

    /**
     * Reaches the WebView through the activity's fragment field, so it only works after setup has
     * created that fragment.
     */
    private static ShadowWebView web(WebPageActivity page) {
        return shadowOf(page.fragment.getWebView());
    }

    /**
     * Calls the object registered under JSBridge.NAME directly with callback id "cb1", then idles
     * the main looper so the answer script has been evaluated before the caller inspects it.
     */
    private static void pageCalls(WebPageActivity page, String api, String method, String params) {
        ((JSBridge) web(page).getJavascriptInterface(JSBridge.NAME)).call(api, method, params, "cb1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheBeansPage() {
        assertEquals("https://portal.example/index", web(start("https://portal.example/index")).getLastLoadedUrl());
    }

    @Test
    public void missingBeanClosesAndSavedBeanWins() {
        // With no bean the activity shows the dataIsChanged toast and finishes instead of loading
        // anything.
        WebPageActivity page = start(null);
        assertEquals(page.getString(R.string.dataIsChanged), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        // The saved bundle carries its own bean and is passed to setup(saved); the loaded URL
        // proves the saved bean takes precedence over the intent's.
        Bundle saved = new Bundle();
        saved.putSerializable("bean", new PageSettings("https://portal.example/saved"));
        ActivityController<WebPageActivity> controller = Robolectric.buildActivity(WebPageActivity.class, intent("https://portal.example/intent"));
        assertEquals("https://portal.example/saved", web(controller.setup(saved).get()).getLastLoadedUrl());
    }

    @Test
    public void backGoesToPageEventThenHistoryThenCloses() {
        WebPageActivity page = start("https://portal.example/index");
        // With history available and no page handler registered, back steps the WebView history
        // once.
        web(page).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, web(page).getGoBackInvocations());

        ((JSBridge) web(page).getJavascriptInterface(JSBridge.NAME)).registerEvent("OnClickBack");
        shadowOf(Looper.getMainLooper()).idle();
        page.onBackPressed();
        assertEquals("JSBridge._handleMessage({\"event\":\"OnClickBack\"})", web(page).getLastEvaluatedJavascript());
        assertEquals(1, web(page).getGoBackInvocations());

        // A fresh activity with no history and no registered event finishes on back.
        WebPageActivity other = start("https://portal.example/index");
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void pageReachesNativeCallsThroughBridge() {
        WebPageActivity page = start("https://portal.example/index");
        // The token from the params JSON lands in the shared UserInfo singleton; clearing leaves
        // an empty string rather than null.
        pageCalls(page, "nativeAuth", "setNativeToken", "{\"token\":\"t-42\",\"paPK\":42}");
        assertEquals("t-42", UserInfo.INSTANCE.getToken());
        pageCalls(page, "nativeAuth", "clearNativeToken", "{}");
        assertEquals("", UserInfo.INSTANCE.getToken());
    }

    @Test
    public void unknownApiOrMethodAnswersError() {
        WebPageActivity page = start("https://portal.example/index");
        // Errors return through the callback script with code 0 and the caller's callbackId: an
        // unknown api, an unknown method, and params that are not JSON, whose msg starts with the
        // JSONException class name.
        pageCalls(page, "nativeMap", "open", "{}");
        assertTrue(web(page).getLastEvaluatedJavascript().contains("\"callbackId\":\"cb1\",\"code\":0,\"msg\":\"API not registered: nativeMap\""));
        pageCalls(page, "nativeAuth", "deleteAll", "{}");
        assertTrue(web(page).getLastEvaluatedJavascript().contains("\"msg\":\"Method not found: nativeAuth.deleteAll\""));
        pageCalls(page, "nativeAuth", "setNativeToken", "not json");
        assertTrue(web(page).getLastEvaluatedJavascript().contains("\"code\":0,\"msg\":\"org.json.JSONException"));
    }

    @Test
    public void requestPermissionsAnswersGrantedAndDenied() {
        WebPageActivity page = start("https://portal.example/index");
        List<String> answers = new ArrayList<>();
        WebPageView.PermissionListener listener = new WebPageView.PermissionListener() {
            @Override
            public void onGranted(int code) {
                answers.add("granted " + code);
            }

            @Override
            public void onDenied(int code) {
                answers.add("denied " + code);
            }
        };
        // The first request is answered denied twice, yet only one "denied 8193" is recorded, so a
        // request code is answered once. The second request, with the permission already granted,
        // reports "granted 8194" without any result delivery, and each code is passed back
        // unchanged.
        page.fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 8193, listener);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 8194, listener);
        assertEquals(List.of("denied 8193", "granted 8194"), answers);
    }
}

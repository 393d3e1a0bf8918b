/*
 * End-to-end Robolectric tests of MainActivity hosting the web page fragment in mainContent, its
 * native bridge APIs, the update offer and download, file sharing and permission forwarding.
 * Before each test the server is set with clinic(1), the file provider is refreshed and user info
 * with token t-7 and paPK 7 is stored, so the first page load already carries a token. Setup then
 * waits until MainActivity's private versionChecked flag turns true, so the silent startup version
 * check has finished before any test acts. The update test shows that clinic(2) makes the server
 * offer a version 2 APK, while clinic(1) offers nothing newer.
 */
package cn.org.mitaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.page.settings.PageSettings;
import app.web.page.WebPageActivity;
import app.web.page.WebPageFragment;
import app.web.page.WebPageView;
import cn.org.mitaren.data.UserInfo;
import cn.org.mitaren.model.Version;
import cn.org.mitaren.module.update.UpdateActivity;
import hybrid.core.bridge.JSBridge;
import push.client.PushClient;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        TestServer.clinic(1);
        TestServer.freshFileProvider();
        UserInfo.saveUserInfo("{\"token\":\"t-7\",\"paPK\":7}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestServer.await(this::versionChecked);
    }

    /**
     * Reads the private flag by reflection; if the field is renamed, every setup fails with an
     * AssertionError instead of waiting forever on false.
     */
    private boolean versionChecked() {
        try {
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField("versionChecked");
            field.setAccessible(true);
            return field.getBoolean(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The cast assumes mainContent holds a WebPageFragment and throws ClassCastException
     * otherwise.
     */
    private WebPageFragment page() {
        return (WebPageFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    /**
     * Like the WebPageTest helper, but uses callback id "cb" and the fragment hosted by
     * MainActivity.
     */
    private void pageCalls(String api, String method, String params) {
        ((JSBridge) shadowOf(page().getWebView()).getJavascriptInterface(JSBridge.NAME)).call(api, method, params, "cb");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoadsPortalWithStoredTokenAndBackCloses() {
        // The stored token is appended as a query parameter together with isHide=1.
        assertEquals("https://mobile.clinic.example/wechat/patient/index?token=t-7&isHide=1",
                shadowOf(page().getWebView()).getLastLoadedUrl());
        // No started activity and no toast show that the startup check, with the server at version
        // 1, offered nothing.
        assertNull("the silent check found no newer version", shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainAndWebPageSurviveStopSaveAndRecreate() {
        // recreate() stops, saves, destroys and rebuilds the activity from saved state; the
        // fragment must come back in mainContent.
        MainActivity recreated = controller.recreate().get();
        assertTrue(recreated.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof WebPageFragment);
        Intent intent = new Intent(main, WebPageActivity.class).putExtra("bean", new PageSettings("https://portal.example/a"));
        // Recreating WebPageActivity still loads the bean's URL, so the bean survives through
        // saved state.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().recreate().get();
        assertEquals("https://portal.example/a", shadowOf(page.fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void setAndClearNativeToken() {
        // setNativeToken stores the token and the patient key and sets the push alias to the key
        // as text, so paPK 42 becomes alias "42"; clearing empties the token and nulls the key.
        pageCalls("nativeAuth", "setNativeToken", "{\"token\":\"t-42\",\"paPK\":42}");
        assertEquals("t-42", UserInfo.INSTANCE.getToken());
        assertEquals(Integer.valueOf(42), UserInfo.INSTANCE.getPatientKey());
        assertEquals("42", PushClient.getAlias());
        pageCalls("nativeAuth", "clearNativeToken", "{}");
        assertEquals("", UserInfo.INSTANCE.getToken());
        assertNull(UserInfo.INSTANCE.getPatientKey());
    }

    @Test
    public void checkVersionFromPageAndOnceOnResume() throws Exception {
        // Switching the server to 2 and resuming must not start a check, because one already ran
        // at launch; so exactly one UpdateActivity start follows the page's call. It uses request
        // code 1000 and carries a Version with the version 2 APK URL.
        TestServer.clinic(2);
        controller.pause().resume();
        pageCalls("nativeAuth", "checkVersion", "{}");
        TestServer.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult update = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, update.requestCode);
        assertEquals(UpdateActivity.class.getName(), update.intent.getComponent().getClassName());
        assertEquals("https://mobile.clinic.example/apk/mitaren-2.apk", ((Version) update.intent.getSerializableExtra("version")).getUrl());
        assertNull("resume ran no second check", shadowOf(main).getNextStartedActivityForResult());

        // With the server back at 1, a page-triggered check reports through a toast instead of
        // starting an activity, and await polls until that text appears.
        TestServer.clinic(1);
        pageCalls("nativeAuth", "checkVersion", "{}");
        TestServer.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void updateDownloadsAndOpensInstaller() {
        Version version = new Version();
        version.setVerCode(2);
        version.setUrl("https://mobile.clinic.example/apk/mitaren-2.apk");
        Intent offer = UpdateActivity.Companion.createIntent(main, version);
        // Setting up the activity shows the offer dialog; its positive button enqueues a
        // DownloadManager request for the version URL and returns RESULT_OK with the download id
        // under "id".
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(update).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        long id = result.getLongExtra("id", -1);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(version.getUrl()), shadowOf(shadowOf(downloads).getRequest(id)).getUri());

        // Main receives that result under request code 1000 before the completion broadcast with
        // the same id; the broadcast then starts an ACTION_VIEW intent of APK type whose path ends
        // with the URL's file name.
        shadowOf(main).callOnActivityResult(1000, Activity.RESULT_OK, result);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("mitaren-2.apk"));

        // Declining through the negative button finishes the offer with RESULT_CANCELED.
        UpdateActivity declined = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
    }

    @Test
    public void downloadFileSharesItAtHundredPercent() throws Exception {
        // A 20000-byte file is written under TestServer.ROOT at the relative path that fileUrl
        // names.
        File report = new File(TestServer.ROOT, "files/report.pdf");
        report.getParentFile().mkdirs();
        Files.write(report.toPath(), new byte[20000]);
        pageCalls("nativeUtil", "downloadFile", "{\"fileUrl\":\"files/report.pdf\"}");
        // After the download completes, main shares the file with ACTION_SEND, the PDF type and a
        // content URI from the file provider, and the copy in the external Download directory
        // keeps all 20000 bytes.
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("cn.org.mitaren.fileprovider", stream.getAuthority());
        File saved = new File(main.getExternalFilesDir("Download"), "report.pdf");
        assertEquals(20000, saved.length());

        // Params without fileUrl produce the error toast at once, so no await is needed after the
        // looper idle.
        pageCalls("nativeUtil", "downloadFile", "{}");
        assertEquals("下载地址错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionResultForwardedByMainIsAnsweredOnce() {
        List<String> answers = new ArrayList<>();
        // The fragment's request is recorded on MainActivity, and main forwarding a single granted
        // result (0) yields exactly one "granted".
        page().requestPermissions(new String[]{Manifest.permission.CAMERA}, 8193, new WebPageView.PermissionListener() {
            public void onGranted(int code) { answers.add("granted"); }
            public void onDenied(int code) { answers.add("denied"); }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(List.of("granted"), answers);
    }
}

/*
 * Robolectric tests of FaceActivity's flow: it checks storage and camera permissions, fetches a
 * token from the server, runs detection and verification, then finishes with RESULT_OK and a JSON
 * string under "resultData". Each test starts with the server at clinic(1) and a user with token
 * t-7 and paPK 7, and the server is reset afterwards because some tests install their own handler
 * with serve. A failure shows btnStart with the retry label and a message in textResult. The
 * helpers poll with TestServer.await because results arrive after setup returns, not during it.
 */
package cn.org.mitaren;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.org.mitaren.data.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class FaceActivityTest {

    @Before
    public void signIn() throws Exception {
        TestServer.clinic(1);
        UserInfo.saveUserInfo("{\"token\":\"t-7\",\"paPK\":7}");
    }

    @After
    public void restoreServer() throws Exception {
        // Several tests replace the server handler through serve, so each test ends by putting the
        // clinic(1) answers back.
        TestServer.clinic(1);
    }

    /**
     * Grants at application level, so it must come before open() for the activity to see the
     * permissions at startup.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static FaceActivity open() {
        return Robolectric.buildActivity(FaceActivity.class).setup().get();
    }

    /**
     * Waits until btnStart is visible, then fails the test unless its label is the retry text.
     */
    private static Button retry(FaceActivity face) throws InterruptedException {
        Button button = face.findViewById(R.id.btnStart);
        TestServer.await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("重试", button.getText().toString());
        return button;
    }

    /**
     * Waits for finishing, requires RESULT_OK and parses the resultData string as JSON; a missing
     * extra makes the JSONObject constructor throw.
     */
    private static JSONObject result(FaceActivity face) throws Exception {
        TestServer.await(face::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        return new JSONObject(shadowOf(face).getResultIntent().getStringExtra("resultData"));
    }

    private static String message(FaceActivity face) {
        return ((TextView) face.findViewById(R.id.textResult)).getText().toString();
    }

    @Test
    public void verifiedFaceReturnsServersAnswer() throws Exception {
        // With both permissions granted the flow reaches the server's verify answer: code 1000 and
        // its success msg.
        grant(WRITE_EXTERNAL_STORAGE, CAMERA);
        JSONObject result = result(open());
        assertEquals(1000, result.getInt("code"));
        assertEquals("认证通过", result.getString("msg"));
    }

    @Test
    public void refusedOrFailedTokenOffersRetry() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE, CAMERA);
        // User info without paPK makes the first attempt end at retry; after re-saving with paPK,
        // the click hides the button and the run completes with code 1000.
        UserInfo.saveUserInfo("{\"token\":\"t-7\"}");
        FaceActivity face = open();
        Button retry = retry(face);
        UserInfo.saveUserInfo("{\"token\":\"t-7\",\"paPK\":7}");
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(1000, result(face).getInt("code"));

        // A server answering 500 "down" to every request also ends at the retry button.
        TestServer.serve(TestServer.answer(500, "down"));
        retry(open());
    }

    @Test
    public void sdkErrorsShowFailure() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE, CAMERA);
        // A successful answer carrying an empty token makes the detection step report
        // INVALID_BIZ_TOKEN, which textResult shows after a fixed prefix.
        TestServer.serve(TestServer.answer(200, "{\"success\":true,\"token\":\"\"}"));
        FaceActivity face = open();
        retry(face);
        assertEquals("失败:INVALID_BIZ_TOKEN", message(face));
    }

    @Test
    public void detectionWaitsForBothPermissions() throws Exception {
        // With only storage granted the activity requests permissions and does not finish; after
        // camera is granted and a single 0 result is delivered, detection runs through to code
        // 1000.
        grant(WRITE_EXTERNAL_STORAGE);
        FaceActivity face = open();
        TestServer.await(() -> shadowOf(face).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(face).getLastRequestedPermission();
        assertFalse("no detection before the camera is granted", face.isFinishing());
        grant(CAMERA);
        face.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(1000, result(face).getInt("code"));
    }

    @Test
    public void deniedPermissionAsksAgainOrCloses() throws Exception {
        FaceActivity face = open();
        TestServer.await(() -> shadowOf(face).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(face).getLastRequestedPermission();
        // Rationale set for storage makes a denial show a dialog: the positive button requests
        // again, producing a new request object, and the negative button finishes.
        shadowOf(face.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        face.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("去授权 asks again", request, shadowOf(face).getLastRequestedPermission());

        request = shadowOf(face).getLastRequestedPermission();
        face.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("取消 closes", face.isFinishing());

        // Without rationale, a denial shows the settings toast and finishes with no dialog; the
        // test relies on the flag set through the first activity's package manager also governing
        // the new one.
        shadowOf(face.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        FaceActivity blocked = open();
        TestServer.await(() -> shadowOf(blocked).getLastRequestedPermission() != null);
        request = shadowOf(blocked).getLastRequestedPermission();
        blocked.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertEquals("去设置-权限管理中授权相关权限", ShadowToast.getTextOfLatestToast());
        assertTrue(blocked.isFinishing());
    }

    @Test
    public void failingVerifyOffersRetry() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE, CAMERA);
        // The handler answers 200 for paths containing "Token" and 500 otherwise, so the token
        // fetch succeeds and verification fails, ending at retry with a failure toast.
        TestServer.serve(exchange -> TestServer.answer(exchange.getRequestURI().getPath().contains("Token") ? 200 : 500,
                "{\"success\":true,\"token\":\"t-1\"}").handle(exchange));
        retry(open());
        assertEquals("获取失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}

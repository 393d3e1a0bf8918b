/*
 * Robolectric tests that trigger a WebPageActivity's file input and follow the request through the
 * action sheet or direct picker, the permission dialog, the picker's result and the built-in file
 * browser. Each time the page's callback is called, the Uri[] is added to answers, so the tests
 * can count the replies and check what each held. Picker results are replayed with receiveResult
 * against the Intent that was actually started. Permission answers are fed through
 * onRequestPermissionsResult, so no real camera, gallery or system dialog runs.
 */
package app.file.chooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quick.core.baseapp.component.FileChooseActivity;
import com.quick.core.ui.widget.dialog.ActionSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.page.settings.PageSettings;
import app.web.page.WebPageActivity;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh activity,
     * set up through create, start and resume.
     */
    private final WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                    .putExtra("bean", new PageSettings("https://portal.example/upload"))).setup().get();
    /**
     * Each Uri[] the page's callback received, in order. A null entry means the page was answered
     * with no file.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    /** The page's <input type="file" accept="...">, as the web view hands it to its chrome client. */
    private void pageAsksForFile(String accept) {
        // Only getAcceptTypes varies. The mode is single-file open, capture is off, and
        // createIntent returns null.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{accept}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // Calls the chrome client that setUp installed on the web view, passing answers::add as
        // the page's callback.
        shadowOf(page.fragment.getWebView()).getWebChromeClient()
                .onShowFileChooser(page.fragment.getWebView(), answers::add, params);
    }

    private static void grant(String... permissions) {
        // Grants on the shadow application, so later permission checks in the app report these as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private List<String> sheetButtons(ActionSheetDialog sheet) {
        List<String> labels = new ArrayList<>();
        // Sheet buttons are read by consecutive view ids from 101 until one is missing. The tests
        // below use ids 101, 102 and 103 as the first, second and third labels, and 100 as a way
        // to close the sheet without choosing.
        for (int id = 101; sheet.findViewById(id) != null; id++) {
            labels.add(((Button) sheet.findViewById(id)).getText().toString());
        }
        return labels;
    }

    private ShadowActivity.IntentForResult started() {
        // A fragment's startActivityForResult goes through its host activity, so a picker started
        // by the page's fragment shows up here.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private void pickerAnswers(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // Delivers the result for that exact started Intent. The activity routes it to the
        // fragment, and from there to its file chooser.
        shadowOf(page).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void acceptTypeChoosesSheetOrPicker() {
        pageAsksForFile("");
        assertEquals(List.of("相册", "拍照"), sheetButtons((ActionSheetDialog) ShadowDialog.getLatestDialog()));
        pageAsksForFile("*/*");
        assertEquals(List.of("相册", "拍照", "文件"), sheetButtons((ActionSheetDialog) ShadowDialog.getLatestDialog()));

        pageAsksForFile("image/*");
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pageAsksForFile("image/*");
        assertEquals(Intent.ACTION_PICK, started().intent.getAction());
        pageAsksForFile("video/mp4");
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started().intent.getAction());
    }

    @Test
    public void sheetButtonStartsPickerAfterPermission() throws Exception {
        cn.org.mitaren.TestServer.freshFileProvider();
        pageAsksForFile("");
        ActionSheetDialog sheet = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        // Id 102 asks for the camera permission only.
        sheet.findViewById(102).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        grant(Manifest.permission.CAMERA);
        // The grant is set on the shadow before the answer is fed back with result 0,
        // PERMISSION_GRANTED, so any later check also sees it.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        Intent camera = started().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri's authority is the package name followed by .fileprovider.
        assertEquals("cn.org.mitaren.fileprovider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // The page gets no answer until the camera returns.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void deniedPermissionAndCancelAnswerNull() {
        pageAsksForFile("");
        ((ActionSheetDialog) ShadowDialog.getLatestDialog()).findViewById(101).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED. The test expects a toast and a null answer.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
        pageAsksForFile("");
        ((ActionSheetDialog) ShadowDialog.getLatestDialog()).findViewById(100).performClick();
        // Idling the main looper runs any posted work, so the sheet's handling finishes before
        // answers are counted.
        shadowOf(Looper.getMainLooper()).idle();
        pageAsksForFile("audio/*");
        ((ActionSheetDialog) ShadowDialog.getLatestDialog()).findViewById(101).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // By now the page has been answered three times: once for the denied permission, once when
        // the sheet was closed, and once for the audio request.
        assertEquals("a type with no picker is answered", 3, answers.size());

        pageAsksForFile("image/*");
        request = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        // A late cancelled result under request code 8194 must not add a second answer to a
        // request already answered after the denial.
        page.fragment.onActivityResult(8194, Activity.RESULT_CANCELED, null);
        assertEquals("a denied picker is answered once", 4, answers.size());
        // Every answer in this test is null.
        answers.forEach(org.junit.Assert::assertNull);
    }

    @Test
    public void pickedFileReachesPageAsUri() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(page.getCacheDir(), "photo.jpg");
        photo.createNewFile();
        pageAsksForFile("image/*");
        // The gallery returns a file Uri for an existing empty file, and the page receives that
        // Uri alone in an array.
        pickerAnswers(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, answers.get(0));
    }

    @Test
    public void cancelledMissingAndOversizedFilesAnswerNull() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pageAsksForFile("image/*");
        // A cancelled pick is expected to answer the page with null.
        pickerAnswers(started(), Activity.RESULT_CANCELED, null);

        pageAsksForFile("image/*");
        // A Uri whose file does not exist is expected to bring the not-exist toast and a null
        // answer.
        pickerAnswers(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(page.getCacheDir(), "gone.jpg"))));
        assertEquals(page.getString(R.string.fail_file_not_exist), ShadowToast.getTextOfLatestToast());

        File big = new File(page.getCacheDir(), "big.jpg");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // setLength makes a sparse file of 50 × 1024 × 1024 + 1 = 52,428,801 bytes, one byte
            // over 50 MiB, which the test expects to be refused with the size toast.
            file.setLength(50L * 1024 * 1024 + 1);
        }
        pageAsksForFile("image/*");
        pickerAnswers(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals(page.getString(R.string.file_size_exceed_limit), ShadowToast.getTextOfLatestToast());
        // All three requests are answered, each with null.
        assertEquals(3, answers.size());
        answers.forEach(org.junit.Assert::assertNull);
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // Builds each row's view through the adapter and reads its title, so the list reflects
        // what would be shown without laying anything out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(quick.com.core.R.id.fc_title)).getText().toString());
        }
        return names;
    }

    @Test
    public void fileBrowserReturnsChosenFileToPage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Under external storage this creates docs, with an empty folder old and an empty file
        // report.pdf inside it.
        new File(root, "docs/old").mkdirs();
        File report = new File(root, "docs/report.pdf");
        report.createNewFile();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        pageAsksForFile("*/*");
        ((ActionSheetDialog) ShadowDialog.getLatestDialog()).findViewById(103).performClick();
        ShadowActivity.IntentForResult started = started();
        assertEquals(FileChooseActivity.class.getName(), started.intent.getComponent().getClassName());

        FileChooseActivity browser = Robolectric.buildActivity(FileChooseActivity.class, started.intent).setup().get();
        ListView list = browser.findViewById(quick.com.core.R.id.lv);
        // Row 0 is a header row. At the root it holds the storage label.
        assertEquals("存储卡", rows(list).get(0));
        int docs = rows(list).indexOf("docs");
        list.performItemClick(null, docs, 0);
        // Inside a folder, row 0 is the folder's own name, followed by its children sorted by
        // name.
        assertEquals(List.of("docs", "old", "report.pdf"), rows(list));
        list.performItemClick(null, 1, 0);
        // Opening the empty folder old leaves only its header row.
        assertEquals(List.of("old"), rows(list));
        // Clicking the header row climbs one level, back to docs.
        list.performItemClick(null, 0, 0);
        assertEquals(List.of("docs", "old", "report.pdf"), rows(list));
        list.performItemClick(null, 2, 0);
        // Choosing a file sets the browser's result and finishes it.
        assertTrue(browser.isFinishing());

        // The browser's result is replayed as the answer to the Intent the fragment started, and
        // the page receives the file's Uri.
        pickerAnswers(started, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertArrayEquals(new Uri[]{Uri.fromFile(report)}, answers.get(0));
    }

    @Test
    public void fileBrowserGoBackClimbsThenCloses() {
        // A rootPath extra makes the browser start in this folder instead of external storage.
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "root");
        new File(root, "a/b").mkdirs();
        FileChooseActivity browser = Robolectric.buildActivity(FileChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FileChooseActivity.class)
                        .putExtra("rootPath", root.getPath())).setup().get();
        ListView list = browser.findViewById(quick.com.core.R.id.lv);
        // Index 1 is the first child: first a at the root, then b inside a.
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 1, 0);
        assertEquals(List.of("b"), rows(list));
        // Each goBack climbs one folder, and the header row shows the folder's name or, at the
        // root, the storage label.
        browser.goBack();
        assertEquals(List.of("a", "b"), rows(list));
        browser.goBack();
        assertEquals(List.of("存储卡", "a"), rows(list));
        browser.goBack();
        // Only a goBack made while already at the root finishes the browser.
        assertTrue(browser.isFinishing());
    }
}

/*
 * Starts a camera, gallery or video-recorder activity for a result from a Fragment or an Activity,
 * then reports the chosen file's path to a PickResultListener. The camera and the other pickers
 * find the path differently. takePhoto picks the output file first and keeps its path in
 * photoPath, so handleCameraResult depends on takePhoto having run first. Gallery and video
 * results carry a Uri in the returned Intent, and pathOf resolves that Uri.
 */
package app.module.base.media.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Starts the system camera, gallery or video recorder for a result from a fragment or an activity,
 * and turns the result into the picked file's path.
 */
public class MediaPickerLauncher {
    /**
     * Set by takePhoto and only read by handleCameraResult. It is null before any takePhoto, and a
     * second takePhoto before the first result arrives replaces it.
     */
    private String photoPath;

    public interface PickResultListener {
        void onPicked(String path);
    }

    public void takePhoto(Object host, int requestCode) {
        Context context = contextOf(host);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name carries the current time in milliseconds, so each photo gets a new file unless
        // two start within the same millisecond.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // declared for the app. The camera writes through this content Uri, not through the raw
        // path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Both flags let the camera app write into the provider Uri and read it back.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(host, intent, requestCode);
    }

    public void pickImage(Object host, int requestCode) {
        start(host, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public void recordVideo(Object host, int requestCode) {
        start(host, new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
    }

    public void handleCameraResult(PickResultListener listener) {
        listener.onPicked(photoPath);
    }

    public void handleImageResult(Activity activity, Intent data, PickResultListener listener) {
        listener.onPicked(pathOf(activity, data));
    }

    public void handleVideoResult(Activity activity, Intent data, PickResultListener listener) {
        listener.onPicked(pathOf(activity, data));
    }

    private static Context contextOf(Object host) {
        // Any host that is not a Fragment is cast to Context, so a host of another type throws
        // ClassCastException here.
        return host instanceof Fragment ? ((Fragment) host).requireContext() : (Context) host;
    }

    private static void start(Object host, Intent intent, int requestCode) {
        // A host that is neither a Fragment nor an Activity starts nothing and raises no error.
        if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The file path of a picked item: a file Uri's own path, or the media store's path of a content
     * Uri; null when there is none.
     */
    private static String pathOf(Activity activity, Intent data) {
        // A missing Intent, as with a cancelled picker, gives null, the same as an Intent without
        // data.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        // A file Uri already holds the path, so it needs no lookup.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Any other Uri is queried for its DATA column. try-with-resources closes the cursor on
        // every return.
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A null cursor or an empty result gives null rather than an exception.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

package common.lib.core.util.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.net.URLConnection;

import quick.com.core.R;

public class ThumbnailLoader {

    /**
     * A file's MIME type from its name, or any type when the name says none.
     */
    public static String getMimeType(File file) {
        // Only the name's extension counts: photo.jpg gives image/jpeg, an unknown extension gives
        // null.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "*/*" : type;
    }

    /**
     * The icon for a file of this name: image, video, audio or other.
     */
    public static Bitmap getFileIcon(Context context, String name) {
        String type = getMimeType(new File(name));
        int icon = R.mipmap.img_fc_other;
        if (type.startsWith("image/")) {
            icon = R.mipmap.img_fc_image;
        } else if (type.startsWith("video/")) {
            icon = R.mipmap.img_fc_video;
        } else if (type.startsWith("audio/")) {
            icon = R.mipmap.img_fc_audio;
        }
        // Decoded again on every call; nothing is cached here.
        return BitmapFactory.decodeResource(context.getResources(), icon);
    }
}

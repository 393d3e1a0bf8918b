package core.base.app.util.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsUtil {

    /**
     * Display options for Universal Image Loader: the image shown while loading and on failure
     * (0 for none), and whether to cache in memory and on disk.
     */
    public static DisplayImageOptions getOptions(int loadingRes, int failRes, boolean cacheInMemory, boolean cacheOnDisk) {
        // failRes serves both a failed load and an empty Uri; 0 means no image for either.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }
}

package common.lib.core.util.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * The folders and files in a folder, sorted by name; empty when the path is no readable folder.
     */
    public static List<File> listFiles(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null for a missing, unreadable or non-folder path.
        if (files == null) return new ArrayList<>();
        // Sorted by full path, folders and files mixed, case-sensitively on Unix.
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }
}

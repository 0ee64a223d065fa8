/*
 * Walks external storage depth-first from its root and collects each file whose lower-cased name
 * ends with one of the extensions. Those rows have only a name and path until prepareFiles fills
 * in type and size on the same objects.
 */
package app.crash.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import app.crash.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FileUtils {

    // The media files on external storage whose names end with one of the extensions
    public static List<FileInfo> findFilesWithExtensions(Context context, String[] extensions) {
        List<FileInfo> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), extensions, files);
        return files;
    }

    private static void collect(File dir, String[] extensions, List<FileInfo> files) {
        File[] children = dir.listFiles();
        // listFiles gives null for an unreadable folder, and that folder is skipped rather than
        // ending the scan.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions, files);
                continue;
            }
            // Only the name is lowered, so the extensions must be lower case: "IMG.JPG" matches
            // ".jpg" but not ".JPG".
            String name = child.getName().toLowerCase(Locale.ROOT);
            for (String extension : extensions) {
                if (name.endsWith(extension)) {
                    files.add(new FileInfo(child.getName(), child.getAbsolutePath()));
                    // Stops at the first match, so a file that fits two extensions is added once.
                    break;
                }
            }
        }
    }

    // The rows of the given type, with the size as it is shown in the list
    public static List<FileInfo> prepareFiles(Context context, List<FileInfo> files, int type) {
        for (FileInfo file : files) {
            file.type = type;
            file.size = Formatter.formatFileSize(context, new File(file.path).length());
        }
        return files;
    }
}

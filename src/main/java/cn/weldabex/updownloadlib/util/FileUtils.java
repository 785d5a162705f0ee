package cn.weldabex.updownloadlib.util;

import java.io.File;
import java.util.regex.Pattern;

/**
 * File helpers of the download library.
 */
public class FileUtils {

    /**
     * A null or empty path counts as not existing.
     */
    public static boolean exists(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Makes the directory of the given file: the file itself when isDirectory is true, otherwise
     * its parent. Returns true when that directory exists afterwards, false when it could not be
     * made or a plain file stands in its place.
     */
    public static boolean mkdirs(File file, boolean isDirectory) {
        File dir = isDirectory ? file : file.getParentFile();
        if (dir == null) {
            return true;
        }
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * Deletes the files in dir that a download of the given name leaves: the name itself and the
     * numbered names Downloader makes when it is taken, e.g. for "a.mp4" also "a(1).mp4" and
     * "a(2).mp4". Sub-directories are left alone, and a missing dir is ignored.
     */
    public static void deleteSameFiles(String dir, String name) {
        if (dir == null || name == null || name.length() == 0) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        String subfix = "";
        String purefilename = name;
        int index = name.lastIndexOf(".");
        if (index != -1) {
            subfix = name.substring(index);
            purefilename = name.substring(0, index);
        }
        Pattern sameName = Pattern.compile(Pattern.quote(purefilename) + "(\\(\\d+\\))?" + Pattern.quote(subfix));
        for (File file : files) {
            if (file.isFile() && sameName.matcher(file.getName()).matches()) {
                file.delete();
            }
        }
    }
}

package best.game.global.joy.bestutils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells file kinds apart by their lower-cased extension.
 */
public class FileTypeChecker {

    private static final List<String> imageTypes = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> archiveTypes = Arrays.asList("zip", "rar", "7z", "tar", "gz");
    private static final List<String> videoTypes = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm");
    private static final List<String> audioTypes = Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "m4a", "amr", "wma");

    /**
     * The text after the last dot of the name, lower-cased; "" when there is none.
     */
    private static String getExtension(File file) {
        if (file == null) return "";
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) return "";
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isImage(File file) {
        return imageTypes.contains(getExtension(file));
    }

    public static boolean isArchive(File file) {
        return archiveTypes.contains(getExtension(file));
    }

    public static boolean isApk(File file) {
        return "apk".equals(getExtension(file));
    }

    public static boolean isVideo(File file) {
        return videoTypes.contains(getExtension(file));
    }

    public static boolean isAudio(File file) {
        return audioTypes.contains(getExtension(file));
    }
}

package FileChooser;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the image files a map can be loaded from: BMP, the BMP-encoded ".antmap"
 * files written by Save Map, and the lossless formats ImageIO reads (PNG, GIF).
 */
public class ImageFilter extends FileFilter {

    static final String[] EXTENSIONS = {"bmp", "antmap", "png", "gif"};

    /**
     * Returns the lower-case extension of the file name, or null when it has none.
     */
    static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        // i > 0 rejects names that start with their only dot, such as ".bmp", and the second check
        // rejects a trailing dot. For example "saved.ANTMAP" gives "antmap".
        return (i > 0 && i < name.length() - 1) ? name.substring(i + 1).toLowerCase() : null;
    }

    /**
     * Whether the file's name ends in one of the map extensions.
     */
    static boolean isMap(File f) {
        // A file with no extension gets null, which is never in the list, so it is rejected.
        return Arrays.asList(EXTENSIONS).contains(getExtension(f));
    }

    public boolean accept(File f) {
        // Folders always pass, so the user can browse into them.
        return f.isDirectory() || isMap(f);
    }

    public String getDescription() {
        return "Maps (*.bmp, *.antmap, *.png, *.gif)";
    }
}

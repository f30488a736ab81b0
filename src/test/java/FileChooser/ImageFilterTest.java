/*
 * Checks that the chooser filter passes a folder and map files in any letter case and refuses
 * other files.
 */
package FileChooser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ImageFilterTest {

    @Test
    public void showsFoldersAndMapFilesOnly() {
        ImageFilter filter = new ImageFilter();
        assertTrue(filter.accept(new File("res")));
        assertTrue(filter.accept(new File("res/10x10.bmp")));
        assertTrue(filter.accept(new File("Maps/saved.ANTMAP")));
        assertFalse(filter.accept(new File("README.txt")));
        // Without a dot there is no extension, so a file named just "bmp" fails.
        assertFalse(filter.accept(new File("bmp")));
    }
}

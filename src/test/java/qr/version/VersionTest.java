/*
 * Checks that Version.forDimensions maps listed row and column counts to their version numbers and
 * codeword totals, and that unlisted sizes throw FormatException, including 48x16, the swap of the
 * listed 16x48.
 */
package qr.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.FormatException;

import org.junit.Test;

public class VersionTest {
    @Test
    public void evenListedSizeGivesItsVersionAndAnyOtherSizeThrows() throws Exception {
        assertEquals(1, Version.forDimensions(10, 10).getVersionNumber());
        assertEquals(24, Version.forDimensions(144, 144).getVersionNumber());
        assertEquals(2178, Version.forDimensions(144, 144).getTotalCodewords());
        assertEquals(30, Version.forDimensions(16, 48).getVersionNumber());
        int[][] unlisted = {{11, 10}, {10, 13}, {30, 30}, {48, 16}};
        for (int[] size : unlisted) {
            // The message names the size, so a failure shows which one did not throw.
            assertThrows(size[0] + "x" + size[1], FormatException.class, () -> Version.forDimensions(size[0], size[1]));
        }
    }
}

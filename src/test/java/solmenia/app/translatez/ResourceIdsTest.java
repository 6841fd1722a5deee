package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

/**
 * The numeric resource ids written in the code keep their values.
 */
public class ResourceIdsTest extends AppTestBase {
    @Test
    public void pinnedIdsHaveTheirTypes() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int[][] idsByType = {
                {0x7f0b001f, 0x7f0b0022, 0x7f0b0023, 0x7f0b0024, 0x7f0b0027, 0x7f0b004a, 0x7f0b004c},
                {0x7f0c0005},
                {0x7f10001d, 0x7f10001e, 0x7f100055, 0x7f100064, 0x7f100066, 0x7f100067, 0x7f100068,
                        0x7f10006b, 0x7f10006c, 0x7f1000a6, 0x7f1000a7, 0x7f1000a8, 0x7f1000a9, 0x7f1000b1,
                        0x7f1000b3, 0x7f1000b5, 0x7f1000c8, 0x7f1000d0, 0x7f1000d9},
                {0x7f05002a, 0x7f050033, 0x7f0500eb, 0x7f0500ec, 0x7f0500f7, 0x7f0500f9, 0x7f0500fa, 0x7f0500ff},
                {0x7f08005a, 0x7f0800b6, 0x7f0800da, 0x7f080145, 0x7f08018b, 0x7f0801b0, 0x7f0801f0,
                        0x7f0801f1, 0x7f080214, 0x7f080215, 0x7f08023a},
                {0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f01002b, 0x7f01002d},
                {0x7f1100e4}};
        String[] types = {"layout", "menu", "string", "color", "id", "anim", "style"};
        for (int i = 0; i < types.length; i++) {
            for (int id : idsByType[i]) {
                assertEquals(Integer.toHexString(id), types[i], resources.getResourceTypeName(id));
            }
        }
        // The price and language-name strings take their argument.
        assertTrue(resources.getString(0x7f1000b1, "$1.99").contains("$1.99"));
        assertTrue(resources.getString(0x7f1000a6, "English").contains("English"));
    }
}

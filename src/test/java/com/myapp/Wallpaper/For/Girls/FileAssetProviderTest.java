/*
 * Checks FileAssetProvider on an asset that does not exist. Opening it throws
 * FileNotFoundException whose message is "Unable to open file " plus the URI, while a query still
 * returns one row.
 */
package com.myapp.Wallpaper.For.Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test
    public void aMissingAssetIsNotFoundByNameAndQueriesToAThreeColumnRow() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse("content://com.myapp.Wallpaper.For.Girls.provider.FileAssetProvider/Gallery97358/gallery_0/none.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            row.moveToFirst();
            // Three columns: the name, the MIME type taken from the .jpg extension, and the name
            // again. The size column present for an existing asset is left out.
            assertEquals(3, row.getColumnCount());
            assertEquals("none.jpg", row.getString(0));
            assertEquals("image/jpeg", row.getString(1));
            assertEquals("none.jpg", row.getString(2));
        }
    }
}

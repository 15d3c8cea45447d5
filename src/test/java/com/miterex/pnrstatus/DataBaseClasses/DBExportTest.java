package com.miterex.pnrstatus.DataBaseClasses;

import static org.junit.Assert.assertArrayEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DBExportTest {

    @Test
    public void exportCopiesTheDatabaseFileToExternalStorage() throws Exception {
        File db = new File(Environment.getDataDirectory(), "data/com.miterex.pnrstatus/databases/PNR_Status_US");
        db.getParentFile().mkdirs();
        byte[] content = "SQLite format 3\u0000 and saved PNRs".getBytes("UTF-8");
        Files.write(db.toPath(), content);

        new Androp_DBHelper(null).exportDB("data/com.miterex.pnrstatus/databases/PNR_Status_US");

        assertArrayEquals(content, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "EXPRTEDDB").toPath()));
    }
}

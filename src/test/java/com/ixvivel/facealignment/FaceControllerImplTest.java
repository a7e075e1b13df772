/*
 * Checks that FaceControllerImpl.isModelExist accepts a model folder in which model_config.txt
 * lists mask.obj by bare file name and mask.obj sits beside it.
 */
package com.ixvivel.facealignment;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceControllerImplTest {

    /**
     * TemporaryFolder deletes its files after each test, so runs don't share model folders.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aModelListNamingItsFileWithoutAFolderIsFound() throws Exception {
        File dir = folder.newFolder("smile");
        new File(dir, "mask.obj").createNewFile();
        // The list gives mask.obj with no folder prefix, so it has to be found relative to the
        // model folder itself.
        try (FileWriter writer = new FileWriter(new File(dir, "model_config.txt"))) {
            writer.write("mask.obj\n");
        }

        assertTrue(FaceControllerImpl.isModelExist(dir.getAbsolutePath()));
    }
}

/*
 * Checks that a PartValidator can't be built over a models folder that holds no part models: the
 * constructor is expected to throw IllegalStateException.
 */
package com.ixvivel.facealignment.sdk;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartValidatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFolderWithoutThePartModelsGivesNoValidator() throws Exception {
        String models = folder.newFolder("models").getAbsolutePath();

        // The folder was just created and is empty.
        assertThrows(IllegalStateException.class, () -> new PartValidator(models, 5, 24));
    }
}

/*
 * Writes a 4000x3000 PNG and checks that CommonUtil.decodeSampledBitmap, asked for at most
 * 1000x1000, returns exactly 1000x750. The picture is scaled to the limit with its 4:3 ratio kept,
 * and no further.
 */
package com.pribevel.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aLargePictureIsShrunkOnlyAsFarAsTheLimitNeeds() throws Exception {
        File picture = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", picture);
        Bitmap bitmap = CommonUtil.decodeSampledBitmap(picture, 1000, 1000);
        // 1000 / 4000 = 0.25, and 3000 * 0.25 = 750.
        assertEquals(1000, bitmap.getWidth());
        assertEquals(750, bitmap.getHeight());
    }
}

/*
 * Checks that a LiveEnterStudioEntity survives a Parcel round trip with its channel_lang list of
 * LocalText entries intact, using Robolectric so the Android parcel code runs on the JVM.
 */
package com.pribevel.base.protocol.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveEnterStudioEntityTest {

    @Test
    public void theChannelNamesComeBackFromAParcel() {
        LocalText japanese = new LocalText();
        japanese.location = "jp";
        japanese.text = "Puzzle JP";
        LiveEnterStudioEntity entity = new LiveEnterStudioEntity();
        entity.channel_lang = new ArrayList<>();
        entity.channel_lang.add(japanese);

        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end of the data, so it is rewound to zero or
        // CREATOR would start reading past what was written.
        parcel.setDataPosition(0);
        LiveEnterStudioEntity rebuilt = LiveEnterStudioEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // One entry went in, so exactly one must come back, with both of its fields.
        assertEquals(1, rebuilt.channel_lang.size());
        assertEquals("jp", rebuilt.channel_lang.get(0).location);
        assertEquals("Puzzle JP", rebuilt.channel_lang.get(0).text);
    }
}

package com.ixvivel.android.modules.social_post.detail;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A post's page shows the post the stand-in holds; a deleted post shows the server's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PostDetailActivityTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static PostDetailActivity open(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("POST_ID", postId);
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsThePost() throws Exception {
        JsonObject post = new JsonObject();
        post.addProperty("id", "P900");
        post.addProperty("user_id", 61);
        post.addProperty("post_user_id", 61);
        post.addProperty("user_nickname", "User61");
        post.addProperty("post_type", "image_text");
        post.addProperty("content", "Stream tonight at nine");
        post.add("image_url", new JsonArray());
        post.addProperty("create_time_mills", System.currentTimeMillis());
        ((Map<String, JsonObject>) StandInApplication.server.memory.computeIfAbsent("social.items", k -> new LinkedHashMap<>()))
                .put("P900", post);

        PostDetailActivity activity = open("P900");
        waitFor(() -> activity.findViewById(R.id.tv_post_content) != null
                && ((TextView) activity.findViewById(R.id.tv_post_content)).length() > 0);
        assertEquals("Stream tonight at nine", ((TextView) activity.findViewById(R.id.tv_post_content)).getText().toString());
    }

    @Test
    public void aMissingPostShowsTheServersMessage() throws Exception {
        open("P404");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("It has been deleted", ShadowToast.getTextOfLatestToast());
    }
}

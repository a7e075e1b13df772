/*
 * Checks that TaskManager runs tasks one at a time on the main looper: the next task does not
 * start until the running one calls finish().
 */
package com.ixvivel.android.common.helper.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskManagerTest {

    @Test
    public void nextTaskWaitsForFinish() {
        final List<String> started = new ArrayList<>();
        final Task[] first = new Task[1];
        first[0] = new BaseTask("first") {
            @Override
            public void run() {
                // run records the tag but never calls finish(), so the manager keeps waiting on
                // this task.
                started.add(tag);
            }
        };
        TaskManager.getInstance().execute(first[0]);
        // This task calls finish() itself, so it does not hold up any task after it.
        TaskManager.getInstance().execute(new Task("second") {
            @Override
            public void execute() {
                started.add(tag);
                finish();
            }
        });
        // Running the posted main-looper work starts only the first task.
        ShadowLooper.idleMainLooper();
        assertEquals("[first]", started.toString());
        // Finishing the first task by hand lets the second start on the next idle.
        first[0].finish();
        ShadowLooper.idleMainLooper();
        assertEquals("[first, second]", started.toString());
    }
}

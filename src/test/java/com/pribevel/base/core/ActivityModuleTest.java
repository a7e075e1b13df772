/*
 * Checks that a ModuleComponent built on an ActivityModule hears the module's onStart, onStop and
 * onDestroy in the order they happen. The component is tied to the module by its constructor
 * argument, and getController returns that module. The test then calls init and the three
 * lifecycle steps and compares the list the overrides recorded.
 */
package com.pribevel.base.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityModuleTest {

    @Test
    public void componentsHearEachLifecycleStepAsItHappens() {
        // Each override appends its step's name here, in call order.
        List<String> heard = new ArrayList<>();
        ActivityModule module = new ActivityModule();
        ModuleComponent component = new ModuleComponent(module) {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onStop() {
                heard.add("stop");
            }

            @Override
            public void onDestroy() {
                heard.add("destroy");
            }
        };
        // init runs before the lifecycle steps, with both arguments null.
        module.init(null, null);
        module.onStart();
        module.onStop();
        module.onDestroy();
        // List.of keeps order, so the steps must arrive as start, stop, destroy, each exactly
        // once.
        assertEquals(List.of("start", "stop", "destroy"), heard);
        // The module holds its components weakly; this keeps the component reachable to the end.
        assertEquals(module, component.getController());
    }
}

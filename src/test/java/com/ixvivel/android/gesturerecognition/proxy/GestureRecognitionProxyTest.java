/*
 * Checks how GestureRecognitionProxy validates and reads an AnimationMap. Each entry ties a label
 * to an svm file path and an animation path. check() must refuse a null map, an empty map, and any
 * entry missing its label or svm path. getRecognitionSvm collects paths and labels in the order
 * they were put, and getAnimation looks up an animation by label.
 */
package com.ixvivel.android.gesturerecognition.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvivel.android.gesturerecognition.RecognitionSvm;
import com.ixvivel.android.gesturerecognition.entity.AnimationMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureRecognitionProxyTest {

    @Test
    public void aGestureMapsItsLabelToItsSvmAndAnimation() {
        AnimationMap map = AnimationMap.create();
        map.put("heart.svm", "/gestures/heart.svm", "/magic/heart.zip");
        // Two labels may point to the same animation file.
        map.put("ok.svm", "/gestures/ok.svm", "/magic/heart.zip");

        assertTrue(GestureRecognitionProxy.check(map));
        RecognitionSvm svm = map.getRecognitionSvm();
        // The string pins both lists, and both follow insertion order.
        assertEquals("RecognitionSvm{svmFileNames=[/gestures/heart.svm, /gestures/ok.svm], labels=[heart.svm, ok.svm]}", svm.toString());
        assertEquals("/magic/heart.zip", GestureRecognitionProxy.getAnimation(map, "ok.svm"));
        // An unknown label gives null rather than an exception.
        assertNull(GestureRecognitionProxy.getAnimation(map, "fist.svm"));
    }

    @Test
    public void anEmptyMapOrAGestureWithoutSvmIsRefused() {
        AnimationMap map = AnimationMap.create();
        assertFalse(GestureRecognitionProxy.check(map));
        assertFalse(GestureRecognitionProxy.check(null));

        // A blank svm path makes the whole map invalid, even though the label and animation are
        // set.
        map.put("heart.svm", "", "/magic/heart.zip");
        assertFalse(GestureRecognitionProxy.check(map));

        // The map is cleared so the next check sees only the entry with the blank label.
        map.clear();
        map.put("", "/gestures/heart.svm", "/magic/heart.zip");
        assertFalse(GestureRecognitionProxy.check(map));
    }
}

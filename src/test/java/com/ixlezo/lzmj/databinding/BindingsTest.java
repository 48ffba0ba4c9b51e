/*
 * Finds every generated binding class by listing the directory that holds the compiled
 * ActivitySplashBinding. It then calls each class's static inflate with a themed inflater into a
 * fresh FrameLayout. Failures are collected instead of thrown at once, so one run reports every
 * broken binding.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ixlezo.lzmj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every binding class inflates its layout and finds each view it binds, with the type it expects. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // This works only when the classes sit as files in a directory. A resource URI inside a
        // jar is not a file URI, and new File rejects it.
        File dir = new File(ActivitySplashBinding.class.getResource("ActivitySplashBinding.class").toURI()).getParentFile();
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Lzmj));
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) continue;
            Class<?> binding = Class.forName("com.ixlezo.lzmj.databinding." + name.replace(".class", ""));
            count++;
            try {
                ViewGroup parent = new FrameLayout(inflater.getContext());
                try {
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                }
            } catch (Exception e) {
                // invoke wraps a failure inside inflate in InvocationTargetException, so the cause
                // is reported when there is one.
                failed.add(binding.getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        // The count is fixed at 80, so adding or removing a layout with a binding makes this
        // assertion fail until the number is updated.
        assertEquals(80, count);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}

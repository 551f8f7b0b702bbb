/*
 * Finds every generated ViewBinding class by listing the compiled classes beside
 * EmptyLayoutBinding, then calls each one's static inflate method with a themed inflater. Failures
 * thrown from inflate or bind are collected rather than thrown, so one run reports every broken
 * layout. The test also requires that at least one binding was found.
 */
package com.meltetec.study.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.meltetec.study.R;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every built binding class inflates its layout and binds it: a view that is missing from the
 * layout or has another type throws in bind().
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        // The app theme lets the attributes that the layouts reference resolve.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // new File(URI) only accepts file URIs, so this expects the classes as files on disk
        // rather than inside a jar.
        File dir = new File(BindingLayoutsTest.class.getResource("/com/meltetec/study/binding/EmptyLayoutBinding.class")
                .toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String name : dir.list()) {
            // Skips files that are not classes and nested classes, whose names contain $.
            if (!name.endsWith(".class") || name.contains("$")) {
                continue;
            }
            Class<?> cls = Class.forName("com.meltetec.study.binding." + name.replace(".class", ""));
            // Keeps only ViewBinding implementations of this very package.
            if (!ViewBinding.class.isAssignableFrom(cls) || cls.getPackage() != BindingLayoutsTest.class.getPackage()
                    || cls == BindingLayoutsTest.class) {
                continue;
            }
            try {
                ViewBinding binding;
                FrameLayout parent = new FrameLayout(inflater.getContext());
                try {
                    Method inflate = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException e) {
                    // <merge> layouts inflate straight into their parent
                    Method inflate = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent);
                }
                assertTrue(binding.getRoot() != null);
                bound++;
            } catch (InvocationTargetException e) {
                // The cause carries the exception thrown by inflate or bind, and the loop goes on
                // to the next class.
                failures.add(cls.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Guards against an empty scan passing with no failures.
        assertTrue(bound > 0);
    }
}

/*
 * Each overload ends in inject(Object, View). That method looks ids up under the given root, so it
 * must run after the target's views exist. It scans every class from the target's own upward until
 * a class name starts with "android.". In each class it first assigns the @FindViewById fields,
 * then wraps each @OnClick method in one listener and sets it on every listed view that is found.
 */
package com.welvonix.library.viewinject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills the @FindViewById fields and binds the @OnClick methods of a target, from its class up to
 * the first framework class.
 */
public class ViewInjecter {

    public static void inject(Activity activity) {
        // The window's decor view is the root, so any view in the activity's layout can be found.
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Dialog dialog) {
        inject(dialog, dialog.getWindow().getDecorView());
    }

    public static void inject(final Object target, View root) {
        // The stop test is by name only, so classes in other packages, such as androidx ones, are
        // scanned too.
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                FindViewById find = field.getAnnotation(FindViewById.class);
                if (find != null) {
                    field.setAccessible(true);
                    try {
                        // An id not under root sets the field to null. A view of a type the field
                        // cannot hold makes set throw IllegalArgumentException, which is not
                        // caught here.
                        field.set(target, root.findViewById(find.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                // Lets private handler methods be invoked.
                method.setAccessible(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The method must take exactly one View. A different signature only
                            // fails when clicked, with an IllegalArgumentException from invoke.
                            method.invoke(target, v);
                        } catch (InvocationTargetException e) {
                            // The handler's own RuntimeException is rethrown unchanged; checked
                            // exceptions and errors are wrapped in IllegalStateException.
                            if (e.getCause() instanceof RuntimeException) {
                                throw (RuntimeException) e.getCause();
                            }
                            throw new IllegalStateException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                };
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    // Ids missing from root are skipped silently. A view listed by two methods
                    // keeps whichever listener was set last.
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }
}

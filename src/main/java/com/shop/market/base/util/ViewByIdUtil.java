/*
 * Fills annotated fields by reflection, walking from the target's class up through each
 * superclass.
 */
package com.shop.market.base.util;

import android.content.Context;
import android.view.View;

import com.shop.market.base.annotations.ViewById;

import java.lang.reflect.Field;

/**
 * Binds every field annotated with @ViewById to the view of that id found under a root view.
 */
public class ViewByIdUtil {

    public static void initView(Context context, View root, Object target) {
        // getDeclaredFields sees only one class, so the walk upward is what binds fields declared
        // in a base class.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewById viewById = field.getAnnotation(ViewById.class);
                if (viewById != null) {
                    // Needed for private fields, such as those of the ViewHolders.
                    field.setAccessible(true);
                    try {
                        // An id that is absent under root sets the field to null without any
                        // error.
                        field.set(target, root.findViewById(viewById.id()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

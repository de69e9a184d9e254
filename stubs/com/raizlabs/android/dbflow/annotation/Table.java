// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): marks a model class as a table of a database.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /** The class annotated with {@link Database} this table belongs to. */
    Class<?> database();
}

// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): marks a class as a database with its file name and version.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    /** The file is named {@code name + ".db"}. */
    String name();

    int version();
}

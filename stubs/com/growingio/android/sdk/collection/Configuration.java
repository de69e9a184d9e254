// Stand-in for GrowingIO's SDK Configuration: records the options chosen, nothing is tracked.
package com.growingio.android.sdk.collection;

public class Configuration {

    boolean useId;
    boolean trackAllFragments;

    public Configuration() {
    }

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }
}

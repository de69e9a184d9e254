// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): what FlowManager.init needs (the application context).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    private final Context context;

    private FlowConfig(Builder builder) {
        context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            Context app = context.getApplicationContext();
            // A null application context falls back to the given context in this stub, while
            // DBFlow's Builder keeps getApplicationContext() as it is.
            this.context = app != null ? app : context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}

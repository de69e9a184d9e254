// Stand-in for Walle (com.meituan.android.walle): reads the channel written into the APK signing block. Builds here
// carry no such block, so there is never a channel and the caller's default applies.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** The channel, or null when the APK carries none (always, here). */
    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    /** The channel, or defaultChannel when the APK carries none (always, here). */
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}

// Stand-in for Tencent IM's log level (only the level the app sets).
package com.tencent;

public enum TIMLogLevel {
    OFF
}

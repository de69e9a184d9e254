// Stand-in for ijkplayer's IjkMediaPlayer static hooks: there are no native libraries here, so loading and
// profiling do nothing.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    /**
     * The libLoader argument is ignored here, while ijkplayer loads its native libraries through
     * it, or through System.loadLibrary when it is null.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}

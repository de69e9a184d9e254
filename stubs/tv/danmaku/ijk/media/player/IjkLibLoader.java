// Stand-in for ijkplayer's native library loader type (the app passes none).
package tv.danmaku.ijk.media.player;

/**
 * Declares no methods, unlike ijkplayer's IjkLibLoader, which declares loadLibrary(String).
 */
public interface IjkLibLoader {
}

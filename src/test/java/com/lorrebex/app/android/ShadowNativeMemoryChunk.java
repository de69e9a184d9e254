/*
 * Robolectric runs these static methods in place of NativeMemoryChunk's native ones, keeping each
 * chunk as a Java byte array. nativeAllocate hands out increasing numbers as addresses and keys
 * each array by its start; every other method maps an address back to its chunk with floorEntry
 * and works on the offset. All methods lock the class because the map and counter are shared by
 * every image thread.
 */
package com.lorrebex.app.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * The host's part under Robolectric (robolectric.properties): Fresco keeps a downloaded image's bytes in a
 * NativeMemoryChunk, whose memory functions are native code (libimagepipeline) that the JVM does not have, so
 * no picture would ever decode. These do the same in Java: an address is a chunk's start plus an offset.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final TreeMap<Long, byte[]> CHUNKS = new TreeMap<>();
    /**
     * Starts above 0 so no chunk gets address 0; e.g. allocate(100) returns 16 and the next chunk
     * starts at 132.
     */
    private static long next = 16;

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        // Leaves a 16-byte gap after each chunk; addresses keep rising and are never reused after
        // a free.
        next += size + 16;
        CHUNKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        CHUNKS.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        // floorEntry gives the chunk with the greatest start not above the address: chunk 16 and
        // address 20 give offset 4.
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), array, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        System.arraycopy(array, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> src = CHUNKS.floorEntry(from);
        Map.Entry<Long, byte[]> dst = CHUNKS.floorEntry(to);
        // Source and target may be the same chunk; System.arraycopy copies overlapping ranges as
        // if through a temporary array.
        System.arraycopy(src.getValue(), (int) (from - src.getKey()), dst.getValue(), (int) (to - dst.getKey()), count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        return chunk.getValue()[(int) (address - chunk.getKey())];
    }
}

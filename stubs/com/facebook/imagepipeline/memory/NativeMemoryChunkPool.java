package com.facebook.imagepipeline.memory;

import com.facebook.common.memory.MemoryTrimmableRegistry;

/**
 * Stand-in for Fresco's native memory-chunk pool (artifact memory-type-native), which is served but whose chunks
 * live in the native library libimagepipeline, which can't load on the JVM: the pool of Fresco's default chunk type
 * hands out chunks on the Java heap (memory-type-java's BufferMemoryChunk), so images load and decode.
 */
public class NativeMemoryChunkPool extends BufferMemoryChunkPool {
    public NativeMemoryChunkPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams, PoolStatsTracker poolStatsTracker) {
        super(memoryTrimmableRegistry, poolParams, poolStatsTracker);
    }
}

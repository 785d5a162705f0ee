// Stand-in for the Glide 3 copy shaded into the hpplay cast receiver SDK (com.hpplay.glide), which no
// Maven registry serves. The transcoder from a type to itself, one shared instance.
package com.hpplay.glide.load.resource.transcode;

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    private static final UnitTranscoder<?> UNIT_TRANSCODER = new UnitTranscoder<Object>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        return (ResourceTranscoder<Z, Z>) UNIT_TRANSCODER;
    }
}

// Stand-in for the Glide 3 copy shaded into the hpplay cast receiver SDK (com.hpplay.glide), which no
// Maven registry serves. The type of a transcoder from resource type Z to R; the app's copy of the
// SDK only registers and looks these up, it calls no member.
package com.hpplay.glide.load.resource.transcode;

public interface ResourceTranscoder<Z, R> {
}

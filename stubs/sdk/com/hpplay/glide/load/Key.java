// Stand-in for the Glide 3 copy shaded into the hpplay cast receiver SDK (com.hpplay.glide), which no
// Maven registry serves. A cache key: equal keys write the same bytes into the disk cache digest.
package com.hpplay.glide.load;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface Key {
    void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException;
}

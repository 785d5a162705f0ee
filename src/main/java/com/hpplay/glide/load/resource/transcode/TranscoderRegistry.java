/*
 * Maps a pair of resource and transcode classes to a ResourceTranscoder. register stores each pair
 * under a new MultiClassKey; get returns the shared UnitTranscoder when both classes are equal,
 * otherwise looks the pair up and throws if nothing was registered.
 */
package com.hpplay.glide.load.resource.transcode;

import com.hpplay.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

public class TranscoderRegistry {
  private static final MultiClassKey GET_KEY = new MultiClassKey();
  private final Map<MultiClassKey, ResourceTranscoder<?, ?>> factories = new HashMap<>();

  @SuppressWarnings("unchecked")
  public <Z, R> ResourceTranscoder<Z, R> get(Class<Z> resourceClass, Class<R> transcodeClass) {
    if (resourceClass.equals(transcodeClass)) {
      return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
    }

    ResourceTranscoder<?, ?> result;
    // The single static key is shared by every registry instance, so it is set and read only while
    // holding its lock.
    synchronized (GET_KEY) {
      GET_KEY.set(resourceClass, transcodeClass);
      result = factories.get(GET_KEY);
    }

    if (result == null) {
      throw new IllegalArgumentException(
          "No transcoder registered for " + resourceClass + " and " + transcodeClass);
    }

    return (ResourceTranscoder<Z, R>) result;
  }

  public <Z, R> void register(
      Class<Z> resourceClass, Class<R> transcodeClass, ResourceTranscoder<Z, R> factory) {
    factories.put(new MultiClassKey(resourceClass, transcodeClass), factory);
  }
}

/*
 * Maps a pair of data and resource classes to a DataLoadProvider, registering under a fresh
 * MultiClassKey and looking up through one static key guarded by its lock.
 */
package com.hpplay.glide.provider;

import com.hpplay.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

public class DataLoadProviderRegistry {
  private static final MultiClassKey GET_KEY = new MultiClassKey();
  private final Map<MultiClassKey, DataLoadProvider<?, ?>> providers = new HashMap<>();

  @SuppressWarnings("unchecked")
  public <T, Z> DataLoadProvider<T, Z> get(Class<T> dataClass, Class<Z> resourceClass) {
    DataLoadProvider<?, ?> result;
    synchronized (GET_KEY) {
      GET_KEY.set(dataClass, resourceClass);
      result = providers.get(GET_KEY);
    }

    // An unregistered pair never throws; it falls back to the EmptyDataLoadProvider instance.
    if (result == null) {
      result = EmptyDataLoadProvider.get();
    }

    return (DataLoadProvider<T, Z>) result;
  }

  public <T, Z> void register(Class<T> dataClass, Class<Z> resourceClass,
                              DataLoadProvider<T, Z> factory) {
    providers.put(new MultiClassKey(dataClass, resourceClass), factory);
  }
}

// Stand-in for the Glide 3 copy shaded into the hpplay cast receiver SDK (com.hpplay.glide), which no
// Maven registry serves. The provider handed out for a pair nobody registered, one shared instance.
package com.hpplay.glide.provider;

public class EmptyDataLoadProvider<T, Z> implements DataLoadProvider<T, Z> {
    private static final DataLoadProvider<?, ?> EMPTY_DATA_LOAD_PROVIDER = new EmptyDataLoadProvider<Object, Object>();

    @SuppressWarnings("unchecked")
    public static <T, Z> DataLoadProvider<T, Z> get() {
        return (DataLoadProvider<T, Z>) EMPTY_DATA_LOAD_PROVIDER;
    }
}

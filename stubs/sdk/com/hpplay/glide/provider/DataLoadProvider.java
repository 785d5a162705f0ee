// Stand-in for the Glide 3 copy shaded into the hpplay cast receiver SDK (com.hpplay.glide), which no
// Maven registry serves. The type of a provider of loaders from data T to resource Z; the app's copy
// of the SDK only registers and looks these up, it calls no member.
package com.hpplay.glide.provider;

public interface DataLoadProvider<T, Z> {
}

/*
 * Empty class with no members; only its qualified name carries information.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideModule_com_chinamobile_mcloudtv_utils_CustomOkHttpLibraryGlideModule {
}

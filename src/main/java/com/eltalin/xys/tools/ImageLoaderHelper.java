package com.eltalin.xys.tools;

/**
 * The same display options under the tools package; see
 * {@link com.eltalin.xys.module.global.core.ImageLoaderHelper}.
 */
public class ImageLoaderHelper extends com.eltalin.xys.module.global.core.ImageLoaderHelper {
}

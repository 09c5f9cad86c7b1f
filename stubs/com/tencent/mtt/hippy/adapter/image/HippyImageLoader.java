package com.tencent.mtt.hippy.adapter.image;

/** Stand-in for the Hippy engine's image loader hook (the Hippy SDK is not served; its renderer, which asks it for images, is not rebuilt). */
public interface HippyImageLoader {
}

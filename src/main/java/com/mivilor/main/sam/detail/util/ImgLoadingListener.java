/*
 * Abstract base joining the image loader's loading-listener callbacks with Serializable.
 */
package com.mivilor.main.sam.detail.util;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;

public abstract class ImgLoadingListener implements Serializable,ImageLoadingListener {

}

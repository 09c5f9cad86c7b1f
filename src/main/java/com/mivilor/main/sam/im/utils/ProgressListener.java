/*
 * A callback that receives a transferred amount as a long.
 */
package com.mivilor.main.sam.im.utils;

public interface ProgressListener {
  void transferred(long num);
}

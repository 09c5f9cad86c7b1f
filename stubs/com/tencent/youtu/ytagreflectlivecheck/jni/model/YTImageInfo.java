package com.tencent.youtu.ytagreflectlivecheck.jni.model;

/** Stand-in for youtu's liveness-check frame (not served; no camera or face check here): the frames the face-verify manager keeps. */
public class YTImageInfo {
}

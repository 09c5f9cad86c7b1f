package com.webank.facelight.api.listeners;

/** Stand-in for the face-verify SDK's verification state (its internals are not served): nothing sets it here. */
public enum VerifyState {
}

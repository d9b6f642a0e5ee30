// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode { MODE_COMMON, MODE_SPECIFIC }

package com.opentok.android;

/**
 * STAND-IN for the OpenTok SDK's BaseVideoCapturer (see Session): a custom camera source hands its
 * frames to the publisher through provideByteArrayFrame. Without a video service the frames go
 * nowhere.
 */
public abstract class BaseVideoCapturer {

    public static final int NV21 = 1;

    public abstract void init();

    public abstract int startCapture();

    public abstract int stopCapture();

    public abstract void destroy();

    public abstract void onPause();

    public abstract void onResume();

    public void provideByteArrayFrame(byte[] data, int format, int width, int height, int rotation, boolean mirrorX) {
    }
}

package com.opentok.android;

import android.content.Context;
import android.view.View;

/** STAND-IN for the OpenTok SDK's SubscriberKit (see Session): shows another party's stream. */
public class SubscriberKit {

    private final View view;

    SubscriberKit(Context context, Stream stream) {
        this.view = new View(context);
    }

    public View getView() {
        return view;
    }
}

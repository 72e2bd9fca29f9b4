package com.braviro.BraviRoApp.utils;

import android.widget.TextView;

/**
 * Html.ImageGetter that loads HTTP(S) images into the given TextView; same loading as
 * {@link HttpImageGetterAnswer} (images scaled to fit the container).
 */
public class HttpImageGetter extends HttpImageGetterAnswer {
    public HttpImageGetter(TextView textView) {
        super(textView);
    }
}

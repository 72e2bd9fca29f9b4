/*
 * Static helpers that load a remote image into an ImageView with Glide, using one icon resource as
 * both the placeholder and the error image. The shorter overloads fill in isGif false and original
 * false, and every call ends in the six-argument display.
 */
package com.braviro.BraviRoApp.utils;

import com.braviro.BraviRoApp.core.net.ServerUrl;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void display(Context context, ImageView imageView, String url, boolean
            isGif,int icon) {
        display(context, imageView, url, isGif, icon,false);
    }

    public static void display(Context context, ImageView imageView, String url, int icon) {
        display(context, imageView, url,  icon,false);
    }

    public static void display(Context context, ImageView imageView, String url, int icon,
                               boolean original) {
        display(context, imageView, url, false, icon,original);
    }

    public static void display(Context context, ImageView imageView, String url, boolean
            isGif,int icon, boolean original){
        // A null view ends the call before any URL work or Glide request is made.
        if (imageView == null)
            return;
        // A null or empty URL becomes the literal "error", which then takes the server prefix
        // below, so Glide is still given a request.
        if (TextUtils.isEmpty(url))
            url = "error";
        // Any URL not starting with "http" is treated as a server-relative path and appended to
        // the base from ServerUrl.of; http and https URLs pass unchanged.
        if (!url.startsWith("http"))
            url = ServerUrl.of("http://203.0.113.10") + url;
        if (original)
            url += "&original=true";
        // Exceptions thrown while building the Glide request are printed and swallowed, so the
        // caller never sees them.
        try {
            Glide.with(context).load(url)
                    .dontAnimate()
                    .placeholder(icon)
                    .error(icon)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayPath(ImageView imageView, String url, int icon) {


    }
}

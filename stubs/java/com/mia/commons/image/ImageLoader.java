/*
 * Stand-in for the commons library com.mia.commons (not served): image loading through Fresco.
 */
package com.mia.commons.image;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {

    public static void displayImage(String url, SimpleDraweeView view) {
        view.setImageURI(url);
    }
}

package com.braviro.BraviRoApp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;

/**
 * Implements the {@link Html.ImageGetter} interface for {@link Html}
 * that can download images from HTTP(S) URLs.
 * <p/>
 */
public class HttpImageGetterAnswer implements Html.ImageGetter {
    /**
     * Shared by every task that getDrawable starts. Once an image arrives, its text is set again
     * to force a relayout.
     */
    TextView container;
    URI baseUri;
    boolean matchParentWidth;
    /**
     * Off by default. When on, images are re-encoded as JPEG at qualityImage (0–100) before
     * display.
     */
    private boolean compressImage = false;
    private int qualityImage = 50;

    /**
     * Construct the HttpImageGetter which will store image as BitmapDrawable.
     *
     * @param textView The resource will be loaded asynchronously into this container.
     */
    public HttpImageGetterAnswer(TextView textView) {
        this.container = textView;
        // baseUri stays null here, so every source must be an absolute URL or its image stays
        // empty.
        this.matchParentWidth = false;
    }

    /**
     * Construct the HttpImageGetter which will store image as BitmapDrawable.
     *
     * @param textView The resource will be loaded asynchronously into this container.
     * @param baseUrl  The URL used to resolve relative image URLs.
     */
    public HttpImageGetterAnswer(TextView textView, String baseUrl) {
        this.container = textView;
        if (baseUrl != null) {
            // URI.create throws IllegalArgumentException for a malformed baseUrl, so the error
            // surfaces here and not per image.
            this.baseUri = URI.create(baseUrl);
        }
    }

    /**
     * Construct the HttpImageGetter which will store image as BitmapDrawable.
     *
     * @param textView         The resource will be loaded asynchronously into this container.
     * @param baseUrl          The URL used to resolve relative image URLs.
     * @param matchParentWidth Whether the image width should match the
     *                         width of the parent view.
     */
    public HttpImageGetterAnswer(TextView textView, String baseUrl,
                                 boolean matchParentWidth) {
        this.container = textView;
        this.matchParentWidth = matchParentWidth;
        if (baseUrl != null) {
            this.baseUri = URI.create(baseUrl);
        }
    }

    public void enableCompressImage(boolean enable) {
        enableCompressImage(enable, 50);
    }

    /**
     * Affects only later getDrawable calls. Running tasks keep the values they were created with.
     */
    public void enableCompressImage(boolean enable, int qualityImage) {
        this.compressImage = enable;
        this.qualityImage = qualityImage;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Starts with zero bounds and no inner drawable, so it takes no space and draws nothing
        // until its task finishes.
        UrlDrawable urlDrawable = new UrlDrawable();

        // get the actual source
        ImageGetterAsyncTask asyncTask =
                new ImageGetterAsyncTask(urlDrawable, this, container, matchParentWidth, compressImage, qualityImage);

        asyncTask.execute(source);

        // return reference to URLDrawable which will asynchronously load the image specified in the src tag
        return urlDrawable;
    }

    /**
     * Static inner {@link AsyncTask} that keeps a {@link WeakReference} to the {@link UrlDrawable}
     * and {@link HttpImageGetterAnswer}.
     * <p/>
     * This way, if the AsyncTask has a longer life span than the Views, we
     * don't leak the Activity context.
     */
    private static class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        private final WeakReference<UrlDrawable> drawableReference;
        private final WeakReference<HttpImageGetterAnswer> imageGetterReference;
        private final WeakReference<View> containerReference;
        private final WeakReference<Resources> resources;
        private String source;
        /**
         * Set in the background by the fetch methods and used to size the fetched drawable.
         */
        private float scale;

        private boolean matchParentWidth;
        private boolean compressImage = false;
        private int qualityImage = 50;


        public ImageGetterAsyncTask(UrlDrawable drawable,
                                    HttpImageGetterAnswer imageGetter,
                                    View container,
                                    boolean matchParentWidth,
                                    boolean compressImage,
                                    int qualityImage) {
            this.drawableReference = new WeakReference<UrlDrawable>(drawable);
            this.imageGetterReference = new WeakReference<HttpImageGetterAnswer>(imageGetter);
            this.containerReference = new WeakReference<View>(container);
            // Resources are held weakly too. If they are collected, doInBackground returns null
            // and the image stays empty.
            this.resources = new WeakReference<Resources>(container.getResources());
            this.matchParentWidth = matchParentWidth;
            this.compressImage = compressImage;
            this.qualityImage = qualityImage;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            this.source = params[0];
            if (resources.get() != null) {
                if (compressImage) {
                    return fetchCompressedDrawable(resources.get(), source);
                } else {
                    return fetchDrawable(resources.get(), source);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // Null covers any fetch or decode failure. The placeholder is left empty and
            // zero-sized.
            if (result == null) {
                Log.w("lalalal", "Drawable result is null! (source: " + source + ")");
                return;
            }

            UrlDrawable urlDrawable = drawableReference.get();
            if (urlDrawable == null) {
                return;
            }

            // set the correct bound according to the result from HTTP call
            urlDrawable.setBounds(0, 0, result.getBounds().width(), result.getBounds().height());

            // change the reference of the current drawable to the result
            // from the HTTP call
            urlDrawable.drawable = result;

            // redraw the image by invalidating the container
            HttpImageGetterAnswer imageGetter = imageGetterReference.get();
            // The placeholder already holds the image. Without the getter, the container just
            // isn't refreshed.
            if (imageGetter == null) {
                return;
            }
            imageGetter.container.invalidate();

            // Setting the same text again re-measures the image spans so the new bounds take
            // effect; invalidate alone would redraw at the old zero size. The text is already
            // spanned, so getDrawable is not called again.
            imageGetter.container.setText(imageGetter.container.getText());
        }

        /**
         * Get the Drawable from URL
         */
        public Drawable fetchDrawable(Resources res, String urlString) {
            // Any exception along the way, including network, decode or sizing errors, ends as a
            // null result.
            try {
                InputStream is = fetch(urlString);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(res, is);
                is.close();
                scale = getScale(bitmapDrawable);
                Drawable drawable = zoomDrawable(bitmapDrawable, scale);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Rasterizes the drawable and scales both axes by f. For example, 800×600 at f = 0.5 gives
         * 400×300. A scale of 0 gives a zero-size bitmap, which createBitmap rejects, so the
         * caller returns null.
         */
        private Drawable zoomDrawable(Drawable drawable, float f) {
            Log.e("suofang ", f + "");
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            Bitmap oldbmp = drawableToBitmap(drawable); // drawable 转换成 bitmap
            Matrix matrix = new Matrix();   // 创建操作图片用的 Matrix 对象
            matrix.postScale(f, f);   // 设置缩放比例
            Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, w, h, matrix, true);   // 建立新的 bitmap ，其内容是对原 bitmap 的缩放后的图
            drawable = new BitmapDrawable(null, newbmp);
            return drawable;         // 把 bitmap 转换成 drawable 并返回
        }

        /**
         * @discription Drawable 转换成 Bitmap
         */
        private Bitmap drawableToBitmap(Drawable drawable) {
            // Translucent drawables need ARGB_8888 to keep alpha. Opaque ones use RGB_565 at 2
            // bytes per pixel instead of 4, e.g. 400×300 takes 240,000 bytes instead of 480,000.
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(w, h, config);           // 建立对应 bitmap
            Canvas canvas = new Canvas(bitmap);            // 建立对应 bitmap 的画布
            // Bounds must cover the whole bitmap for draw to fill it. This overwrites the
            // drawable's existing bounds.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);            // 把 drawable 内容画到画布中
            return bitmap;
        }

        /**
         * Get the Drawable from URL
         */
        public Drawable fetchCompressedDrawable(Resources res, String urlString) {
            try {
                // read
                InputStream is = fetch(urlString);
                Bitmap bitmap = new BitmapDrawable(res, is).getBitmap();
                is.close();
                // compress
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG output drops transparency. The original is recycled before the copy is
                // decoded, so the two decoded bitmaps never coexist.
                bitmap.compress(Bitmap.CompressFormat.JPEG, qualityImage, baos);
                // clean
                bitmap.recycle();
                // convert
                Bitmap bitmapConverted = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
                baos.close();
                // build
                scale = getScale(bitmapConverted);
                Log.e("llllll", scale + "");
                BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bitmapConverted);
                bitmapDrawable.setBounds(0, 0, (int) (bitmapDrawable.getIntrinsicWidth() * scale), (int) (bitmapDrawable.getIntrinsicHeight() * scale));
                return bitmapDrawable;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Fits the image inside the full container width and 55% of its height, growing or
         * shrinking it. Example: container 1080×1920, image 2000×1000 gives 1056/1000 = 1.056 vs
         * 1080/2000 = 0.54, so scale 0.54 and bounds 1080×540. A collected container gives 1.0.
         */
        private float getScale(Bitmap bitmap) {

            Log.e("getScale getScale", "11111111111");
            View container = containerReference.get();
            if (container == null) {
                return 1.0f;
            }

            float scale = 0 ;
            float containerWidth = container.getWidth();



            float containerHeight = (container.getHeight() *0.55f);
            float bitmapWidth = bitmap.getWidth();

            // fit into 55% of the container height and the full container width
            float height = containerHeight / bitmap.getHeight();
            float width = containerWidth / bitmapWidth;

            // An unmeasured container gives a zero ratio. Treating it as 1 leaves the other ratio
            // in charge; if both are zero the scale is 1.
            if (height == 0) {
                height = 1f;
            }
            if (width == 0) {
                width = 1f;
            }
            if (width > height) {
                scale = height;
            } else {
                scale = width;
            }

            return scale;


        }

        /**
         * Get the scale for Drawable (Once fetched
         * this drawable from URL)
         *
         * @param result Drawable
         */
        private float getScale(Drawable result) {
            // Returns 1.0 unless matchParentWidth is set and the container still exists.
            // Enlargement is not capped. Example: container 1080×600, image 540×200 gives 3.0 vs
            // 2.0, so the image is doubled to 1080×400.
            View container = containerReference.get();

            float scale = 1.0f;

            if (!matchParentWidth || container == null) {
                // default scale is 1.0f
                return scale;
            }

            float containerWidth = container.getWidth();
            float containerHeight = container.getHeight();
            float resultWidth = result.getIntrinsicWidth();
            float resultHeight = result.getIntrinsicHeight();

            // Use the smaller ratio so the image fits inside its container.
            float scaleHeight = containerHeight / resultHeight;
            float scaleWidth = containerWidth / resultWidth;
            if (scaleWidth > scaleHeight) {
                scale = scaleHeight;
            } else {
                scale = scaleWidth;
            }

            return scale;
        }

        /**
         * @param urlString URL of the targeting image
         * @return targeting image as InputStream
         * @throws IOException
         */
        private InputStream fetch(String urlString) throws IOException {
            // Returns null once the getter is collected. Relative sources are resolved against
            // baseUri. Without one, the source must be absolute or toURL throws
            // IllegalArgumentException.
            HttpImageGetterAnswer imageGetter = imageGetterReference.get();
            if (imageGetter == null) {
                return null;
            }

            InputStream stream = null;
            if (imageGetter.baseUri != null) {
                URL url = imageGetter.baseUri.resolve(urlString).toURL();
                // A ClassCastException or IOException here propagates to the fetch methods and
                // ends as null.
                stream = (InputStream) url.getContent();
            } else {
                stream = (InputStream) URI.create(urlString).toURL().getContent();
            }

            return stream;
        }
    }

    /**
     * The Drawable to return that will get drawn on the TextView, and so we can later update once
     * the image has been fetched asynchronously.
     */
    public class UrlDrawable extends BitmapDrawable {
        /**
         * Null until the task sets it, so draw does nothing meanwhile. The inner drawable draws
         * with its own bounds.
         */
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // draw the underlying drawable
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}

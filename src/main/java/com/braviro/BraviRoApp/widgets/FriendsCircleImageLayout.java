/*
 * Shows a feed post's images and videos as a grid of thumbnails and opens a full preview when one
 * is tapped. setImageUrls rebuilds the child views from a list of ResKey entries, chooses an
 * aspect ratio from the item count, and fills listBannerUrl with decoded full-size URLs for the
 * image preview. onMeasure then derives the column count and one shared cell size from the child
 * count and that ratio. onLayout places the children row by row using the same size and spacing
 * fields. The ratio that onMeasure divides by is set only by setImageUrls or setItemAspectRatio.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.ImageFloder;
import com.braviro.BraviRoApp.data.protocol.ResKey;
import com.braviro.BraviRoApp.ui.VideoPreviewActivity;
import com.braviro.BraviRoApp.ui.activity.BannerActivity;
import com.braviro.BraviRoApp.widgets.glide.QNCacheGlideUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class FriendsCircleImageLayout extends ViewGroup {
    private final float DEFAULT_SPACING = 2.5f;
    /**
     * Fraction of the available width used as the long side of a lone image.
     */
    private final float MAX_WIDTH_PERCENTAGE = 0.7714286f;

    /**
     * Cell size in pixels shared by every child, recomputed on each measure pass and reused by
     * onLayout.
     */
    private int mItemWidth;
    private int mItemHeight;
    /**
     * Reassigned by onMeasure on every pass, so a value given through setColumnCount lasts only
     * until the next measure.
     */
    private int mColumnCount;
    private float mSpacing;
    /**
     * Width divided by height for every cell.
     */
    private float mItemAspectRatio;

    public FriendsCircleImageLayout(Context context) {
        this(context, null);
    }

    public FriendsCircleImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsCircleImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both shorter constructors chain here, and the spacing is converted to pixels using the
        // current density, e.g. 2.5 dp at density 2.0 gives 5 px.
        super(context, attrs, defStyleAttr);
        // default spacing in dp
        mSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) DEFAULT_SPACING, context.getResources().getDisplayMetrics());
    }

    /**
     * Picks the grid shape and cell size from the child count, forces every child to that size,
     * then sizes itself to fit the grid when its own spec is not EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int itemCount = getChildCount();
        final int maxDesiredWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (itemCount == 1) {
            mColumnCount = 1;
            // With a width of 1000 px this gives 771; the single-image ratio 0.7267442 takes the
            // portrait branch, giving a height of 771 and a width of (int)(771 * 0.7267442) = 560.
            int desiredWidth = (int) (maxDesiredWidth * MAX_WIDTH_PERCENTAGE);

            // when we have only one image:
            // if it's a landscape image, we set its width to desired value, and calc its height according to its ascepect ratio
            // if it's a portrait image, we set its height to desired value, and calc its width according to its ascepect ratio
            if (mItemAspectRatio < 1) {
                // portrait
                mItemHeight = desiredWidth;
                mItemWidth = (int) (mItemHeight * mItemAspectRatio);
            } else {
                // landscape
                mItemWidth = desiredWidth;
                mItemHeight = (int) (mItemWidth / mItemAspectRatio);
            }

        } else {
            // Two or four children use 2 columns, so four form a 2x2 block; three, and five or
            // more, use 3 columns.
            if (itemCount <= 2 || itemCount == 4) {
                // when there are only 2 or 4 images, we set column count to 2
                mColumnCount = 2;
            } else {
                mColumnCount = 3;
            }
            // The width is always a third of the inner width minus two gaps, even with 2 columns.
            // For example, 1000 px with no padding and 5 px spacing gives (1000 - 10) / 3 = 330,
            // and a ratio of 1 makes the height 330 too.
            mItemWidth = (int) ((maxDesiredWidth - getPaddingLeft() - getPaddingRight() - (mSpacing * 2)) / 3) ;
            mItemHeight = (int) (mItemWidth / mItemAspectRatio);

        }

        int size = getChildCount();
        // set the size of every child view
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // Writing the exact cell size into the layout params makes getChildMeasureSpec return
            // EXACTLY specs for the child.
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemHeight;

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When the parent does not fix the height, it becomes the padding plus every row plus the
        // gaps between them.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // compute desired height
            int desiredHeight = getDesiredHeight(mItemHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both branches end in super.onMeasure, which takes the measured size from the specs,
        // including any EXACTLY spec built here.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            // compute desired width
            int desiredWidth = getDesiredWidth(mItemWidth);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    /**
     * Removes the horizontal padding from both parent specs before turning the child's fixed width
     * and height into specs.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft()
                + getPaddingRight(), lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }


    private int getDesiredHeight(int singleChildHeight) {
        // height = paddingTop + paddingBottom + row1 Height + spacing + row2 Height ......
        int desiredHeight = getPaddingTop() + getPaddingBottom();

        int childCount = getChildCount();

        if (childCount > 0) {
            // For example, 5 children in 3 columns give indexLastRow = 4 / 3 = 1, so two rows plus
            // one gap.
            int indexLastRow = (childCount - 1) / mColumnCount;
            // The spacing term is a float, and the compound assignment truncates the sum back to
            // int.
            desiredHeight += (indexLastRow + 1) * singleChildHeight + indexLastRow * mSpacing;
        }

        return desiredHeight;
    }

    private int getDesiredWidth(int singleChildWidth) {
        // width = paddingLeft + paddingRight + column1 Width + spacing + column2 Width ......
        int desiredWidth = getPaddingLeft() + getPaddingRight();

        int childCount = getChildCount();

        if (childCount > 0) {
            // For example, 4 children in 2 columns take the else branch: 2 * 330 + 1 * 5 = 665 px
            // plus the padding.
            if (childCount < mColumnCount) {
                // in this case, the desiredWidth is size of all children views plus spaces between them
                desiredWidth += singleChildWidth * childCount + (childCount - 1) * mSpacing;
            } else {
                // in this case, the desiredWidth is the width of one full row
                desiredWidth += singleChildWidth * mColumnCount + (mColumnCount - 1) * mSpacing;
            }
        }

        return desiredWidth;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Fills cells row-major using the cell size from the last measure and ignoring the bounds
        // passed in; index 4 with 3 columns lands in column 1, row 1.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            int x = i % mColumnCount;
            int y = i / mColumnCount;


            int left = (int) (getPaddingLeft() + x * (mItemWidth + mSpacing));
            int top = (int) (getPaddingTop() + y * (mItemHeight + mSpacing));
            int right = left + mItemWidth;
            int bottom = top + mItemHeight;

            childView.layout(left, top, right, bottom);


        }
    }

    /**
     * Holds the thumbnail of the latest loop iteration only, so each click handler keeps its own
     * copy in thumb.
     */
    private String path1;
    /**
     * Full-size entries for the image preview, in input order; cleared and rebuilt on every
     * setImageUrls call.
     */
    private ArrayList<ImageFloder.SelectImgBean> listBannerUrl = new ArrayList<>();
    /**
     * Old children are removed first; an empty list leaves the layout empty and keeps the previous
     * aspect ratio.
     */
    public void setImageUrls(List<ResKey> imageUrls) {
        removeAllViews();

        if (imageUrls.isEmpty()) {
            return;
        }

        if (imageUrls.size() == 1) {
            // when we have one image, we set the default aspect ratio
            mItemAspectRatio = 0.7267442f;
        } else {
            mItemAspectRatio = 1f;
        }
        listBannerUrl.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            String url=null;
            try {
                // A bean is added for every entry, even if url stays null, so positions in
                // listBannerUrl line up with the indexes given to goToImagePreview.
                url = URLDecoder.decode(imageUrls.get(i).getUrl(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ImageFloder.SelectImgBean imgBean=new ImageFloder.SelectImgBean(true,url,1000,"img");
            listBannerUrl.add(imgBean);
            try {
                // If decoding the thumbnail throws, that entry gets no view while its bean stays
                // in the list.
                path1 = URLDecoder.decode(imageUrls.get(i).getThumb(), "UTF-8");
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.friends_circle_image_layout, null);
            ImageView ivPicture = inflate.findViewById(R.id.ivPicture);
            FrameLayout flVideoBg = inflate.findViewById(R.id.flVideoBg);
            // Type "2" marks a video and shows the overlay; on tap, "1" opens the image preview,
            // "2" opens the video preview, and any other type does nothing.
            if (imageUrls.get(i).getType().equals("2")){
                flVideoBg.setVisibility(View.VISIBLE);
            }
                // Copies taken so the lambda uses this iteration's index and thumbnail rather than
                // the loop variable or the shared field.
                int finalI = i;
                String thumb = path1;
                // Only the thumbnail is loaded into the cell; the full URL is used when the item
                // is tapped.
                Glide.with(getContext()).load(new QNCacheGlideUrl(path1)).into(ivPicture);
                ivPicture.setOnClickListener(v -> {
                    if (imageUrls.get(finalI).getType().equals("1")) {//img
                        goToImagePreview(finalI);
                    } else if (imageUrls.get(finalI).getType().equals("2")) {//video

                        try {
                            // The video URL is decoded again at click time and passed along with
                            // this cell's thumbnail.
                            String url1 = URLDecoder.decode(imageUrls.get(finalI).getUrl(), "UTF-8");
                            goToVideoPreview(url1,thumb);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            addView(inflate);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


    }
    /**
     * Opens BannerActivity at the tapped index with the whole list, so it can page through every
     * image of the post.
     */
    private void goToImagePreview(int number) {
        Intent intent = new Intent(getContext(), BannerActivity.class);
        intent.putExtra("currentNumber",number);
        intent.putExtra("isShow",1);
        intent.putExtra("banner_url",listBannerUrl);
        getContext().startActivity(intent);
    }

    /**
     * go to video preview activity
     *
     */
    private void goToVideoPreview(String url, String firstImag) {
        Intent intent = new Intent(getContext(), VideoPreviewActivity.class);
        intent.putExtra("videoPath",url);
        intent.putExtra("firstimag",firstImag);
        getContext().startActivity(intent);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getter and setters
    ///////////////////////////////////////////////////////////////////////////

    public int getItemWidth() {
        return mItemWidth;
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    /**
     * invalidate only redraws, and the next measure pass reassigns the column count.
     */
    public void setColumnCount(int mColumnCount) {
        this.mColumnCount = mColumnCount;
        invalidate();
    }

    public float getSpacing() {
        return mSpacing;
    }

    /**
     * Expects pixels, not dp; it only invalidates, so the new spacing is applied at the next
     * measure and layout pass.
     */
    public void setSpacing(float mSpacing) {
        this.mSpacing = mSpacing;
        invalidate();
    }

    public float getItemAspectRatio() {
        return mItemAspectRatio;
    }

    /**
     * Triggers no redraw or layout, and the next setImageUrls call overwrites it.
     */
    public void setItemAspectRatio(float mItemAspectRatio) {
        this.mItemAspectRatio = mItemAspectRatio;
    }

}

/*
 * Shows a list of image addresses as full-screen pages in a ViewPager over black, with a bottom
 * strip holding the comment and an "n/total" counter. setData copies the container's list,
 * installs a fresh adapter, jumps to the chosen page and writes the counter. After that, the
 * pager's page-change callback keeps the counter in step with swipes. Each page is a
 * SimpleDraweeView the adapter builds when the pager asks and removes when the pager drops it.
 * Tapping an image finishes the hosting Activity when the view's context is one.
 */
package com.lorrebex.app.android.widget.commentgallery.widgit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论图片的全屏画廊
 * <p>
 * Pages through the container's images one per screen, with "n/total" and the comment below.
 * A tap on an image closes the page that holds the gallery.
 */
public class CommentGallery extends FrameLayout {

    private ViewPager mViewPager;
    private TextView mTvIndex;
    private TextView mTvComment;
    /**
     * The adapter reads this list directly; setData changes it only right before installing a new
     * adapter, so the pager is never left with a count that differs from the list.
     */
    private List<String> mImageList = new ArrayList<>();

    public CommentGallery(Context context) {
        this(context, null);
    }

    public CommentGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Black fills the space around images that FIT_CENTER does not cover.
        setBackgroundColor(Color.BLACK);

        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(16);
        bottom.setPadding(padding, padding, padding, padding);
        mTvComment = new TextView(context);
        mTvComment.setTextColor(Color.WHITE);
        mTvComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bottom.addView(mTvComment);
        mTvIndex = new TextView(context);
        mTvIndex.setTextColor(Color.WHITE);
        mTvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bottom.addView(mTvIndex);
        // Added after the pager, so the FrameLayout draws the strip over the images along the
        // bottom edge.
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // setData also calls showIndex itself, so the counter is right even when no page-change
        // event comes.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the container's images starting at clickIndex. An index outside the list starts at
     * the first image.
     */
    public void setData(CommentGalleryContainer container, int clickIndex) {
        // Cleared first, so a null container leaves a gallery with no pages and an empty counter.
        mImageList.clear();
        if (container != null) {
            mImageList.addAll(container.getImageList());
            mTvComment.setText(container.getComment());
            // An empty or null comment removes the line, and the counter moves up in its place.
            mTvComment.setVisibility(TextUtils.isEmpty(container.getComment()) ? GONE : VISIBLE);
        }
        // A new adapter each time makes the pager build every page from the new list instead of
        // keeping pages from the old one.
        mViewPager.setAdapter(new GalleryAdapter());
        // For example, clickIndex 5 with 3 images, or -1, opens the first image and shows 1/3.
        int index = clickIndex >= 0 && clickIndex < mImageList.size() ? clickIndex : 0;
        mViewPager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // With no images the counter is blank rather than showing "1/0".
        if (mImageList.isEmpty()) {
            mTvIndex.setText("");
        } else {
            mTvIndex.setText((position + 1) + "/" + mImageList.size());
        }
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            String uri = mImageList.get(position);
            // A null address leaves a blank page, so the positions of the other images do not
            // shift.
            if (uri != null) {
                image.setImageURI(Uri.parse(uri));
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an Activity context can be finished; elsewhere the tap does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

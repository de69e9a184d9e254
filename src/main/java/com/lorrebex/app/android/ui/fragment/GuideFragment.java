/*
 * Shows one page of a three-page guide, choosing phone or pad artwork and layout through
 * Utils.isPad. getInstance stores the page position in the arguments; bindEvent uses it to index
 * the resource arrays, so only positions 0 to 2 are valid. Only the last page shows the start
 * button, which finishes the host and opens CourseActivity. As a page-change listener, the
 * fragment slides its image, text image and button by different distances while the pager scrolls,
 * using mIndex as its own page position.
 */
package com.lorrebex.app.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.ui.activity.homepage.CourseActivity;
import com.lorrebex.app.android.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class GuideFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


    private static final String GET_POSITION = "get_position";
    private SimpleDraweeView mImg;
    private ImageView mTv;
    private View mStart;
    /**
     * This page's position, compared against ViewPager positions in onPageScrolled; it stays 0
     * unless setIndex is called.
     */
    private int mIndex;

    // Parallax distances applied while paging
    private int mIvDistance = 0;
    /**
     * The distances are multiplied by positionOffset (0 to 1). At offset 0.5 the text image moves
     * 500 px and the button 1000 px, while the image, with distance 0, does not move.
     */
    private int mTvDistance = 1000;
    private int mBtnDistance = 2000;

    /**
     * All four arrays are indexed by the argument position, so each needs one entry per guide
     * page.
     */
    private int[] mIvRes = {R.mipmap.phone_guide_img_1,
            R.mipmap.phone_guide_img_2,
            R.mipmap.phone_guide_img_3};
    private int[] mIvResPad = {R.mipmap.pad_guide_img_1,
            R.mipmap.pad_guide_img_2,
            R.mipmap.pad_guide_img_3};
    private int[] mTvRes = {R.mipmap.phone_guide_type_1,
            R.mipmap.phone_guide_type_2,
            R.mipmap.phone_guide_type_3};
    private int[] mTvResPad = {R.mipmap.pad_guide_type_1,
            R.mipmap.pad_guide_type_2,
            R.mipmap.pad_guide_type_3};

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public static GuideFragment getInstance(int position) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GET_POSITION, position);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    public void initView() {
        mImg = (SimpleDraweeView) mContentView.findViewById(R.id.ig_img_guide_fragment);
        mTv = (ImageView) mContentView.findViewById(R.id.ig_tv_img_guide_fragment);
        mStart = mContentView.findViewById(R.id.tv_start_now_guide_fragment);
    }

    @Override
    public void bindEvent() {
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The host is finished before CourseActivity starts, so the guide is not left
                // behind it.
                getActivity().finish();
                goToActivity(CourseActivity.class);
            }
        });
        int position = getArguments().getInt(GET_POSITION);
        boolean pad = Utils.isPad(getContext());
        if (pad) {
            mImg.setImageURI(Utils.getUriForFresco(getActivity(), mIvResPad[position]));
            mTv.setImageResource(mTvResPad[position]);
        } else {
            mImg.setImageURI(Utils.getUriForFresco(getActivity(), mIvRes[position]));
            mTv.setImageResource(mTvRes[position]);
        }
        // Only the third page (position 2) makes the start button visible; the other pages keep
        // the layout's default visibility.
        if (position == 2) {
            mStart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onSetLayoutId() {
        // The pad check here must agree with the one in bindEvent, so that pad artwork goes into
        // the pad layout.
        return Utils.isPad(getActivity()) ? R.layout.fragment_guide_pad : R.layout.fragment_guide;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // mImg is null until initView runs, so scroll callbacks that arrive earlier are ignored.
        if (mImg != null) {
            // If this page is the left one being scrolled, its views move left as the offset
            // grows. If it is the right one (mIndex == position + 1), they start a full distance
            // away and reach 0 as the offset approaches 1. Pages further away are untouched.
            if (mIndex == position) {
                mImg.setTranslationX(-positionOffset * mIvDistance);
                mTv.setTranslationX(-positionOffset * mTvDistance);
                mStart.setTranslationX(-positionOffset * mBtnDistance);
            } else if (mIndex == position + 1) {
                mImg.setTranslationX((1 - positionOffset) * mIvDistance);
                mTv.setTranslationX((1 - positionOffset) * mTvDistance);
                mStart.setTranslationX((1 - positionOffset) * mBtnDistance);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

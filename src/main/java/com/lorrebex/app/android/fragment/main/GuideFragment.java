/*
 * Shows one page of a three-page intro pager. It reads its page position from the arguments and
 * picks phone or tablet image and caption resources for that position. On the last page it reveals
 * a start button that finishes the host activity and opens MainActivity. When the host forwards
 * pager scroll callbacks, onPageScrolled slides the image, caption and button sideways by
 * different amounts, measured against the index given through setIndex, so the layers separate
 * while pages change.
 */
package com.lorrebex.app.android.fragment.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.utils.Utils;

public class GuideFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Argument key that getInstance writes the page position under and bindEvent reads it back
     * from.
     */
    private static final String GET_POSITION = "get_position";
    private SimpleDraweeView mImg; //产品图片
    private ImageView mTv; // 产品文字
    private View mStart; //立即体验
    //图片、文字、按钮左右移动的距离
    private int mIvDistance = 0;
    private int mTvDistance = 1000;
    private int mBtnDistance = 2000;
    //图片资源
    private int[] mIvRes = new int[]{
            R.mipmap.phone_guide_img_1,
            R.mipmap.phone_guide_img_2,
            R.mipmap.phone_guide_img_3
    };
    /**
     * Tablet counterparts of the phone arrays. All four arrays are indexed by the page position 0
     * to 2, so any other position throws ArrayIndexOutOfBoundsException in bindEvent.
     */
    private int[] mIvResPad = new int[]{
            R.mipmap.pad_guide_img_1,
            R.mipmap.pad_guide_img_2,
            R.mipmap.pad_guide_img_3
    };
    private int[] mTvRes = new int[]{
            R.mipmap.phone_guide_type_1,
            R.mipmap.phone_guide_type_2,
            R.mipmap.phone_guide_type_3
    };
    private int[] mTvResPad = new int[]{
            R.mipmap.pad_guide_type_1,
            R.mipmap.pad_guide_type_2,
            R.mipmap.pad_guide_type_3
    };

    /**
     * Index that onPageScrolled compares with the pager's position. It starts at 0 and changes
     * only through setIndex, independently of the position stored in the arguments bundle.
     */
    private int mIndex;

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public GuideFragment() {
    }

    /**
     * The position goes into the arguments bundle rather than a constructor parameter, so it is
     * still there when the framework recreates the fragment.
     */
    public static GuideFragment getInstance(int positon) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GET_POSITION, positon);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initLayout() {
        // Tablets get a separate layout; both layouts must contain the three view ids looked up in
        // initView.
        if(Utils.isPad(getActivity())){
            return R.layout.fragment_guide_pad;
        }else{
            return R.layout.fragment_guide;
        }
    }

    @Override
    public void initView() {
        mImg = (SimpleDraweeView) mContentView.findViewById(R.id.ig_img_guide_fragment);
        mTv = (ImageView) mContentView.findViewById(R.id.ig_tv_img_guide_fragment);
        mStart = mContentView.findViewById(R.id.tv_start_now_guide_fragment);
    }

    @Override
    public void bindEvent() {
        //立即体验的监听
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide's host activity is finished before MainActivity starts, so it is
                // removed from the back stack.
                getActivity().finish();
                goToActivity(MainActivity.class);
            }
        });

        int position = getArguments().getInt(GET_POSITION);
        if(Utils.isPad(getContext())){
            mImg.setImageURI(Utils.getUriForFresco(getActivity(), mIvResPad[position]));
            mTv.setImageResource(mTvResPad[position]);
        }else{
            mImg.setImageURI(Utils.getUriForFresco(getActivity(), mIvRes[position]));
            mTv.setImageResource(mTvRes[position]);
        }
        //如果是第3页显示立即体验按钮
        if (position == 2) {
            mStart.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //控制移动动画
        if (mImg != null) {
            // When mIndex equals position, this page is being left: offsets go from 0 to minus the
            // distance as positionOffset goes from 0 to 1, so at 0.5 the caption sits at -500 and
            // the button at -1000. When mIndex is position + 1, the page is entering from the
            // right: it starts at plus the distance and reaches 0, so at 0.5 the caption sits at
            // +500.
            if (mIndex == position) { //mIndex等于position是当前页,等于position+1是下一页
                mImg.setTranslationX(mIvDistance * (-positionOffset));
                mTv.setTranslationX(mTvDistance * (-positionOffset));
                mStart.setTranslationX(mBtnDistance * (-positionOffset));
            } else if (mIndex == position + 1) {
                mImg.setTranslationX(mIvDistance * (1 - positionOffset));
                mTv.setTranslationX(mTvDistance * (1 - positionOffset));
                mStart.setTranslationX(mBtnDistance * (1 - positionOffset));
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

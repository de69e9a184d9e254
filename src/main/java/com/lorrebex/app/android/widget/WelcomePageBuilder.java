/*
 * Builds a swipeable guide out of GuideFragment pages inside a ViewPager, optionally paired with a
 * ViewPagerIndicator. Callers add pages with addPage, can pick a subset or order with showPage,
 * and then call build. build attaches an adapter that reads the shown list and registers one
 * page-change listener. That listener forwards every scroll, selection and scroll-state event to
 * the indicator, when there is one, and to every shown fragment, so each fragment hears about all
 * pages and not only its own. Each fragment's index is set to its position in the shown list.
 */
package com.lorrebex.app.android.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorrebex.app.android.fragment.main.GuideFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WelcomePageBuilder {
	/**
	 * Supplies the support FragmentManager that build hands to the adapter.
	 */
	private FragmentActivity mActivity;
    private ViewPager mViewPager;
	private boolean hasIndicator = false;
	private ViewPagerIndicator mIndicator;
	/**
	 * Order here is the order of pages in the pager, and the adapter reads this list on every
	 * call.
	 */
	private ArrayList<GuideFragment>mShowFragments = new ArrayList<>();//实际显示的page
	private ArrayList<GuideFragment>mAddFragments = new ArrayList<>();//通过添加而得到的page
	private ArrayList<Integer>indicatorHideIndexList = new ArrayList<>();//需要隐藏指示器的页索引
	private CloseListener mCloseListener;
	private int mViewPagerMoveDuration = 1300;
	public WelcomePageBuilder(FragmentActivity activity,
			ViewPager mViewPager) {
		super();
		mActivity = activity;
		this.mViewPager = mViewPager;
		this.hasIndicator = false;
	}
	/**
	 * Sets hasIndicator to true, so build and every listener callback will call into mIndicator.
	 */
	public  WelcomePageBuilder(FragmentActivity activity,
			ViewPager mViewPager, ViewPagerIndicator mIndicator) {
		super();
		mActivity = activity;
		this.mViewPager = mViewPager;
		this.mIndicator = mIndicator;
		hasIndicator = true;
	}
	public FragmentActivity getActivity() {
		return mActivity;
	}
	/**设置ViewPager的滚动速度*/
	public void setViewPagerScrollSpeedDuration(int duration){
		mViewPagerMoveDuration = duration;
	}
	/**得到当前的页数*/
	public int getCurrentPage(){
		// Fails fast with an exception rather than returning a page number when no pager was
		// given.
		if (mViewPager == null) {
			throw new IllegalArgumentException("viewpager must not be null");
		}
		return mViewPager.getCurrentItem();
	}
	
	/**创建pager对象*/
	public void build(){
		if (hasIndicator) {
			if (indicatorHideIndexList.size() > 0) {
				for (Integer i:indicatorHideIndexList) {
					if (i.intValue() == 0) {
						mIndicator.setVisibility(View.GONE);
					}
				}
			}
		    // The indicator takes its page count once, here, so pages changed with showPage after
		    // build are not reflected in it.
		    mIndicator.setTotalPages(mShowFragments.size());
		}
		
		// Call build only after addPage and showPage, because the adapter and indicator are set up
		// from mShowFragments as it stands then.
		ViewpagerAdapter adapter = new ViewpagerAdapter(mActivity.getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// This adds a listener rather than replacing one, so calling build twice forwards every
		// event twice.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				if (hasIndicator) {
					mIndicator.onPageSelected(index);
				}
				
				for (GuideFragment fragment:mShowFragments) {
					fragment.onPageSelected(index);
				}
				
			}
			
			@Override
			public void onPageScrolled(int index, float positionOffset,
					int positionOffsetPixels) {
				if (hasIndicator) {
					mIndicator.onPageScrolled(index,positionOffset,positionOffsetPixels);
				}
				
				for (GuideFragment fragment:mShowFragments) {
					fragment.onPageScrolled(index,positionOffset,positionOffsetPixels);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int index) {
				for (GuideFragment fragment:mShowFragments) {
					fragment.onPageScrollStateChanged(index);
				}
				
				if (hasIndicator) {
					mIndicator.onPageScrollStateChanged(index);
					if (index == ViewPager.SCROLL_STATE_SETTLING) {
						boolean needShow = true;
						if (indicatorHideIndexList != null) {
							for (Integer i : indicatorHideIndexList) {
								if (getCurrentPage() == i.intValue()){
									needShow = false;
									mIndicator.setVisibility(View.GONE);
									break;
								}
							}
						}
						if (needShow) {
							mIndicator.setVisibility(View.VISIBLE);
						}	
					}
				}
				
			}
		});
	}
	/**设置滑动速度*/
	private void setViewPagerScrollSpeed(ViewPager mViewPager,int mDuration){
		try {  
            Field mScroller = null;  
            // Reaches ViewPager's private scroller field through reflection and swaps in a
            // ViewPagerScroller with the given duration, which changes how long page-change
            // animations take.
            mScroller = ViewPager.class.getDeclaredField("mScroller");  
            mScroller.setAccessible(true);  
            ViewPagerScroller scroller = new ViewPagerScroller(mViewPager.getContext());
            scroller.setDuration(mDuration);
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {  
        	  
        } 
        catch (IllegalArgumentException e) {  
        	  
        }  
        catch (IllegalAccessException e) {  
        	  
        } 
	}

	/**添加page*/
	public void addPage(GuideFragment fragment){		
		// The index is the list size before the add, so the first page gets 0, the second gets 1,
		// and so on.
		fragment.setIndex(mShowFragments.size());
		mShowFragments.add(fragment);
		// Every added page is also kept here in add order, and showPage indices refer to this
		// list.
		mAddFragments.add(fragment);
	}
	
	/**显示1个以上的页数,按照添加的先后顺序指定，有多少次显示*/
	public void showPage(int... pageIndexs){
		// Example: with three added pages f0, f1, f2, showPage(2, 0) shows [f2, f0] with indices 0
		// and 1. Out-of-range values such as 5 or -1 are skipped.
		mShowFragments.clear();
		boolean find = false;
		for(int i=0;i<pageIndexs.length;i++){
			int pageIndex = pageIndexs[i];	
			if (pageIndex < 0 || pageIndex >= mAddFragments.size()) {
				continue;
			}	
			GuideFragment fragment = mAddFragments.get(pageIndex);
			find = true;
			fragment.setIndex(mShowFragments.size());
			mShowFragments.add(fragment);
		}		
		// If no index was valid, or none was passed, every added page is shown in add order.
		if (!find) {
			mShowFragments.addAll(mAddFragments);
		}
	}

	/**
	 * Serves pages straight from mShowFragments, so the count and positions always follow the
	 * shown list.
	 */
	class ViewpagerAdapter extends FragmentPagerAdapter{
		public ViewpagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mShowFragments.get(position);
		}

		@Override
		public int getCount() {
			return mShowFragments.size();
		}
	
	}
	
	public void setCloseListener(CloseListener closeListener){
		mCloseListener = closeListener;
	}
	public CloseListener getCloseListener(){
		return mCloseListener ;
	}
	/**
	 * 步骤结束调用，关闭指导页
	 */
	public interface CloseListener{
		void closeWelcomePage();
	}
}

/*
 * Lets the user pick free hours for each day of the week and submit them. initView builds two
 * grids, and initAdapterData fills mFreeTimeList with seven FreeDate entries of 17 hourly slots
 * each. getSpaceTime requests the saved schedule and marks the slots whose hour values it receives
 * as chosen. Tapping a day shows that day's slot beans in the time grid. The top button runs
 * commit, which turns chosen slots back into hour values and posts them through addFreeTime.
 */
package com.lorrebex.app.android.activity.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.user.FreeDateAdapter;
import com.lorrebex.app.android.adapter.user.FreeTimeAdapter;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.model.bean.user.FreeDate;
import com.lorrebex.app.android.model.bean.user.FreeTimeAdapterBean;
import com.lorrebex.app.android.model.bean.user.NewFreeTime;
import com.lorrebex.app.android.model.bean.user.SpaceListBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 空闲时间管理
 */
public class FreeTimeManageActivity extends MultiStateActivity{

	RecyclerView mRvFreeDate;
	RecyclerView mRvFreeTime;
	View mOutView;
	RoundLoadingView mCommitBtn;
	private RoundLoadingView mTopButton;
	private MultiStateView mMsv;

	/**
	 * Day labels for index 0 to 6. The same index picks the FreeDate in mFreeTimeList and the
	 * set_$n/get_$n pair, where n is the index plus one.
	 */
	private String[] weekDaysFormat = {"一", "二", "三", "四", "五", "六", "日"};

	private FreeDateAdapter mFreeDateAdapter;
	private FreeTimeAdapter mFreeTimeAdapter;

	/**
	 * Holds seven FreeDate entries once initAdapterData runs. Both commit and getSpaceTime index
	 * it by day position, so its order must match weekDaysFormat.
	 */
	private List<FreeDate> mFreeTimeList = new ArrayList<>();
	private NewFreeTime mNewFreeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_time_manager);
	}

	/**
	 * Builds a fresh NewFreeTime on each submit. For day i, a chosen slot j adds the hour j + 7,
	 * so slot 3 (10:00-11:00) is sent as 10. Each day's list, which is empty if nothing is chosen,
	 * goes to set_$(i+1).
	 */
	private void commit() {
		mNewFreeTime = new NewFreeTime();

		for(int i = 0; i < mFreeTimeList.size(); i++) {
			FreeDate freeDate = mFreeTimeList.get(i);
			List<Integer> datas = new ArrayList<>();

			List<FreeTimeAdapterBean> timeList = freeDate.getTimeList();
			for(int j = 0; j < timeList.size(); j++) {
				if(timeList.get(j).isChoosed()) {
					datas.add(j + 7);
				}
			}
			// Only indices 0 to 6 have a setter. initAdapterData creates exactly seven days, so
			// each case runs once.
			switch (i) {
				case 0:
					mNewFreeTime.set_$1(datas);
					break;
				case 1:
					mNewFreeTime.set_$2(datas);
					break;
				case 2:
					mNewFreeTime.set_$3(datas);
					break;
				case 3:
					mNewFreeTime.set_$4(datas);
					break;
				case 4:
					mNewFreeTime.set_$5(datas);
					break;
				case 5:
					mNewFreeTime.set_$6(datas);
					break;
				case 6:
					mNewFreeTime.set_$7(datas);
					break;
			}
		}

		addFreeTime(mNewFreeTime);
	}

	@Override
	public void initView() {
		initRequest();
		initTopbarWithBackBtn("空闲时间");
		mTopButton = (RoundLoadingView) findViewById(R.id.text_right_top_bar);
		mTopButton.setVisibility(View.VISIBLE);
		mTopButton.setText("提交");
		mMsv = (MultiStateView) findViewById(R.id.msv_freetime_activity);

		mRvFreeDate = findViewById(R.id.rv_free_date);
		mRvFreeTime = findViewById(R.id.rv_free_time);
		mOutView = findViewById(R.id.outView);
		mCommitBtn = findViewById(R.id.text_right_top_bar);

		// Seven columns put all days in one row. The time grid uses four columns, so its 17 slots
		// fill four full rows plus one slot on a fifth.
		mRvFreeDate.setLayoutManager(new GridLayoutManager(this, 7));
		mFreeDateAdapter = new FreeDateAdapter(R.layout.adapter_free_date);
		mRvFreeDate.setAdapter(mFreeDateAdapter);

		mRvFreeTime.setLayoutManager(new GridLayoutManager(this, 4));
		mFreeTimeAdapter = new FreeTimeAdapter(R.layout.adapter_free_time);
		mRvFreeTime.setAdapter(mFreeTimeAdapter);

		// The onNext of getSpaceTime indexes mFreeTimeList by day and slot, so it needs the seven
		// days that initAdapterData builds.
		getSpaceTime();
		initAdapterData();
		// Shown when the server returns no data; its button retries getSpaceTime.
		mMsv.setEmptyText("获取空闲时间失败");
		mMsv.setEmptyImage(R.mipmap.default_icon_error);
		mMsv.setEmptyBtn("重新获取", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSpaceTime();
			}
		});
	}

	private void initAdapterData() {
		for(int i = 0; i < 7; i++) {
			FreeDate freeDate = new FreeDate();
			freeDate.setWeek(weekDaysFormat[i]);

			List<FreeTimeAdapterBean> freeTimeAdapterBeans = new ArrayList<>();

			// Slot j covers the hour 7 + j to 8 + j, so j runs from 0 (07:00-08:00) to 16
			// (23:00-24:00). Hours below 10 get a leading zero to keep two digits.
			for(int j = 0; j < 17; j++) {

				String startTimeStr;
				String endTimeStr;
				String show;

				if(j < 3) {
					startTimeStr = "0" + (7 + j) + ":" + "00:00";
					// 如果j == 2证明是09:00-10:00
					if(j == 2) {
						endTimeStr = (8 + j) +  ":" + "00:00";
						show = "0" + (7 + j) + ":00"  + "-" + (8 + j) + ":00";
					} else {
						// j < 2时结束时间也在10:00以前，需要补0
						endTimeStr = "0" + (8 + j) + ":" + "00:00";
						show = "0" + (7 + j) + ":00" + "-" + "0" + (8 + j) + ":00";
					}
				} else {
					// From j = 3 on, the start hour is 10 or more. For example, j = 16 gives
					// 23:00:00 to 24:00:00 and shows 23:00-24:00.
					startTimeStr = (7 + j) + ":" + "00:00";
					endTimeStr = (8 + j) +  ":" + "00:00";
					show = (7 + j) + ":00"  + "-" + (8 + j) + ":00";
				}

				FreeTimeAdapterBean freeTimeAdapterBean = new FreeTimeAdapterBean();
				freeTimeAdapterBean.setShowText(show);
				freeTimeAdapterBean.setTime(new SpaceListBean(startTimeStr, endTimeStr));
				freeTimeAdapterBeans.add(freeTimeAdapterBean);
			}

			freeDate.setTimeList(freeTimeAdapterBeans);
			mFreeTimeList.add(freeDate);
		}
		mFreeDateAdapter.refreshDatas(mFreeTimeList);
		// The time grid starts on the first day's slots until a day is tapped.
		FreeDate freeDate = mFreeTimeList.get(0);
		mFreeTimeAdapter.refreshDatas(freeDate.getTimeList());
		LibUtils.myLog("done");
	}


	@Override
	public void bindEvent() {
		mFreeDateAdapter.setOnItemClickListener(new FreeDateAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Swaps in the tapped day's own bean list. The beans are the objects held in
				// mFreeTimeList, so chosen flags set on them stay with that day.
				FreeDate freeDate = mFreeTimeList.get(position);
				mFreeTimeAdapter.refreshDatas(freeDate.getTimeList());
			}
		});

		mTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loading stays on until the onComplete of addFreeTime clears it.
				mTopButton.setLoading(true);
				commit();
			}
		});
	}

	/**
	 * Posts the schedule as the request body; on success it shows a toast and closes the screen.
	 * onError switches to the backup host through HostUtils and calls initRequest again, leaving
	 * the screen open.
	 */
	private void addFreeTime(NewFreeTime newFreeTime) {
		commonRequest(mServerApi.addSpaceTime(Utils.getRequestBogy(newFreeTime)),
			new SimpleCallBack<Object>() {
				@Override
				public void onNext(Object o) {
					showToast("添加空闲时间成功");
					finish();
				}

				@Override
				public void onComplete() {
					mTopButton.setLoading(false);
				}

				@Override
				public void onError() {
					HostUtils.changeBackupHost();
					initRequest();
				}
			});
	}

	/**
	 * 获取空闲时间
	 */
	public void getSpaceTime() {
		commonRequest(mServerApi.getSpaceTime(),
				new SimpleCallBack<NewFreeTime>() {

					@Override
					public void onError() {
						// Switches host and calls initRequest, then shows the no-network state;
						// clickWhenNoNetwork retries with getSpaceTime.
						HostUtils.changeBackupHost();
						initRequest();
						mMsv.setState(MultiStateView.PageState.NONETWORKING);
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onNext(NewFreeTime beans) {
						// 将已选择的空闲时间标记到对应的时间段上
						List<List<Integer>> datas = new ArrayList<>();
						if(beans != null) {
							mMsv.setState(MultiStateView.PageState.CONTENT);
							datas.add(beans.get_$1());
							datas.add(beans.get_$2());
							datas.add(beans.get_$3());
							datas.add(beans.get_$4());
							datas.add(beans.get_$5());
							datas.add(beans.get_$6());
							datas.add(beans.get_$7());
							for(int i = 0; i < datas.size(); i++) {
								// A null day list is skipped. Each hour value v marks slot v - 7,
								// so 10 marks 10:00-11:00. A value outside 7 to 23 makes get throw
								// IndexOutOfBoundsException.
								if(datas.get(i)!=null) {
									for (int j = 0; j < datas.get(i).size(); j++) {
										List<Integer> list = datas.get(i);
										FreeDate freeDate = mFreeTimeList.get(i);
										FreeTimeAdapterBean freeTimeAdapterBean = freeDate.getTimeList().get(list.get(j) - 7);
										freeTimeAdapterBean.setChoosed(true);
									}
								}
							}
						} else {
							mMsv.setState(MultiStateView.PageState.EMPTY);
						}

						// Only the time grid is redrawn, showing the newly marked slots of
						// whichever day it currently holds.
						mFreeTimeAdapter.notifyDataSetChanged();

					}
				});
	}

	@Override
	public MultiStateView setMultiStateView() {
		return mMsv;
	}

	@Override
	public void clickWhenError() {
		getSpaceTime();
	}

	@Override
	public void clickWhenNoNetwork() {
		getSpaceTime();
	}
}

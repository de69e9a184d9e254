/*
 * Lists the user's remaining lesson hours from MineResidueTimePresenter, with pull-to-refresh and
 * a top-right button that opens CourseMallActivity. Every onResume shows the spinner and calls
 * onRefresh, so the list reloads on first display and on each return to the screen, such as coming
 * back from the course mall. The presenter delivers rows to getResidueTimeSuc and stops the
 * spinner through hideLoadingProgress.
 */
package com.lorrebex.app.android.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.user.ResidueTimeAdapter;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.model.bean.user.ResidueTimeBean;
import com.lorrebex.app.android.mvp.contract.user.MineResidueTimeContract;
import com.lorrebex.app.android.mvp.presenter.user.MineResidueTimePresenter;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;

import java.util.List;

public class MineResidueTimeActivity extends BaseMvpActivity<MineResidueTimePresenter>
  implements MineResidueTimeContract.View, SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.ry)
  RecyclerView mRy;
  @BindView(R.id.srl)
  MySwipeRefreshLayout mSrl;
  @BindView(R.id.msv)
  MultiStateView mMsv;

  private ResidueTimeAdapter mAdapter;

  @Override
  public void initTitleBar() {
    initTopbarWithRightBtn("剩余课时数", "课时充值", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goToActivity(CourseMallActivity.class);
      }
    });
  }

  @Override
  public void initView() {
    mSrl.setColorSchemeResources(R.color.mainRed);
    mRy.setLayoutManager(new LinearLayoutManager(this));
    mRy.setItemAnimator(new DefaultItemAnimator());
    mAdapter = new ResidueTimeAdapter(R.layout.adapter_mine_residue_time_item);
    mRy.setAdapter(mAdapter);

    mMsv.setEmptyText("暂无剩余课时数");
  }

  @Override
  public void bindEvent() {
    mSrl.setOnRefreshListener(this);
  }

  @Override
  protected MineResidueTimePresenter initPresenter() {
    return new MineResidueTimePresenter(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Posting defers setRefreshing and the request until the queued runnable runs, after onResume
    // returns.
    mSrl.post(new Runnable() {
      @Override
      public void run() {
        mSrl.setRefreshing(true);
        onRefresh();
      }
    });
  }

  @Override
  protected int initLayout() {
    return R.layout.activity_mine_residue_time;
  }

  /**
   * Shared by pull-to-refresh, onResume and both error-state retries.
   */
  @Override
  public void onRefresh() {
    mPresenter.getResidueTime();
  }

  @Override
  public MultiStateView setMultiStateView() {
    return mMsv;
  }

  @Override
  public void clickWhenError() {
    onRefresh();
  }

  @Override
  public void clickWhenNoNetwork() {
    onRefresh();
  }

  @Override
  public void hideLoadingProgress() {
    mSrl.setRefreshing(false);
  }

  @Override
  public void getResidueTimeSuc(List<ResidueTimeBean> datas) {
    // A null or empty list switches to the empty state. Rows already in the adapter are left in
    // place.
    if(datas != null && datas.size() > 0) {
      mAdapter.refreshDatas(datas);
    } else {
      mMsv.setState(MultiStateView.PageState.EMPTY);
    }
  }
}

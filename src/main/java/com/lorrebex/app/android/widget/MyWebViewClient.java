/*
 * Drives a MultiStateView from WebView page callbacks: a page start, or a finish with no error,
 * shows CONTENT, and a main-frame load error shows ERROR. isError is reset at each page start and
 * stops onPageFinished from replacing the error state. ignoreErrorView turns off all of these
 * state changes.
 */
package com.lorrebex.app.android.widget;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrebex.app.android.widget.MultiStateView.PageState;

public class MyWebViewClient extends WebViewClient {

  private MultiStateView mMultiStateView;
  private boolean isFirstIn=true;
  private boolean isError;
  //是否忽略上层接管错误界面
  private boolean mIsIgnoreErrorView=false;

  public MyWebViewClient(MultiStateView view) {
    mMultiStateView=view;
  }

  //忽略错误提示(有可能自定义错误界面)
  public void ignoreErrorView(){
    mIsIgnoreErrorView=true;
  }

  @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    isError=false;
    if (mMultiStateView!=null && !mIsIgnoreErrorView){
      if (isFirstIn) {
        mMultiStateView.setState(PageState.CONTENT);
      }else{
        mMultiStateView.setState(PageState.CONTENT);
      }
    }
  }

  @Override public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    //未出错时显示content布局
    if (mMultiStateView!=null && !mIsIgnoreErrorView){
      if (!isError){
        mMultiStateView.setState(PageState.CONTENT);
        isFirstIn=false;
      }
    }
  }

  /**
   * This overload is only called from API 23 on, so on older systems load errors do not switch to
   * ERROR.
   */
  @TargetApi(Build.VERSION_CODES.M)
  @Override public void onReceivedError(WebView view, WebResourceRequest request,
      WebResourceError error) {
    super.onReceivedError(view, request, error);
    // Errors for sub-resources, such as images or scripts, leave the page state alone.
    if (!request.isForMainFrame()) {
      return;
    }
    isError=true;
    if (mMultiStateView!=null&& !mIsIgnoreErrorView){
      mMultiStateView.setState(PageState.ERROR);
    }
  }
}

/*
 * Full-screen comment image gallery that takes a parcelled CommentGalleryContainer and the index
 * that was tapped from the launching intent and passes both to CommentGallery. Closing runs no
 * exit animation.
 */
package com.lorrebex.app.android.activity.home;

import android.app.Activity;
import android.os.Bundle;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.commentgallery.widgit.CommentGallery;
import com.lorrebex.app.android.widget.commentgallery.widgit.CommentGalleryContainer;

public class CommentGalleryActivity extends Activity {

    private CommentGallery mGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);

        mGallery = (CommentGallery) findViewById(R.id.comment_gallery);

        // 获取传递参数
        CommentGalleryContainer commentGalleryContainer=getIntent().getParcelableExtra("COMMENT_LIST");
        // getExtras is dereferenced directly, so the intent must carry extras; a missing
        // CLICK_INDEX reads as 0.
        Bundle data = getIntent().getExtras();
        int clickIndex = data.getInt("CLICK_INDEX");
        mGallery.setData(commentGalleryContainer,clickIndex);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the close transition.
        overridePendingTransition(0, 0);
    }

}

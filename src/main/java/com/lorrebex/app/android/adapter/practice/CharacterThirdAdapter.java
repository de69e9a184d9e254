/*
 * Renders the third and deepest level of the chapter tree as plain name rows, with no nested list
 * or click handling of its own; CharacterSecondAdapter wires the clicks for these rows.
 */
package com.lorrebex.app.android.adapter.practice;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.base.NewBaseViewHolder;
import com.lorrebex.app.android.model.bean.practice.ChapterChildBean;

public class CharacterThirdAdapter extends NewBaseAdapter<ChapterChildBean> {
    public CharacterThirdAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, ChapterChildBean item) {
        holder.setText(R.id.tv_third, item.getName());
    }

    /**
     * Every row uses this one layout, whatever the viewType is.
     */
    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_lesson_practice_third;
    }
}

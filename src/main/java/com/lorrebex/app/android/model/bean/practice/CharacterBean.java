/*
 * Holds one private list of ChapterChildBean items and declares no constructor or accessors.
 */
package com.lorrebex.app.android.model.bean.practice;

import java.util.List;

public class CharacterBean {

    private List<ChapterChildBean> list;

}

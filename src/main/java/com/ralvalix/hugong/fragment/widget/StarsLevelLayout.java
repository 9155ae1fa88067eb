/*
 * Shows a five-star rating row from an inflated layout and fills in stars from a level number.
 */
package com.ralvalix.hugong.fragment.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvalix.hugong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 5级评分界面
 */
public class StarsLevelLayout extends LinearLayout {
    /**
     * Ids are ordered iv_star_5 down to iv_star_1, so list position i maps to the star with id
     * suffix 5 - i.
     */
    private List<Integer> starIds;

    public StarsLevelLayout(Context context) {
        super(context);
        initStarIds();
        addLevelView(context);
    }

    private void addLevelView(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ls_evaluate_level, null);
        addView(layout);
    }

    /**
     * 初始化
     */
    private void initStarIds() {
        starIds = new ArrayList<Integer>(5);
        starIds.add(R.id.iv_star_5);
        starIds.add(R.id.iv_star_4);
        starIds.add(R.id.iv_star_3);
        starIds.add(R.id.iv_star_2);
        starIds.add(R.id.iv_star_1);
    }

    /**
     * 设置评分等级
     */
    public void setEvaluateLevel(int level) {
        // A star is coloured when its position is below level: level 3 colours iv_star_5,
        // iv_star_4 and iv_star_3 and grays the other two, a level of 0 or less grays all five,
        // and a level above 5 colours all five.
        for (int i = 0; i < starIds.size(); i++) {
            // Looks up each star in the inflated child every time, so the layout must contain all
            // five ids or the cast result is null.
            ImageView imageView = (ImageView) findViewById(starIds.get(i));
            if (i < level) {
                imageView.setImageResource(R.mipmap.ls_pic_star_level);
            } else {
                imageView.setImageResource(R.mipmap.ls_pic_star_level_gray);
            }
        }
    }
}

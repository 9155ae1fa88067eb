/*
 * Base for screens that are registered in ActivityStack for their lifetime and share slide
 * transitions. Subclasses supply getLayoutId and may override initData and initListeners, which
 * onCreate runs in that order after setting the content view. Back presses go through
 * exitActivity, which finishes the screen via ActivityStack and slides it out to the left.
 */
package com.ralvalix.hugong.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvalix.hugong.utils.ActivityStack;
import com.ralvalix.hugong.utils.AnimUtils;

public abstract class BaseActivity extends Activity {
    protected String activityTag;

    {
        // Instance initializer, so each subclass instance gets its own simple class name as its
        // tag.
        activityTag = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed before the content view is set; onDestroy removes it again.
        ActivityStack.getInstance().push(this);
        setContentView(getLayoutId());
        init();
    }

    protected void init() {
        initData();
        initListeners();
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected abstract int getLayoutId();

    protected void exitActivity() {
        ActivityStack.getInstance().finish(this);
        AnimUtils.slideInFromLeft(this);
    }

    protected <T extends View> T findView(int viewId) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) findViewById(viewId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    protected void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        AnimUtils.slideInFromRight(this);
    }

    protected void startActivityWithAnim(Class<? extends Activity> activity) {
        Intent i = new Intent(this, activity);
        startActivity(i);
        AnimUtils.slideInFromRight(this);
    }

    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed; finishing goes through ActivityStack instead.
        exitActivity();
    }
}

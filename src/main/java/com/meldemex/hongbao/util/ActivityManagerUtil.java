/*
 * Eager singleton that holds activities in a Stack. popOneActivity removes the given activity by
 * equality wherever it sits, not only from the top.
 */
package com.meldemex.hongbao.util;

import android.app.Activity;

import java.util.Stack;

/** 已打开 Activity 的栈 */
public class ActivityManagerUtil {
    private static final ActivityManagerUtil instance = new ActivityManagerUtil();
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManagerUtil getInstance() {
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void popOneActivity(Activity activity) {
        activityStack.remove(activity);
    }
}

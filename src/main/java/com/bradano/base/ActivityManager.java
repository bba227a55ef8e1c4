/*
 * Keeps a process-wide registry of live activities keyed by their simple class name, so code can
 * look up or finish a screen by name, finish every registered screen, or reach the main activity.
 * BaseActivity registers each screen in onCreate and unregisters it in onDestroy. The map
 * therefore holds at most one activity per class name.
 */
package com.bradano.base;

import android.app.Activity;

import com.bradano.zhida.MainActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * @category 屏幕管理类
 */
public class ActivityManager {

    /**
     * Created lazily by getInstance on the first call and kept for the life of the process.
     */
    private static ActivityManager instance = null;

    private List<Activity> activitys = null;
    private MainActivity mainActivity = null;
    /**
     * One entry per simple class name, so a second instance of the same class overwrites the
     * first.
     */
    private TreeMap<String, Activity> activityTreeMap;
    private ActivityManager() {
        activitys = new LinkedList<Activity>();
        activityTreeMap = new TreeMap<>();
    }

    public static ActivityManager getInstance() {
        if (instance == null) instance = new ActivityManager();
        return instance;
    }

    public void addActivity(Activity activity) {
          if(activityTreeMap != null){
        activityTreeMap.put(activity.getClass().getSimpleName(), activity);}
    }
    public void finishActivity(String SimpleName){
        if(activityTreeMap != null) {
            Activity activity = activityTreeMap.get(SimpleName);
            if(activity != null){
                activity.finish();
                activityTreeMap.remove(SimpleName);
            }
        }
    }
    /**
     * Removes by class name, so it drops whatever instance is stored under that name, even if that
     * is a newer instance of the same class.
     */
    public void RemoveActivity(Activity activity) {
        if(activityTreeMap != null) {
            activityTreeMap.remove(activity.getClass().getSimpleName());
        }
    }
    public Activity getActivity( String simpleName){
       return activityTreeMap.get(simpleName);
    }
    /**
     * Keys are collected first and removed after the loop, because removing from the map while
     * iterating its key set would throw ConcurrentModificationException.
     */
    public void exit() {
        List<String> list = new ArrayList<>();
        for (String key : activityTreeMap.keySet()){
            Activity activity = activityTreeMap.get(key);
            activity.finish();
            list.add(key);
        }
        for (int i = 0; i < list.size(); i++) {
            activityTreeMap.remove(list.get(i));
        }
    }


    public void finishAllActivity() {
        int size = activitys.size();
        for (int i = 0; i < size; i++) {
            if (activitys.get(i) != null) activitys.get(i).finish();
        }
        activitys.clear();
        for (Activity activity : activityTreeMap.values()) {
            if (activity != null) activity.finish();
        }
        activityTreeMap.clear();
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}

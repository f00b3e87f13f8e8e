/*
 * Every screen runs onCreate in a fixed order: it applies any detail style, calls the subclass's
 * setContentView(), sets up the action bar, then posts onDelayedAdLoad() one second later. The
 * options menu and Up both read getParentClassNamesArray() alongside the activity_000_titles
 * string array, pairing the two by index. A chosen entry goes through navigateTo, which either
 * starts an activity or calls runIntent on a plain class, so entries that are not screens can
 * share the same list.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. The entries of getParentClassNamesArray() are the app's top-level
 * screens: the options menu lists each one but the screen itself, and Up returns to the first.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    // Group of the navigation items in the options menu; an item's id is its entry's index.
    private static final int NAVIGATION_GROUP = 1000;

    /**
     * Wait after onCreate before onDelayedAdLoad runs; the Handler posts to the looper of the
     * thread that called onCreate.
     */
    private static final long AD_LOAD_DELAY_MILLIS = 1000;

    /**
     * An activity can go Up when the first entry of its parent class names is a class that loads
     * and is not the activity's own.
     */
    public static class ParentCheckHelper {
        public boolean isReachable(AndromoActivity activity, String theme) {
            String[] classNames = activity.getParentClassNamesArray();
            try {
                // Class.forName throws for a name with no class, which reports not reachable; an
                // empty array gives false before index 0 is read.
                return classNames.length > 0 && Class.forName(classNames[0]) != activity.getClass();
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected int getDetailOverridesResId() {
        // A detail screen gets the unpinned no-image style; 0 means no override, and onCreate then
        // skips applyStyle.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
    }

    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The override style goes onto the theme before the content view is inflated, so the
        // inflated views resolve their attributes against it.
        int overridesResId = getDetailOverridesResId();
        if (overridesResId != 0) {
            getTheme().applyStyle(overridesResId, true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        // The action bar is read after setContentView(); a window without one gives null, and the
        // toolbar settings are skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }

        // This is posted once per onCreate, so a recreated activity schedules the call again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        }, AD_LOAD_DELAY_MILLIS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classNames = getParentClassNamesArray();
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        // Entries and titles are paired by index, so the titles array needs at least as many
        // entries as classNames. The item id is that index, which onOptionsItemSelected uses to
        // look the class up again.
        for (int i = 0; i < classNames.length; i++) {
            // Comparing with the running class's full name leaves the current screen out; on the
            // second screen of three, for example, only ids 0 and 2 are added.
            if (!classNames[i].equals(getClass().getName())) {
                menu.add(NAVIGATION_GROUP, i, Menu.NONE, titles[i]);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes to entry 0 with CLEAR_TOP, so an instance of it already in the task comes to
            // the front with the screens above it removed; finish() also closes this one.
            navigateTo(getParentClassNamesArray()[0], Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            return true;
        }
        // Only items of NAVIGATION_GROUP carry an index as their id; every other item falls
        // through to the superclass.
        if (item.getGroupId() == NAVIGATION_GROUP) {
            navigateTo(getParentClassNamesArray()[item.getItemId()], 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // An Activity class is started; any other class is created and its runIntent(Context) called.
    private void navigateTo(String className, int flags) {
        try {
            Class<?> c = Class.forName(className);
            // Activity subclasses are launched with the given flags, which the menu path passes as
            // 0.
            if (Activity.class.isAssignableFrom(c)) {
                Intent intent = new Intent(this, c);
                intent.addFlags(flags);
                ActivityLauncher.launch(this, intent);
            } else {
                // This needs a public no-argument constructor and a public runIntent(Context); any
                // reflection failure lands in the catch below, and the tap then does nothing.
                c.getMethod("runIntent", Context.class).invoke(c.newInstance(), this);
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}

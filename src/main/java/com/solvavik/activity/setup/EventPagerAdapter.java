/*
 * Builds one centred TextView fragment per item for a ViewPager, and is also meant to be
 * registered as that pager's page-change listener, since onPageScrolled is where pages are scaled.
 * Pages stay empty until init runs, so init has to be called before the pager asks for getCount.
 * Taps on a page, when clickable, and page selections are both passed to the
 * ItemSelectionListener.
 */
package com.solvavik.activity.setup;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import core.data.listeners.ItemSelectionListener;

/**
 * A page per item, scaled to frontScale in front and sideScale beside it as the pager scrolls.
 */
public class EventPagerAdapter<T> extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener {

    public enum PagerMode { EVENTS }

    private final List<T> items;
    private final ItemSelectionListener<T> listener;
    private final float frontScale;
    private final float sideScale;
    private final boolean clickable;
    private final List<Page> pages = new ArrayList<>();

    public EventPagerAdapter(FragmentManager fragmentManager, List<T> items,
                             ItemSelectionListener<T> listener, float frontScale, float sideScale,
                             PagerMode mode, boolean clickable) {
        // With this behaviour only the page on screen is resumed, and the pages beside it stay
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.listener = listener;
        this.frontScale = frontScale;
        this.sideScale = sideScale;
        this.clickable = clickable;
    }

    /**
     * Each page's title is the item's String.valueOf. When clickable is false, onClick stays null
     * and a page takes no tap.
     */
    public void init() {
        for (T item : items) {
            Page page = new Page();
            page.title = String.valueOf(item);
            if (clickable) {
                page.onClick = v -> listener.onItemSelected(item);
            }
            pages.add(page);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // distance is how far page i is from the scroll point, capped at 1, and the scale moves
        // linearly from frontScale at 0 to sideScale at 1. For example, with frontScale 1.0,
        // sideScale 0.8, position 0 and offset 0.25, page 0 gets 0.95, page 1 gets 0.85 and page 2
        // stays at 0.8. Pages whose view has not been created yet are skipped.
        for (int i = 0; i < pages.size(); i++) {
            View view = pages.get(i).getView();
            if (view != null) {
                float distance = Math.min(1f, Math.abs(i - position - positionOffset));
                float scale = frontScale - (frontScale - sideScale) * distance;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        listener.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * title and onClick are plain fields rather than fragment arguments, so only the instances
     * init built carry them.
     */
    public static class Page extends Fragment {

        private String title;
        private View.OnClickListener onClick;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            TextView view = new TextView(getContext());
            view.setText(title);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(onClick);
            return view;
        }
    }
}

/*
 * Hosts three swipeable tabs: ephemeris, chart and moon phases. Each tab is described by a TabInfo
 * in the tabs list. The list order fixes page order, titles and strip colours, and each entry's
 * type decides which fragment is built. onCreate must fill the list before onViewCreated wires the
 * ViewPager and the SlidingTabLayout, because the adapter's count, titles and the colorizer all
 * read it by position.
 */
package com.privavel.efemeridesastropampa;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.common.view.SlidingTabLayout;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabsFragment extends Fragment {
    private static final String TAG = SlidingTabsFragment.class.getSimpleName();

    public ViewPager viewPager;
    private SlidingTabLayout slidingTabs;
    private List<TabInfo> tabs = new ArrayList<TabInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tab types: 1 = ephemeris, 3 = chart, 2 = moon phases
        tabs.add(new TabInfo(1, getString(R.string.tab_ephemeris),
                getResources().getColor(R.color.color_accent), Color.DKGRAY));
        // Page order follows the insertion order, not the type number, so the chart is second even
        // though its type is 3.
        tabs.add(new TabInfo(3, getString(R.string.tab_chart),
                getResources().getColor(R.color.color_accent), Color.DKGRAY));
        tabs.add(new TabInfo(2, getString(R.string.tab_moon_phases),
                getResources().getColor(R.color.color_accent), Color.DKGRAY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager ties the page fragments' lifecycle to this fragment.
        pagerAdapter=new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        slidingTabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        slidingTabs.setViewPager(viewPager);
        // Colours are looked up by page position in the same tabs list.
        slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return tabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return tabs.get(position).getDividerColor();
            }
        });
    }

    public TabPagerAdapter pagerAdapter;

    public  class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps positions to the page fragments currently instantiated. Entries are added in
         * instantiateItem and dropped in destroyItem.
         */
        SparseArray<Fragment> fragments = new SparseArray<Fragment>();
        private final String TAG=TabPagerAdapter.class.getSimpleName();

        TabPagerAdapter( FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            Crashlytics.log(Log.DEBUG, TAG, "Calling getItem #"+position);
            // Builds a fresh fragment each time the pager needs one.
            return tabs.get(position).createFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either restores a saved fragment or calls getItem. The result is
            // recorded under its position either way.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }


        @Override
        public int getItemPosition(Object object){
            // Every page reports itself as gone, so notifyDataSetChanged destroys and rebuilds all
            // pages, and each tab reloads data from the host.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }
    }

    /**
     * Holds one tab's fixed settings. All its fields are final and set only in the constructor.
     */
    static class TabInfo {
        private final int tabType;
        private final CharSequence title;
        private final int indicatorColor;
        private final int dividerColor;

        TabInfo(int tabType, CharSequence title, int indicatorColor, int dividerColor) {
            this.tabType = tabType;
            this.title = title;
            this.indicatorColor = indicatorColor;
            this.dividerColor = dividerColor;
        }

        /**
         * A type other than 1, 2 or 3 yields null.
         */
        Fragment createFragment() {
            Fragment result = null;

            if (tabType == 1) {
                Crashlytics.log(Log.DEBUG, TAG, "Creating TAB EPHEMERIS");
                result = EphemerisFragment.newInstance();
            } else if (tabType == 3) {
                Crashlytics.log(Log.DEBUG, TAG, "Creating TAB CHART");
                result = ChartFragment.newInstance();
            } else if (tabType == 2) {
                Crashlytics.log(Log.DEBUG, TAG, "Creating TAB MOON PHASES");
                result = MoonFragment.newInstance();
            }
            return result;
        }

        CharSequence getTitle() {
            return title;
        }

        int getIndicatorColor() {
            return indicatorColor;
        }

        int getDividerColor() {
            return dividerColor;
        }
    }

}

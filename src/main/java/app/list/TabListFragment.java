/*
 * Base fragment for a pager of four category tabs with a title view above them. onCreateView
 * inflates the shared layout and attaches a TabPageListener that sets the title when a page is
 * selected, and onActivityCreated then calls the subclass's initViews. setupViewPager installs the
 * subclass's adapter, links the TabLayout, moves to getInitialTabIndex and puts a category icon on
 * each tab. Tab i uses title tabTitleIds[i] and the matching icon.
 */
package app.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvotor.themestore.R;



import java.util.ArrayList;

public abstract class TabListFragment extends Fragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView titleView;
    public String logTag;

    /**
     * Indexed by page position: theme, wallpaper, icon pack, sticker; this order must match the
     * adapter pages and the icons chosen in setupViewPager.
     */
    public static final int[] tabTitleIds = {
            R.string.nav_theme, R.string.nav_wallpaper, R.string.nav_icon, R.string.nav_sticker
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The log tag is read here rather than in a field initialiser, after the subclass is fully
        // constructed.
        logTag = getLogTag();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        e.z.z.G1(logTag, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_base_tab_list, container, false);
        viewPager = v.findViewById(R.id.view_pager_list);
        tabLayout = v.findViewById(R.id.tab_list);
        titleView = v.findViewById(R.id.tvTitle);

        ViewPager pager = viewPager;
        TabPageListener pageListener = new TabPageListener(this);
        // The listener reads titleView from this fragment, so titleView must be found before any
        // page is selected.
        pager.addOnPageChangeListener(pageListener);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Cài adapter cho viewpager
     */
    public void setupViewPager() {
        e.z.z.G1(logTag, "setupForViewPager");
        // With four pages and two kept on each side, at most one page is outside the kept range,
        // e.g. page 3 while page 0 is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(createAdapter());
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which
        // TabPagerAdapter leaves empty, so icons can only be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getInitialTabIndex());


        TabLayout layout = tabLayout;
        if (layout != null) {
            for (int i = 0; i < layout.getTabCount(); i++) {
                TabLayout.Tab tab = layout.getTabAt(i);
                if (tab != null) {
                    int iconResId = R.drawable.ic_menu_theme;
                    // Positions above 3 keep the theme icon as the default.
                    switch (i) {
                        case 0:
                            iconResId = R.drawable.ic_menu_theme;
                            break;
                        case 1:
                            iconResId = R.drawable.ic_menu_wallpaper;
                            break;
                        case 2:
                            iconResId = R.drawable.ic_menu_icon_pack;
                            break;
                        case 3:
                            iconResId = R.drawable.ic_menu_sticker;
                            break;
                    }

                    HorizontalScrollView parent = tab.parent;
                    if (parent == null) {
                        throw new IllegalArgumentException("Tab not attached to a TabLayout");
                    }
                    // The icon is resolved with the TabLayout's context, so it follows that view's
                    // theme.
                    Context context = parent.getContext();
                    Drawable drawable = AppCompatResources.getDrawable(context, iconResId);
                    tab.setIcon(drawable);
                }
            }
        }
    }

    public int getInitialTabIndex() {
        return 0;
    }

    public abstract TabPagerAdapter createAdapter();

    public abstract void initViews();

    public abstract String getLogTag();
}

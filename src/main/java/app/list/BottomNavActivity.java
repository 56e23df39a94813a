/*
 * Main shell activity that switches between four category screens from a bottom navigation bar.
 * Selecting a tab writes a ProductCategory into the shared CategoryViewModel's categoryType, and
 * the activity observes that LiveData; showState then swaps the visible fragment and records the
 * tab index. Because the value flows through the view model rather than straight from the click,
 * any code that sets categoryType also changes the screen. Listeners and the observer are attached
 * in onCreate and removed in onDestroy.
 */
package app.list;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.main.MainActivity;

import app.store.category.CategoryViewModel;
import app.store.category.ProductCategory;
import app.ralvomex.wallet.AppUtils;


import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BottomNavActivity
        extends AccountAwareActivity
        implements BottomNavigationView.OnNavigationItemReselectedListener, BottomNavigationView.OnNavigationItemSelectedListener {

    public String logTag;

    public CategoryViewModel viewModel;
    public BottomNavigationView bottomNav;
    public Toolbar toolbar;

    public int currentTabIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The log tag is MainActivity's simple name whatever the concrete subclass is.
        logTag = MainActivity.class.getSimpleName();
        setContentView(R.layout.activity_base_bottom);
        e.z.z.G1(logTag, "onCreate");
        viewModel = d.a.a.b.a.U(BottomNavActivity.this)
                .get(CategoryViewModel.class);
        toolbar = findViewById(R.id.main_toolbar);
        bottomNav = findViewById(R.id.nav_bar_bottom_main);
        // The bottom bar's first child is its menu view, and the padding of each item's
        // largeLabel, the label shown for the selected item, is cleared.
        BottomNavigationMenuView modeView = ((BottomNavigationMenuView) bottomNav.getChildAt(0));
        for (int i = 0; i < modeView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) modeView.getChildAt(i);
            View largeLabel = itemView.findViewById(R.id.largeLabel);
            if (largeLabel instanceof TextView) {
                largeLabel.setPadding(0, 0, 0, 0);
            }
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.app_name);
            // The back icon is set as the home indicator but home-as-up stays disabled, so it is
            // not shown unless a subclass enables it.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(getDrawable(R.drawable.ic_back));
        }

        bottomNav.setOnNavigationItemReselectedListener(BottomNavActivity.this);
        bottomNav.setOnNavigationItemSelectedListener(BottomNavActivity.this);

        if (viewModel != null) {
            // showState receives each new category while the activity is at least started.
            viewModel.categoryType.observe(BottomNavActivity.this, this::showState);
        }
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            // Remove every observer registered by this activity
            LiveData categoryType = viewModel.categoryType;
            categoryType.removeObservers(this);
            viewModel = null;
        }
        bottomNav.setOnNavigationItemReselectedListener(null);
        bottomNav.setOnNavigationItemSelectedListener(null);
        super.onDestroy();
    }

    /**
     * A tab of the bottom bar selects its category.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any item id not listed, including the theme tab, falls through to THEME; returning true
        // marks the tapped item as selected.
        switch (item.getItemId()) {
            case R.id.bottom_wallpaper:
                viewModel.categoryType.setValue(ProductCategory.WALL_PAPER);
                break;
            case R.id.bottom_sticker:
                viewModel.categoryType.setValue(ProductCategory.STICKER);
                break;
            case R.id.bottom_icon_pack:
                viewModel.categoryType.setValue(ProductCategory.ICON_PACK);
                break;
            default:
                viewModel.categoryType.setValue(ProductCategory.THEME);
                break;
        }
        return true;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {
    }

    /**
     * observe view state changed
     */
    public void showState(ProductCategory state/* productCategory mới*/) {
        String stateMessage = "handleViewStateChanged - state: " + state;
        if (state == null) {
            // hiện category default
            viewModel.categoryType.setValue(ProductCategory.THEME);
        } else {
            String changeMessage = "showFragmentForState: changeState - " + state;
            String tag = null;
            // Each category maps to a fixed fragment tag, e.g. STICKER to "sticker"; the tag is
            // passed to AppUtils.obtainFragment and used when the fragment is added.
            switch (state) {
                case THEME:
                    tag = "theme";
                    break;
                case ICON_PACK:
                    tag = "icon_pack";
                    break;
                case WALL_PAPER:
                    tag = "wall_paper";
                    break;
                case STICKER:
                    tag = "sticker";
                    break;
            }

            if (tag == null) {
                e.z.z.y2(logTag, "can't show state is null");
                throw null;
            }

            FragmentManager fm = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            // Every category fragment receives style_app 0 in its arguments.
            bundle.putInt("style_app", 0);
            Fragment fragment = AppUtils.obtainFragment(tag, fm, bundle);

            // Replace fragment cũ với fragment mới
            if (fm == null) {
                throw null;
            }
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Hide all fragments
            List<Fragment> list = fm.getFragments();
            // Every fragment the manager holds is hidden in the same transaction, so only the
            // chosen one is visible after commit; hidden fragments keep their state.
            for (int i2 = 0; i2 < list.size(); i2++) {
                Fragment fragment2 = list.get(i2);
                fragmentTransaction.hide(fragment2);
            }

            // Add or show next fragment
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, fragment, tag);
            } else {
                fragmentTransaction.show(fragment);
            }
            fragmentTransaction.commit();
            // Running the transaction at once makes isAdded true before the next category change
            // arrives.
            fm.executePendingTransactions();

            // update current bottomNavItem
            switch (state) {
                // The tab index follows the bar's order, not the switch order above: THEME 0,
                // WALL_PAPER 1, STICKER 2, ICON_PACK 3.
                case ICON_PACK:
                    currentTabIndex = 3;
                    break;
                case WALL_PAPER:
                    currentTabIndex = 1;
                    break;
                case STICKER:
                    currentTabIndex = 2;
                    break;
                case THEME:
                    currentTabIndex = 0;
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Hosts two fragments that share one activity-scoped SearchViewModel: a list of recommended
 * queries and a results pager. Submitting in the search field writes a trimmed query into the
 * model. The model's query LiveData drives showQuery, which swaps the two containers and mirrors
 * the text back into the field. Fragments are added only on first creation; after a configuration
 * change the fragment manager restores them and the retained model still holds the query, so the
 * observer re-applies the same screen.
 */
package com.melvotor.vthemestore.module.search;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.melvotor.themestore.R;

import app.list.ThemeAwareActivity;
import app.recommend.RecommendSearchFragment;
import app.recommend.SearchTypeFragment;
import app.recommend.SearchViewModel;

/**
 * Search screen. Until a query is given it shows the recommended queries; a submitted or tapped
 * query shows the results of every type in tabs, opening on the tab of the type the caller sent
 * as "type_app_search" (0 theme, 1 wallpaper, 2 sticker, 3 icon pack).
 */
public class SearchActivity extends ThemeAwareActivity implements SearchView.OnQueryTextListener {

    public static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Read once, on first creation; a missing extra opens the first tab, type 0.
     */
    public static final String EXTRA_TYPE_APP_SEARCH = "type_app_search";
    private static final String FRAG_RECOMMEND = "search_recommend";
    private static final String FRAG_RESULT = "search_result";

    public SearchViewModel viewModel;
    public SearchView searchView;
    public View recommendContainer;
    public View resultContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getDrawable(R.drawable.ic_back));
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        recommendContainer = findViewById(R.id.search_recommend_container);
        resultContainer = findViewById(R.id.search_result_container);

        // The activity-scoped model is shared with both fragments: its state is the type whose
        // tab opens first, its query drives the results.
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        if (savedInstanceState == null) {
            // The state is set before the fragments are committed, so their first read of the
            // model already sees which tab to open.
            viewModel.setState(getIntent().getIntExtra(EXTRA_TYPE_APP_SEARCH, 0), false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_recommend_container, new RecommendSearchFragment(), FRAG_RECOMMEND)
                    .replace(R.id.search_result_container, new SearchTypeFragment(), FRAG_RESULT)
                    .commit();
        }
        // Registered on every creation, including after rotation; LiveData hands over its current
        // value once the activity starts, so a restored query hides the recommendations again
        // straight away.
        viewModel.queryLive.observe(this, this::showQuery);
    }

    /**
     * A non-empty query replaces the recommendations by the results and is shown in the search
     * field.
     */
    public void showQuery(String query) {
        boolean hasQuery = query != null && !query.isEmpty();
        recommendContainer.setVisibility(hasQuery ? View.GONE : View.VISIBLE);
        resultContainer.setVisibility(hasQuery ? View.VISIBLE : View.GONE);
        // The field is only written when its text differs, for example for a query tapped in the
        // recommendations; a query typed in the field leaves it untouched. Passing false does not
        // submit again, so there is no loop back through onQueryTextSubmit.
        if (hasQuery && !query.contentEquals(searchView.getQuery())) {
            searchView.setQuery(query, false);
        }
        if (hasQuery) {
            // SearchView drops the soft keyboard along with focus, leaving the results in view.
            searchView.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Blank or whitespace-only input is ignored, so submitting "  " keeps the current screen.
        // Returning true tells SearchView the submit was handled, so it starts no search of its
        // own.
        String text = query == null ? "" : query.trim();
        if (!text.isEmpty()) {
            viewModel.setQuery(text);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone never changes the model; results follow only a submit.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

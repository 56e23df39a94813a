/*
 * Shows the image strings passed in the launching intent as a swipeable pager, opened at a chosen
 * page, under a toolbar that sits just below the status bar. onCreate sets up the toolbar as the
 * action bar and offsets it by the status bar height. It then calls applyFullscreen with the
 * fullscreen field false, which shows the system bars and action bar. It marks the window secure
 * and builds the pager adapter, registering this activity as its page click listener.
 * applyFullscreen switches the system UI flags and the action bar's visibility together.
 */
package com.melvotor.vthemestore.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.Scene;
import android.transition.TransitionManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.melvotor.themestore.R;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.gallery.FullImagePagerAdapter;

import java.util.ArrayList;

public class FullPreviewImageActivity extends AppCompatActivity implements FullImagePagerAdapter.PageClickListener {

    public ViewPager pager;
    public Toolbar toolbar;
    public boolean fullscreen;

    public ArrayList<String> uris;
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_full_preview_image);
        // With no intent, the layout is shown but the toolbar, window flags and pager are never
        // set up.
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        this.fullscreen = false;
        toolbar = findViewById(R.id.full_preview_toolbar);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Push the toolbar below the status bar
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // The platform's status_bar_height dimen is looked up by name; an id of 0 means it was not
        // found, and the margin falls back to 0.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        layoutParams.topMargin = statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0;
        toolbar.requestLayout();
        applyFullscreen(this.fullscreen);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        uris = intent.getStringArrayListExtra("extra_uris");
        // A missing position extra opens the first page (index 0).
        position = intent.getIntExtra("position_item", 0);
        pager = (ViewPager) findViewById(R.id.viewPager);
        FullImagePagerAdapter adapter = new FullImagePagerAdapter(uris);
        adapter.listener = this;
        pager.setAdapter(adapter);
        // The current item is set after the adapter is attached, so the target page exists when
        // the pager moves to it.
        pager.setCurrentItem(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves exactly like back, so it returns to whatever screen
                // launched this one.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void applyFullscreen(boolean fullscreen) {
        View decorView = this.getWindow().getDecorView();
        if (toolbar != null) {
            // The toolbar is used as a scene root so that showing or hiding the action bar is
            // animated with an AutoTransition.
            TransitionManager.go(new Scene(toolbar), new AutoTransition());
        }
        if (fullscreen) {
            // The layout flags keep content laid out as if the bars were hidden, so toggling does
            // not resize it. IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and hide
            // again by themselves.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } else {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so every flag set above is cleared at once.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
        }

    }

}

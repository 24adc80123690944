/*
 * Runs a settings screen that hosts SettingsFragment below a toolbar with an up arrow. Both back
 * and up go through onBackPressed, which calls openActivity with no intent and the finish flag set
 * when the app name contains "academic", and otherwise simply finishes.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ui.screens.SettingsFragment;

import helpers.TextHelper;

import base.BaseActivity;

import com.app.ai.ebook.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SettingActivity extends BaseActivity {
    public Toolbar toolbar;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        // Building from an empty prefix yields just the localized "setting" string as the title.
        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.setting)).toString());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        Fragment fragment = new SettingsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fmContainerSetting, fragment);
        // The transaction goes on the back stack, but onBackPressed below never calls super, so
        // back does not pop it.
        fragmentTransaction.addToBackStack(fragment.toString());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {
        // The match ignores case because the name is lowercased first; for example, "Academic
        // Helper" becomes "academic helper" and takes the openActivity branch.
        if (getResources().getString(R.string.app_name).toLowerCase().contains("academic")) {
            openActivity(activity, null, true);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every menu item is reported as handled; only home does anything.
        return true;
    }


}

/*
 * Builds the home screen: a two-column grid of header tiles, a row of two tabs and a button that
 * opens the AI create screen. Header tiles are assembled index by index from four parallel
 * resource arrays. The tabs choose which child fragment, templates or history, fills the home
 * container through showFragment. showHistory decides both the tab selected at start and the first
 * child shown. The ad listener methods and the header listener are empty.
 */
package app.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.HeaderAdapter;
import adapters.TabAdapter;
import ads.AdManager;
import analytics.AnalyticsLogger;
import items.HeaderItem;
import items.TabItem;
import billing.SubscriptionState;

import com.app.ai.ebook.R;
import com.facebook.ads.AdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lib.chat.gpt.main.activity.AICreateActivity;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class HomeFragment extends BaseScreenFragment implements View.OnClickListener, AdManager.InterstitialAdListener {

    public View root;

    public RecyclerView headersRecyclerView;
    public ArrayList<HeaderItem> headers;
    public HeaderAdapter headersAdapter;
    public GridLayoutManager headersLayoutManager;

    public RecyclerView tabsRecyclerView;
    public ArrayList<TabItem> tabs;
    public TabAdapter tabsAdapter;
    public LinearLayoutManager tabsLayoutManager;
    public TabItem currentTab;

    public FloatingActionButton createFab;

    /**
     * Read only in onCreateView, so changing it afterwards has no effect until the view is
     * rebuilt.
     */
    public boolean showHistory = false;

    /**
     * The framework re-creates fragments through this constructor, which leaves showHistory false,
     * so a restored screen starts on the templates tab.
     */
    public HomeFragment() {

    }

    /**
     * Only showHistory is kept, choosing the History tab at start; state is ignored.
     */
    public HomeFragment(SubscriptionState state, boolean showHistory) {
        this.showHistory = showHistory;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_home, container, false);
        AnalyticsLogger.logEvent(0, "", "", "event_app_home_shown");
        //Setup headers
        headersRecyclerView = root.findViewById(R.id.rvHeaders);
        tabsRecyclerView = root.findViewById(R.id.rvTabs);
        createFab = root.findViewById(R.id.fabCreateAI);
        createFab.setOnClickListener(this);
        headersLayoutManager = new GridLayoutManager(getActivity(), 2);
        headersRecyclerView.setLayoutManager(headersLayoutManager);

        // The titles set the tile count. The icon, background and text-colour arrays below are
        // matched by index, so each must be no longer than this one or headers.get throws. With
        // four titles and three icons, setIcon is never called for the fourth tile.
        String[] headerItemsTitles = getResources().getStringArray(R.array.home_header_item_titles);
        headers = new ArrayList<HeaderItem>();
        for (int i = 0; i < headerItemsTitles.length; i++) {
            HeaderItem headerItem = new HeaderItem();
            headerItem.setTitle(headerItemsTitles[i]);
            headers.add(headerItem);
        }

        String[] headerItemsIcons = getResources().getStringArray(R.array.home_header_item_icons);
        for (int i = 0; i < headerItemsIcons.length; i++) {
            String resIcon = headerItemsIcons[i];
            // getIdentifier returns 0 when no mipmap with that name exists, and that 0 is stored
            // as the icon.
            int resId = getResources().getIdentifier(resIcon, "mipmap", getActivity().getPackageName());
            headers.get(i).setIcon(resId);
        }

        String[] headerBgColors = getResources().getStringArray(R.array.home_header_item_bg_color);
        for (int i = 0; i < headerBgColors.length; i++) {
            headers.get(i).setBgColor(headerBgColors[i]);
        }

        String[] headerTextColors = getResources().getStringArray(R.array.home_header_item_text_color);
        for (int i = 0; i < headerTextColors.length; i++) {
            headers.get(i).setTextColor(headerTextColors[i]);
        }

        if (headers != null && headers.size() > 0) {
            // The adapter field outlives the view, so on a re-created view the else path rebinds
            // the adapter to the new list and RecyclerView.
            if (headersAdapter == null) {
                headersAdapter = new HeaderAdapter(getActivity(), headers, headerListener);
                headersRecyclerView.setAdapter(headersAdapter);
            } else {
                headersAdapter.headers = headers;
                headersRecyclerView.setAdapter(headersAdapter);
                headersRecyclerView.invalidate();
                headersAdapter.notifyDataSetChanged();
            }
        }


        //Setup tabs
        tabsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tabsRecyclerView.setLayoutManager(tabsLayoutManager);
        tabs = new ArrayList<TabItem>();
        currentTab = new TabItem();
        // Exactly one of the two tabs is selected: true selects History, false selects the first
        // tab.
        currentTab.setSelected(!showHistory);
        currentTab.setTitle(getActivity().getString(R.string.tab_title));
        tabs.add(currentTab);

        currentTab = new TabItem();
        currentTab.setSelected(showHistory);
        currentTab.setTitle(getActivity().getString(R.string.label_history));
        tabs.add(currentTab);

        setupTabs();

        // The first child matches the selected tab, so the tab row and the content agree from the
        // start.
        showFragment(showHistory ? new EmailHistoryFragment() : new TemplatesFragment());
        return root;
    }

    /**
     * Replaces the home container content. The switch is kept off the back stack: back is the
     * dashboard's own, and a new view of this screen replaces the tab rather than piling it.
     */
    public final void showFragment(Fragment fragment) {
        if (fragment != null) {
            // The child manager ties the shown screen to this fragment, so it goes away with it.
            // commit only schedules the replace, which runs later on the main thread.
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction tran = fm.beginTransaction();
            tran.replace(R.id.fmContainerHome, fragment);
            tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            tran.commit();
        }
    }

    // Home Header Adapter Listeners
    public HeaderAdapter.Listener headerListener = new HeaderAdapter.Listener() {

    };

    // Home Tab Adapter Listener
    public TabAdapter.Listener tabListener = new TabAdapter.Listener() {

        @Override
        public void onTabSelected(int position) {
            // Position 0 shows templates and any other position shows history. Each tap builds a
            // fresh fragment, even for the tab already shown, so its list is reloaded.
            showFragment(position == 0 ? new TemplatesFragment() : new EmailHistoryFragment());
        }
    };

    /**
     * Creates the tab adapter once; later calls give it the new tabs and list view.
     */
    public final void setupTabs() {
        if (tabs != null && tabs.size() > 0) {
            if (tabsAdapter == null) {
                tabsAdapter = new TabAdapter(getActivity(), tabs, tabListener);
                tabsRecyclerView.setAdapter(tabsAdapter);
            } else {
                tabsAdapter.tabs = tabs;
                tabsRecyclerView.setAdapter(tabsAdapter);
                tabsRecyclerView.invalidate();
                tabsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the create button is registered with this listener, so other ids are ignored.
        if (v.getId() == R.id.fabCreateAI) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_home_fab_create_ai_email_pressed");
            Intent intent = new Intent(getActivity(), AICreateActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Interstitial events need no handling on the home screen.
     */
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdDismissed() {

    }
}

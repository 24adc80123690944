/*
 * Lists the predefined email templates, one item per title in a string-array resource, kept in
 * resource order. The list is rebuilt on every onCreateView. Once created, the adapter is reused
 * for later views. The adapter listener and the ad callbacks are empty.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.facebook.ads.AdError;

import java.util.ArrayList;

import adapters.TemplateAdapter;
import ads.AdManager;
import items.TemplateItem;

public class TemplatesFragment extends BaseScreenFragment implements AdManager.InterstitialAdListener {

    public View root;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public TemplateAdapter adapter;
    public ArrayList<TemplateItem> templates;
    public TemplateItem currentTemplate;

    public TemplateAdapter.Listener adapterListener = new TemplateAdapter.Listener() {

    };

    /**
     * The interstitial callbacks are unused here and left empty.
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each call inflates a new view and builds a fresh template list from resources.
        root = inflater.inflate(R.layout.frag_email_template, container, false);

        recyclerView = root.findViewById(R.id.rvEmailTemplates);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // An empty array leaves templates empty, so no adapter is set and the list stays blank;
        // three titles give three items.
        String[] templateTitles = getResources().getStringArray(R.array.tab_predefine_templates);
        templates = new ArrayList<>();
        for (int i = 0; i < templateTitles.length; i++) {
            // Reused field: after the loop it holds the item for the last title.
            currentTemplate = new TemplateItem();
            currentTemplate.setTitle(templateTitles[i]);
            templates.add(currentTemplate);
        }
        if (templates != null && templates.size() > 0) {
            // On a fresh view the adapter is created; one that survives from an earlier view is
            // given the new list and set on the new RecyclerView.
            if (adapter == null) {
                adapter = new TemplateAdapter(getActivity(), templates, adapterListener);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.templates = templates;
                recyclerView.setAdapter(adapter);
                recyclerView.invalidate();
                // Every row is redrawn because the whole list was replaced.
                adapter.notifyDataSetChanged();
            }
        }

        return root;
    }
}

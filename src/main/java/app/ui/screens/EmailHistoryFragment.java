/*
 * Shows the user's stored email records as a list, or an empty-state text when there are none.
 * onCreateView builds the view and creates the presenter with this fragment as its listener, and
 * every onResume starts a new LoadTask on that presenter. Records passed to showEmailHistory are
 * copied into HistoryItems, sorted and bound to a single reused HistoryAdapter. The ad and billing
 * listener methods are all empty.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.facebook.ads.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapters.HistoryAdapter;
import ads.AdManager;
import history.HistoryItem;
import models.EmailRecord;
import billing.PlanInfo;
import billing.SubscriptionState;
import presenters.LoadPresenter;
import presenters.PlanFetchPresenter;
import presenters.PurchaseSyncPresenter;

public class EmailHistoryFragment extends BaseScreenFragment implements PlanFetchPresenter.PlanFetchListener, PurchaseSyncPresenter.PurchaseSyncListener, LoadPresenter.LoadListener, AdManager.InterstitialAdListener {

    public View root;
    public RecyclerView recyclerView;
    public AppCompatTextView emptyText;
    public LinearLayoutManager layoutManager;
    public HistoryAdapter adapter;
    /**
     * Holds the last non-empty result; an empty result leaves it unchanged.
     */
    public List<EmailRecord> records;
    public ArrayList<HistoryItem> items;
    /**
     * Scratch field reused while building items; after a build it holds the item for the last
     * record.
     */
    public HistoryItem currentItem;
    public LoadPresenter presenter;

    public HistoryAdapter.Listener adapterListener = new HistoryAdapter.Listener() {

    };

    /**
     * The interstitial callbacks take no action on this screen.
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
        root = inflater.inflate(R.layout.frag_email_history, container, false);
        // Must exist before onResume, which uses it; a new presenter is created with each view.
        presenter = new LoadPresenter(getActivity(), this);

        recyclerView = root.findViewById(R.id.rvEmailHistory);
        emptyText = root.findViewById(R.id.txtNoRecordFound);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task starts each time the screen returns to the front, so records changed
        // elsewhere are reloaded.
        presenter.new LoadTask().execute();
    }

    @Override
    public void onPlansFetched(long appId, PlanInfo plans) {

    }

    @Override
    public void onPurchaseSynced(long appId, SubscriptionState state) {

    }

    @Override
    public void showEmailHistory(long appId, List<EmailRecord> emailRecords) {
        // On an empty result only visibility changes, so items and the adapter keep whatever an
        // earlier result put there.
        if (emailRecords.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            this.records = emailRecords;
            // The items are rebuilt from every non-empty result, in the list the adapter shows.
            if (items == null) {
                items = new ArrayList<>();
            }
            // The list is cleared and refilled in place rather than replaced, so the list object
            // first handed to the adapter is the one that changes. For three records the list ends
            // with exactly three items.
            items.clear();
            for (int i = 0; i < records.size(); i++) {
                currentItem = new HistoryItem();
                currentItem.setId(records.get(i).id);
                currentItem.setDate(records.get(i).date);
                currentItem.setSender(records.get(i).sender);
                currentItem.setSubject(records.get(i).subject);
                currentItem.setBody(records.get(i).body);
                currentItem.setEmailAiStatus(records.get(i).status);
                currentItem.setEmailType(records.get(i).type);
                items.add(currentItem);
            }

            if (items != null && items.size() > 0) {
                // Sorted on every call.
                Collections.sort(items, new HistoryComparator(this));
                // The adapter is created once; a new list view gets the same adapter and list.
                if (adapter == null) {
                    adapter = new HistoryAdapter(getActivity(), items, adapterListener);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setAdapter(adapter);
                    recyclerView.invalidate();
                    // notifyDataSetChanged redraws every row, because no finer change information
                    // is tracked.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}

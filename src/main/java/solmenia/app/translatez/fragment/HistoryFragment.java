/*
 * Lists the saved translation history for one mode, text or voice, and lets the host activity
 * drive multi-select and deletion. onAttach keeps the host as an OnListFragmentListener, and
 * onCreate reads the "from_tab_text_extra" argument and loads the rows from TranslationRepository.
 * onViewCreated then builds the adapter over that same list and reports whether the list is empty.
 * Selection flags live on the HistoryItem objects, which the fragment and the adapter share, so
 * setSelectionMode, selectAll, hasSelectedItems and deleteSelected all work through those flags.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.TextTranslateAdapter;
import solmenia.app.translatez.enums.TranslatorType;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.listener.OnListFragmentListener;
import solmenia.app.translatez.model.HistoryItem;

import java.util.ArrayList;

public class HistoryFragment extends Fragment
{
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    /**
     * Filled in onCreate() before the view exists; setupList and updateEmptyState rely on it being
     * non-null by onViewCreated.
     */
    private ArrayList<HistoryItem> historyItems;
    /**
     * Created in setupList, so setSelectionMode, selectAll and deleteSelected need the view to
     * have been created.
     */
    private TextTranslateAdapter adapter;
    private boolean fromTextTab = true;

    /**
     * Set in onAttach and cleared in onDetach; each use below is null-checked so callbacks that
     * arrive after detach do nothing.
     */
    private OnListFragmentListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof OnListFragmentListener) {
            listener = (OnListFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBookmarkFragmentListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setupList();
        updateEmptyState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getBoolean returns false when the key is absent, so a missing extra loads voice history.
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle.
        fromTextTab = getArguments().getBoolean("from_tab_text_extra");
        loadItems();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }


    private void loadItems()
    {
        // The repository is queried with the enum's name string, so renaming TranslatorType constants
        // changes which rows load.
        TranslatorType type = fromTextTab ? TranslatorType.text : TranslatorType.voice;
        historyItems = TranslationRepository.getInstance().getHistory(type.toString());
    }

    private void setupList()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TextTranslateAdapter(getContext(), historyItems);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemActionListener(new TextTranslateAdapter.OnItemActionListener()
        {
            @Override
            public void onSelectionStarted()
            {
                if (listener != null) {
                    listener.onEditRequested();
                }
            }

            @Override
            public void onItemClicked(int position)
            {
                // Ignores positions outside the current list, such as a click that arrives after
                // rows were removed.
                if (position < 0 || position >= historyItems.size()) return;

                HistoryItem item = historyItems.get(position);
                if (listener != null) {
                    // The history list passes true here, where StarredFragment passes false for
                    // the same callback.
                    listener.onTranslationPicked(item.getId(), true);
                }
            }
        });
    }

    private void updateEmptyState()
    {
        // The empty placeholder shows only for zero rows, and the host's edit menu is shown or
        // hidden from the same count.
        emptyLayout.setVisibility(historyItems.size() == 0 ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.updateEditMenuVisibility(historyItems.size() > 0, true);
        }
    }


    public boolean hasItems()
    {
        // Null-safe because the host may ask before onCreate() has loaded the list.
        return historyItems != null && historyItems.size() > 0;
    }

    /**
     * Needs onCreate to have run, because it iterates the list without the null check that
     * hasItems has.
     */
    public boolean hasSelectedItems()
    {
        for (HistoryItem item : historyItems) {
            if (item.isSelected()) return true;
        }
        return false;
    }

    /**
     * Turning selection off first clears every item's flag, so no selection carries over into the
     * next edit session; notifyDataSetChanged then redraws all rows in the new mode.
     */
    public void setSelectionMode(boolean enabled)
    {
        if (!enabled) {
            for (HistoryItem item : historyItems) {
                item.setSelected(false);
            }
        }
        adapter.setSelectionMode(enabled);
        adapter.notifyDataSetChanged();
    }

    public void selectAll()
    {
        for (HistoryItem item : historyItems) {
            item.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Selected items are copied into a separate list instead of being removed inside the loop,
     * because removing from an ArrayList during a for-each loop throws
     * ConcurrentModificationException. The repository deletes them first, then the same objects
     * are removed locally and the empty state is refreshed.
     */
    public void deleteSelected()
    {
        ArrayList<HistoryItem> selectedItems = new ArrayList<>();
        for (HistoryItem item : historyItems) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        TranslationRepository.getInstance().deleteHistory(selectedItems);
        historyItems.removeAll(selectedItems);
        updateEmptyState();
    }
}

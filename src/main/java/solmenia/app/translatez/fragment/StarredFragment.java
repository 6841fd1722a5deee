/*
 * Lists the starred translations for one mode, text or voice, and lets the host activity run
 * multi-select and removal. The lifecycle flow matches the history list. onAttach keeps the host
 * listener, onCreate reads "from_tab_text_extra" and loads rows via getStarred, and onViewCreated
 * builds the adapter over that list and reports emptiness. Selection state sits on each
 * StarredTranslation and is shared with the adapter, so the host's selection and delete calls read
 * and write those flags directly.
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
import solmenia.app.translatez.adapter.StarredTranslateAdapter;
import solmenia.app.translatez.enums.TranslatorType;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.listener.OnListFragmentListener;
import solmenia.app.translatez.model.StarredTranslation;

import java.util.ArrayList;

public class StarredFragment extends Fragment
{
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    /**
     * Loaded in onCreate and reused as the adapter's data; null until then.
     */
    private ArrayList<StarredTranslation> starredItems;
    private StarredTranslateAdapter adapter;
    private boolean fromTextTab = true;

    /**
     * Set in onAttach and cleared in onDetach; each use is null-checked.
     */
    private OnListFragmentListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_starred, container, false);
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
        // A missing key gives false, which selects voice; an arguments Bundle must be present.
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
        TranslatorType type = fromTextTab ? TranslatorType.text : TranslatorType.voice;
        // The enum name string picks which starred rows the repository returns.
        starredItems = TranslationRepository.getInstance().getStarred(type.toString());
    }


    private void setupList()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StarredTranslateAdapter(getContext(), starredItems);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemActionListener(new StarredTranslateAdapter.OnItemActionListener()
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
                // The position reported by the adapter indexes starredItems directly.
                StarredTranslation item = starredItems.get(position);
                if (listener != null) {
                    // false marks a pick from the starred list; the history list passes true.
                    listener.onTranslationPicked(item.getId(), false);
                }
            }
        });
    }

    private void updateEmptyState()
    {
        // The placeholder appears only for zero rows, and the host's edit menu gets the same
        // answer, with false for this list.
        emptyLayout.setVisibility(starredItems.size() == 0 ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.updateEditMenuVisibility(starredItems.size() > 0, false);
        }
    }

    public boolean hasItems()
    {
        return starredItems != null && starredItems.size() > 0;
    }

    /**
     * Needs the list loaded in onCreate, since unlike hasItems it does not check for null.
     */
    public boolean hasSelectedItems()
    {
        for (StarredTranslation item : starredItems) {
            if (item.isSelected()) return true;
        }
        return false;
    }

    /**
     * Turning selection off clears every flag first, so the next edit session starts with nothing
     * selected.
     */
    public void setSelectionMode(boolean enabled)
    {
        if (!enabled) {
            for (StarredTranslation item : starredItems) {
                item.setSelected(false);
            }
        }
        adapter.setSelectionMode(enabled);
        adapter.notifyDataSetChanged();
    }

    public void selectAll()
    {
        for (StarredTranslation item : starredItems) {
            item.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Selected items are collected first, because removing during the for-each loop would throw
     * ConcurrentModificationException. They are then removed from the repository and from the
     * local list, and the empty state is refreshed.
     */
    public void deleteSelected()
    {
        ArrayList<StarredTranslation> selectedItems = new ArrayList<>();
        for (StarredTranslation item : starredItems) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        TranslationRepository.getInstance().removeStarred(selectedItems);
        starredItems.removeAll(selectedItems);
        updateEmptyState();
    }
}

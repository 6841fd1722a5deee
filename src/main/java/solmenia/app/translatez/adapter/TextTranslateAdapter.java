/*
 * Lists history items in a RecyclerView. It uses the same row layout and selection behaviour as
 * the starred list, but over HistoryItem objects. A long click outside selection mode switches the
 * mode on, flips that item's selected flag and redraws all rows so checkboxes appear. Later taps
 * flip single rows, while outside the mode a tap goes to the listener with its position. Selected
 * flags live on the caller's items. Selection mode is cleared only through setSelectionMode.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.model.HistoryItem;
import solmenia.app.translatez.model.Language;

import java.util.ArrayList;
import java.util.List;

public class TextTranslateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference; row positions index straight into this list.
     */
    private List<HistoryItem> items;
    private OnItemActionListener listener;
    /**
     * Controls checkbox visibility and what a tap means.
     */
    private boolean selectionMode = false;
    /**
     * Lowered around the programmatic setChecked in onBindViewHolder so that call does not update
     * any item.
     */
    private boolean notifyCheckChanges = true;
    public TextTranslateAdapter(Context context, ArrayList<HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    private void onItemClick(int position) {
        // A row being removed has no position.
        if (position == RecyclerView.NO_POSITION) return;
        // In selection mode a tap only flips this row's flag and redraws that row.
        if (selectionMode) {
            HistoryItem translation = items.get(position);
            translation.setSelected(!translation.isSelected());
            notifyItemChanged(position);
        } else {
            if (listener != null) {
                listener.onItemClicked(position);
            }
        }
    }

    private void startSelection(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        // Every visible row has to show a checkbox now, so all rows are rebound rather than one.
        selectionMode = true;
        HistoryItem translation = items.get(position);
        translation.setSelected(!translation.isSelected());
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionStarted();
        }
    }

    private int getFlagResId(String flagName) {
        // getIdentifier yields 0 if no mipmap resource has that name.
        return context.getResources().getIdentifier(flagName, "mipmap", context.getPackageName());
    }

    /**
     * Neither rebinds rows nor clears selected flags; the caller must refresh the list for
     * checkbox visibility to change.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the starred translation row layout, so this holder's bound ids must exist in
        // item_starred_translation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_starred_translation, parent, false);
        return new TextTranslateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextTranslateViewHolder translateViewHolder = (TextTranslateViewHolder) holder;
        final HistoryItem translation = items.get(position);
        translateViewHolder.fromTextView.setText(translation.getFromText());
        translateViewHolder.toTextView.setText(translation.getToText());
        final Language fromLanguage = translation.getFromLanguage();
        final Language toLanguage = translation.getToLanguage();
        String flagFromName = String.format("flag_%s", fromLanguage.getFlagCode());
        String flagToName = String.format("flag_%s", toLanguage.getFlagCode());
        int flagFromImageId = getFlagResId(flagFromName);
        int flagToImageId = getFlagResId(flagToName);
        translateViewHolder.flagFromImageView.setImageResource(flagFromImageId);
        translateViewHolder.flagToImageView.setImageResource(flagToImageId);
        translateViewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The recycled checkbox still carries the listener of the item it showed before; muting it
        // here stops setChecked from writing this row's state into that earlier item. A new
        // listener is attached just below.
        notifyCheckChanges = false;
        translateViewHolder.checkBox.setChecked(translation.isSelected());
        notifyCheckChanges = true;
        translateViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Taps on the checkbox update the item directly, without notifying the adapter.
                if (notifyCheckChanges) {
                    translation.setSelected(isChecked);
                }
            }
        });
    }

    /**
     * onSelectionStarted reports that a long click began selection mode; onItemClicked passes the
     * tapped position outside selection mode.
     */
    public interface OnItemActionListener {
        void onSelectionStarted();

        void onItemClicked(int position);
    }

    class TextTranslateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.check_box)
        CheckBox checkBox;
        @BindView(R.id.from_text_view)
        TextView fromTextView;
        @BindView(R.id.flag_from_image_view)
        ImageView flagFromImageView;
        @BindView(R.id.to_text_view)
        TextView toTextView;
        @BindView(R.id.flag_to_image_view)
        ImageView flagToImageView;

        TextTranslateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION, seen while a row is being removed, is filtered out in onItemClick.
            onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false in selection mode so the long press is left unconsumed and has no
            // effect here.
            if (!selectionMode) {
                startSelection(getAdapterPosition());
                return true;
            }
            return false;
        }
    }
}

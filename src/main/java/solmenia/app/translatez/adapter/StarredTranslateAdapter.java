/*
 * Lists starred translations with their from and to text and flags, plus a selection mode in which
 * each row shows a checkbox. A long click outside selection mode turns the mode on, toggles that
 * row and redraws every row. Inside the mode a tap toggles the row's selected flag; outside it the
 * tap is forwarded to the listener by position. Selected state is stored on each
 * StarredTranslation in the caller's list. The adapter sets selection mode to false only through
 * setSelectionMode.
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
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.model.StarredTranslation;

import java.util.ArrayList;
import java.util.List;

public class StarredTranslateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference and indexed directly by adapter position, so changes to it need matching
     * notify calls.
     */
    private List<StarredTranslation> items;
    private OnItemActionListener listener;
    /**
     * Decides whether checkboxes are visible and whether a tap toggles selection or goes to the
     * listener.
     */
    private boolean selectionMode = false;
    /**
     * Set false while onBindViewHolder sets the checkbox in code, so that change is not written
     * back to any item.
     */
    private boolean notifyCheckChanges = true;
    public StarredTranslateAdapter(Context context, ArrayList<StarredTranslation> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    private void onItemClick(int position) {
        // A row being removed has no position.
        if (position == RecyclerView.NO_POSITION) return;
        if (selectionMode) {
            StarredTranslation translation = items.get(position);
            translation.setSelected(!translation.isSelected());
            // Only this row is rebound, which redraws its checkbox with the new flag.
            notifyItemChanged(position);
        } else {
            if (listener != null) {
                listener.onItemClicked(position);
            }
        }
    }

    private void startSelection(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        // Every row must now show its checkbox, hence the full notifyDataSetChanged rather than a
        // single-row update.
        selectionMode = true;
        StarredTranslation translation = items.get(position);
        translation.setSelected(!translation.isSelected());
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionStarted();
        }
    }

    private int getFlagResId(String flagName) {
        // Returns 0 when no mipmap resource has that name.
        return context.getResources().getIdentifier(flagName, "mipmap", context.getPackageName());
    }

    /**
     * Does not refresh rows or clear selected flags; checkboxes appear or disappear only when rows
     * are next bound.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_starred_translation, parent, false);
        return new StarredTranslateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StarredTranslateViewHolder translateViewHolder = (StarredTranslateViewHolder) holder;
        final StarredTranslation translation = items.get(position);
        translateViewHolder.fromTextView.setText(translation.getFromText());
        translateViewHolder.toTextView.setText(translation.getToText());
        final Language fromLanguage = translation.getFromLanguage();
        final Language toLanguage = translation.getToLanguage();
        // The flag resource name is "flag_" followed by the language's flag code.
        String flagFromName = String.format("flag_%s", fromLanguage.getFlagCode());
        String flagToName = String.format("flag_%s", toLanguage.getFlagCode());
        int flagFromImageId = getFlagResId(flagFromName);
        int flagToImageId = getFlagResId(flagToName);
        translateViewHolder.flagFromImageView.setImageResource(flagFromImageId);
        translateViewHolder.flagToImageView.setImageResource(flagToImageId);
        translateViewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // A recycled holder's checkbox still has the listener from its previous binding, which
        // points at the old item; without this flag, setChecked would fire that listener and copy
        // this row's state into the old item. The listener is replaced right afterwards.
        notifyCheckChanges = false;
        translateViewHolder.checkBox.setChecked(translation.isSelected());
        notifyCheckChanges = true;
        translateViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A tap on the checkbox itself updates the item's flag directly, without notifying
                // the adapter.
                if (notifyCheckChanges) {
                    translation.setSelected(isChecked);
                }
            }
        });
    }

    /**
     * onSelectionStarted fires after a long click has turned selection mode on; onItemClicked
     * carries the tapped row's position when not in selection mode.
     */
    public interface OnItemActionListener {
        void onSelectionStarted();

        void onItemClicked(int position);
    }

    class StarredTranslateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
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

        StarredTranslateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION during a removal; onItemClick ignores that case.
            onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // While already in selection mode, the long click is not consumed and changes nothing.
            if (!selectionMode) {
                startSelection(getAdapterPosition());
                return true;
            }
            return false;
        }
    }
}

/*
 * Binds PhotoDetail objects to item_photo_detect rows and sends taps either to a
 * PhotoDetectListener or into an in-place selection mode. The list is kept by reference, not
 * copied, and is typed as Object: every entry is cast to PhotoDetail on bind and on each click, so
 * it must hold only PhotoDetail. The adapter and its view holders share the selecting flag.
 * onLongClick sets the flag and refreshes every row so checkboxes appear, while setSelecting only
 * changes the flag. removeAt edits the caller's list.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import solmenia.app.translatez.R;
import solmenia.app.translatez.model.PhotoDetail;
import solmenia.app.translatez.model.TranslatedBlock;

import java.text.DateFormat;
import java.util.List;

/**
 * Lists saved photos: thumbnail, detected text, translation and date (the star date in starred
 * mode, else the creation date). A long press enters selection mode, where taps toggle an item's
 * selected flag instead of reaching the listener.
 */
public class PhotoDetectAdapter extends RecyclerView.Adapter<PhotoDetectAdapter.PhotoDetectViewHolder> {
    private final Context context;
    /**
     * Holds the caller's own list, so removals here are visible to the caller, and a
     * non-PhotoDetail entry fails with ClassCastException on bind or click.
     */
    private final List<Object> items;
    private boolean starredMode;
    /**
     * Read by each bind (checkbox visibility) and each click (toggle or forward), so changing it
     * takes effect row by row as rows rebind.
     */
    private boolean selecting = false;
    private PhotoDetectListener listener;

    public PhotoDetectAdapter(Context context, List<Object> items, boolean starredMode) {
        this.context = context;
        this.items = items;
        this.starredMode = starredMode;
    }

    public void setListener(PhotoDetectListener listener) {
        this.listener = listener;
    }

    public boolean isSelecting() {
        return selecting;
    }

    /**
     * Does not notify; callers refresh the list themselves.
     */
    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    /**
     * Does not notify, so rows already on screen keep their old date until they are rebound.
     */
    public void setStarredMode(boolean starredMode) {
        this.starredMode = starredMode;
    }

    /**
     * Position must be a valid index; notifyItemRemoved lets the rows below shift up without
     * rebinding the whole list.
     */
    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public PhotoDetectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_detect, parent, false);
        return new PhotoDetectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoDetectViewHolder holder, int position) {
        PhotoDetail photo = (PhotoDetail) items.get(position);
        // Non-null block translations are joined with spaces and trimmed: blocks "Hello", null,
        // "world" give "Hello world", and no blocks give an empty string.
        StringBuilder translation = new StringBuilder();
        for (TranslatedBlock block : photo.getTextBlocks()) {
            if (block.getTranslatedText() != null) {
                translation.append(block.getTranslatedText()).append(' ');
            }
        }
        holder.textView.setText(photo.getText());
        holder.translationView.setText(translation.toString().trim());
        // Uses the default locale's medium date and short time styles.
        holder.dateView.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(starredMode ? photo.getUpdatedDate() : photo.getCreatedDate()));
        // Visibility and checked state are set on every bind because recycled holders keep the
        // previous item's state.
        holder.checkBox.setVisibility(selecting ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(photo.isSelected());
        // Glide loads the image path into the thumbnail, center-cropped, and cancels the holder's
        // earlier load.
        Glide.with(context).load(photo.getImage()).centerCrop().into(holder.imageView);
    }

    public interface PhotoDetectListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public class PhotoDetectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final CheckBox checkBox;
        final ImageView imageView;
        final TextView textView;
        final TextView translationView;
        final TextView dateView;

        PhotoDetectViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_photo_select);
            imageView = itemView.findViewById(R.id.iv_photo_thumbnail);
            textView = itemView.findViewById(R.id.tv_photo_text);
            translationView = itemView.findViewById(R.id.tv_photo_translation);
            dateView = itemView.findViewById(R.id.tv_photo_date);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION arises while the item is being removed or the adapter is mid-update, so
            // the tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (selecting) {
                PhotoDetail photo = (PhotoDetail) items.get(position);
                photo.setSelected(!photo.isSelected());
                // Rebinds just this row so its checkbox shows the new flag.
                notifyItemChanged(position);
            } else if (listener != null) {
                listener.onItemClick(position);
            }
        }

        /**
         * Starts selection with the pressed item selected; a long press while selecting is left
         * unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (selecting || position == RecyclerView.NO_POSITION) {
                return false;
            }
            selecting = true;
            ((PhotoDetail) items.get(position)).setSelected(true);
            // Every row's checkbox visibility changes, so all rows are rebound, not only the
            // pressed one.
            notifyDataSetChanged();
            if (listener != null) {
                // Called after selecting is set, so the listener already sees isSelecting() as
                // true.
                listener.onItemLongClick(position);
            }
            return true;
        }
    }
}

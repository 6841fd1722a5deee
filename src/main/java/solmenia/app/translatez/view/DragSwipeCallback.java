/*
 * Given to an ItemTouchHelper, it passes the constructor's drag and swipe directions on as the
 * allowed ones and forwards each finished swipe to the listener. The listener is called with no
 * null check, so one must be supplied.
 */
package solmenia.app.translatez.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes swipes, with the row's adapter position, to a DragSwipeListener. Drags move nothing.
 */
public class DragSwipeCallback extends ItemTouchHelper.SimpleCallback {
    private final DragSwipeListener listener;

    public DragSwipeCallback(int dragDirs, int swipeDirs, DragSwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false tells ItemTouchHelper the move did not happen, so a drag never reorders
        // rows and onMoved is not called.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe ends and can be RecyclerView.NO_POSITION if the
        // row's place in the adapter is not known at that moment.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface DragSwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}

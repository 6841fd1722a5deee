/*
 * Shows the stored photo translations, with a toggle between all photos and starred ones,
 * multi-select removal and swipe-to-delete. Data moves in two steps: loadItems fetches from
 * TranslationRepository into storedItems, then refreshItems copies storedItems into items, the
 * list given to the adapter. refreshAdapter then updates the empty view and redraws. The selection
 * bar and the camera button are shown alternately: a long press reveals the bar and hides the
 * button, and cancel, removal and a mode change restore them. Deletions update the list first and
 * then ask the repository to delete.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.PhotoDetectAdapter;
import solmenia.app.translatez.listener.FragmentActionHandler;
import solmenia.app.translatez.model.PhotoDetail;
import solmenia.app.translatez.helpers.DialogHelper;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.view.DragSwipeCallback;

import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment implements
        View.OnClickListener ,
        DragSwipeCallback.DragSwipeListener {

  // Views
  @BindView(R.id.controller_box)
  LinearLayout controllerLayout;
  @BindView(R.id.select_all_layout)
  LinearLayout selectAllLayout;
  @BindView(R.id.cancel_layout)
  LinearLayout cancelLayout;
  @BindView(R.id.remove_layout)
  LinearLayout removeLayout;
  @BindView(R.id.button_camera)
  FloatingActionButton cameraButton;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.text_empty)
  TextView emptyTextView;

  // Binds
  @BindString(R.string.empty_starred)
  String emptyStarred;
  @BindString(R.string.empty_translator)
  String emptyTranslator;
  @BindString(R.string.confirm_delete_msg)
  String confirmDeleteMsg;

  private FragmentActionHandler listener;
  private PhotoDetectAdapter adapter;

  /**
   * Refilled in place rather than replaced, since the adapter was built with this list. The
   * selection loops skip any entry that is not a PhotoDetail.
   */
  private List<Object> items = new ArrayList<>();
  /**
   * Holds the last repository result; refreshItems copies it into items.
   */
  private ArrayList<PhotoDetail> storedItems = new ArrayList<>();

  /**
   * Chooses which set the repository loads from and deletes from, and which empty message is
   * shown.
   */
  private boolean showingStarred = false;
  /**
   * Set by markNeedsReload and consumed in onResume.
   */
  private boolean needsReload = false;

  /**
   * Clears and refills items so the list the adapter holds stays the same object. A null or empty
   * storedItems leaves items empty.
   */
  private void refreshItems() {
    if (items != null) {
      items.clear();
      if (storedItems != null && storedItems.size() > 0) {
        items.addAll(storedItems);
      }
    }
  }

  private void removeSelected() {
    // Selected photos are collected first and removed afterwards, so items is not modified while
    // it is being iterated.
    final ArrayList<PhotoDetail> toRemove = new ArrayList<>();
    for (Object item : items) {
      if (item instanceof PhotoDetail) {
        PhotoDetail photoDetail = (PhotoDetail) item;
        if (photoDetail.isSelected()) {
          toRemove.add(photoDetail);
        }
      }
    }

    controllerLayout.setVisibility(View.GONE);
    cameraButton.show();

    items.removeAll(toRemove);

    // Selection mode ends and the list redraws before the repository delete runs. The delete
    // receives the current mode.
    adapter.setSelecting(false);
    refreshAdapter();

    TranslationRepository.getInstance().deletePhotos(toRemove, showingStarred);
  }

  private void loadItems() {
    storedItems = TranslationRepository.getInstance().loadPhotos(showingStarred);
  }

  private void refreshAdapter() {
    updateEmptyView();
    adapter.notifyDataSetChanged();
  }

  private void setClickListeners() {
    cameraButton.setOnClickListener(this);
    selectAllLayout.setOnClickListener(this);
    cancelLayout.setOnClickListener(this);
    removeLayout.setOnClickListener(this);
  }

  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);

    // Built with items and the current mode. Later refreshes mutate items in place and then notify
    // the adapter.
    adapter = new PhotoDetectAdapter(getContext(), items, showingStarred);
    recyclerView.setAdapter(adapter);

    adapter.setListener(new PhotoDetectAdapter.PhotoDetectListener() {
      @Override
      public void onItemClick(int position) {
        // Clicks are ignored while selecting. The size check guards against a position that is
        // stale after a removal.
        if (adapter.isSelecting() || position >= items.size()) {
          return;
        }
        PhotoDetail photoDetail = (PhotoDetail) items.get(position);
        if (photoDetail != null && listener != null) {
          listener.openPhoto(photoDetail.getId());
        }
      }

      @Override
      public void onItemLongClick(int position) {
        controllerLayout.setVisibility(View.VISIBLE);
        cameraButton.hide();
      }
    });

    // No drag directions and a left swipe only; each swipe reaches onSwiped.
    DragSwipeCallback callback = new DragSwipeCallback(0, ItemTouchHelper.LEFT, this);
    new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
  }

  private void updateEmptyView() {
    // Returns early if the views are not bound yet. An empty list also hides the selection bar,
    // since there is nothing to act on.
    if (emptyTextView == null) {
      return;
    }
    emptyTextView.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
    if (items.size() == 0) {
      controllerLayout.setVisibility(View.GONE);
    }
  }

  /**
   * position is read only when singleItem is true; bulk removal passes -1. Cancelling a single
   * delete calls notifyItemChanged so the swiped row is drawn back in place.
   */
  private void confirmDelete(final int position, final boolean singleItem) {
    DialogHelper.getInstance().showConfirmDialog(getContext(), null, confirmDeleteMsg,
            "Delete", new DialogHelper.OnDialogActionListener() {
      @Override
      public void onConfirm() {
        if (singleItem) {
          deleteItem(position);
        } else {
          removeSelected();
        }
      }

      @Override
      public void onCancel() {
        if (singleItem) {
          adapter.notifyItemChanged(position);
        }
      }
    });
  }

  private void deleteItem(int position) {
    // The photo is read before removeAt so the repository call still has it after the row is gone.
    PhotoDetail photoDetail = (PhotoDetail) items.get(position);
    adapter.removeAt(position);
    updateEmptyView();
    // In starred mode, a starred photo uses the three-argument delete with its translated flag. In
    // the normal list, a saved photo uses the two-argument delete. Every other case uses the
    // single-argument delete.
    if (showingStarred) {
      if (photoDetail.isStarred()) {
        TranslationRepository.getInstance().deletePhoto(photoDetail, false, photoDetail.isTranslated());
      } else {
        TranslationRepository.getInstance().deletePhoto(photoDetail);
      }
    } else {
      if (photoDetail.isSaved()) {
        TranslationRepository.getInstance().deletePhoto(photoDetail, false);
      } else {
        TranslationRepository.getInstance().deletePhoto(photoDetail);
      }
    }
  }

  private void setAllSelected(boolean value) {
    for (Object item : items) {
      if (item instanceof PhotoDetail) {
        ((PhotoDetail) item).setSelected(value);
      }
    }
  }

  /**
   * Returns true only when the selection bar was visible and selection was cleared, so the caller
   * can tell whether anything changed. Returns false when the views or the adapter are not ready.
   */
  public boolean cancelSelection() {
    if (controllerLayout != null && adapter != null && controllerLayout.getVisibility() == View.VISIBLE) {
      cameraButton.show();
      setAllSelected(false);
      adapter.setSelecting(false);
      refreshAdapter();
      controllerLayout.setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  public void toggleStarredMode() {
    // A no-op until the view and the adapter exist.
    if (adapter == null || emptyTextView == null) {
      return;
    }

    showingStarred = !showingStarred;

    emptyTextView.setText(showingStarred ? emptyStarred : emptyTranslator);
    adapter.setStarredMode(showingStarred);
    adapter.setSelecting(false);
    controllerLayout.setVisibility(View.GONE);
    cameraButton.show();

    // Order matters: fetch for the new mode, copy into items, then redraw.
    loadItems();
    refreshItems();
    refreshAdapter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_camera, container, false);

    // Binds the views and strings that onViewCreated and the later methods use.
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof FragmentActionHandler) {
      listener = (FragmentActionHandler) context;
    } else {
      throw new RuntimeException(context.toString()
              + " must implement OnFragmentListener");
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    controllerLayout.setVisibility(View.GONE);

    // storedItems was already filled in onCreate, so it only has to be copied into items before
    // the adapter is built with that list.
    refreshItems();
    setupRecyclerView();
    updateEmptyView();

    setClickListeners();
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
    if (viewHolder instanceof PhotoDetectAdapter.PhotoDetectViewHolder) {
      confirmDelete(position, true);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Loads before any view exists; view setup only copies this result.
    loadItems();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.listener = null;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reloads only when flagged. The flag is cleared either way.
    if (needsReload) {
      loadItems();
      refreshItems();
      refreshAdapter();
    }
    needsReload = false;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.button_camera:
        if (listener != null) {
          listener.openCamera();
        }
        break;
      case R.id.cancel_layout:
        cameraButton.show();
        controllerLayout.setVisibility(View.GONE);
        setAllSelected(false);
        adapter.setSelecting(false);
        refreshAdapter();
        break;
      case R.id.remove_layout:
        // -1 is passed because bulk removal ignores the position.
        confirmDelete(-1, false);
        break;
      case R.id.select_all_layout:
        // Marks every photo selected and redraws. The adapter's selecting state is left unchanged
        // here.
        setAllSelected(true);
        adapter.notifyDataSetChanged();
        break;
      default:
        break;
    }
  }

  /**
   * The reload happens on the next onResume call, not immediately.
   */
  public void markNeedsReload() {
    needsReload = true;
  }
}

/*
 * Shows the saved translations screen as two pages in a ViewPager, with history on page 0 and
 * starred items on page 1, each backed by a fragment from the pager adapter. An edit menu item
 * switches edit mode. Edit mode shows the select-all and delete controls and puts the visible
 * page's fragment into selection mode. The fragments call back through OnListFragmentListener.
 * They can return a picked translation as the activity result, ask to enter edit mode, or report
 * whether the edit item should show. The menu item exists only after onCreateOptionsMenu, so
 * several paths check editMenuItem for null first.
 */
package solmenia.app.translatez.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.HistoryStarredPagerAdapter;
import solmenia.app.translatez.enums.InputMode;
import solmenia.app.translatez.fragment.HistoryFragment;
import solmenia.app.translatez.fragment.StarredFragment;
import solmenia.app.translatez.helpers.DialogHelper;
import solmenia.app.translatez.listener.OnListFragmentListener;

public class BookmarkTranslateActivity extends BaseActivity implements OnListFragmentListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.select_all_button)
    Button selectAllButton;
    @BindView(R.id.delete_button)
    ImageView deleteButton;
    @BindString(R.string.bookmarks)
    String bookmarks;
    @BindString(R.string.recent)
    String recent;
    @BindString(R.string.starred)
    String starred;
    @BindString(R.string.edit)
    String editString;
    @BindString(R.string.done)
    String doneString;
    @BindString(R.string.yes)
    String yesString;
    @BindString(R.string.confirm_delete_msg)
    String confirmDeleteMsg;
    /**
     * Every page lookup casts getFragment(0) to HistoryFragment and getFragment(1) to
     * StarredFragment, so the adapter's page order must stay history first, starred second.
     */
    private HistoryStarredPagerAdapter pagerAdapter;
    /**
     * Stays null until the options menu is inflated. setEditMode dereferences it without a check,
     * so it may only run once the menu exists.
     */
    private MenuItem editMenuItem;
    /**
     * Compared with InputMode.Text.getValue() to choose between the text and voice color sets and
     * the adapter flag. It stays 0 when the intent carries no extra.
     */
    private int fromTabIndex = 0;
    private boolean editMode = false;

    /**
     * Any page index other than 0 is treated as the starred page. The same two-way split is used
     * by selectAll, setEditMode and deleteSelected.
     */
    private boolean hasSelectedItems() {
        if (viewPager.getCurrentItem() == 0) {
            HistoryFragment historyFragment = (HistoryFragment)pagerAdapter.getFragment(0);
            return historyFragment.hasSelectedItems();
        } else {
            StarredFragment starredFragment = (StarredFragment)pagerAdapter.getFragment(1);
            return starredFragment.hasSelectedItems();
        }
    }

    private void selectAll() {
        if (viewPager.getCurrentItem() == 0) {
            HistoryFragment historyFragment = (HistoryFragment)pagerAdapter.getFragment(0);
            historyFragment.selectAll();
        } else {
            StarredFragment starredFragment = (StarredFragment)pagerAdapter.getFragment(1);
            starredFragment.selectAll();
        }
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                BookmarkTranslateActivity.this.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void applyTabColors() {
        // The text color set is used only when fromTabIndex equals the Text mode value. Every
        // other index gets the voice colors.
        int tabColor = getResources().getColor(fromTabIndex == InputMode.Text.getValue() ? R.color.tab_text : R.color.tab_voice);
        tabLayout.setBackground(new ColorDrawable(tabColor));
        selectAllButton.setTextColor(tabColor);
        int iconColorId = fromTabIndex == InputMode.Text.getValue() ? R.color.icon_text : R.color.icon_voice;
        deleteButton.setColorFilter(ResourcesCompat.getColor(getResources(), iconColorId, getTheme()));
    }

    private void resetEditState() {
        editMode = false;
        if (editMenuItem != null) {
            editMenuItem.setTitle(editString);
        }
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }

    private void setupPagerAdapter() {
        // Builds two pages. The boolean passed in is true only for text mode.
        pagerAdapter = new HistoryStarredPagerAdapter(getSupportFragmentManager(), 2, fromTabIndex == InputMode.Text.getValue());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Keeps the menu title, the two edit controls and the visible fragment's selection mode in
     * step. It acts only on the page currently shown.
     */
    private void setEditMode(boolean mode) {
        editMode = mode;
        editMenuItem.setTitle(editMode ? doneString : editString);
        selectAllButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);

        if (viewPager.getCurrentItem() == 0) {
            HistoryFragment historyFragment = (HistoryFragment)pagerAdapter.getFragment(0);
            historyFragment.setSelectionMode(editMode);
        } else {
            StarredFragment starredFragment = (StarredFragment)pagerAdapter.getFragment(1);
            starredFragment.setSelectionMode(editMode);
        }
    }

    /**
     * On a tab change, this turns off selection on the page being left if edit mode was on. It
     * shows the edit item only when the new page has items, then leaves edit mode. Example: while
     * editing on the starred page, picking tab 0 clears the starred selection, and history's
     * hasItems decides visibility.
     */
    private void onTabSelected(int index) {
        if (editMenuItem != null) {
            boolean hasItems = false;
            if (index == 0) {
                HistoryFragment historyFragment = (HistoryFragment)pagerAdapter.getFragment(0);
                hasItems = historyFragment.hasItems();
                if (editMode) {
                    StarredFragment starredFragment = (StarredFragment)pagerAdapter.getFragment(1);
                    starredFragment.setSelectionMode(false);
                }
            } else {
                StarredFragment starredFragment = (StarredFragment)pagerAdapter.getFragment(1);
                hasItems = starredFragment.hasItems();
                if (editMode) {
                    HistoryFragment historyFragment = (HistoryFragment)pagerAdapter.getFragment(0);
                    historyFragment.setSelectionMode(false);
                }
            }

            editMenuItem.setVisible(hasItems);
            setEditMode(false);
        }
    }

    private void deleteSelected() {
        if (viewPager.getCurrentItem() == 0) {
            HistoryFragment historyFragment = (HistoryFragment)pagerAdapter.getFragment(0);
            historyFragment.deleteSelected();
        } else {
            StarredFragment starredFragment = (StarredFragment)pagerAdapter.getFragment(1);
            starredFragment.deleteSelected();
        }
    }

    @Override
    public void onTranslationPicked(String translationId, boolean fromHistory) {
        Intent returnValue = new Intent();

        returnValue.putExtra("text_translate_id_extra", translationId);
        returnValue.putExtra("from_history_extra", fromHistory);

        setResult(Activity.RESULT_OK, returnValue);
        finish();
    }

    @Override
    public void updateEditMenuVisibility(boolean edit, boolean fromHistory) {
        if (editMenuItem != null) {
            boolean isHistoryPage = viewPager.getCurrentItem() == 0;
            // Only the fragment on the visible page may change the edit item. A change reported by
            // the hidden page is ignored.
            if ((isHistoryPage && fromHistory) || (!isHistoryPage && !fromHistory)) {
                editMenuItem.setVisible(edit);
            }
        }
    }

    @Override
    public void onEditRequested() {
        if (editMenuItem != null) {
            setEditMode(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_translate);
        ButterKnife.bind(this);

        // getIntExtra falls back to 0 when the extra is absent, so the text-or-voice choice
        // defaults to index 0.
        try {
            Intent intent = getIntent();
            fromTabIndex = intent.getIntExtra("from_tab_index_extra", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set top toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(bookmarks);

        // applyTabColors and setupPagerAdapter read fromTabIndex, so they must follow the intent read.
        // The tabs need the adapter already set.
        applyThemeColor(fromTabIndex);
        applyTabColors();
        setupPagerAdapter();
        setupTabs();
        resetEditState();
        loadAdsIfNeeded();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_text_translate, menu);
        editMenuItem = menu.findItem(R.id.edit);
        // The tab listener fires only on changes, so this call sets the edit item's first
        // visibility once the menu exists. The null check covers a menu created before the
        // adapter.
        if (pagerAdapter != null) {
            onTabSelected(viewPager.getCurrentItem());
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.edit:
                // The same item both enters and leaves edit mode; its title switches between the
                // edit and done strings.
                setEditMode(!editMode);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_button:
                // With nothing selected on the visible page, a delete tap does nothing. Otherwise
                // it first asks for confirmation.
                if (hasSelectedItems()) {
                    DialogHelper.getInstance().showConfirmDialog(this, null, confirmDeleteMsg, yesString, new DialogHelper.OnDialogActionListener() {
                        @Override
                        public void onConfirm() {
                            deleteSelected();
                            // The delete button is visible only in edit mode, so this toggle
                            // normally ends edit mode after the deletion.
                            setEditMode(!editMode);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.select_all_button:
                selectAll();
                break;
            default:
                break;
        }
    }
}

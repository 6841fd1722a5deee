/*
 * Lays out a language picker as one flat RecyclerView list: header, a titled block of recent
 * languages, a divider, a titled block of all other languages, and a footer. getItemViewType
 * derives each row's kind from the sizes of the two lists, and onBindViewHolder and the row click
 * handler turn a position back into a list index with the same arithmetic. Language rows show a
 * flag, a name, a marker when the code equals selectedCode, and a status button or spinner read
 * from the application's shared TranslationManager. Row taps and status button taps go out through
 * LanguageSelectListener.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.model.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids. Rows from otherLanguages use the bare value 6, and onCreateViewHolder falls
     * back to the language layout for it.
     */
    private static final int HEADER_VIEW = 1;
    private static final int FOOTER_VIEW = 2;
    private static final int DIVIDER_VIEW = 3;
    private static final int SECTION_VIEW = 4;
    private static final int LANGUAGE_VIEW = 5;
    /**
     * May be null; row taps and status button taps are then ignored.
     */
    private LanguageSelectListener listener;
    private Context context;
    private List<Language> recentLanguages;
    private List<Language> otherLanguages;
    /**
     * Matched with equals against each language's code; while null, no row shows the selected
     * marker.
     */
    private String selectedCode;
    /**
     * Index 0 titles the recent block and index 1 the other block, so at least two entries are
     * needed.
     */
    private String[] sectionTitles;
    /**
     * Chooses the dark variant of the green icon for downloaded languages.
     */
    private boolean darkIcons;

    public LanguageAdapter(Context context, ArrayList<Language> recentLanguages, ArrayList<Language> otherLanguages, String[] sectionTitles, boolean darkIcons) {
        this.context = context;
        this.recentLanguages = recentLanguages;
        this.otherLanguages = otherLanguages;
        this.sectionTitles = sectionTitles;
        this.darkIcons = darkIcons;
    }

    public void setOnLanguageSelectListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    @Override
    public int getItemCount() {
        // The five fixed rows are the header, two section titles, the divider and the footer; with
        // 2 recent and 3 other languages the list has 10 rows.
        return 5 + recentLanguages.size() + otherLanguages.size();
    }

    // Order: header, section, recent languages, divider, section, other languages (type 6), footer
    @Override
    public int getItemViewType(int position) {
        // With 2 recent languages: 0 is the header, 1 a section, 2–3 recent, 4 the divider, 5 a
        // section, 6–8 others (with 3 of them) and 9 the footer. With no recent languages, the
        // divider sits at 2 and the second section at 3.
        if (position == 0) {
            return HEADER_VIEW;
        }
        if (position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        if (position == recentLanguages.size() + 2) {
            return DIVIDER_VIEW;
        }
        if (position == 1 || position == 3 + recentLanguages.size()) {
            return SECTION_VIEW;
        } else {
            // By now the header, footer, divider and both sections are excluded, so anything past
            // the recent block belongs to otherLanguages.
            if (position > recentLanguages.size() + 1) {
                return 6;
            } else {
                return LANGUAGE_VIEW;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The default branch serves both LANGUAGE_VIEW and 6, so recent and other rows share
        // item_language and LanguageViewHolder.
        switch (viewType) {
            case HEADER_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
                return new HeaderViewHolder(view);
            case FOOTER_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(view);
            case DIVIDER_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_divider, parent, false);
                return new DividerViewHolder(view);
            case SECTION_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
                return new SectionViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
                return new LanguageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        Language language;

        // Header, footer and divider rows have nothing to bind.
        switch (itemType) {
            case SECTION_VIEW:
                SectionViewHolder sectionHolder = (SectionViewHolder) holder;
                // The first section title always sits at position 1; the only other section row is
                // the one before otherLanguages.
                if (position == 1) {
                    sectionHolder.sectionTextView.setText(sectionTitles[0]);
                } else {
                    sectionHolder.sectionTextView.setText(sectionTitles[1]);
                }
                break;
            case LANGUAGE_VIEW:
                LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
                // Recent rows start at position 2, after the header and first section.
                language = recentLanguages.get(position - 2);
                bindLanguage(viewHolder, language);
                break;
            case 6:
                viewHolder = (LanguageViewHolder) holder;
                // Other rows start after the header, the first section, the recent rows, the
                // divider and the second section, that is at recent size plus 4; with 2 recent
                // languages, position 7 maps to index 1.
                int index = position - (recentLanguages.size() + 4);
                language = otherLanguages.get(index);
                bindLanguage(viewHolder, language);
                break;
        }
    }

    private void bindLanguage(LanguageViewHolder holder, final Language language) {
        String flagName = String.format("flag_%s", language.getFlagCode());
        // The flag is looked up by resource name in mipmap; getIdentifier returns 0 when no
        // resource has that name.
        int flagImageId = context.getResources().getIdentifier(flagName, "mipmap", context.getPackageName());
        holder.flagImageView.setImageResource(flagImageId);
        holder.nameTextView.setText(language.getName());
        holder.selectedLayout.setVisibility(language.getCode().equals(selectedCode) ? View.VISIBLE : View.GONE);

        String languageCode = language.getCode();
        // Only the part before the first hyphen is checked against the download sets, so "pt-BR"
        // is looked up as "pt".
        if (languageCode.contains("-")) {
            languageCode = languageCode.substring(0, languageCode.indexOf("-"));
        }
        TranslationManager manager = MainApplication.getApplication().translationManager;
        boolean isDownloaded = manager.downloadedLanguages.contains(languageCode);
        boolean isPending = manager.pendingLanguages.contains(languageCode);
        // A downloaded language shows the button in green. One that needs a download and is not
        // pending shows it in gray. A pending one that is not downloaded shows only the spinner.
        // If a language is both downloaded and pending, both are visible.
        boolean showDownloadButton = (language.needsDownload() && !isPending) || isDownloaded;
        holder.statusButton.setVisibility(showDownloadButton ? View.VISIBLE : View.GONE);
        holder.progressBar.setVisibility(isPending ? View.VISIBLE : View.GONE);
        if (showDownloadButton) {
            // The base code "en" gets a fixed verified icon instead of a download icon, and its
            // taps are dropped in the click handler below.
            if (languageCode.equals("en")) {
                holder.statusButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_verified_user));
            } else {
                int resId = isDownloaded ? (darkIcons ? R.drawable.ic_file_download_green_dark : R.drawable.ic_file_download_green) : R.drawable.ic_file_download_markgray;
                holder.statusButton.setImageDrawable(context.getResources().getDrawable(resId));
            }
            // The click listener is set again on each bind so it captures this row's Language; the
            // position is read when the tap happens, not when the row is bound.
            holder.statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (!language.getCode().equals("en")) {
                            listener.onLanguageStatusClick(language, holder.getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * onLanguageSelected reports a row tap. onLanguageStatusClick reports a status button tap with
     * the row's adapter position, so the caller can refresh that single row.
     */
    public interface LanguageSelectListener {
        void onLanguageSelected(Language language);
        void onLanguageStatusClick(Language language, int position);
    }

    /**
     * Header, footer and divider holders only carry their inflated view.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.section_text_view)
        TextView sectionTextView;

        SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The whole row is the click target; the status button has its own listener set in
     * bindLanguage.
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.selected_layout)
        LinearLayout selectedLayout;
        @BindView(R.id.flag_image_view)
        ImageView flagImageView;
        @BindView(R.id.name_text_view)
        TextView nameTextView;
        @BindView(R.id.status_button)
        ImageButton statusButton;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        LanguageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row being rebound has no position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                Language language = null;
                // The holder's view type decides which list to index, using the same offsets as
                // onBindViewHolder: recent rows start at 2, other rows at recent size plus 4.
                switch (getItemViewType()) {
                    case LANGUAGE_VIEW:
                        language = recentLanguages.get(getAdapterPosition() - 2);
                        break;
                    case 6:
                        int index = getAdapterPosition() - (recentLanguages.size() + 4);
                        language = otherLanguages.get(index);
                        break;
                }
                if (language != null) {
                    // selectedCode changes here without notifying the adapter, so the selected
                    // marker moves only when rows are next rebound.
                    selectedCode = language.getCode();
                    listener.onLanguageSelected(language);
                }
            }
        }
    }
}

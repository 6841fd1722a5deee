/*
 * Fills LanguageActivity's annotated view and string fields from the inflated root view and its
 * resources. The parent binding sets BaseActivity's own fields first, then this constructor sets
 * the three views and eight strings. Each findRequiredViewAsType call fails when its id is missing
 * from the layout or the view has a different type, so layout changes must keep the toolbar, title
 * and list ids.
 */
package solmenia.app.translatez.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class LanguageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LanguageActivity target;

    public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", RelativeLayout.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lang, "field 'recyclerView'", RecyclerView.class);

        // Strings are read through the root view's context, so they follow that context's locale
        // and configuration at bind time.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.recentLanguage = resources.getString(R.string.recent_languages);
        target.allLanguages = resources.getString(R.string.all_languages);
        target.allLanguagesAvailable = resources.getString(R.string.all_languages_available);
        target.downloadedLanguages = resources.getString(R.string.downloaded_languages);
        target.downloadMsg = resources.getString(R.string.download_msg);
        target.deleteFileMsg = resources.getString(R.string.delete_file_msg);
        target.downloadTranslateOffline = resources.getString(R.string.download_translate_offline);
        target.upgradeOfflineMsg = resources.getString(R.string.upgrade_offline_msg);
    }
}

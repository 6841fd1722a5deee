/*
 * Shows a passed text in an editable field and takes its title from the intent. The menu lets the
 * user share or copy the text, and the up button leaves the screen. onCreate binds the views and
 * sets up the toolbar before loadText, so editText exists before it is filled.
 */
package solmenia.app.translatez.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.utils.ClipboardHelper;

public class TextActivity extends BaseActivity {
    @BindView(R.id.editText)
    EditText editText;

    private String resultText = "";

    /**
     * Reads the extras written by TextTranslatorActivity.openTextActivity, so the keys must match.
     * A missing title keeps the screen's default title.
     */
    private void loadText() {
        resultText = getIntent().getStringExtra("text_result_extra");
        editText.setText(resultText);

        String title = getIntent().getStringExtra("text_title_extra");
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadText();
        loadAdsIfNeeded();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Share and copy use the field's current, trimmed text, so any edits the user made are
        // included. Both cases then fall through to the superclass handler, while home finishes
        // and returns at once.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.share:
                shareText(editText.getText().toString().trim());
                break;

            case R.id.copy:
                ClipboardHelper.copyToClipboard(getApplicationContext(), editText.getText().toString().trim());
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

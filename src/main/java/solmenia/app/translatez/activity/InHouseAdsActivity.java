/*
 * Shows a full-screen banner using the bitmap held by MainApplication, with no action bar. Tapping
 * the banner opens targetUrl, or a market details link for bundleId when no URL is given, and then
 * finishes. The finish button goes back.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;

public class InHouseAdsActivity extends BaseActivity {

    /**
     * Both fields stay empty when the intent has no extras or the keys are absent.
     */
    String bundleId = "";
    String targetUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_inhouse_ads);

        try {
            if (getIntent().getExtras() != null) {
                bundleId = getIntent().getExtras().getString("bundleid", "");
                targetUrl = getIntent().getExtras().getString("targeturl", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView imgBanner = findViewById(R.id.img_banner);
        // Without a shared bitmap, the banner keeps whatever the layout gives it.
        if (MainApplication.getInstance().bitmap != null) {
            imgBanner.setImageBitmap(MainApplication.getInstance().bitmap);
        }
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (targetUrl == null || targetUrl.length() <= 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + bundleId));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(targetUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                // Close activity
                finish();
            }
        });

        ImageButton btnFinish = findViewById(R.id.finish_button);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button behaves like back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

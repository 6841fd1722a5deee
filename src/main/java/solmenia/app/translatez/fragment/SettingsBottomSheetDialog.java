/*
 * Bottom sheet with one switch that mirrors the PreferenceStore quick-open setting. Toggling it
 * saves the new value and then shows or cancels the notification through NotificationHelper.
 */
package solmenia.app.translatez.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import solmenia.app.translatez.R;
import solmenia.app.translatez.helpers.NotificationHelper;
import solmenia.app.translatez.helpers.PreferenceStore;

public class SettingsBottomSheetDialog extends BottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener
{
    @BindView(R.id.notiSwitch)
    Switch notiSwitch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.settings_sheet, container, false);
        ButterKnife.bind(this, view);

        // The saved value is applied before the listener is attached, so opening the sheet does
        // not fire onCheckedChanged and post or cancel the notification again.
        notiSwitch.setChecked(PreferenceStore.isQuickOpenApp());
        notiSwitch.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        // Runs on every user toggle: true posts the notification and false cancels it, both using
        // the fragment's current context.
        PreferenceStore.setQuickOpenApp(isChecked);
        if (isChecked) {
            NotificationHelper.showNotification(getContext());
        } else {
            NotificationHelper.cancelNotification(getContext());
        }
    }
}

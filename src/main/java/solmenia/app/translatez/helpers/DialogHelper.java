/*
 * Builds and shows four AlertDialogs from one shared instance. Two inflate layouts that display
 * AdManager's cached native ad, one is a confirm prompt and one is a single-choice list. Each
 * reports the user's action through a listener interface, and every listener argument may be null.
 * The choice dialog keeps the current pick in the instance field selectedIndex between item taps
 * and Apply, so the shared instance carries that state while the dialog is open.
 */
package solmenia.app.translatez.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.ads.nativetemplates.TemplateView;

import solmenia.app.translatez.R;

public class DialogHelper {
    private static DialogHelper instance = null;
    /**
     * Holds the pick for the most recently shown choice dialog. Each showSingleChoiceDialog call
     * resets it.
     */
    private int selectedIndex = 0;

    public static DialogHelper getInstance() {
        synchronized (DialogHelper.class) {
            if (instance == null) {
                instance = new DialogHelper();
            }
            return instance;
        }
    }

    private DialogHelper() {

    }

    /**
     * Needs AdManager.initialize to have run first, because AdManager.getInstance is dereferenced
     * without a check.
     */
    public void showNativeAdDialog(Context context, final OnDialogActionListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, because the dialog supplies its window when it is shown.
        View dialogView = layoutInflater.inflate(R.layout.dialog_native_ad, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        // A transparent window background, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TemplateView templateView = dialogView.findViewById(R.id.my_template);
        templateView.setNativeAd(AdManager.getInstance().getNativeAd());

        Button cancelButton = dialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener may open
                // another dialog.
                dialog.dismiss();
                if (listener != null) listener.onCancel();
            }
        });

        Button quitButton = dialogView.findViewById(R.id.btnOk);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onConfirm();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // In this dialog Back dismisses and reports onConfirm, not onCancel. Returning
                // true for every key consumes all key events, so Back never reaches the dialog's
                // own cancel handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (listener != null) listener.onConfirm();
                }
                return true;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (listener != null) listener.onCancel();
            }
        });

        dialog.show();
    }

    public void showConfirmDialog(Context context, String title, String message,
                                  final String okText, final OnDialogActionListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // The title is fixed English text, unlike the OK text passed in. cancel() dismisses the
        // dialog, and then the listener gets onCancel.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        builder.create().show();
    }

    public void showSingleChoiceDialog(Context context, CharSequence[] items, int selectedIndex,
                                       final OnChoiceSelectedListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select text to show:");

        // Seeds the field, so Apply with no tap reports the given index. Example: with 2 passed
        // in, tapping item 0 and then Apply calls onSelected(0), while Apply alone calls
        // onSelected(2).
        this.selectedIndex = selectedIndex;
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                DialogHelper.this.selectedIndex = item;
            }
        });
        builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(DialogHelper.this.selectedIndex);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only dismisses; the listener gets no call.
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    public void showCloseableAdDialog(Context context, final OnDialogActionListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialog_closeable_ad, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TemplateView templateView = dialogView.findViewById(R.id.my_template);
        templateView.setNativeAd(AdManager.getInstance().getNativeAd());
        // Stamps the request time, so shouldShowNativeAd(false) returns false for the next 15
        // seconds.
        AdManager.getInstance().updateLastRequestTime();

        ImageButton btnClose = dialogView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onCancel();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Unlike showNativeAdDialog, Back here reports onCancel, the same as the close
                // button. Every key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (listener != null) listener.onCancel();
                }
                return true;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (listener != null) listener.onCancel();
            }
        });

        dialog.show();
    }

    /**
     * onConfirm runs for OK, and for Back in showNativeAdDialog. onCancel runs for the cancel and
     * close buttons and for dialog cancels.
     */
    public interface OnDialogActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * index is a position in the items array passed to showSingleChoiceDialog.
     */
    public interface OnChoiceSelectedListener {
        void onSelected(int index);
    }
}

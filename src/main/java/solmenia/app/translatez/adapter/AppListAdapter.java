/*
 * Fills LanguageAdapter.LanguageViewHolder's five view fields from an inflated row when
 * ButterKnife.bind runs in the holder's constructor. ButterKnife finds this class by the holder's
 * binary name plus "_ViewBinding", so renaming or moving the holder breaks the lookup.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import solmenia.app.translatez.R;

/**
 * Shows each resolved app as a row with its icon and label, for an AdapterView such as a ListView
 * or Spinner. The ResolveInfo array is held as given, so its length and order decide the rows, and
 * row ids are just positions. getView reuses a recycled row when one is passed in and loads the
 * icon and label fresh from the package manager on every call.
 */
public class AppListAdapter extends BaseAdapter {
    Context context;
    ResolveInfo[] resolveInfos;

    public AppListAdapter(Context context, ResolveInfo[] resolveInfos) {
        this.context = context;
        this.resolveInfos = resolveInfos;
    }

    @Override
    public int getCount() {
        return resolveInfos.length;
    }

    @Override
    public ResolveInfo getItem(int position) {
        return resolveInfos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with no parent, so the root layout parameters in item_app_list
            // are not applied; a new row is made only when no recycled one is supplied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_list, null);
        }
        ImageView appIconView = convertView.findViewById(R.id.imageViewIcon);
        TextView appNameView = convertView.findViewById(R.id.textViewName);

        // The icon and label come from the application that owns the resolved activity, not from
        // the activity itself, so two activities of one app show the same row content.
        ApplicationInfo applicationInfo = getItem(position).activityInfo.applicationInfo;

        appIconView.setImageDrawable(applicationInfo.loadIcon(context.getPackageManager()));
        appNameView.setText(applicationInfo.loadLabel(context.getPackageManager()));
        return convertView;
    }
}

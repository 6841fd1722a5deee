/*
 * Sets SectionViewHolder.sectionTextView from the section row; ButterKnife locates this class by
 * the holder's binary name, and the lookup throws if the id or type is wrong.
 */
package solmenia.app.translatez.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class LanguageAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  public LanguageAdapter$SectionViewHolder_ViewBinding(LanguageAdapter.SectionViewHolder target,
      View source) {
    target.sectionTextView = Utils.findRequiredViewAsType(source, R.id.section_text_view, "field 'sectionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}

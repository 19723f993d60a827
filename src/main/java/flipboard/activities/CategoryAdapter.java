/*
 * Supplies the category rows for the create-magazine spinner from a list of Rule objects. The
 * collapsed view shows the fragment's current selection whatever the position, while drop-down
 * rows show each rule and a checkmark on the selected one. A rule whose action is
 * "no_category_selected" stands for no category and shows its pattern as-is; other patterns are
 * localized through the fragment's services.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.Rule;

import java.util.List;

public final class CategoryAdapter extends ArrayAdapter {
    int textViewId;
    List<Rule> categories;
    Context context;
    int layoutId;
    final CreateMagazineFragment fragment;

    /**
     * Reads from the same list handed to the superclass; an index out of range throws from
     * List.get.
     */
    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final Object getItem(int position) {
        return this.categories.get(position);
    }

    public CategoryAdapter(CreateMagazineFragment createMagazineFragment, Context context, List list) {
        super(context, R.layout.switch_content_guide_list_row, R.id.edition_name, list);
        this.fragment = createMagazineFragment;
        this.context = context;
        this.layoutId = R.layout.switch_content_guide_list_row;
        this.textViewId = R.id.edition_name;
        this.categories = list;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The position is ignored: the text comes from fragment.selectedCategory, and a null
        // selection shows the same string as the placeholder rule.
        if (convertView == null) {
            convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        if (this.fragment.selectedCategory == null || this.fragment.selectedCategory.action.equals("no_category_selected")) {
            textView.setText(this.fragment.getActivity().getResources().getString(R.string.no_category_selected));
        } else {
            textView.setText(this.fragment.services.localizeString(this.fragment.selectedCategory.pattern));
        }
        return convertView;
    }

    @Override // android.widget.ArrayAdapter
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder spinnerViewHolder;
        // The row is inflated once and its title and checkmark views are cached in a
        // SpinnerViewHolder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, parent, false);
            spinnerViewHolder = new SpinnerViewHolder();
            spinnerViewHolder.title = (TextView) convertView.findViewById(this.textViewId);
            spinnerViewHolder.checkmark = convertView.findViewById(R.id.checkmark);
            convertView.setTag(spinnerViewHolder);
        } else {
            spinnerViewHolder = (SpinnerViewHolder) convertView.getTag();
        }
        Rule rule = this.categories.get(position);
        if (rule.action.equals("no_category_selected")) {
            spinnerViewHolder.title.setText(rule.pattern);
            // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the placeholder is checked when it is
            // the selection or nothing is selected; other rules match the selection by identity.
            spinnerViewHolder.checkmark.setVisibility((rule == this.fragment.selectedCategory || this.fragment.selectedCategory == null) ? 0 : 4);
        } else {
            spinnerViewHolder.title.setText(this.fragment.services.localizeString(rule.pattern));
            spinnerViewHolder.checkmark.setVisibility(rule != this.fragment.selectedCategory ? 4 : 0);
        }
        return convertView;
    }
}

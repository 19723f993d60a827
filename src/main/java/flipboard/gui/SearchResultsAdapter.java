/*
 * List adapter that turns each ContentSection search result into one of five row layouts, chosen
 * by substring tests on its label. getView picks the layout for a position. It either reuses a
 * recycled row through the holder stored in its tag, or inflates a new row and caches a fresh
 * holder on it. It then binds titles, subtitles, images and counts. Items live in a list that
 * starts empty and grows through addItem, which also refreshes the attached list view.
 */
package flipboard.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.model.ContentSection;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultsAdapter extends BaseAdapter {
    private FlipboardActivity activity;
    private LayoutInflater inflater;
    /**
     * Backing list, read by position in getCount, getItem, getItemViewType and getView.
     */
    List<ContentSection> items = null;

    public SearchResultsAdapter(FlipboardActivity activity) {
        this.activity = activity;
        // Inflater used for most row layouts; the see-all row inflates through View.inflate with
        // the activity instead.
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.items = null;
        this.items = new ArrayList();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when addItem inserts before it.
        return (long) position;
    }

    @Override
    public final int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 through 4, so that the list keeps one
        // recycle pool per layout.
        return 5;
    }

    @Override
    public final int getItemViewType(int position) {
        // Tests run in the order topic, magazine, source or profile, see-more, header, and the
        // first match wins. A label that matches none still maps to type 4. Source and profile
        // share type 2 because both use the same row layout.
        String label = this.items.get(position).label;
        if (label.contains(ContentSection.TOPIC)) {
            return 0;
        }
        if (label.contains(ContentSection.MAGAZINE)) {
            return 1;
        }
        if (label.contains(ContentSection.SOURCE) || label.contains(ContentSection.PROFILE)) {
            return 2;
        }
        if (label.contains(ContentSection.SEE_MORE)) {
            return 3;
        }
        if (label.contains(ContentSection.HEADER)) {
            return 4;
        }
        return 4;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SeeAllHolder seeAllHolder;
        // The branches test the label in the order see-more, header, topic, source, profile,
        // magazine. In each one, a recycled row's tag is cast to that branch's holder. This relies
        // on the list handing back only rows of the type getItemViewType gave for this position.
        ContentSection item = this.items.get(position);
        if (item.label.contains(ContentSection.SEE_MORE)) {
            if (convertView != null) {
                seeAllHolder = (SeeAllHolder) convertView.getTag();
            } else {
                View view = View.inflate(this.activity, R.layout.search_see_all, null);
                seeAllHolder = new SeeAllHolder();
                seeAllHolder.textView = (FLLabelTextView) view.findViewById(R.id.see_all_text);
                view.setTag(seeAllHolder);
                convertView = view;
            }
            // The see-all string is formatted with the item's title as its only argument.
            seeAllHolder.textView.setText(String.format(this.activity.getString(R.string.see_all_search_results), new Object[]{item.title}));
        } else if (item.label.contains(ContentSection.HEADER)) {
            SearchHeaderHolder searchHeaderHolder;
            if (convertView != null) {
                searchHeaderHolder = (SearchHeaderHolder) convertView.getTag();
            } else {
                convertView = this.inflater.inflate(R.layout.search_header, null);
                searchHeaderHolder = new SearchHeaderHolder();
                searchHeaderHolder.titleView = (FLTextViewInterface) convertView.findViewById(R.id.category_title);
                convertView.setTag(searchHeaderHolder);
            }
            // Header and topic titles are upper-cased with the default locale.
            searchHeaderHolder.titleView.setText(item.title.toUpperCase());
        } else if (item.label.contains(ContentSection.TOPIC)) {
            TopicSearchResultHolder topicSearchResultHolder;
            if (convertView != null) {
                topicSearchResultHolder = (TopicSearchResultHolder) convertView.getTag();
            } else {
                convertView = this.inflater.inflate(R.layout.topic_search_result, null);
                topicSearchResultHolder = new TopicSearchResultHolder();
                topicSearchResultHolder.tagView = (FLLabelTextView) convertView.findViewById(R.id.topic_tag);
                convertView.setTag(topicSearchResultHolder);
            }
            topicSearchResultHolder.tagView.setText(item.title.toUpperCase());
        } else if (item.label.contains(ContentSection.SOURCE)) {
            SourceSearchResultHolder sourceSearchResultHolder;
            if (convertView != null) {
                sourceSearchResultHolder = (SourceSearchResultHolder) convertView.getTag();
            } else {
                convertView = this.inflater.inflate(R.layout.source_profile_search_result, null);
                sourceSearchResultHolder = new SourceSearchResultHolder();
                sourceSearchResultHolder.iconView = (FLImageView) convertView.findViewById(R.id.result_icon);
                sourceSearchResultHolder.titleView = (FLLabelTextView) convertView.findViewById(R.id.title_text);
                sourceSearchResultHolder.subtitleView = (FLLabelTextView) convertView.findViewById(R.id.sub_title_text);
                convertView.setTag(sourceSearchResultHolder);
            }
            // Source rows show the item's image URL, title and full subtitle unchanged.
            sourceSearchResultHolder.iconView.setImage(item.imageUrl);
            sourceSearchResultHolder.titleView.setText(item.title);
            sourceSearchResultHolder.subtitleView.setText(item.subtitle);
        } else if (item.label.contains(ContentSection.PROFILE)) {
            SourceSearchResultHolder profileHolder;
            if (convertView != null) {
                profileHolder = (SourceSearchResultHolder) convertView.getTag();
            } else {
                convertView = this.inflater.inflate(R.layout.source_profile_search_result, null);
                profileHolder = new SourceSearchResultHolder();
                profileHolder.iconView = (FLImageView) convertView.findViewById(R.id.result_icon);
                profileHolder.titleView = (FLLabelTextView) convertView.findViewById(R.id.title_text);
                profileHolder.subtitleView = (FLLabelTextView) convertView.findViewById(R.id.sub_title_text);
                convertView.setTag(profileHolder);
            }
            profileHolder.iconView.setImage(item.imageUrl);
            profileHolder.titleView.setText(item.title);
            // The profile subtitle is split on bullets, and the last piece containing "magazine"
            // is shown. With none, the subtitle is left empty.
            profileHolder.subtitleView.setText("");
            for (String text : item.subtitle.split("\u2022")) {
                if (text.contains("magazine")) {
                    // Example: "Writer • 12 magazines • 40 followers" shows " 12 magazines ",
                    // because each split piece keeps the spaces around the bullets. The match is
                    // case-sensitive, so "Magazines" would not count.
                    profileHolder.subtitleView.setText(text);
                }
            }
        } else if (item.label.contains(ContentSection.MAGAZINE)) {
            MagazineSearchResultHolder magazineSearchResultHolder;
            if (convertView != null) {
                magazineSearchResultHolder = (MagazineSearchResultHolder) convertView.getTag();
            } else {
                convertView = this.inflater.inflate(R.layout.magazine_search_result, null);
                magazineSearchResultHolder = new MagazineSearchResultHolder();
                magazineSearchResultHolder.imageView = (FLImageView) convertView.findViewById(R.id.magazine_image);
                magazineSearchResultHolder.readersCountView = (FLLabelTextView) convertView.findViewById(R.id.num_mags_readers);
                magazineSearchResultHolder.itemsCountView = (FLLabelTextView) convertView.findViewById(R.id.num_mags_items);
                magazineSearchResultHolder.titleView = (FLLabelTextView) convertView.findViewById(R.id.title_text);
                magazineSearchResultHolder.authorView = (FLLabelTextView) convertView.findViewById(R.id.author_name);
                magazineSearchResultHolder.descriptionView = (FLTextView) convertView.findViewById(R.id.desc_text);
                convertView.setTag(magazineSearchResultHolder);
            }
            magazineSearchResultHolder.imageView.setImage(item.imageUrl);
            magazineSearchResultHolder.titleView.setText(item.title);
            magazineSearchResultHolder.descriptionView.setText(item.subtitle);
            // Magazine rows fill fields by position: type fills the author line, description the
            // readers count, and actionUrl the items count.
            magazineSearchResultHolder.authorView.setText(item.type);
            magazineSearchResultHolder.readersCountView.setText(item.description);
            magazineSearchResultHolder.itemsCountView.setText(item.actionUrl);
        } else {
            // A label matching no branch yields a null row.
            convertView = null;
        }
        return convertView;
    }

    /**
     * Index i must be from 0 to the current size, or the list throws IndexOutOfBoundsException.
     * The notify call makes the list view reread its count and rows.
     */
    public final void addItem(int i, ContentSection contentSection) {
        this.items.add(i, contentSection);
        notifyDataSetChanged();
    }
}

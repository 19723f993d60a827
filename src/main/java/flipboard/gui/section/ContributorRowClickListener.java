/*
 * Click handler for a row in the magazine contributors list: it builds a Section for the
 * contributor in that row and opens it, passing a source of contributor_list and the identifier of
 * the magazine's section.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.View;

import flipboard.model.Comment;
import flipboard.model.Item;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class ContributorRowClickListener implements View.OnClickListener {
	final MagazineContributorsFragment fragment;
	final MagazineContributorsAdapter adapter;

	ContributorRowClickListener(MagazineContributorsAdapter magazineContributorsAdapter, MagazineContributorsFragment magazineContributorsFragment) {
		adapter=magazineContributorsAdapter;
		fragment=magazineContributorsFragment;
	}

	@Override
	public final void onClick(View view) {
		// Each row view's tag must be a MagazineContributorViewHolder whose row holds the
		// contributor's Comment; any other tag fails the cast.
		MagazineContributorViewHolder holder = (MagazineContributorViewHolder)view.getTag();
		Comment comment = holder.row;
		Bundle arguments = new Bundle();
		arguments.putString("source", "contributor_list");
		// The magazine section is read through the adapter's fragment; its meta.remoteId becomes
		// the origin identifier.
		arguments.putString("originSectionIdentifier", adapter.fragment.state.meta.remoteId);
		Item item;
		// The owner row opens the section state's author. Other rows open their first section
		// link. With neither, the Section is built from null.
		if(comment.type.equals("owner") && adapter.fragment.state.state!=null && adapter.fragment.state.state.imageInfo!=null) {
			item = adapter.fragment.state.state.imageInfo;
		} else if(comment.sectionLinks!=null && comment.sectionLinks.isEmpty()==false) {
			item = comment.sectionLinks.get(0);
		} else{
			item = null;
		}
		Section section = new Section(item);
		// The section opens from the adapter's fragment's activity, together with the two
		// arguments above.
		SocialHelper.openSection(section, adapter.fragment.getActivity(), arguments);
	}
}

/*
 * Shows the current user's sections in a draggable grid and keeps a map from feed id to thumbnail
 * URL for it. It also watches the user for section changes. onCreateView builds the adapter and
 * wires the drop, long-click and item-click listeners; the long-click listener writes sourceIndex
 * and targetIndex, and the drop listener reads them. loadImages requests thumbnails in batches
 * through ThumbnailCallback, at most once per ten minutes unless a section change marked the
 * fragment dirty.
 */
package flipboard.gui.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import flipboard.activities.SectionListener;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.askerov.dynamicgid.DynamicGridView;

/**
 * Table of Contents fragment shown in the left drawer of tablets
 */
public final class TocFragment extends Fragment implements SectionListener, Observer {
    TocGridAdapter gridAdapter;
    DynamicGridView gridView;
    /**
     * Grid positions, one more than the matching index in user.sections.
     */
    int targetIndex;
    int sourceIndex;
    /**
     * Set by a SECTIONS_CHANGED event so the next loadImages skips the ten-minute wait.
     */
    private boolean dirty = false;
    /**
     * A ConcurrentHashMap, so puts from ThumbnailCallback and onImageUrlReady need no outside
     * locking.
     */
    Map<String, String> imageUrls = new ConcurrentHashMap<String, String>();

    /**
     * Elapsed-realtime of the last load; ThumbnailCallback.onError backdates it.
     */
    long lastRefreshTime;

    @Override
    public void onChanged(Object instance, Object event, Object arg) {
        User user = (User) instance;
        ServiceEvent se = (ServiceEvent) event;
        // Before onCreateView the adapter is null, so events that come earlier are ignored.
        if (se == ServiceEvent.SECTIONS_CHANGED && gridAdapter != null) {
            dirty = true;
            // The grid update is posted to the main thread rather than done on the notifying
            // thread.
            FlipboardManager.instance.postToMainThread(new UpdateListRunnable(this, user));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlipboardManager.instance.currentUser.addObserver(this);
        SectionTabletActivity sectionTabletActivity = (SectionTabletActivity) getActivity();
        // Gives the hosting activity a reference to this fragment; onDestroy clears it again.
        if (sectionTabletActivity != null)
            sectionTabletActivity.tocFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        View view = View.inflate(ctx, R.layout.left_drawer_toc, null);
        ImageButton deleteButton = (ImageButton) view.findViewById(R.id.left_drawer_toc_remove);
        gridView = (DynamicGridView) view.findViewById(R.id.left_drawer_toc_grid);
        gridAdapter = new TocGridAdapter(this, ctx, FlipboardManager.instance.currentUser.sections);
        gridView.setAdapter(gridAdapter);
        // The drop listener shares the delete button from this layout.
        gridView.setOnDropListener(new DeleteDropListener(this, deleteButton));
        loadImages();

        gridView.setOnItemLongClickListener(new GridLongClickListener(this));

        gridView.setOnItemClickListener(new TocGridItemClickListener(this));

        FlipboardManager.instance.currentUser.addObserver(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FlipboardManager.instance.currentUser.removeObserver(this);
        SectionTabletActivity sectionTabletActivity = (SectionTabletActivity) getActivity();
        if (sectionTabletActivity != null)
            sectionTabletActivity.tocFragment = null;
    }

    private void loadImages() {
        // A load runs when more than 600000 ms (ten minutes) have passed since the last one, or
        // when dirty is set; both are reset here.
        if (SystemClock.elapsedRealtime() - lastRefreshTime > 600000 || dirty) {
            lastRefreshTime = SystemClock.elapsedRealtime();
            dirty = false;
            List<String> sectionIds = new ArrayList<String>();
            for (Section section : FlipboardManager.instance.currentUser.sections) {
                sectionIds.add(section.getFeedId());
            }
            // Process in batches
            for (int i = 0; i < sectionIds.size(); i += 50) {
                // Feed ids go out 50 per request: 120 sections give batches 0-49, 50-99 and
                // 100-119, each with its own ThumbnailCallback.
                List<String> ids = sectionIds.subList(i, Math.min(i + 50, sectionIds.size()));
                FlipboardManager.instance.fetchRecommendations(FlipboardManager.instance.currentUser, ids, new ThumbnailCallback(this));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Goes through the same time and dirty check, so a refresh inside the window loads
        // nothing.
        loadImages();
    }

    @Override
    public void onImageUrlReady(final String id) {
        // Replaces a section's thumbnail with the first image in its loaded items when that URL
        // differs from the stored one, then posts a SectionRefreshRunnable.
        Section section = FlipboardManager.instance.currentUser.findSectionById(id);
        if (section != null && section.hasItems()) {
            String url = AndroidUtil.findFirstImageUrl(section.items);
            String currentUrl = imageUrls.get(id);
            if (url != null && !url.equals(currentUrl)) {
                imageUrls.put(id, url);
                FlipboardManager.instance.postToMainThread(new SectionRefreshRunnable(this));
            }
        }
    }
}

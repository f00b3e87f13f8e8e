/*
 * Builds one pager page from its argument Bundle: the view reads the path, title, caption and
 * captions flag, loads the asset through Glide, and keeps the request so it can be cleared when
 * the view goes. setCaptionsVisible may be called while the page has no view; it then only records
 * the flag.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, with its title and caption shown or hidden. A long
 * press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * These are the argument keys; everything a page shows comes from its arguments, which the
     * framework keeps across fragment recreation.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /**
     * It lives as long as the fragment and is refilled by every onCreateView, since a page's view
     * may be destroyed and built again.
     */
    private final RequestHolder requestHolder = new RequestHolder();

    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, BitmapCache bitmapCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        // State goes into arguments rather than fields because the framework recreates fragments
        // through the no-argument constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation here, since the page is only being built.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // The long press on the photo is routed to the activity's context menu.
        registerForContextMenu(photo);
        requestHolder.setRequest(Glide.with(this)
                .load(Uri.parse("file:///android_asset/" + args.getString(ARG_PATH)))
                .into(photo)
                .getRequest());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands the holder to Glide.clear through a ClearingTarget, ending the request that
        // onCreateView kept.
        Glide.clear(new ClearingTarget<>(requestHolder));
        // Dropping the panel means a later setCaptionsVisible on a page without a view only
        // records the flag and leaves the detached view alone.
        captionPanel = null;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Kept in the arguments, so that a page restored by the pager shows the same state
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            // It fades in or out with the platform's stock animations only when the caller asks
            // for it.
            if (animate) {
                captionPanel.startAnimation(AnimationUtils.loadAnimation(
                        getContext(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Built by newInstance, which puts the photo path, title, caption and caption flag into the
 * arguments and hands over the ImageLoader through a plain field. onCreateView fills in the texts,
 * loads the photo through the loader and an ImageTarget, and registers the photo for the context
 * menu. setCaptionsVisible writes the flag back into the arguments, so the caption state survives
 * both a rebuilt view and a fragment re-created from saved state.
 */
package com.myapp.Wallpaper.For.Girls;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: a photo with its title and caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PHOTO_PATH = "photo_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String photoPath, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO_PATH, photoPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Kept only in memory; the arguments cannot carry it.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Not animated, so the initial state appears without a fade.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // a fragment re-created by the pager after a restart has no loader handed to it
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String photoPath = args.getString(ARG_PHOTO_PATH);
        ImageView photoView = view.findViewById(R.id.photo);
        // Tagged before loading so the ImageTarget can tell whether the view is still waiting for
        // this photo.
        photoView.setTag(photoPath);
        BitmapDrawable drawable = imageLoader.load(photoPath, new ImageTarget(photoView, photoPath));
        // A non-null result means the loader already held the drawable and started no load, so it
        // is shown here and the tag is cleared.
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }
        registerForContextMenu(photoView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes setCaptionsVisible only update the arguments while no view
        // exists.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animated.
     */
    public void setCaptionsVisible(boolean visible, boolean animated) {
        // Stored first, so the next onCreateView restores the same state even when no view exists
        // now.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animated) {
                captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}

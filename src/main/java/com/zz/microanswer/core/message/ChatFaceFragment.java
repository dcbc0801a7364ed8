/*
 * Shows a grid of 21 cells, 20 faces followed by a delete cell, built from string arrays in the
 * fragment arguments, and turns taps into EventBus posts. onCreateView reads the arrays before it
 * attaches the adapter and the click listener. Both use the same index rule: index 20 is delete,
 * and lower indexes pick from paths for the picture and from names for the posted text.
 */
package com.zz.microanswer.core.message;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the built-in faces: the 20 faces of the "paths" / "names" arguments (asset paths
 * and their "[name]" texts; empty slots are null) and a delete key. A tap posts the face's text
 * with its picture as a CharSequence; the delete key posts an empty one. The chat input and the
 * comment keyboard take them from the bus.
 */
public class ChatFaceFragment extends BaseFragment {
    /**
     * The adapter adds one cell to this, so the grid always has 21 cells and position 20 is
     * delete.
     */
    private static final int FACES_PER_PAGE = 20;

    private String[] paths;
    private String[] names;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_chat_face, container, false);
        // Without arguments both arrays stay null, so all 20 face cells show blank and ignore taps
        // while delete still works.
        if (getArguments() != null) {
            paths = getArguments().getStringArray("paths");
            names = getArguments().getStringArray("names");
        }
        GridView grid = (GridView) layout.findViewById(R.id.chat_face_grid);
        grid.setAdapter(new FaceAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == FACES_PER_PAGE) {
                    EventBus.getDefault().post((CharSequence) "");
                } else if (names != null && position < names.length && names[position] != null) {
                    // For example, position 3 posts names[3] after the face manager's text util
                    // converts it. A position at or past names.length, or a null slot, posts
                    // nothing.
                    CharSequence face = ChatFaceManager.getInstance().getTextFaceUtil().replaceAll(names[position], 0);
                    EventBus.getDefault().post(face);
                }
            }
        });
        return layout;
    }

    private class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the delete key, placed last.
            return FACES_PER_PAGE + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the delete cell, for null entries and for slots beyond a short or
            // missing paths array. For example, with 12 paths, positions 12 to 19 return null and
            // show blank.
            return position < FACES_PER_PAGE && paths != null && position < paths.length ? paths[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are ImageViews this method created, so the cast holds; new cells get
            // a 48dp row height and 10dp padding.
            ImageView face = (ImageView) convertView;
            if (face == null) {
                face = new ImageView(parent.getContext());
                int size = DipToPixelsUtils.dipToPixels(parent.getContext(), 48);
                face.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
                int padding = DipToPixelsUtils.dipToPixels(parent.getContext(), 10);
                face.setPadding(padding, padding, padding, padding);
                face.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            if (position == FACES_PER_PAGE) {
                face.setImageResource(android.R.drawable.ic_input_delete);
            } else {
                String path = (String) getItem(position);
                // Clearing first stops a recycled cell from keeping the previous face when the
                // path is null or loading fails.
                face.setImageBitmap(null);
                if (path != null) {
                    InputStream in = null;
                    try {
                        in = parent.getContext().getAssets().open(path);
                        face.setImageBitmap(BitmapFactory.decodeStream(in));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block closes the stream whether or not decoding worked; a
                        // failure to close is ignored.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
            return face;
        }
    }
}

/*
 * Runs the picking screen. It reads the SelectionSpec from the launching Intent and fills a
 * four-column grid, either with videos through VideoCollection or with one album of pictures
 * through PictureCollection. The chosen Uris live in a SelectedUriCollection whose change callback
 * refreshes the commit button. Tapping commit, or finishing a camera shot, ends the activity with
 * an ArrayList of Uris under EXTRA_RESULT_SELECTION. The camera path runs openCamera, possibly
 * again through the permission callback, and then onActivityResult; captureUri is carried across
 * recreation in the saved state.
 */
package io.tornerio.picker;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import io.tornerio.picker.control.PictureCollection;
import io.tornerio.picker.control.SelectedUriCollection;
import io.tornerio.picker.control.VideoCollection;
import io.tornerio.picker.model.Album;
import io.tornerio.picker.model.SelectionSpec;
import io.tornerio.picker.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择界面：相册里的图片（type 不为 0 时还有视频）排成网格，最多选 count 张，
 * 确定后把所选图片的 Uri 返回给调用方
 */
public class ImageSelectActivity extends FragmentActivity {
    public static final String EXTRA_SELECTION_SPEC = BundleUtils.buildKey(ImageSelectActivity.class, "EXTRA_SELECTION_SPEC");
    public static final String EXTRA_RESULT_SELECTION = BundleUtils.buildKey(ImageSelectActivity.class, "EXTRA_RESULT_SELECTION");
    /**
     * Keeps the pending camera row in the saved state, so onActivityResult can still find it if
     * the activity is recreated while the camera runs.
     */
    private static final String STATE_CAPTURE_URI = BundleUtils.buildKey(ImageSelectActivity.class, "STATE_CAPTURE_URI");
    private static final int REQUEST_CODE_CAPTURE = 1;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 2;
    private static final int SPAN_COUNT = 4;

    private SelectionSpec selectionSpec;
    private SelectedUriCollection mCollection;
    private PictureCollection pictureCollection;
    private VideoCollection videoCollection;
    private TextView albumName;
    private TextView commit;
    private List<Album> albums;
    /** The MediaStore row the camera writes its photo into. */
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_image_select);
        // The spec is read with no null check and every later step uses it, so the Intent must
        // carry it, as Picker.forResult does.
        selectionSpec = getIntent().getParcelableExtra(EXTRA_SELECTION_SPEC);
        if (savedInstanceState != null)
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);

        mCollection = new SelectedUriCollection(selectionSpec);
        // Restores the selection before updateCommit runs below, so the label shows the restored
        // count; the restore does not fire the change callback, which is why updateCommit is
        // called by hand.
        mCollection.onCreate(savedInstanceState);
        mCollection.setOnSelectionChange(new SelectedUriCollection.OnSelectionChange() {
            @Override
            public void onChange(int maxCount, int selectCount) {
                updateCommit();
                // Only the video mode creates videoCollection, so in picture mode this null check
                // skips the call.
                if (videoCollection != null)
                    videoCollection.selectChange(selectCount);
            }
        });

        RecyclerView grid = (RecyclerView) findViewById(R.id.picker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        albumName = (TextView) findViewById(R.id.picker_album);
        commit = (TextView) findViewById(R.id.picker_commit);
        findViewById(R.id.picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is returned while the selection is empty, which matches the disabled
                // state that updateCommit sets.
                if (mCollection.count() > 0)
                    returnResult(mCollection.asList());
            }
        });
        View camera = findViewById(R.id.picker_camera);
        camera.setVisibility(selectionSpec.isEnableCamera() ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        // Sets the initial label and state; for example, a spec of 9 with nothing restored gives
        // count 0 of 9 and a disabled button.
        updateCommit();

        if (selectionSpec.willLoadVideo()) {
            albumName.setText(R.string.picker_album_media);
            videoCollection = new VideoCollection();
            videoCollection.onCreate(this, grid, mCollection, selectionSpec);
            videoCollection.loadAllVideo();
        } else {
            albumName.setText(R.string.picker_album_all);
            albumName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlbums();
                }
            });
            pictureCollection = new PictureCollection();
            pictureCollection.onCreate(this, grid, mCollection, selectionSpec, new PictureCollection.OnAlbumsLoadListener() {
                @Override
                public void onAlbumsLoad(List<Album> list) {
                    albums = list;
                }
            });
            // Starts with the "all" album. Only its name and its "all" id are used here; the album
            // list with real covers and counts arrives later through onAlbumsLoad.
            pictureCollection.load(new Album(Album.ALBUM_ID_ALL, -1, getString(R.string.picker_album_all), ""));
        }
    }

    private void updateCommit() {
        commit.setText(getString(R.string.picker_commit, mCollection.count(), mCollection.maxCount()));
        commit.setEnabled(mCollection.count() > 0);
    }

    private void showAlbums() {
        // The album list exists only after the first "all" load has finished; until then a tap on
        // the album name does nothing.
        if (albums == null) return;
        String[] names = new String[albums.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels read like "Camera (12)"; Album already keeps the count as a string.
            names[i] = albums.get(i).getDisplayName() + " (" + albums.get(i).getCount() + ")";
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        popup.setAnchorView(albumName);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Album album = albums.get(position);
                albumName.setText(album.getDisplayName());
                // resetLoad uses restartLoader, so the loader, which keeps the same id, queries
                // again for the chosen album.
                pictureCollection.resetLoad(album);
                popup.dismiss();
            }
        });
        popup.show();
    }

    private void openCamera() {
        // Without the permission, the request is made and this method runs again from
        // onRequestPermissionsResult once it is granted; a denial ends the flow there.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The camera writes into a new MediaStore row, so no file Uri leaves the app.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // insert can return null, and the check below turns that into a toast.
            captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // A null captureUri means there is no row for the camera to write into, so the camera is
        // not started.
        if (captureUri == null) {
            Toast.makeText(this, R.string.picker_camera_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The captureUri check ignores capture results that have no pending row.
        if (requestCode == REQUEST_CODE_CAPTURE && captureUri != null) {
            Uri uri = captureUri;
            // The field is cleared before the row is used, so a later result cannot act on the
            // same row twice.
            captureUri = null;
            if (resultCode == RESULT_OK) {
                ArrayList<Uri> result = new ArrayList<>();
                result.add(uri);
                returnResult(result);
            } else {
                // On cancel or failure, the row inserted in openCamera is removed, so no empty
                // picture stays in MediaStore.
                getContentResolver().delete(uri, null, null);
            }
        }
    }

    /**
     * Callers read this list with PicturePickerUtils.obtainResult.
     */
    private void returnResult(ArrayList<Uri> uris) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCollection.onSaveInstanceState(outState);
        // Saves the pending camera row next to the selection; it is null when no shot is in
        // progress.
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
    }

    @Override
    protected void onDestroy() {
        // Only one of the two collections exists, depending on willLoadVideo.
        if (pictureCollection != null)
            pictureCollection.onDestroy();
        if (videoCollection != null)
            videoCollection.onDestroy();
        super.onDestroy();
    }
}

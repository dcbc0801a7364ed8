/*
 * Shows a user's photo album as a four-column grid and loads further pages as the user scrolls.
 * When the album is the viewer's own, it also lets them add, delete and reorder photos. Picking
 * and cropping return through onActivityResult and end in an upload. Results of the UserManager
 * requests arrive in onResult, onFailure and progress, tagged by request, and these update
 * AlbumAdapter and the NotifyUtils dialog. Selection mode is kept by isSelected together with each
 * album's statu, and EventBus brings selection-count updates in and posts the final album list
 * out. Leaving goes through clickFinish, which may first send the new order and only finishes once
 * that request answers.
 */
package com.zz.microanswer.core.user.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.MyPhotoAdapter;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.recyclerview.helper.DragItemHelper;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NotifyUtils;

import io.tornerio.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumActivity extends BaseActivity implements MultiFileRequest.OnUploadListener {
    @BindView(R.id.album_recycler_view)
    RecyclerView albumRecyclerView;
    @BindView(R.id.album_selecter)
    TextView albumSelecter;
    @BindView(R.id.album_delete_but)
    TextView albumDeleteBut;
    @BindView(R.id.album_title)
    TextView albumTitle;

    private AlbumAdapter mAdapater;
    private boolean isSelected = false;
    /**
     * Next page to request: init asks for this page, and each scroll-triggered load increments it
     * first.
     */
    private int page = 2;//相册中第一页的数据已经在填充的时候提前加载了
    /**
     * True only after a page came back non-empty. A load clears it, so reaching the bottom sends
     * one request, and it stays false after an empty page. It also tells selection mode whether
     * the trailing more tile is present.
     */
    private boolean canLoadMore = false;
    private int deleteButHeight = 0;
    private int selectedNum = 0;//选中后的相片个数
    private boolean isUpload = false;//当前是否正在上传
    private Handler handler;
    private Runnable runnable;
    private ArrayList<UserAlbumBean.Album> albums;
    //若不为空，则查询该id相册
    private String targetUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    private void init() {
        handler = new Handler();
        // Closes the progress dialog only while isUpload is set, then clears the flag so a second
        // run does nothing.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isUpload) {
                    NotifyUtils.getInstance().dismissDialog();
                    isUpload = false;
                }
            }
        };
        // Optional list from the launching intent; when absent or empty the grid stays empty until
        // a page request answers.
        albums = getIntent().getParcelableArrayListExtra("albums");
        targetUserId = getIntent().getStringExtra("targetUserId");
        albumRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapater = new AlbumAdapter();
        albumRecyclerView.setAdapter(mAdapater);
        albumRecyclerView.addItemDecoration(new GridSpaceItemDecoration(DipToPixelsUtils.dipToPixels(this, 6)));
        // The adapter calls this when a drag leaves a different photo in the first slot, so the
        // user is asked to keep or undo it.
        mAdapater.setOnSwapListener(new MyPhotoAdapter.OnSwapListener() {
            @Override
            public void onSwap() {
                askSwap();
            }
        });
        //如果是查询自己的相册，才可以进行编辑
        if (TextUtils.isEmpty(targetUserId)) {
            //这里每张图片可以移动
            ItemTouchHelper.Callback callback = new DragItemHelper(false);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(albumRecyclerView);
            // Edit mode puts the add tile at position 0 and a more tile at the end, so every album
            // sits one adapter position down.
            mAdapater.setCanEdit(true);
        } else {
            mAdapater.setCanEdit(false);
            albumSelecter.setVisibility(View.GONE);
        }

        // The height is known only after layout, so it is read in a posted runnable; the button is
        // then pushed down by its own height and stays hidden until selection mode.
        albumDeleteBut.post(new Runnable() {
            @Override
            public void run() {
                deleteButHeight = albumDeleteBut.getHeight();
                ViewCompat.setTranslationY(albumDeleteBut, deleteButHeight);
            }
        });
        // setData reads the first element, so it is only called with a non-empty list.
        if (albums != null && albums.size() > 0) {
            mAdapater.setData(albums);
        }
        //请求当前页
        UserManager.loadUserAlbum(this, page, targetUserId);
        albumRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isSelected) {
                    //如果允许加载更多，并且滚动到底部
                    if (canLoadMore && ((GridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == mAdapater.getAdapterItemCount() - 1) {
                        page++;
                        UserManager.loadUserAlbum(AlbumActivity.this, page, targetUserId);
                        canLoadMore = false;
                    }
                } else {
                    // Scrolling down slides the delete button away; scrolling up, or a zero dy,
                    // brings it back.
                    if (dy > 0) {
                        show(false);
                    } else {
                        show(true);
                    }
                }
            }
        });
    }

    @OnClick({R.id.album_back, R.id.album_selecter, R.id.album_delete_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_back:
                //退出此界面，做相应的事
                clickFinish();
                break;
            case R.id.album_selecter:
                if (mAdapater != null) {
                    if (!isSelected) {
                        mAdapater.selected();
                        isSelected = true;
                        albumSelecter.setText(R.string.cancel);
                        selectedNum = 0;
                        albumTitle.setText(String.format(getString(R.string.album_has_selected_num), "" + selectedNum));
                        show(isSelected);
                        // While more pages exist the more tile is hidden during selection: with
                        // moreItemCount 1, getItemViewType stops returning ITEM_MORE and the count
                        // drops by one, and the removal is announced.
                        if (canLoadMore) {
                            mAdapater.setMoreItemCount(1);
                            mAdapater.notifyItemRemoved(mAdapater.getItemCount());
                        }
                    } else {
                        cancelSelection();
                    }
                }
                break;
            case R.id.album_delete_but:
                if (mAdapater != null && isSelected) {
                    // Comma-joined ids of albums whose statu is -1; an empty string means nothing
                    // is selected, so no request or dialog starts.
                    String ids = mAdapater.deleteId();
                    if (!TextUtils.isEmpty(ids)) {
                        UserManager.deleteUserAlbum(this, ids);
                        // The dialog stays until onResult handles TAG_DELETE_USER_ALBUM or a
                        // failure result turns it into a fail notice.
                        NotifyUtils.getInstance().showProgressDialog(this);
                        NotifyUtils.getInstance().setContent("正在删除...");
                        NotifyUtils.getInstance().setTitle("删除");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void show(boolean show) {
        // true animates to 0, the laid-out place; false moves it down by deleteButHeight, over 200
        // ms.
        ViewCompat.animate(albumDeleteBut).translationY(show ? 0 : deleteButHeight).setDuration(200).start();
    }

    /**
     * An album arriving with statu -1 was just selected, and the prefix increment updates
     * selectedNum before formatting; any other statu counts as a deselection. From 2, a -1 event
     * shows 3 and any other shows 1.
     */
    @Subscribe
    public void albumEvent(UserAlbumBean.Album album) {
        if (album.statu == -1) {
            albumTitle.setText(String.format(getString(R.string.album_has_selected_num), "" + ++selectedNum));
        } else {
            albumTitle.setText(String.format(getString(R.string.album_has_selected_num), "" + --selectedNum));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String abPath = null;
        if (requestCode == AlbumAdapter.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> photos = PicturePickerUtils.obtainResult(data);
            if (photos != null && photos.size() > 0) {
                Intent intent = new Intent(this, ImageCropActivity.class);
                // Each Uri overwrites the srcImg extra, so only the last path reaches the crop
                // screen; the picker is opened single-choice.
                for (Uri u : photos) {
                    abPath = FileUtils.getImageAbsolutePath(this, u);
                    intent.putExtra("srcImg", abPath);
                }
                // GIF picks get an error notice and the crop screen is not started.
                if (abPath.contains(".gif")) {
                    NotifyUtils.getInstance().showErrorNotify(this, "相册暂不支持GIF图片");
                } else {
                    startActivityForResult(intent, 1100);
                }
            }
        } else if (requestCode == 1100 && resultCode == RESULT_OK) {

            // The crop screen returns the cropped file in the "path" extra; it is uploaded alone
            // with this activity as listener, so progress and onResult follow.
            ArrayList<File> uploadFile = new ArrayList<>();
            uploadFile.add(new File(data.getStringExtra("path")));
            UserManager.uploadPhoto(this, this, uploadFile);
            NotifyUtils.getInstance().showProgressDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (isSelected) {
            cancelSelection();
        } else {
            clickFinish();
        }
    }

    /**
     * Leaves selection mode: the title and button go back and the delete button hides.
     */
    private void cancelSelection() {
        mAdapater.cancelSelected();
        isSelected = false;
        albumSelecter.setText(R.string.selected);
        albumTitle.setText(R.string.album_title);
        //隐藏删除按钮
        show(isSelected);
        // Restores the more tile hidden when selection started, only while more pages exist.
        if (canLoadMore) {
            mAdapater.setMoreItemCount(2);
            mAdapater.notifyItemInserted(mAdapater.getItemCount() - 1);
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // A nonzero code is handled the same for every tag: a toast plus a fail notice with the
        // server message.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            NotifyUtils.getInstance().showFailNotify("错误");
            NotifyUtils.getInstance().setContent(result.getMessage());
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_UPLOAD_PHOTOS:
                    UserAlbumBean bean = (UserAlbumBean) result.getData();
                    if (bean != null && bean.albums != null) {
                        // New photos go in right after the first album.
                        mAdapater.insertToHeader(bean.albums);
                        NotifyUtils.getInstance().dismissDialog();
                    }
                    break;
                case NetworkConfig.TAG_USER_ALBUM:
                    UserAlbumBean ab = (UserAlbumBean) result.getData();
                    if (ab != null && ab.albums != null) {
                        // A non-empty page is appended and re-enables paging; an empty page marks
                        // the end and removes the more tile as selection mode does.
                        if (ab.albums.size() > 0) {
                            mAdapater.insert(ab.albums);
                            canLoadMore = true;
                        } else {
                            canLoadMore = false;
                            mAdapater.setMoreItemCount(1);
                            mAdapater.notifyItemRemoved(mAdapater.getItemCount());
                        }
                    }
                    break;
                case NetworkConfig.TAG_DELETE_USER_ALBUM:
                    Toast.makeText(this, R.string.album_delete_successful, Toast.LENGTH_SHORT).show();
                    // Selection mode stays on after a delete; the adapter drops every album marked
                    // -1.
                    albumSelecter.setText(R.string.complete);
                    mAdapater.delete();
                    NotifyUtils.getInstance().dismissDialog();
                    break;
                case NetworkConfig.TAG_GET_SWAP_ALBUM:
                    NotifyUtils.getInstance().dismissDialog();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        switch (tag) {
            case NetworkConfig.TAG_UPLOAD_PHOTOS:
                NotifyUtils.getInstance().showFailNotify("失败");
                NotifyUtils.getInstance().setContent("上传超时，请重新上传");
                break;
            // The swap request from clickFinish could not be sent. The screen still closes, so
            // back does not keep resending it.
            case NetworkConfig.TAG_GET_SWAP_ALBUM:
                NotifyUtils.getInstance().dismissDialog();
                finish();
                break;
        }
    }

    @Override
    public void progress(long bytesWritten, long contentLength) {
        // Percent is computed in float, then truncated: 512 of 2048 bytes shows "25%"; when the
        // counts meet, the success text replaces it.
        NotifyUtils.getInstance().setContent(((int) ((float) bytesWritten / contentLength * 100)) + "%");
        if (bytesWritten == contentLength) {
            NotifyUtils.getInstance().setContent(getString(R.string.album_upload_successful));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void clickFinish() {
        // A changed album, meaning a new size or an album away from its baseline index, is posted
        // on EventBus as the live list. If drags left a range of moved indices, those ids go to
        // swapAlbum with startIndex, and finishing waits for TAG_GET_SWAP_ALBUM in onResult or
        // onFailure. Otherwise the adapter baseline is reset and the screen closes.
        if (mAdapater != null && mAdapater.isChanged()) {
            ArrayList<UserAlbumBean.Album> albums = mAdapater.getAlbums();
            EventBus.getDefault().post(albums);
            String changeIds = mAdapater.changeId();
            if (!TextUtils.isEmpty(changeIds)) {
                NotifyUtils.getInstance().showProgressDialog(this);
                NotifyUtils.getInstance().setContent("正在更新数据..");
                NotifyUtils.getInstance().setTitle("更新");
                UserManager.swapAlbum(this, mAdapater.startIndex, changeIds);
            } else {
                mAdapater.reset();
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Cannot be dismissed by touching outside: sure keeps the new order, and cancel calls rollback
     * to return the dragged photo to the position it started from.
     */
    private void askSwap() {
        DialogCompat.Buidler(this).layout(R.layout.dialog_ask_photo_swap)
                .gravity(Gravity.CENTER)
                .canceledOnTouchOutside(false)
                .click(R.id.dialog_swap_sure, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                })
                .click(R.id.dialog_swap_cancel, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        alertDialog.dismiss();
                        if (mAdapater != null) {
                            mAdapater.rollback();
                        }
                    }
                })
                .show();
    }
}

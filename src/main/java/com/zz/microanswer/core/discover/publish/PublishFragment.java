/*
 * Screen fragment for composing a post from text, optional images, a location and a topic. init
 * fills its state from the fragment arguments, seeding location from HomeFragment's static fields
 * and then overriding them. Location changes later arrive through the ChooseLocationActivity
 * result, the delete button or a CREATE_NEW_LOCATION event. Publishing builds a
 * DiscoverBean.DiscoverItem, stores it with UserDynamicHelper, posts two EventBus events, starts
 * PublishService with the same data as extras and finishes the activity. Adding an image instead
 * hands the current state to TakePictureOrVideoActivity and finishes this one.
 */
package com.zz.microanswer.core.discover.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yalantis.ucrop.entity.EventEntity;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.adapter.PublishImgAdapter;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.camerafilter.camera.TakePictureOrVideoActivity;
import com.zz.microanswer.core.home.card.HomeFragment;
import com.zz.microanswer.db.chat.bean.UserDynamicBean;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.recyclerview.helper.DragItemHelper;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.GuidanceUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ButterKnife binds the view fields in onCreateView, so they are usable only after that. The
 * remaining fields are the draft state that the click handlers, results and events change.
 */
public class PublishFragment extends BaseFragment {
    @BindView(R.id.et_content)
    EditText content;
    @BindView(R.id.recycler_publish_img)
    RecyclerView publishImgContainer;
    @BindView(R.id.tv_publish_location)
    TextView location;
    @BindView(R.id.iv_publish_right)
    ImageView publishRight;
    @BindView(R.id.iv_publish_location_delete)
    ImageView publishDelete;
    @BindView(R.id.tv_topic)
    TextView tvTopic;

    private PublishImgAdapter adapter;

    /**
     * Holds the string form of each entry in uris, in the same order. onDelete looks up an index
     * here and removes that same index from uris, so the two lists must stay aligned.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    /**
     * Replaced wholesale by init and by the CHOOSE_IMAE result, and either can set it to null when
     * the extra is absent.
     */
    private ArrayList<Uri> uris = new ArrayList<>();
    private static final int CHOOSE_LOCATION = 2;
    private static final int CHOOSE_IMAE = 3;

    /**
     * On publish, type 0 demands non-empty text and type 1 demands at least one image. insertSQL
     * turns -1 into 0 before storing.
     */
    private int type = 0;
    private double lat = 0;
    private double lng = 0;
    private String address = "";
    private String city = "";
    private int topicId;
    private String topicTitle;

    /**
     * Set by a CREATE_NEW_LOCATION event. While true, the city prefix is left off the published
     * address; choosing or deleting a location clears it.
     */
    private boolean isFromUser = false;

    @OnClick({R.id.tv_cancel, R.id.tv_publish, R.id.ll_publish_location, R.id.iv_publish_location_delete})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_cancel:
                getActivity().finish();
                break;
            case R.id.tv_publish:
                // When cheackSDcardPermission returns false, the publish click does nothing.
                if (cheackSDcardPermission()) {
                    // This checks uris as it stands before the refresh from the adapter further
                    // down.
                    if (type == 1 && uris.size() == 0) {
                        CustomToast.makeText(getContext(), getResources().getString(R.string.publish_no_img), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String contentStr = content.getText().toString();
                    if (type == 0 && TextUtils.isEmpty(contentStr)) {
                        CustomToast.makeText(getContext(), getResources().getString(R.string.publish_no_text_waring), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent = new Intent(getActivity(), PublishService.class);
                    if (type == 1) {
                        // Reloads uris from the adapter so the order and contents after dragging
                        // or deleting are what gets sent, and getItem uses this same list.
                        uris.clear();
                        uris.addAll(adapter.getPaths());
                        intent.putExtra("uris", uris);
                    }
                    // One timestamp is shared by the intent, the item and the database row, which
                    // keeps the three tied to the same post.
                    Long sendTime = System.currentTimeMillis();
                    intent.putExtra("type", type);
                    String adr = "";
                    // When the address already contains the city, the city field itself is
                    // cleared, so getItem and later calls also see no city. For example, city
                    // "CityA" and address "CityA Park" give city "" and adr "CityA Park".
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(address)) {
                        if (address.contains(city)) {
                            city = "";
                        }
                    }
                    // adr is the address alone unless both city and address are non-empty and
                    // isFromUser is false. With city "CityA" and address "Main Road" that gives
                    // "CityA·Main Road".
                    if (TextUtils.isEmpty(city)) {
                        adr = address;
                    } else {
                        if (TextUtils.isEmpty(address)) {
                            adr = address;
                        } else {
                            if (isFromUser) {
                                adr = address;
                            } else {
                                adr = city + "\u00b7" + address;
                            }
                        }
                    }
                    intent.putExtra("address", adr);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("content", contentStr);
                    intent.putExtra("sendTime", sendTime);
                    intent.putExtra("topic_id", topicId);
                    // The order is: build the item (which also compresses the images), store it
                    // locally, notify subscribers, then start the service and close the screen.
                    DiscoverBean.DiscoverItem discoverItem = getItem(contentStr,sendTime);
                    intent.putExtra("discoverItem",discoverItem);
                    insertSQL(discoverItem);
                    EventBus.getDefault().post(new Event("discover", EventSource.PUBLISH_LOCATION, discoverItem));
                    EventBus.getDefault().post(new EventEntity(6));
                    getActivity().startService(intent);
                    getActivity().finish();
                }
                break;
            case R.id.ll_publish_location:
                intent = new Intent(getContext(), ChooseLocationActivity.class);
                startActivityForResult(intent, CHOOSE_LOCATION);
                break;
            case R.id.iv_publish_location_delete:
                // Only the address and isFromUser are reset here; city, lat and lng keep their
                // previous values.
                isFromUser = false;
                address = "";
                publishDelete.setVisibility(View.GONE);
                publishRight.setVisibility(View.VISIBLE);
                location.setText(address);
                break;
        }
    }

    /**
     * Wraps the single item in a DiscoverBean and stores it as JSON with publishType 1. Changing
     * type from -1 to 0 happens after the intent and the item have already taken their type.
     */
    private void insertSQL(DiscoverBean.DiscoverItem discoverItem) {
        DiscoverBean discoverBean = new DiscoverBean();
        discoverBean.shareList.add(discoverItem);
        UserDynamicBean userDynamicBean = new UserDynamicBean();
        userDynamicBean.setPublishType(1);
        userDynamicBean.setTime(discoverItem.sendTime);
        userDynamicBean.setContent(GsonUtils.getInstance().generateJson(discoverBean));
        if (type == -1) {
            type = 0;
        }
        userDynamicBean.setType(type);
        UserDynamicHelper.getInstance().insert(userDynamicBean);
    }

    /**
     * Fills the item from the draft and the current user's profile. The address follows the same
     * rule as the publish click; the city was already cleared there if the address contains it.
     */
    private DiscoverBean.DiscoverItem getItem(String contentStr, Long sendTime) {
        DiscoverBean.DiscoverItem item = new DiscoverBean.DiscoverItem();
        item.publishType = 1;
        item.sendTime = sendTime;
        item.type = type;
        item.userId = String.valueOf(UserInfoManager.getInstance().getUid());
        item.nick = UserInfoManager.getInstance().getUserInforBean().basicInfo.nick;
        if (TextUtils.isEmpty(city)) {
            item.address = address;
        } else {
            if (!TextUtils.isEmpty(address)) {
                if (isFromUser) {
                    item.address = address;
                }else {
                    item.address = city + "·" + address;
                }
            }else {
                item.address = address;
            }
        }
        // Copies at most the first three of the user's labels.
        if(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.size()<=3){
            item.tags.addAll(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels);
        }else {
            item.tags.add(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.get(0));
            item.tags.add(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.get(1));
            item.tags.add(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.get(2));
        }

        item.avatar = UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar;
        item.content = contentStr;
        item.addTime = System.currentTimeMillis();
        item.timeStr = getTimeStr();
        item.isPraise = 0;
        item.lat = lat;
        item.lng = lng;
        item.topicId = topicId;
        item.topicTitle = topicTitle;
        // Each image keeps its original uri string as smallImage and the path of the
        // FileUtils.compression result as bigImage. Display dimensions are computed only when
        // there is exactly one image.
        if(uris != null && uris.size() != 0){
            for (int i = 0; i < uris.size(); i++) {
                DiscoverBean.DiscoverImg discoverImg = new DiscoverBean.DiscoverImg();
                discoverImg.smallImage = uris.get(i).toString();
                discoverImg.bigImage = FileUtils.compression(getContext(),uris.get(i)).getPath();
                if(uris.size() == 1){
                    Bitmap bitmap = null;
                    //查图片高度和宽度
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds makes BitmapFactory fill only outWidth and outHeight
                        // without loading pixels, so bitmap normally stays null.
                        options.inJustDecodeBounds = true;
                        options.inDither = true;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // A uri whose string contains "content" is read through the
                        // ContentResolver; any other uri string is treated as a file path.
                        if(uris.get(0).toString().contains("content")){
                            InputStream in = getActivity().getContentResolver().openInputStream(uris.get(0));
                            bitmap = BitmapFactory.decodeStream(in, null, options);
                            assert in != null;
                            in.close();
                        } else{
                            bitmap = BitmapFactory.decodeFile(uris.get(0).toString(), options);
                        }
                        int imageHeight = options.outHeight;
                        int imageWidth = options.outWidth;

                        int maxWidth = 424;
                        int maxHeight = 370;
                        int minWidth = 188;
                        int minHeight = 188;
                        // Images beyond the bounds shrink so the larger ratio fits. For example,
                        // height 740 and width 600 give scale = max(740/370, 600/424) = 2.0, so
                        // 370 x 300.
                        if(imageHeight > maxHeight || imageWidth > maxWidth) {
                            //缩放展示的图片大小
                            float scale = Math.max((imageHeight + 0f) / maxHeight, (imageWidth + 0f) / maxWidth);
                            discoverImg.imgH = (int) (imageHeight / scale);
                            discoverImg.imgW = (int) (imageWidth / scale);
                        }else if(imageHeight < minHeight || imageWidth < minWidth){
                            float scale = Math.max((minHeight+ 0f) / imageHeight, (minWidth + 0f) / imageWidth);
                            discoverImg.imgH = (int) (imageHeight * scale);
                            discoverImg.imgW = (int) (imageWidth * scale);
                        }else{
                            discoverImg.imgH = imageHeight;
                            discoverImg.imgW = imageWidth;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        item.shareImages.add(discoverImg);
                        return item;
                    } catch (IOException e){
                        e.printStackTrace();
                        item.shareImages.add(discoverImg);
                        return item;
                    }finally {
                        if(bitmap != null){
                            bitmap.recycle();
                        }
                    }
                }
                item.shareImages.add(discoverImg);
            }
        }
        return item;
    }

    /**
     * 获取时间字符串
     *
     * @return
     */
    private String getTimeStr() {
        // Uses the device's default time zone and locale calendar.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Month, day and minute are zero-padded but hour is not, with two spaces between; for
        // example 03/07  9:05.
        String s = (month < 10 ? "0" + month : month) + "/" +
                (day < 10 ? "0" + day : day) + "  " + hour + ":" + (minute < 10 ? "0" + minute : minute);
        return s;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // lat and lng are overwritten even when the result lacks them, which gives 0. The city is
        // replaced only by a non-empty value, so an empty result keeps the old city.
        if (requestCode == CHOOSE_LOCATION) {
            if (data != null) {
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lng", 0);
                String address = data.getStringExtra("address");
                String city = data.getStringExtra("city");
                // A non-empty address clears isFromUser and swaps the arrow icon for the delete
                // icon.
                if (!TextUtils.isEmpty(address)) {
                    isFromUser = false;
                    publishRight.setVisibility(View.GONE);
                    publishDelete.setVisibility(View.VISIBLE);
                    PublishFragment.this.address = address;
                    location.setText(PublishFragment.this.address);
                }
                if (!TextUtils.isEmpty(city)) {
                    PublishFragment.this.city = city;
                }
            }
        } else if (requestCode == CHOOSE_IMAE) {
            // Replaces uris with the returned list and rebuilds imgPaths from it so the two stay
            // index-aligned.
            if (data != null) {
                uris = data.getParcelableArrayListExtra("uris");
                adapter.addData(uris);
                imgPaths.clear();
                for (int i = 0; i < uris.size(); i++) {
                    imgPaths.add(uris.get(i).toString());
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish, container, false);
        // Binding must come before init, because init writes to the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Expects getArguments() to be non-null. Values set early are overridden by the argument block
     * at the end, so the order of the steps decides the final location.
     */
    private void init() {
        type = getArguments().getInt("type");
        uris = getArguments().getParcelableArrayList("uris");
        topicId = getArguments().getInt("topic_id");
        topicTitle = getArguments().getString("topic_title");
        if (!TextUtils.isEmpty(topicTitle)) {
            tvTopic.setVisibility(View.VISIBLE);
            tvTopic.setText(topicTitle);
        }

        //添加分享图片引导
        if (uris != null) {
            for (int i = 0; i < uris.size(); i++) {
                imgPaths.add(uris.get(i).toString());
            }
            // The two-image guide needs at least two images, a type other than 0 and the
            // "publishTwoImage" shared-preference flag still false.
            if (imgPaths.size() >= 2 && !SPUtils.getBooleanShareData("publishTwoImage", false) && type != 0){
                ArrayList<Integer> img = new ArrayList<>();
                img.add(R.mipmap.ic_guide_publish_2);
                GuidanceUtils.setGuideView(getActivity(), R.id.rl_base_activity, img, "publishTwoImage", new int[]{DipToPixelsUtils.dipToPixels(getContext(), 169.0f), DipToPixelsUtils.dipToPixels(getContext(), 169.0f)});
            }
        }
        // Defaults from HomeFragment's static fields, which the arguments replace at the end of
        // this method.
        lat = HomeFragment.lat;
        lng = HomeFragment.lng;
        address = HomeFragment.location;
        location.setText(address);
        city = HomeFragment.city;

        //添加内容引导
        if (!SPUtils.getBooleanShareData("publish", false) && type != 0){
            ArrayList<Integer> img = new ArrayList<>();
            img.add(R.mipmap.ic_guide_publish_1);
            GuidanceUtils.setGuideView(getActivity(),R.id.rl_base_activity,img,"publish",new int[]{DipToPixelsUtils.dipToPixels(getContext(),169),DipToPixelsUtils.dipToPixels(getContext(),169)});
        }

        // The adapter exists only for type 1. The publish click reads it only in that case, so
        // other types never touch the null adapter.
        if (type == 1) {
            adapter = new PublishImgAdapter();
            adapter.setOnAddImgListener(new PublishImgAdapter.OnAddImgListener() {
                @Override
                public void onAdd() {
                    // Proceeds only while the image count is not 3. With no images the activity is
                    // finished before the camera screen is started, and it is finished again
                    // below.
                    if (cheackSDcardPermission() && imgPaths.size() != 3) {
                        if (imgPaths.size() == 0) {
                            getActivity().finish();
                        }
                        Intent intent = new Intent(getContext(), TakePictureOrVideoActivity.class);
                        // Passes the whole draft, so the next screen can reopen this one with the
                        // same text, location and images. "publish" is true when any image is
                        // present.
                        intent.putExtra("uris", uris);
                        intent.putExtra("publish", imgPaths.size() > 0);
                        intent.putExtra("address", getAddress());
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("content", content.getText().toString());
                        intent.putExtra("city", city);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
            adapter.setOnDeleteListener(new PublishImgAdapter.OnDeleteListener() {
                @Override
                public void onDelete(String path) {
                    // Relies on imgPaths and uris sharing an order; the same index is removed from
                    // both, and the adapter is reloaded from uris.
                    int index = imgPaths.indexOf(path);
                    imgPaths.remove(index);
                    uris.remove(index);
                    adapter.addData(uris);
                }
            });
            // A one-row horizontal grid, so the thumbnails scroll sideways.
            publishImgContainer.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false));
            publishImgContainer.setAdapter(adapter);
            if (uris != null) {
                adapter.addData(uris);
            }
            // ItemTouchHelper handles touch gestures on the list using DragItemHelper as its
            // callback.
            DragItemHelper mCallBack = new DragItemHelper();
            ItemTouchHelper mItemHelper = new ItemTouchHelper(mCallBack);
            mItemHelper.attachToRecyclerView(publishImgContainer);
        } else {
            publishImgContainer.setVisibility(View.GONE);
        }
        // These arguments override the HomeFragment values set above. lat, lng and city are
        // replaced even when the arguments lack them (0 or null). A passed address replaces both
        // the label and the address field.
        lat = getArguments().getDouble("lat");
        lng = getArguments().getDouble("lng");
        content.setText(getArguments().getString("content"));
        if (!TextUtils.isEmpty(getArguments().getString("address"))) {
            address = getArguments().getString("address");
            location.setText(address);
        }
        city = getArguments().getString("city");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, so the check stops the fragment from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters when the fragment is destroyed rather than when it pauses, so events still
        // arrive while another activity is in front.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdate(Event event) {
        // The event object is cast to String and used as the whole address; setting isFromUser
        // means the city is not prefixed to it.
        if (event.what == EventSource.CREATE_NEW_LOCATION) {
            isFromUser = true;
            address = (String) event.obj;
            location.setText(address);
        }
    }

    /**
     * Gives the same result as the publish click's address rule, including clearing the city field
     * when the address already contains it. onAdd uses it to hand the address to the camera
     * screen.
     */
    private String getAddress() {
        String adr = "";
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(address)) {
            if (address.contains(city)) {
                city = "";
            }
        }
        if (TextUtils.isEmpty(city)) {
            adr = address;
        } else {
            if (TextUtils.isEmpty(address)) {
                adr = address;
            } else {
                if (isFromUser) {
                    adr = address;
                } else {
                    adr = city + "\u00b7" + address;
                }
            }
        }
        return adr;
    }
}

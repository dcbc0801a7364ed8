package com.zz.microanswer.core.home.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zz.microanswer.R;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * One card of CardSlidePanel: a recommended user's cover, nick, sex and age, distance and
 * signature. The panel refills the same few views as cards go by.
 */
public class CardItemView extends FrameLayout {

    private ImageView cover;
    private TextView nick;
    private TextView age;
    private TextView distance;
    private TextView signature;

    private CommendUserBean.CommendUser data;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.card_item_view, this);
        cover = (ImageView) findViewById(R.id.card_item_cover);
        nick = (TextView) findViewById(R.id.card_item_nick);
        age = (TextView) findViewById(R.id.card_item_age);
        distance = (TextView) findViewById(R.id.card_item_distance);
        signature = (TextView) findViewById(R.id.card_item_signature);
    }

    public void fillData(CommendUserBean.CommendUser user) {
        this.data = user;
        // The reviewed cover is the card's picture; the avatar stands in while there is none.
        String img = TextUtils.isEmpty(user.verifyAvatar) ? user.avatar : user.verifyAvatar;
        GlideUtils.loadImage(getContext(), img, cover);
        nick.setText(user.nick);
        if (user.tags != null) {
            // Sex 0 is male, any other value female; age 0 is left out.
            boolean male = user.tags.sex == 0;
            age.setText((male ? "♂" : "♀") + (user.tags.age > 0 ? " " + user.tags.age : ""));
            age.setBackgroundColor(male ? Color.parseColor("#5dadf5") : Color.parseColor("#ff7f9f"));
            age.setVisibility(View.VISIBLE);
        } else {
            age.setVisibility(View.GONE);
        }
        distance.setText(user.distance);
        signature.setText(user.signature);
        signature.setVisibility(TextUtils.isEmpty(user.signature) ? View.GONE : View.VISIBLE);
    }

    /**
     * Empties the card when no user is left for it.
     */
    public void clear() {
        this.data = null;
        Glide.clear(cover);
        cover.setImageDrawable(null);
        nick.setText("");
        age.setText("");
        distance.setText("");
        signature.setText("");
    }

    public CommendUserBean.CommendUser getData() {
        return data;
    }
}

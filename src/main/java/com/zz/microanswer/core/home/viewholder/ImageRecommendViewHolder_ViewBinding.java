/*
 * Extends the base recommend binding with the three image slots, the divider line and the two
 * background views of an image recommend card. The base constructor binds its own views first, and
 * then this class looks up the rest, routing clicks on all three image slots to the holder's
 * onClick(View) with the tapped view so it can branch on id. unbind() clears the base bindings
 * first and then this class's fields and listeners.
 */
package com.zz.microanswer.core.home.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ImageRecommendViewHolder_ViewBinding<T extends ImageRecommendViewHolder> extends BaseRecommendViewHolder_ViewBinding<T> {

    private View ivCardImgView;
    private View ivCardImg1View;
    private View ivCardImg2View;

    public ImageRecommendViewHolder_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        View view;
        view = finder.findRequiredView(source, R.id.iv_card_img, "field 'ivCardImg' and method 'onClick'");
        target.ivCardImg = finder.castView(view, R.id.iv_card_img, "field 'ivCardImg'", ImageView.class);
        ivCardImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on so onClick can tell the slots apart by id.
                target.onClick(p0);
            }
        });

        // The line and backgrounds only change visibility, so they stay plain View with no cast or
        // listener.
        target.vImgLine = finder.findRequiredView(source, R.id.v_img_line, "field 'vImgLine'");
        target.bgView1 = finder.findRequiredView(source, R.id.bg_view_1, "field 'bgView1'");
        target.bgView2 = finder.findRequiredView(source, R.id.bg_view_2, "field 'bgView2'");

        view = finder.findRequiredView(source, R.id.iv_card_img1, "field 'ivCardImg1' and method 'onClick'");
        target.ivCardImg1 = finder.castView(view, R.id.iv_card_img1, "field 'ivCardImg1'", ImageView.class);
        ivCardImg1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.iv_card_img2, "field 'ivCardImg2' and method 'onClick'");
        target.ivCardImg2 = finder.castView(view, R.id.iv_card_img2, "field 'ivCardImg2'", ImageView.class);
        ivCardImg2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind() so the clearing below does not
        // depend on what the base does with the shared field.
        T target = (T) this.target;

        super.unbind();

        target.ivCardImg = null;
        target.vImgLine = null;
        target.bgView1 = null;
        target.bgView2 = null;
        target.ivCardImg1 = null;
        target.ivCardImg2 = null;

        ivCardImgView.setOnClickListener(null);
        ivCardImgView = null;
        ivCardImg1View.setOnClickListener(null);
        ivCardImg1View = null;
        ivCardImg2View.setOnClickListener(null);
        ivCardImg2View = null;
    }
}

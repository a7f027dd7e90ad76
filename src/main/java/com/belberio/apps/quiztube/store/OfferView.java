/*
 * Displays one store offer as a clickable row with an icon, a bold title and a price badge, and
 * forwards row clicks to an OfferListener along with the bound offer. initView inflates the layout
 * and caches the child views and the price's default background; setOffer then fills them in and
 * styles the price by offer type. The create helper builds the row, binds the offer and attaches a
 * listener in one call. Until setOffer has run, a click passes null to the listener.
 */
package com.belberio.apps.quiztube.store;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.FontUtils;
import com.squareup.picasso.Picasso;

public class OfferView extends LinearLayout implements View.OnClickListener {

    private StoreModels.Offer offer;

    private ImageView image;
    private TextView title;
    private TextView price;
    /**
     * Background the price view had after inflation, kept so that offers other than PlainOffer can
     * restore it after a PlainOffer replaced it.
     */
    private Drawable priceBackground;

    public interface OfferListener {
        void onOfferClick(StoreModels.Offer offer);
    }

    private OfferListener listener;

    public OfferView(Context context) {
        super(context);

        initView(context);
    }

    public OfferView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public OfferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OfferView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    /**
     * Passing null throws a NullPointerException at the first use of the offer, after the field
     * has already been set.
     */
    public void setOffer(StoreModels.Offer offer) {
        this.offer = offer;
        Picasso.with(getContext()).load(this.offer.getIconRes()).into(image);
        title.setText(this.offer.getTitleRes());

        Resources res = getContext().getResources();
        int paddingLeft;
        int paddingTop;
        int paddingRight;
        int paddingBottom;
        // Three styles: a PlainOffer gets an ad icon before a fixed reward text on its own
        // background, a LivesOffer gets a coin icon after its display price, and any other offer
        // gets the plain display price with no icon.
        if (offer instanceof StoreModels.PlainOffer) {
            // Add icon at the start of the price
            Drawable adIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_ad);
            int adIconSize = res.getDimensionPixelSize(R.dimen.store_offer_price_ad_drawable_size);
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // set first; here the width is five pixels wider than the height.
            adIcon.setBounds(0, 0, adIconSize + 5, adIconSize);
            price.setCompoundDrawables(adIcon, null, null, null);

            price.setText(R.string.store_reward_price);
            price.setBackgroundResource(R.drawable.bg_store_price_reward_life);
            price.setCompoundDrawablePadding(res.getDimensionPixelSize(R.dimen.store_offer_price_padding_drawable));
            paddingLeft = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_side);
            paddingTop = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_top);
            paddingRight = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_side);
            paddingBottom = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_bottom);
            // Padding is applied after the background, because setting a background can replace
            // the view's padding with the drawable's own.
            price.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else if (offer instanceof StoreModels.LivesOffer) {
            // Add icon at the end of the price
            Drawable adIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_beatcoin);
            int adIconSize = res.getDimensionPixelSize(R.dimen.store_offer_price_coin_drawable_size);
            adIcon.setBounds(0, 0, adIconSize, adIconSize);
            price.setCompoundDrawables(null, null, adIcon, null);
            ViewCompat.setBackground(price, priceBackground);

            price.setCompoundDrawablePadding(res.getDimensionPixelSize(R.dimen.store_offer_price_padding_drawable));
            paddingLeft = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_side);
            paddingTop = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_top);
            paddingRight = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_side);
            paddingBottom = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_bottom);
            price.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            price.setText(this.offer.getDisplayPrice());
        } else {
            // Clears any icon left over from an earlier PlainOffer or LivesOffer shown in this
            // view.
            price.setCompoundDrawables(null, null, null, null);
            ViewCompat.setBackground(price, priceBackground);
            paddingLeft = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_side);
            paddingTop = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_top);
            paddingRight = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_side);
            paddingBottom = res.getDimensionPixelSize(R.dimen.store_offer_price_padding_bottom);
            price.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            price.setText(this.offer.getDisplayPrice());
        }
    }

    public void setListener(OfferListener listener) {
        this.listener = listener;
    }

    /**
     * A row showing the offer, whose clicks go to the listener.
     */
    public static OfferView create(Context context, StoreModels.Offer offer, OfferListener listener) {
        OfferView view = new OfferView(context);
        view.setOffer(offer);
        view.setListener(listener);
        return view;
    }

    private void initView(Context context) {
        // Attaches the layout's children to this row, which must happen before the findViewById
        // calls below.
        inflate(context, R.layout.view_store_offer, this);

        int defaultSpace = context.getResources().getDimensionPixelSize(R.dimen.default_space);
        int offerPadding = context.getResources().getDimensionPixelSize(R.dimen.store_offer_padding);
        setPadding(offerPadding, defaultSpace, offerPadding, defaultSpace);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable item background to a resource id so the row shows the
        // platform's touch feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
        setClickable(true);

        image = (ImageView) findViewById(R.id.store_offer_pic);
        title = (TextView) findViewById(R.id.store_offer_title);
        FontUtils.setFont(title, "fonts/Roboto-Bold.ttf");
        price = (TextView) findViewById(R.id.store_offer_price);
        // Read before any setOffer call, so it holds the layout's own background.
        priceBackground = price.getBackground();


        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        if (v.equals(this) && listener != null) {
            listener.onOfferClick(offer);
        }
    }
}

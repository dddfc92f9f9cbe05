/*
 * A ViewPager adapter that builds one page per Promotions item. Each page shows the item's image,
 * title, description and a localized price with a currency code, on the company's primary color.
 * Per-item flags decide whether the price and title sections are shown. A tap switches the main
 * activity to tab 1, then routes on the company's settings to a checkout screen, a product screen,
 * the menu followed by an order screen, or the click listener. The company may be null; each
 * branch checks it before reading its settings.
 */
package com.belnono.app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.data.BaseActivity;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.storage.SelectedProduct;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.CheckoutFragment3;
import com.belnono.app.fragments.CreateSimpleOrderFragment;
import com.belnono.app.fragments.basket.MenuFragment;
import com.belnono.app.fragments.basket.ProductFragment;
import com.belnono.app.models.Company;
import com.belnono.app.models.Promotions;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;

import java.util.ArrayList;

public class PromotionsPagerAdapter extends PagerAdapter {
    /**
     * Static, so every adapter shares the callback passed to the most recently constructed one,
     * and that callback is the one handed to the product, menu and order screens.
     */
    private static BasketCallback basketCallback;
    private ArrayList<Promotions> promotions = new ArrayList<>();
    private Context context;
    private BaseActivity navigator;
    private MainActivity activity;
    private Company company;
    /**
     * Used only to get the language that prices are localized into.
     */
    private SettingsHelper currencyFormatter;
    private OnPromotionClickListener listener;

    public interface OnPromotionClickListener {
        void onPromotionClick(Promotions promotions);
    }

    public PromotionsPagerAdapter(Context mContext, BaseActivity navigator, MainActivity activity, Company company, BasketCallback basketCallback, OnPromotionClickListener listener) {
        context = mContext;
        this.navigator = navigator;
        this.activity = activity;
        this.company = company;
        this.basketCallback = basketCallback;
        this.listener = listener;
        currencyFormatter = new SettingsHelper(mContext);
    }

    private void applyPrimaryColor(View paramView) {
        // An empty color string leaves the background unchanged; a string that Color.parseColor
        // cannot read throws IllegalArgumentException.
        if ((company != null) && (company.getColorPrimary().length() > 0)) {
            paramView.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    public void setPromotions(ArrayList<Promotions> promotions) {
        // Replaces the list reference itself; notifyDataSetChanged makes the pager query getCount
        // again and rebuild its pages.
        this.promotions = promotions;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int pos, Object view) {
        // Each page is its own key, so the object handed back by instantiateItem is the view to
        // remove.
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // Inflated without attaching; the page joins the container only at the end, through
        // addView.
        final View localView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_promo, container, false);
        ImageView image = localView.findViewById(R.id.iv);
        ImageLoader2.load(promotions.get(position).getImage(), image);
        ((TextView) localView.findViewById(R.id.tvImageName)).setText(this.promotions.get(position).getTitle());
        ((TextView) localView.findViewById(R.id.tvImageDesc)).setText(this.promotions.get(position).getDescription());
        TextView price = localView.findViewById(R.id.tvPriceTag);
        // The price is the localized promotion price, a line break, a space and a currency code.
        // Example: price "25" with no company currency gives "25\n AED", with the digits in the
        // language's script.
        if ((company != null) && (company.getCompany_currency() != null)) {
            price.setText(AppUtils
                    .localizeNumber(promotions.get(position).getPromotionPrice(), currencyFormatter.getLanguageName(context)) + "\n " + company.getCompany_currency().getCurrencyCode());
        } else {
            price.setText(AppUtils
                    .localizeNumber(promotions.get(position).getPromotionPrice(), currencyFormatter.getLanguageName(context)) + "\n AED");
        }
        RelativeLayout container1 = localView.findViewById(R.id.ll_txt_bg);
        applyPrimaryColor(container1);
        // An empty description hides the whole colored text background, not just the description
        // line.
        if (this.promotions.get(position).getDescription().isEmpty()) {
            container1.setVisibility(View.GONE);
        }
        RelativeLayout priceLayout = localView.findViewById(R.id.price_layout);
        RelativeLayout titleLayout = localView.findViewById(R.id.title_layout);
        int isTitleEnable = promotions.get(position).getIs_title_enable();
        int isCurrencyEnable = promotions.get(position).getIs_currency_enable();
        // Only the value 1 shows a section; any other value hides it.
        if (isCurrencyEnable == 1) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }
        if (isTitleEnable == 1) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        final Promotions promotion = promotions.get(position);
        localView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the promotion this page was built from, even if setPromotions has
                // replaced the list since.
                long categoryId = promotion.getProduct().getCategory().getId();
                boolean isService = promotion.getProduct().getCategory().isIs_service();
                long productId = promotion.getProduct().getId();
                long promoId = promotion.getId();
                String promoPrice = promotion.getPromotionPrice();

                // The tab switches on every tap, before the routing below chooses a screen.
                activity.selectTab(1);
                // The company type name is compared without regard to case.
                if ((company != null) && (company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand"))) {
                    if (isService) {
                        if ((company != null) && (company.getIsMLKitenable()) == 1) {
                            // Service items in on-demand mode go straight to checkout with the
                            // product, promotion and promo price.
                            navigator.openFragment(CheckoutFragment3.newPromoInstance(productId, promoId, promoPrice), true, true);
                        } else {
                            navigator.openFragment(CheckoutFragment3.newPromoInstance(productId, promoId, promoPrice), true, true);
                        }
                    } else if (listener != null) {
                        // With no listener, a non-service on-demand tap only switches the tab.
                        listener.onPromotionClick(promotion);
                    }
                } else if ((company != null) && (company.getIsMarketPlaceRestaurantView() == 1)) {
                    // The product is put into a static holder before the product screen opens.
                    SelectedProduct.product = promotion.getProduct();
                    navigator.openFragment(
                            ProductFragment
                                    .newInstance(
                                            categoryId,
                                            productId,
                                            promoId,
                                            promoPrice,
                                            basketCallback),
                            true,
                            true);
                } else if (((company != null) && (company.getIsCourier() == 1)) || (AppUtils.isTablet())) {
                    // Courier companies and tablets get a blocking progress message before
                    // checkout opens.
                    navigator.showProgress("Please Wait...", false);
                    if ((company != null) && (company.getIsMLKitenable() == 1)) {
                        navigator.openFragment(CheckoutFragment3.newPromoInstance(productId, promoId, promoPrice), true, true);
                    } else {
                        navigator.openFragment(CheckoutFragment3.newPromoInstance(productId, promoId, promoPrice), true, true);
                    }
                } else {
                    // Open the menu first so the order screen sits on top of it
                    navigator.openFragment(MenuFragment.newInstance(basketCallback), true, true);
                    navigator.openFragment(CreateSimpleOrderFragment.newPromoInstance(
                            categoryId,
                            productId,
                            promoId,
                            promoPrice,
                            basketCallback),
                            true,
                            true);
                }
            }
        });
        // The page is added to the container and returned as its own key, which isViewFromObject
        // relies on.
        container.addView(localView);
        return localView;
    }

    @Override
    public boolean isViewFromObject(View view, Object paramObject) {
        // Identity comparison, matching instantiateItem returning the page view itself.
        return view == paramObject;
    }
}

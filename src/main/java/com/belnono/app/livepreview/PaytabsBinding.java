/*
 * Gives typed, non-null references to every view of one screen layout, so a screen can reach its
 * form fields, check boxes, spinners and buttons without looking each one up again. Control runs
 * from either inflate overload into the three-argument inflate, which builds the view tree from
 * the layout and hands the root to bind; bind can also be called directly on a tree inflated
 * elsewhere. bind finds each required child by id in a fixed order, stops at the first one that is
 * absent and throws with that view's resource name, and otherwise passes every view to the private
 * constructor. The resulting object holds no state beyond these final references and never changes
 * after construction.
 */
package com.belnono.app.livepreview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnono.app.aksaru.R;

import fr.ganfra.materialspinner.MaterialSpinner;

/**
 * Final class with only final fields, so each instance is a fixed snapshot of one view tree; the
 * only way to get an instance is through inflate or bind, which both end in bind's checks.
 */
public final class PaytabsBinding {
  /**
   * Kept private and reached through getRoot; typed as a ScrollView because bind casts the view it
   * receives to that type before calling the constructor.
   */
  @androidx.annotation.NonNull
  private final android.widget.ScrollView rootView;

  /**
   * Like every public field here, it is non-null on any instance, because bind only calls the
   * constructor after each lookup has returned a view; the edit text and the inputLayoutAmount
   * field further down come from two separate ids and are checked separately.
   */
  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText amount;

  /**
   * First of the apm* check boxes; each is looked up by its own id, so adding or removing one in
   * the layout means changing the field, the constructor parameter, the assignment and the bind
   * step together.
   */
  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmFawry;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmGooglePay;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmKnet;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmKnetDebit;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmMada;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmMeezaQr;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmOmannet;

  /**
   * Typed as a Button although its name shares the apm prefix with the check boxes, so bind looks
   * it up as a Button rather than a MaterialCheckBox.
   */
  @androidx.annotation.NonNull
  public final android.widget.Button apmPay;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmRupay;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmSadad;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmStcPay;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmUnionpay;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox apmValu;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText billingEmail;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText billingName;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText billingPhone;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText cartDesc;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText cartId;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText city;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText cityBilling;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText clientKey;

  /**
   * This check box and completeShippingInfo below are separate views; nothing in this class links
   * their checked states.
   */
  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox completeBillingInfo;

  /**
   * Its resource id is complete__shipping_info, with two underscores, while the field name has
   * none, so a rename in the layout must be matched in the R.id reference inside bind rather than
   * inferred from the field name.
   */
  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox completeShippingInfo;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText country;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText countryBilling;

  /**
   * MaterialSpinner comes from the fr.ganfra library, not from the framework; currency, language,
   * regions and tokeniseType are the four fields of this type.
   */
  @androidx.annotation.NonNull
  public final MaterialSpinner currency;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox forceShippingValidation;

  /**
   * First of the inputLayout* fields; each TextInputLayout is bound from its own id, independent
   * of the edit text with the matching name, and inputLayoutClientSecret and inputLayoutSecret
   * have no edit text field with those names.
   */
  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutAmount;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutBillingEmail;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutBillingName;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutBillingPhone;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutCartDesc;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutCity;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutCityBilling;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutClientSecret;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutCountry;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutCountryBilling;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutMerchantCountry;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutMid;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutPostalCode;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutPostalCodeBilling;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutSecret;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutShippingEmail;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutShippingName;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutShippingPhone;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutState;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutStateBilling;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutStreet;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutStreetBilling;

  @androidx.annotation.NonNull
  public final MaterialSpinner language;

  /**
   * A LinearLayout found by id below the root; it is a different reference from rootView, which is
   * the ScrollView that bind was given.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout layoutParent;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText merchantCountry;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText mid;

  /**
   * One of three Button fields, with apmPay and samPay; each is a distinct view from its own id.
   */
  @androidx.annotation.NonNull
  public final android.widget.Button pay;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText postalCode;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText postalCodeBilling;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText productName;

  @androidx.annotation.NonNull
  public final MaterialSpinner regions;

  @androidx.annotation.NonNull
  public final android.widget.Button samPay;

  /**
   * Plain TextView, as is version; bind's lookup accepts any view whose class is TextView or a
   * subclass of it.
   */
  @androidx.annotation.NonNull
  public final android.widget.TextView screenDensity;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText serverKey;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText shippingEmail;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText shippingName;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText shippingPhone;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox showMerchantLogo;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText state;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText stateBilling;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText street;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText streetBilling;

  /**
   * Spinner distinct from the tokenization check box below; the two come from different ids and
   * are not tied together here.
   */
  @androidx.annotation.NonNull
  public final MaterialSpinner tokeniseType;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox tokenization;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText transactionTitle;

  @androidx.annotation.NonNull
  public final android.widget.TextView version;

  /**
   * Private, so the checks in bind are the only route to an instance; parameters follow the field
   * order exactly, and because many share a type, swapping two same-typed arguments at the call in
   * bind would compile yet bind views to the wrong fields.
   */
  private PaytabsBinding(@androidx.annotation.NonNull android.widget.ScrollView rootView,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText amount,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmFawry,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmGooglePay,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmKnet,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmKnetDebit,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmMada,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmMeezaQr,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmOmannet,
      @androidx.annotation.NonNull android.widget.Button apmPay,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmRupay,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmSadad,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmStcPay,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmUnionpay,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox apmValu,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText billingEmail,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText billingName,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText billingPhone,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText cartDesc,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText cartId,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText city,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText cityBilling,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText clientKey,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox completeBillingInfo,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox completeShippingInfo,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText country,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText countryBilling,
      @androidx.annotation.NonNull MaterialSpinner currency,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox forceShippingValidation,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutAmount,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutBillingEmail,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutBillingName,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutBillingPhone,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutCartDesc,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutCity,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutCityBilling,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutClientSecret,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutCountry,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutCountryBilling,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutMerchantCountry,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutMid,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutPostalCode,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutPostalCodeBilling,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutSecret,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutShippingEmail,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutShippingName,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutShippingPhone,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutState,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutStateBilling,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutStreet,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayoutStreetBilling,
      @androidx.annotation.NonNull MaterialSpinner language,
      @androidx.annotation.NonNull android.widget.LinearLayout layoutParent,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText merchantCountry,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText mid,
      @androidx.annotation.NonNull android.widget.Button pay,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText postalCode,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText postalCodeBilling,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText productName,
      @androidx.annotation.NonNull MaterialSpinner regions,
      @androidx.annotation.NonNull android.widget.Button samPay,
      @androidx.annotation.NonNull android.widget.TextView screenDensity,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText serverKey,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText shippingEmail,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText shippingName,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText shippingPhone,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox showMerchantLogo,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText state,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText stateBilling,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText street,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText streetBilling,
      @androidx.annotation.NonNull MaterialSpinner tokeniseType,
      @androidx.annotation.NonNull com.google.android.material.checkbox.MaterialCheckBox tokenization,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText transactionTitle,
      @androidx.annotation.NonNull android.widget.TextView version) {
    // Stores the exact view given to bind, not a copy, so getRoot returns the same object the
    // caller inflated or passed in.
    this.rootView = rootView;
    this.amount = amount;
    this.apmFawry = apmFawry;
    this.apmGooglePay = apmGooglePay;
    this.apmKnet = apmKnet;
    this.apmKnetDebit = apmKnetDebit;
    this.apmMada = apmMada;
    this.apmMeezaQr = apmMeezaQr;
    this.apmOmannet = apmOmannet;
    this.apmPay = apmPay;
    this.apmRupay = apmRupay;
    this.apmSadad = apmSadad;
    this.apmStcPay = apmStcPay;
    this.apmUnionpay = apmUnionpay;
    this.apmValu = apmValu;
    this.billingEmail = billingEmail;
    this.billingName = billingName;
    this.billingPhone = billingPhone;
    this.cartDesc = cartDesc;
    this.cartId = cartId;
    this.city = city;
    this.cityBilling = cityBilling;
    this.clientKey = clientKey;
    this.completeBillingInfo = completeBillingInfo;
    this.completeShippingInfo = completeShippingInfo;
    this.country = country;
    this.countryBilling = countryBilling;
    this.currency = currency;
    this.forceShippingValidation = forceShippingValidation;
    this.inputLayoutAmount = inputLayoutAmount;
    this.inputLayoutBillingEmail = inputLayoutBillingEmail;
    this.inputLayoutBillingName = inputLayoutBillingName;
    this.inputLayoutBillingPhone = inputLayoutBillingPhone;
    this.inputLayoutCartDesc = inputLayoutCartDesc;
    this.inputLayoutCity = inputLayoutCity;
    this.inputLayoutCityBilling = inputLayoutCityBilling;
    this.inputLayoutClientSecret = inputLayoutClientSecret;
    this.inputLayoutCountry = inputLayoutCountry;
    this.inputLayoutCountryBilling = inputLayoutCountryBilling;
    this.inputLayoutMerchantCountry = inputLayoutMerchantCountry;
    this.inputLayoutMid = inputLayoutMid;
    this.inputLayoutPostalCode = inputLayoutPostalCode;
    this.inputLayoutPostalCodeBilling = inputLayoutPostalCodeBilling;
    this.inputLayoutSecret = inputLayoutSecret;
    this.inputLayoutShippingEmail = inputLayoutShippingEmail;
    this.inputLayoutShippingName = inputLayoutShippingName;
    this.inputLayoutShippingPhone = inputLayoutShippingPhone;
    this.inputLayoutState = inputLayoutState;
    this.inputLayoutStateBilling = inputLayoutStateBilling;
    this.inputLayoutStreet = inputLayoutStreet;
    this.inputLayoutStreetBilling = inputLayoutStreetBilling;
    this.language = language;
    this.layoutParent = layoutParent;
    this.merchantCountry = merchantCountry;
    this.mid = mid;
    this.pay = pay;
    this.postalCode = postalCode;
    this.postalCodeBilling = postalCodeBilling;
    this.productName = productName;
    this.regions = regions;
    this.samPay = samPay;
    this.screenDensity = screenDensity;
    this.serverKey = serverKey;
    this.shippingEmail = shippingEmail;
    this.shippingName = shippingName;
    this.shippingPhone = shippingPhone;
    this.showMerchantLogo = showMerchantLogo;
    this.state = state;
    this.stateBilling = stateBilling;
    this.street = street;
    this.streetBilling = streetBilling;
    this.tokeniseType = tokeniseType;
    this.tokenization = tokenization;
    this.transactionTitle = transactionTitle;
    this.version = version;
  }

  /**
   * Returns the ScrollView at the top of the bound tree; for instances made by inflate this is the
   * freshly inflated root, which the caller places on screen or, when attachToParent was true, is
   * already inside the parent.
   */
  @androidx.annotation.NonNull
  public android.widget.ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; the root then gets no layout
   * parameters from a parent and the caller must add it to a view hierarchy itself.
   */
  @androidx.annotation.NonNull
  public static PaytabsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passing a null parent together with false is what keeps the three-argument overload from
    // calling addView on a null parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds the root to parent, then binds it; when attachToParent is
   * true the parent must be non-null, since addView is called on it, while a null parent with
   * false is allowed.
   */
  @androidx.annotation.NonNull
  public static PaytabsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: with a non-null parent, LayoutInflater still uses
    // it to build layout parameters suited to that parent, but attaching is left to the explicit
    // step below so the returned root is the inflated layout itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_paytabs, parent, false);
    // Attaching happens before bind, so if a required view is missing the root has already been
    // added to parent when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated tree goes through the same checks as a tree passed to bind directly.
    return bind(root);
  }

  /**
   * Accepts any view whose hierarchy contains all required ids; the view itself must be a
   * ScrollView, but that cast is only reached after every lookup has succeeded, so a missing child
   * is reported before a wrong root type.
   */
  @androidx.annotation.NonNull
  public static PaytabsBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Labelled block used as an early exit: any break jumps past the return to the code after the
    // block, where id still holds the id whose lookup failed.
    missingId: {
      // id is assigned before each lookup, not after, so that at a break it names the view that
      // was not found rather than the previous one.
      id = R.id.amount;
      // findViewById checks rootView itself and then its descendants, and its generic return type
      // makes the assignment a cast, so a view of the wrong class under this id throws
      // ClassCastException here instead of reaching the null check.
      com.google.android.material.textfield.TextInputEditText amount = rootView.findViewById(id);
      // A null result means no view in the tree has this id; breaking out hands control to the
      // throw with id still set to R.id.amount.
      if (amount == null) {
        break missingId;
      }

      id = R.id.apm_fawry;
      com.google.android.material.checkbox.MaterialCheckBox apmFawry = rootView.findViewById(id);
      if (apmFawry == null) {
        break missingId;
      }

      id = R.id.apm_google_pay;
      com.google.android.material.checkbox.MaterialCheckBox apmGooglePay = rootView.findViewById(id);
      if (apmGooglePay == null) {
        break missingId;
      }

      id = R.id.apm_knet;
      com.google.android.material.checkbox.MaterialCheckBox apmKnet = rootView.findViewById(id);
      if (apmKnet == null) {
        break missingId;
      }

      id = R.id.apm_knet_debit;
      com.google.android.material.checkbox.MaterialCheckBox apmKnetDebit = rootView.findViewById(id);
      if (apmKnetDebit == null) {
        break missingId;
      }

      id = R.id.apm_mada;
      com.google.android.material.checkbox.MaterialCheckBox apmMada = rootView.findViewById(id);
      if (apmMada == null) {
        break missingId;
      }

      id = R.id.apm_meeza_qr;
      com.google.android.material.checkbox.MaterialCheckBox apmMeezaQr = rootView.findViewById(id);
      if (apmMeezaQr == null) {
        break missingId;
      }

      id = R.id.apm_omannet;
      com.google.android.material.checkbox.MaterialCheckBox apmOmannet = rootView.findViewById(id);
      if (apmOmannet == null) {
        break missingId;
      }

      // Looked up as a Button; since the framework's CheckBox derives from Button, a check box
      // under this id would pass this step too.
      id = R.id.apm_pay;
      android.widget.Button apmPay = rootView.findViewById(id);
      if (apmPay == null) {
        break missingId;
      }

      id = R.id.apm_rupay;
      com.google.android.material.checkbox.MaterialCheckBox apmRupay = rootView.findViewById(id);
      if (apmRupay == null) {
        break missingId;
      }

      id = R.id.apm_sadad;
      com.google.android.material.checkbox.MaterialCheckBox apmSadad = rootView.findViewById(id);
      if (apmSadad == null) {
        break missingId;
      }

      // The R.id name must match the layout's id character for character; some ids here are camel
      // case, such as apm_stcPay, cartDesc and serverKey, while most are snake case.
      id = R.id.apm_stcPay;
      com.google.android.material.checkbox.MaterialCheckBox apmStcPay = rootView.findViewById(id);
      if (apmStcPay == null) {
        break missingId;
      }

      id = R.id.apm_unionpay;
      com.google.android.material.checkbox.MaterialCheckBox apmUnionpay = rootView.findViewById(id);
      if (apmUnionpay == null) {
        break missingId;
      }

      id = R.id.apm_valu;
      com.google.android.material.checkbox.MaterialCheckBox apmValu = rootView.findViewById(id);
      if (apmValu == null) {
        break missingId;
      }

      id = R.id.billing_email;
      com.google.android.material.textfield.TextInputEditText billingEmail = rootView.findViewById(id);
      if (billingEmail == null) {
        break missingId;
      }

      id = R.id.billing_name;
      com.google.android.material.textfield.TextInputEditText billingName = rootView.findViewById(id);
      if (billingName == null) {
        break missingId;
      }

      id = R.id.billing_phone;
      com.google.android.material.textfield.TextInputEditText billingPhone = rootView.findViewById(id);
      if (billingPhone == null) {
        break missingId;
      }

      id = R.id.cartDesc;
      com.google.android.material.textfield.TextInputEditText cartDesc = rootView.findViewById(id);
      if (cartDesc == null) {
        break missingId;
      }

      id = R.id.cartId;
      com.google.android.material.textfield.TextInputEditText cartId = rootView.findViewById(id);
      if (cartId == null) {
        break missingId;
      }

      // Lookups run in the field order, so when several views are missing only the first in this
      // order is reported: if both city and version are absent, the break happens here and the
      // message names city, and version is never looked up.
      id = R.id.city;
      com.google.android.material.textfield.TextInputEditText city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.city_billing;
      com.google.android.material.textfield.TextInputEditText cityBilling = rootView.findViewById(id);
      if (cityBilling == null) {
        break missingId;
      }

      id = R.id.client_key;
      com.google.android.material.textfield.TextInputEditText clientKey = rootView.findViewById(id);
      if (clientKey == null) {
        break missingId;
      }

      id = R.id.complete_billing_info;
      com.google.android.material.checkbox.MaterialCheckBox completeBillingInfo = rootView.findViewById(id);
      if (completeBillingInfo == null) {
        break missingId;
      }

      // Uses the double-underscore id; the field and local variable names do not follow the id
      // spelling here.
      id = R.id.complete__shipping_info;
      com.google.android.material.checkbox.MaterialCheckBox completeShippingInfo = rootView.findViewById(id);
      if (completeShippingInfo == null) {
        break missingId;
      }

      id = R.id.country;
      com.google.android.material.textfield.TextInputEditText country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.country_billing;
      com.google.android.material.textfield.TextInputEditText countryBilling = rootView.findViewById(id);
      if (countryBilling == null) {
        break missingId;
      }

      // A MaterialSpinner lookup; if the layout places another widget class under this id, the
      // assignment fails with ClassCastException rather than breaking to the missing-view message.
      id = R.id.currency;
      MaterialSpinner currency = rootView.findViewById(id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.force_shipping_validation;
      com.google.android.material.checkbox.MaterialCheckBox forceShippingValidation = rootView.findViewById(id);
      if (forceShippingValidation == null) {
        break missingId;
      }

      // TextInputLayout lookups are separate steps from the edit text lookups, so a layout missing
      // only the wrapper with this id still fails even when the amount edit text was found.
      id = R.id.input_layout_amount;
      com.google.android.material.textfield.TextInputLayout inputLayoutAmount = rootView.findViewById(id);
      if (inputLayoutAmount == null) {
        break missingId;
      }

      id = R.id.input_layout_billing_email;
      com.google.android.material.textfield.TextInputLayout inputLayoutBillingEmail = rootView.findViewById(id);
      if (inputLayoutBillingEmail == null) {
        break missingId;
      }

      id = R.id.input_layout_billing_name;
      com.google.android.material.textfield.TextInputLayout inputLayoutBillingName = rootView.findViewById(id);
      if (inputLayoutBillingName == null) {
        break missingId;
      }

      id = R.id.input_layout_billing_phone;
      com.google.android.material.textfield.TextInputLayout inputLayoutBillingPhone = rootView.findViewById(id);
      if (inputLayoutBillingPhone == null) {
        break missingId;
      }

      id = R.id.input_layout_cart_desc;
      com.google.android.material.textfield.TextInputLayout inputLayoutCartDesc = rootView.findViewById(id);
      if (inputLayoutCartDesc == null) {
        break missingId;
      }

      id = R.id.input_layout_city;
      com.google.android.material.textfield.TextInputLayout inputLayoutCity = rootView.findViewById(id);
      if (inputLayoutCity == null) {
        break missingId;
      }

      id = R.id.input_layout_city_billing;
      com.google.android.material.textfield.TextInputLayout inputLayoutCityBilling = rootView.findViewById(id);
      if (inputLayoutCityBilling == null) {
        break missingId;
      }

      id = R.id.input_layout_client_secret;
      com.google.android.material.textfield.TextInputLayout inputLayoutClientSecret = rootView.findViewById(id);
      if (inputLayoutClientSecret == null) {
        break missingId;
      }

      id = R.id.input_layout_country;
      com.google.android.material.textfield.TextInputLayout inputLayoutCountry = rootView.findViewById(id);
      if (inputLayoutCountry == null) {
        break missingId;
      }

      id = R.id.input_layout_country_billing;
      com.google.android.material.textfield.TextInputLayout inputLayoutCountryBilling = rootView.findViewById(id);
      if (inputLayoutCountryBilling == null) {
        break missingId;
      }

      id = R.id.input_layout_merchant_country;
      com.google.android.material.textfield.TextInputLayout inputLayoutMerchantCountry = rootView.findViewById(id);
      if (inputLayoutMerchantCountry == null) {
        break missingId;
      }

      id = R.id.input_layout_mid;
      com.google.android.material.textfield.TextInputLayout inputLayoutMid = rootView.findViewById(id);
      if (inputLayoutMid == null) {
        break missingId;
      }

      id = R.id.input_layout_postal_code;
      com.google.android.material.textfield.TextInputLayout inputLayoutPostalCode = rootView.findViewById(id);
      if (inputLayoutPostalCode == null) {
        break missingId;
      }

      id = R.id.input_layout_postal_code_billing;
      com.google.android.material.textfield.TextInputLayout inputLayoutPostalCodeBilling = rootView.findViewById(id);
      if (inputLayoutPostalCodeBilling == null) {
        break missingId;
      }

      id = R.id.input_layout_secret;
      com.google.android.material.textfield.TextInputLayout inputLayoutSecret = rootView.findViewById(id);
      if (inputLayoutSecret == null) {
        break missingId;
      }

      id = R.id.input_layout_shipping_email;
      com.google.android.material.textfield.TextInputLayout inputLayoutShippingEmail = rootView.findViewById(id);
      if (inputLayoutShippingEmail == null) {
        break missingId;
      }

      id = R.id.input_layout_shipping_name;
      com.google.android.material.textfield.TextInputLayout inputLayoutShippingName = rootView.findViewById(id);
      if (inputLayoutShippingName == null) {
        break missingId;
      }

      id = R.id.input_layout_shipping_phone;
      com.google.android.material.textfield.TextInputLayout inputLayoutShippingPhone = rootView.findViewById(id);
      if (inputLayoutShippingPhone == null) {
        break missingId;
      }

      id = R.id.input_layout_state;
      com.google.android.material.textfield.TextInputLayout inputLayoutState = rootView.findViewById(id);
      if (inputLayoutState == null) {
        break missingId;
      }

      id = R.id.input_layout_state_billing;
      com.google.android.material.textfield.TextInputLayout inputLayoutStateBilling = rootView.findViewById(id);
      if (inputLayoutStateBilling == null) {
        break missingId;
      }

      id = R.id.input_layout_street;
      com.google.android.material.textfield.TextInputLayout inputLayoutStreet = rootView.findViewById(id);
      if (inputLayoutStreet == null) {
        break missingId;
      }

      id = R.id.input_layout_street_billing;
      com.google.android.material.textfield.TextInputLayout inputLayoutStreetBilling = rootView.findViewById(id);
      if (inputLayoutStreetBilling == null) {
        break missingId;
      }

      id = R.id.language;
      MaterialSpinner language = rootView.findViewById(id);
      if (language == null) {
        break missingId;
      }

      // Found by id like any other child; it is not assumed to be the ScrollView's direct child,
      // because findViewById searches the whole subtree.
      id = R.id.layout_parent;
      android.widget.LinearLayout layoutParent = rootView.findViewById(id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.merchant_country;
      com.google.android.material.textfield.TextInputEditText merchantCountry = rootView.findViewById(id);
      if (merchantCountry == null) {
        break missingId;
      }

      id = R.id.mid;
      com.google.android.material.textfield.TextInputEditText mid = rootView.findViewById(id);
      if (mid == null) {
        break missingId;
      }

      // If the layout held two views with this id, findViewById would return just one of them and
      // only that one would be bound.
      id = R.id.pay;
      android.widget.Button pay = rootView.findViewById(id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.postal_code;
      com.google.android.material.textfield.TextInputEditText postalCode = rootView.findViewById(id);
      if (postalCode == null) {
        break missingId;
      }

      id = R.id.postal_code_billing;
      com.google.android.material.textfield.TextInputEditText postalCodeBilling = rootView.findViewById(id);
      if (postalCodeBilling == null) {
        break missingId;
      }

      id = R.id.productName;
      com.google.android.material.textfield.TextInputEditText productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.regions;
      MaterialSpinner regions = rootView.findViewById(id);
      if (regions == null) {
        break missingId;
      }

      id = R.id.sam_pay;
      android.widget.Button samPay = rootView.findViewById(id);
      if (samPay == null) {
        break missingId;
      }

      // Typed as TextView, so any TextView subclass under this id, Button included, is accepted.
      id = R.id.screen_density;
      android.widget.TextView screenDensity = rootView.findViewById(id);
      if (screenDensity == null) {
        break missingId;
      }

      id = R.id.serverKey;
      com.google.android.material.textfield.TextInputEditText serverKey = rootView.findViewById(id);
      if (serverKey == null) {
        break missingId;
      }

      id = R.id.shipping_email;
      com.google.android.material.textfield.TextInputEditText shippingEmail = rootView.findViewById(id);
      if (shippingEmail == null) {
        break missingId;
      }

      id = R.id.shipping_name;
      com.google.android.material.textfield.TextInputEditText shippingName = rootView.findViewById(id);
      if (shippingName == null) {
        break missingId;
      }

      id = R.id.shipping_phone;
      com.google.android.material.textfield.TextInputEditText shippingPhone = rootView.findViewById(id);
      if (shippingPhone == null) {
        break missingId;
      }

      id = R.id.showMerchantLogo;
      com.google.android.material.checkbox.MaterialCheckBox showMerchantLogo = rootView.findViewById(id);
      if (showMerchantLogo == null) {
        break missingId;
      }

      id = R.id.state;
      com.google.android.material.textfield.TextInputEditText state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_billing;
      com.google.android.material.textfield.TextInputEditText stateBilling = rootView.findViewById(id);
      if (stateBilling == null) {
        break missingId;
      }

      id = R.id.street;
      com.google.android.material.textfield.TextInputEditText street = rootView.findViewById(id);
      if (street == null) {
        break missingId;
      }

      id = R.id.street_billing;
      com.google.android.material.textfield.TextInputEditText streetBilling = rootView.findViewById(id);
      if (streetBilling == null) {
        break missingId;
      }

      id = R.id.tokeniseType;
      MaterialSpinner tokeniseType = rootView.findViewById(id);
      if (tokeniseType == null) {
        break missingId;
      }

      id = R.id.tokenization;
      com.google.android.material.checkbox.MaterialCheckBox tokenization = rootView.findViewById(id);
      if (tokenization == null) {
        break missingId;
      }

      id = R.id.transactionTitle;
      com.google.android.material.textfield.TextInputEditText transactionTitle = rootView.findViewById(id);
      if (transactionTitle == null) {
        break missingId;
      }

      // Last required lookup; getting past this check means every id above resolved to a non-null
      // view of the expected class.
      id = R.id.version;
      android.widget.TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException if the root is another view type;
      // arguments are passed in the constructor's parameter order, which matches the field order.
      return new PaytabsBinding((android.widget.ScrollView) rootView, amount, apmFawry, apmGooglePay,
          apmKnet, apmKnetDebit, apmMada, apmMeezaQr, apmOmannet, apmPay, apmRupay, apmSadad,
          apmStcPay, apmUnionpay, apmValu, billingEmail, billingName, billingPhone, cartDesc, cartId,
          city, cityBilling, clientKey, completeBillingInfo, completeShippingInfo, country,
          countryBilling, currency, forceShippingValidation, inputLayoutAmount,
          inputLayoutBillingEmail, inputLayoutBillingName, inputLayoutBillingPhone,
          inputLayoutCartDesc, inputLayoutCity, inputLayoutCityBilling, inputLayoutClientSecret,
          inputLayoutCountry, inputLayoutCountryBilling, inputLayoutMerchantCountry, inputLayoutMid,
          inputLayoutPostalCode, inputLayoutPostalCodeBilling, inputLayoutSecret,
          inputLayoutShippingEmail, inputLayoutShippingName, inputLayoutShippingPhone,
          inputLayoutState, inputLayoutStateBilling, inputLayoutStreet, inputLayoutStreetBilling,
          language, layoutParent, merchantCountry, mid, pay, postalCode, postalCodeBilling,
          productName, regions, samPay, screenDensity, serverKey, shippingEmail, shippingName,
          shippingPhone, showMerchantLogo, state, stateBilling, street, streetBilling, tokeniseType,
          tokenization, transactionTitle, version);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName gives the
    // full name in package:type/entry form, so a missing apm_knet yields a name ending in
    // :id/apm_knet.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so a missing view fails at binding time with its name,
    // instead of surfacing later as a null field; the message is the fixed prefix followed by that
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

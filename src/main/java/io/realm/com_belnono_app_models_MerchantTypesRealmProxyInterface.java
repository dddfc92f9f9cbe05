/*
 * Declares realmGet$ and realmSet$ pairs for three fields: a long id and the strings merchant_name
 * and image_url.
 */
package io.realm;

public interface com_belnono_app_models_MerchantTypesRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$merchant_name();
    public void realmSet$merchant_name(String value);
    public String realmGet$image_url();
    public void realmSet$image_url(String value);
}

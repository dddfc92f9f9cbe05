package io.realm;

import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.Product;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.TimeSlots;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * This proxy stands in for a managed Merchant: every realmGet$ and realmSet$ goes through the
 * column indices in columnInfo. Adding a field means changing MerchantColumnInfo, its b(...) copy,
 * createExpectedObjectSchemaInfo, copy, update, createDetachedCopy and toString together, and
 * keeping the count 18 in step in both places it appears.
 */
@SuppressWarnings("all")
public class com_belnono_app_models_MerchantRealmProxy extends Merchant
    implements RealmObjectProxy, com_belnono_app_models_MerchantRealmProxyInterface {

    /**
     * This is built once when the class loads and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * This holds one column index per persisted field. The indices come from looking each name up
     * in the "Merchant" object schema, not from the order of the declarations here.
     */
    static final class MerchantColumnInfo extends ColumnInfo {
        long idIndex;
        long short_nameIndex;
        long long_nameIndex;
        long latitudeIndex;
        long longitudeIndex;
        long addressIndex;
        long image_urlIndex;
        long open_timeIndex;
        long close_timeIndex;
        long delivery_minsIndex;
        long merchant_typeIndex;
        long overall_ratingsIndex;
        long merchant_type_filtersIndex;
        long promotionsIndex;
        long cover_imageIndex;
        long is_favoriteIndex;
        long merchant_productsIndex;
        long deinin_slotsIndex;

        MerchantColumnInfo(OsSchemaInfo schemaInfo) {
            // 18 is the number of addColumnDetails calls below and must equal the property count
            // given to the schema builder.
            super(18);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Merchant");
            // Each name must match the one registered in createExpectedObjectSchemaInfo exactly,
            // including the spelling deinin_slots.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.short_nameIndex = addColumnDetails("short_name", "short_name", objectSchemaInfo);
            this.long_nameIndex = addColumnDetails("long_name", "long_name", objectSchemaInfo);
            this.latitudeIndex = addColumnDetails("latitude", "latitude", objectSchemaInfo);
            this.longitudeIndex = addColumnDetails("longitude", "longitude", objectSchemaInfo);
            this.addressIndex = addColumnDetails("address", "address", objectSchemaInfo);
            this.image_urlIndex = addColumnDetails("image_url", "image_url", objectSchemaInfo);
            this.open_timeIndex = addColumnDetails("open_time", "open_time", objectSchemaInfo);
            this.close_timeIndex = addColumnDetails("close_time", "close_time", objectSchemaInfo);
            this.delivery_minsIndex = addColumnDetails("delivery_mins", "delivery_mins", objectSchemaInfo);
            this.merchant_typeIndex = addColumnDetails("merchant_type", "merchant_type", objectSchemaInfo);
            this.overall_ratingsIndex = addColumnDetails("overall_ratings", "overall_ratings", objectSchemaInfo);
            this.merchant_type_filtersIndex = addColumnDetails("merchant_type_filters", "merchant_type_filters", objectSchemaInfo);
            this.promotionsIndex = addColumnDetails("promotions", "promotions", objectSchemaInfo);
            this.cover_imageIndex = addColumnDetails("cover_image", "cover_image", objectSchemaInfo);
            this.is_favoriteIndex = addColumnDetails("is_favorite", "is_favorite", objectSchemaInfo);
            this.merchant_productsIndex = addColumnDetails("merchant_products", "merchant_products", objectSchemaInfo);
            this.deinin_slotsIndex = addColumnDetails("deinin_slots", "deinin_slots", objectSchemaInfo);
        }

        /**
         * Every index is copied from src to dst; an index left out here would keep its old value
         * in dst. Both arguments are cast, so any other ColumnInfo type throws ClassCastException.
         */
        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final MerchantColumnInfo src_ = (MerchantColumnInfo) src;
            final MerchantColumnInfo dst_ = (MerchantColumnInfo) dst;
            dst_.idIndex = src_.idIndex;
            dst_.short_nameIndex = src_.short_nameIndex;
            dst_.long_nameIndex = src_.long_nameIndex;
            dst_.latitudeIndex = src_.latitudeIndex;
            dst_.longitudeIndex = src_.longitudeIndex;
            dst_.addressIndex = src_.addressIndex;
            dst_.image_urlIndex = src_.image_urlIndex;
            dst_.open_timeIndex = src_.open_timeIndex;
            dst_.close_timeIndex = src_.close_timeIndex;
            dst_.delivery_minsIndex = src_.delivery_minsIndex;
            dst_.merchant_typeIndex = src_.merchant_typeIndex;
            dst_.overall_ratingsIndex = src_.overall_ratingsIndex;
            dst_.merchant_type_filtersIndex = src_.merchant_type_filtersIndex;
            dst_.promotionsIndex = src_.promotionsIndex;
            dst_.cover_imageIndex = src_.cover_imageIndex;
            dst_.is_favoriteIndex = src_.is_favoriteIndex;
            dst_.merchant_productsIndex = src_.merchant_productsIndex;
            dst_.deinin_slotsIndex = src_.deinin_slotsIndex;
        }
    }

    private com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo columnInfo;
    private ProxyState<Merchant> proxyState;
    /**
     * Each list is created lazily by the matching realmGet$ and then returned on every later call,
     * so callers share one RealmList instance per proxy. The setters never replace these fields.
     */
    private RealmList<MerchantFilterTypes> merchant_type_filtersList;
    private RealmList<Promotions> promotionsList;
    private RealmList<Product> merchant_productsList;
    private RealmList<TimeSlots> deinin_slotsList;

    com_belnono_app_models_MerchantRealmProxy() {
        proxyState.p();
    }

    /**
     * This runs once per proxy: the early return keeps a second call from replacing proxyState.
     * Everything it stores comes from the context obtained through BaseRealm.d. createFromRow and
     * copyOrUpdate fill that context with g(...) just before constructing a proxy and call a() on
     * it right after.
     */
    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.d.get();
        columnInfo = (com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo) context.c();
        proxyState = new ProxyState<Merchant>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    @Override
    public ProxyState<?> c() {
        return proxyState;
    }

    @Override
    public long realmGet$id() {
        proxyState.f().h();
        return proxyState.g().m(columnInfo.idIndex);
    }

    /**
     * id is the primary key; it is the only property whose first flag is true in the schema
     * builder. When proxyState.i() is true, this call does nothing. Otherwise it always throws, so
     * a managed id is only written through the object builder in copy and update.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.i()) {
            // Primary key fields are not allowed to be changed once set.
            return;
        }
        proxyState.f().h();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$short_name() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.short_nameIndex);
    }

    /**
     * All String setters follow this pattern. When proxyState.i() is true, nothing is written
     * unless proxyState.d() is also true, and the write goes through the row's table with the row
     * key M(). Otherwise the row is written directly. In both branches null is routed to its own
     * call.
     */
    @Override
    public void realmSet$short_name(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.short_nameIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.short_nameIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.short_nameIndex);
            } else {
                proxyState.g().c(columnInfo.short_nameIndex, value);
            }
        }
    }

    @Override
    public String realmGet$long_name() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.long_nameIndex);
    }

    @Override
    public void realmSet$long_name(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.long_nameIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.long_nameIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.long_nameIndex);
            } else {
                proxyState.g().c(columnInfo.long_nameIndex, value);
            }
        }
    }

    @Override
    public String realmGet$latitude() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.latitudeIndex);
    }

    @Override
    public void realmSet$latitude(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.latitudeIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.latitudeIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.latitudeIndex);
            } else {
                proxyState.g().c(columnInfo.latitudeIndex, value);
            }
        }
    }

    @Override
    public String realmGet$longitude() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.longitudeIndex);
    }

    @Override
    public void realmSet$longitude(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.longitudeIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.longitudeIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.longitudeIndex);
            } else {
                proxyState.g().c(columnInfo.longitudeIndex, value);
            }
        }
    }

    @Override
    public String realmGet$address() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.addressIndex);
    }

    @Override
    public void realmSet$address(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.addressIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.addressIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.addressIndex);
            } else {
                proxyState.g().c(columnInfo.addressIndex, value);
            }
        }
    }

    @Override
    public String realmGet$image_url() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.image_urlIndex);
    }

    @Override
    public void realmSet$image_url(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.image_urlIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.image_urlIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.image_urlIndex);
            } else {
                proxyState.g().c(columnInfo.image_urlIndex, value);
            }
        }
    }

    @Override
    public String realmGet$open_time() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.open_timeIndex);
    }

    @Override
    public void realmSet$open_time(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.open_timeIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.open_timeIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.open_timeIndex);
            } else {
                proxyState.g().c(columnInfo.open_timeIndex, value);
            }
        }
    }

    @Override
    public String realmGet$close_time() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.close_timeIndex);
    }

    @Override
    public void realmSet$close_time(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.close_timeIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.close_timeIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.close_timeIndex);
            } else {
                proxyState.g().c(columnInfo.close_timeIndex, value);
            }
        }
    }

    @Override
    public String realmGet$delivery_mins() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.delivery_minsIndex);
    }

    @Override
    public void realmSet$delivery_mins(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.delivery_minsIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.delivery_minsIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.delivery_minsIndex);
            } else {
                proxyState.g().c(columnInfo.delivery_minsIndex, value);
            }
        }
    }

    /**
     * The linked MerchantTypes is resolved again on every call from the stored row key; unlike the
     * list getters, nothing is cached. When w(...) is true for the link column, the getter returns
     * null without a lookup.
     */
    @Override
    public MerchantTypes realmGet$merchant_type() {
        proxyState.f().h();
        if (proxyState.g().w(columnInfo.merchant_typeIndex)) {
            return null;
        }
        return proxyState.f().o(MerchantTypes.class, proxyState.g().C(columnInfo.merchant_typeIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$merchant_type(MerchantTypes value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // The literal must match the field name exactly. When it is in proxyState.e(), the
            // link is left untouched.
            if (proxyState.e().contains("merchant_type")) {
                return;
            }
            // An unmanaged MerchantTypes is passed through realm.n0 first, so the link stores the
            // row key M() of a managed object.
            if (value != null) {
                final RealmModel model = value;
                if (!RealmObject.isManaged(model)) {
                    value = realm.n0(value);
                }
            }

            final Row row = proxyState.g();
            if (value == null) {
                row.t(columnInfo.merchant_typeIndex);
            } else {
                proxyState.c((RealmModel) value);
                row.e().C(columnInfo.merchant_typeIndex, row.M(), ((RealmObjectProxy) value).c().g().M(), true);
            }
        } else {
            proxyState.f().h();
            // This branch does no conversion: a non-null value must already be a RealmObjectProxy,
            // or the cast below throws ClassCastException.
            if (value == null) {
                proxyState.g().t(columnInfo.merchant_typeIndex);
            } else {
                proxyState.c((RealmModel) value);
                proxyState.g().n(columnInfo.merchant_typeIndex, ((RealmObjectProxy) value).c().g().M());
            }
        }
    }

    @Override
    public float realmGet$overall_ratings() {
        proxyState.f().h();
        return proxyState.g().D(columnInfo.overall_ratingsIndex);
    }

    @Override
    public void realmSet$overall_ratings(float value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.e().B(columnInfo.overall_ratingsIndex, row.M(), value, true);
        } else {
            proxyState.f().h();
            proxyState.g().d(columnInfo.overall_ratingsIndex, value);
        }
    }

    @Override
    public RealmList<MerchantFilterTypes> realmGet$merchant_type_filters() {
        proxyState.f().h();
        // use the cached value if available
        if (merchant_type_filtersList != null) {
            return merchant_type_filtersList;
        } else {
            OsList osList = proxyState.g().p(columnInfo.merchant_type_filtersIndex);
            merchant_type_filtersList = new RealmList<MerchantFilterTypes>(MerchantFilterTypes.class, osList, proxyState.f());
            return merchant_type_filtersList;
        }
    }

    /**
     * These rules are shared by the four list setters. Unmanaged items are swapped for realm.n0
     * results only in the proxyState.i() branch, and only when value.p() is false. Null items and
     * already managed items stay where they are, so the list keeps its order and length. The
     * literal checked against proxyState.e() must match the field name exactly; when it is
     * present, the stored list is left untouched.
     */
    @Override
    public void realmSet$merchant_type_filters(RealmList<MerchantFilterTypes> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.e().contains("merchant_type_filters")) {
                return;
            }
            if (value != null && !value.p()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<MerchantFilterTypes> managedMerchant_type_filtersList = new RealmList<MerchantFilterTypes>();
                for (MerchantFilterTypes merchant_type_filtersItem : value) {
                    if (merchant_type_filtersItem == null || RealmObject.isManaged(merchant_type_filtersItem)) {
                        managedMerchant_type_filtersList.add(merchant_type_filtersItem);
                    } else {
                        managedMerchant_type_filtersList.add(realm.n0(merchant_type_filtersItem));
                    }
                }
                value = managedMerchant_type_filtersList;
            }
        }

        proxyState.f().h();
        OsList links = proxyState.g().p(columnInfo.merchant_type_filtersIndex);
        // Worked example: a stored list of 3 links and a value of 3 items overwrites indices 0 to
        // 2 in place. A value of 5 items takes the rebuild path and appends 5 links. A null value
        // also takes the rebuild path, but returns after links.D() and appends nothing.
        int objects = (value != null) ? value.size() : 0;
        // Overwrite in place when the sizes match, otherwise rebuild the list
        if (value != null && value.size() == links.P()) {
            // Every item must be a RealmObjectProxy by this point. In the branch that skips
            // conversion, an unmanaged item fails this cast.
            for (int i = 0; i < objects; i++) {
                MerchantFilterTypes linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.N(i, ((RealmObjectProxy) linkedObject).c().g().M());
            }
        } else {
            links.D();
            if (value == null) return;
            for (int i = 0; i < objects; i++) {
                MerchantFilterTypes linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).c().g().M());
            }
        }
    }

    @Override
    public RealmList<Promotions> realmGet$promotions() {
        proxyState.f().h();
        // use the cached value if available
        if (promotionsList != null) {
            return promotionsList;
        } else {
            OsList osList = proxyState.g().p(columnInfo.promotionsIndex);
            promotionsList = new RealmList<Promotions>(Promotions.class, osList, proxyState.f());
            return promotionsList;
        }
    }

    /**
     * The rules of realmSet$merchant_type_filters apply here, for the "promotions" column and
     * literal.
     */
    @Override
    public void realmSet$promotions(RealmList<Promotions> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.e().contains("promotions")) {
                return;
            }
            if (value != null && !value.p()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<Promotions> managedpromotionsList = new RealmList<Promotions>();
                for (Promotions promotionsItem : value) {
                    if (promotionsItem == null || RealmObject.isManaged(promotionsItem)) {
                        managedpromotionsList.add(promotionsItem);
                    } else {
                        managedpromotionsList.add(realm.n0(promotionsItem));
                    }
                }
                value = managedpromotionsList;
            }
        }

        proxyState.f().h();
        OsList links = proxyState.g().p(columnInfo.promotionsIndex);
        int objects = (value != null) ? value.size() : 0;
        // Overwrite in place when the sizes match, otherwise rebuild the list
        if (value != null && value.size() == links.P()) {
            for (int i = 0; i < objects; i++) {
                Promotions linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.N(i, ((RealmObjectProxy) linkedObject).c().g().M());
            }
        } else {
            links.D();
            if (value == null) return;
            for (int i = 0; i < objects; i++) {
                Promotions linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).c().g().M());
            }
        }
    }

    @Override
    public String realmGet$cover_image() {
        proxyState.f().h();
        return proxyState.g().E(columnInfo.cover_imageIndex);
    }

    @Override
    public void realmSet$cover_image(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().E(columnInfo.cover_imageIndex, row.M(), true);
            } else {
                row.e().F(columnInfo.cover_imageIndex, row.M(), value, true);
            }
        } else {
            proxyState.f().h();
            if (value == null) {
                proxyState.g().y(columnInfo.cover_imageIndex);
            } else {
                proxyState.g().c(columnInfo.cover_imageIndex, value);
            }
        }
    }

    @Override
    public boolean realmGet$is_favorite() {
        proxyState.f().h();
        return proxyState.g().l(columnInfo.is_favoriteIndex);
    }

    @Override
    public void realmSet$is_favorite(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.e().y(columnInfo.is_favoriteIndex, row.M(), value, true);
        } else {
            proxyState.f().h();
            proxyState.g().f(columnInfo.is_favoriteIndex, value);
        }
    }

    @Override
    public RealmList<Product> realmGet$merchant_products() {
        proxyState.f().h();
        // use the cached value if available
        if (merchant_productsList != null) {
            return merchant_productsList;
        } else {
            OsList osList = proxyState.g().p(columnInfo.merchant_productsIndex);
            merchant_productsList = new RealmList<Product>(Product.class, osList, proxyState.f());
            return merchant_productsList;
        }
    }

    /**
     * The rules of realmSet$merchant_type_filters apply here, for the "merchant_products" column
     * and literal.
     */
    @Override
    public void realmSet$merchant_products(RealmList<Product> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.e().contains("merchant_products")) {
                return;
            }
            if (value != null && !value.p()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<Product> managedmerchant_productsList = new RealmList<Product>();
                for (Product merchant_productsItem : value) {
                    if (merchant_productsItem == null || RealmObject.isManaged(merchant_productsItem)) {
                        managedmerchant_productsList.add(merchant_productsItem);
                    } else {
                        managedmerchant_productsList.add(realm.n0(merchant_productsItem));
                    }
                }
                value = managedmerchant_productsList;
            }
        }

        proxyState.f().h();
        OsList links = proxyState.g().p(columnInfo.merchant_productsIndex);
        int objects = (value != null) ? value.size() : 0;
        // Overwrite in place when the sizes match, otherwise rebuild the list
        if (value != null && value.size() == links.P()) {
            for (int i = 0; i < objects; i++) {
                Product linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.N(i, ((RealmObjectProxy) linkedObject).c().g().M());
            }
        } else {
            links.D();
            if (value == null) return;
            for (int i = 0; i < objects; i++) {
                Product linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).c().g().M());
            }
        }
    }

    @Override
    public RealmList<TimeSlots> realmGet$deinin_slots() {
        proxyState.f().h();
        // use the cached value if available
        if (deinin_slotsList != null) {
            return deinin_slotsList;
        } else {
            OsList osList = proxyState.g().p(columnInfo.deinin_slotsIndex);
            deinin_slotsList = new RealmList<TimeSlots>(TimeSlots.class, osList, proxyState.f());
            return deinin_slotsList;
        }
    }

    /**
     * The rules of realmSet$merchant_type_filters apply here, for the "deinin_slots" column and
     * literal.
     */
    @Override
    public void realmSet$deinin_slots(RealmList<TimeSlots> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.e().contains("deinin_slots")) {
                return;
            }
            if (value != null && !value.p()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<TimeSlots> managedDeininSlotsList = new RealmList<TimeSlots>();
                for (TimeSlots deininslotsItem : value) {
                    if (deininslotsItem == null || RealmObject.isManaged(deininslotsItem)) {
                        managedDeininSlotsList.add(deininslotsItem);
                    } else {
                        managedDeininSlotsList.add(realm.n0(deininslotsItem));
                    }
                }
                value = managedDeininSlotsList;
            }
        }

        proxyState.f().h();
        OsList links = proxyState.g().p(columnInfo.deinin_slotsIndex);
        int objects = (value != null) ? value.size() : 0;
        // Overwrite in place when the sizes match, otherwise rebuild the list
        if (value != null && value.size() == links.P()) {
            for (int i = 0; i < objects; i++) {
                TimeSlots linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.N(i, ((RealmObjectProxy) linkedObject).c().g().M());
            }
        } else {
            links.D();
            if (value == null) return;
            for (int i = 0; i < objects; i++) {
                TimeSlots linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).c().g().M());
            }
        }
    }

    /**
     * The property order and count here must agree with MerchantColumnInfo: 13 b(...) calls plus 5
     * a(...) calls give the 18 passed to the builder. The first flag is true only for id, the
     * column copyOrUpdate matches on. The last flag is true for id, overall_ratings and
     * is_favorite, the primitive fields, and false for every String.
     */
    private static final OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Merchant", false, 18, 0);
        builder.b("id", RealmFieldType.INTEGER, true, false, true);
        builder.b("short_name", RealmFieldType.STRING, false, false, false);
        builder.b("long_name", RealmFieldType.STRING, false, false, false);
        builder.b("latitude", RealmFieldType.STRING, false, false, false);
        builder.b("longitude", RealmFieldType.STRING, false, false, false);
        builder.b("address", RealmFieldType.STRING, false, false, false);
        builder.b("image_url", RealmFieldType.STRING, false, false, false);
        builder.b("open_time", RealmFieldType.STRING, false, false, false);
        builder.b("close_time", RealmFieldType.STRING, false, false, false);
        builder.b("delivery_mins", RealmFieldType.STRING, false, false, false);
        // Link and list properties name their target class. These strings must match the schema
        // names of MerchantTypes, MerchantFilterTypes, Promotions, Product and TimeSlots.
        builder.a("merchant_type", RealmFieldType.OBJECT, "MerchantTypes");
        builder.b("overall_ratings", RealmFieldType.FLOAT, false, false, true);
        builder.a("merchant_type_filters", RealmFieldType.LIST, "MerchantFilterTypes");
        builder.a("promotions", RealmFieldType.LIST, "Promotions");
        builder.b("cover_image", RealmFieldType.STRING, false, false, false);
        builder.b("is_favorite", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("merchant_products", RealmFieldType.LIST, "Product");
        builder.a("deinin_slots", RealmFieldType.LIST, "TimeSlots");
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo(schemaInfo);
    }

    /**
     * The shared context is filled with this realm, the row and the Merchant column info before
     * the constructor runs, and objectContext.a() is called once the proxy exists.
     */
    static com_belnono_app_models_MerchantRealmProxy createFromRow(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.d.get();
        objectContext.g(realm, row, realm.D().b(Merchant.class), false, Collections.<String>emptyList());
        com_belnono_app_models_MerchantRealmProxy obj = new com_belnono_app_models_MerchantRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * An object is returned unchanged when it is a non-frozen proxy whose realm has the same C()
     * as the target. A proxy from a realm with a different f throws IllegalArgumentException
     * before anything is copied. After that, the cache maps each source object to at most one
     * managed result per call tree.
     */
    @SuppressWarnings("cast")
    public static Merchant copyOrUpdate(Realm realm, com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo columnInfo, Merchant object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.c().f() != null) {
                BaseRealm otherRealm = objectProxy.c().f();
                if (otherRealm.f != realm.f) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.C().equals(realm.C())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.d.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Merchant) cachedRealmObject;
        }

        com_belnono_app_models_MerchantRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.z0(Merchant.class);
            long pkColumnIndex = columnInfo.idIndex;
            // The existing row is looked up by id. A result of -1 means no row has that id, and
            // the call falls back to copy, which creates a new row even though update was
            // requested.
            long rowIndex = table.c(pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The finally block pairs objectContext.a() with g(...) on every path,
                    // including when constructing the proxy throws.
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_belnono_app_models_MerchantRealmProxy();
                    // The proxy is cached before update() follows links, so a nested object that
                    // refers back to this merchant gets the existing row from the cache.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // update receives the row found above. copy receives the original update flag, so nested
        // objects can still be matched by their own keys.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * The cache check is repeated because copy is public and can be called without going through
     * copyOrUpdate.
     */
    public static Merchant copy(Realm realm, com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo columnInfo, Merchant newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Merchant) cachedRealmObject;
        }

        Merchant realmObjectSource = newObject;
        Table table = realm.z0(Merchant.class);
        // Only plain columns go into the builder. d0() creates the row from them, and links and
        // lists are set afterwards on the managed copy through its setters.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Plain values first; references are set on the created object below
        builder.P(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.Y(columnInfo.short_nameIndex, realmObjectSource.realmGet$short_name());
        builder.Y(columnInfo.long_nameIndex, realmObjectSource.realmGet$long_name());
        builder.Y(columnInfo.latitudeIndex, realmObjectSource.realmGet$latitude());
        builder.Y(columnInfo.longitudeIndex, realmObjectSource.realmGet$longitude());
        builder.Y(columnInfo.addressIndex, realmObjectSource.realmGet$address());
        builder.Y(columnInfo.image_urlIndex, realmObjectSource.realmGet$image_url());
        builder.Y(columnInfo.open_timeIndex, realmObjectSource.realmGet$open_time());
        builder.Y(columnInfo.close_timeIndex, realmObjectSource.realmGet$close_time());
        builder.Y(columnInfo.delivery_minsIndex, realmObjectSource.realmGet$delivery_mins());
        builder.I(columnInfo.overall_ratingsIndex, realmObjectSource.realmGet$overall_ratings());
        builder.Y(columnInfo.cover_imageIndex, realmObjectSource.realmGet$cover_image());
        builder.A(columnInfo.is_favoriteIndex, realmObjectSource.realmGet$is_favorite());

        // Cache the new object before following its references so cycles resolve to it
        com_belnono_app_models_MerchantRealmProxy managedCopy = createFromRow(realm, builder.d0());
        cache.put(newObject, managedCopy);

        MerchantTypes merchant_typeObj = realmObjectSource.realmGet$merchant_type();
        if (merchant_typeObj == null) {
            managedCopy.realmSet$merchant_type(null);
        } else {
            MerchantTypes cachedmerchant_type = (MerchantTypes) cache.get(merchant_typeObj);
            if (cachedmerchant_type != null) {
                managedCopy.realmSet$merchant_type(cachedmerchant_type);
            } else {
                managedCopy.realmSet$merchant_type(com_belnono_app_models_MerchantTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantTypesRealmProxy.MerchantTypesColumnInfo) realm.D().b(MerchantTypes.class), merchant_typeObj, update, cache, flags));
            }
        }

        // A null source list leaves the managed list as created. A non-null one is cleared and
        // refilled in source order. Items already in the cache are reused; the others go through
        // copyOrUpdate with the same update flag and can then be found in the cache by later
        // duplicates.
        RealmList<MerchantFilterTypes> merchant_type_filtersList = realmObjectSource.realmGet$merchant_type_filters();
        if (merchant_type_filtersList != null) {
            RealmList<MerchantFilterTypes> merchant_type_filtersManagedList = managedCopy.realmGet$merchant_type_filters();
            merchant_type_filtersManagedList.clear();
            for (int i = 0; i < merchant_type_filtersList.size(); i++) {
                MerchantFilterTypes merchant_type_filtersItem = merchant_type_filtersList.get(i);
                MerchantFilterTypes cachemerchant_type_filters = (MerchantFilterTypes) cache.get(merchant_type_filtersItem);
                if (cachemerchant_type_filters != null) {
                    merchant_type_filtersManagedList.add(cachemerchant_type_filters);
                } else {
                    merchant_type_filtersManagedList.add(com_belnono_app_models_MerchantFilterTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantFilterTypesRealmProxy.MerchantFilterTypesColumnInfo) realm.D().b(MerchantFilterTypes.class), merchant_type_filtersItem, update, cache, flags));
                }
            }
        }

        RealmList<Promotions> promotionsList = realmObjectSource.realmGet$promotions();
        if (promotionsList != null) {
            RealmList<Promotions> promotionsManagedList = managedCopy.realmGet$promotions();
            promotionsManagedList.clear();
            for (int i = 0; i < promotionsList.size(); i++) {
                Promotions promotionsItem = promotionsList.get(i);
                Promotions cachepromotions = (Promotions) cache.get(promotionsItem);
                if (cachepromotions != null) {
                    promotionsManagedList.add(cachepromotions);
                } else {
                    promotionsManagedList.add(com_belnono_app_models_PromotionsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_PromotionsRealmProxy.PromotionsColumnInfo) realm.D().b(Promotions.class), promotionsItem, update, cache, flags));
                }
            }
        }

        RealmList<Product> merchant_productsList = realmObjectSource.realmGet$merchant_products();
        if (merchant_productsList != null) {
            RealmList<Product> merchant_productsManagedList = managedCopy.realmGet$merchant_products();
            merchant_productsManagedList.clear();
            for (int i = 0; i < merchant_productsList.size(); i++) {
                Product merchant_productsItem = merchant_productsList.get(i);
                Product cachemerchant_products = (Product) cache.get(merchant_productsItem);
                if (cachemerchant_products != null) {
                    merchant_productsManagedList.add(cachemerchant_products);
                } else {
                    merchant_productsManagedList.add(com_belnono_app_models_ProductRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ProductRealmProxy.ProductColumnInfo) realm.D().b(Product.class), merchant_productsItem, update, cache, flags));
                }
            }
        }

        RealmList<TimeSlots> deininSlotsList = realmObjectSource.realmGet$deinin_slots();
        if (deininSlotsList != null) {
            RealmList<TimeSlots> deininSlotsManagedList = managedCopy.realmGet$deinin_slots();
            deininSlotsManagedList.clear();
            for (int i = 0; i < deininSlotsList.size(); i++) {
                TimeSlots deininSlotsItem = deininSlotsList.get(i);
                TimeSlots cacheDeininSlots = (TimeSlots) cache.get(deininSlotsItem);
                if (cacheDeininSlots != null) {
                    deininSlotsManagedList.add(cacheDeininSlots);
                } else {
                    deininSlotsManagedList.add(com_belnono_app_models_TimeSlotsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_TimeSlotsRealmProxy.TimeSlotsColumnInfo) realm.D().b(TimeSlots.class), deininSlotsItem, update, cache, flags));
                }
            }
        }

        return managedCopy;
    }

    /**
     * This produces a plain Merchant, so the setter calls below run Merchant's own setters, not
     * this proxy's, and the primary-key guard in realmSet$id does not apply. It returns null when
     * currentDepth exceeds maxDepth or the source is null.
     */
    public static Merchant createDetachedCopy(Merchant realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the depth at which each object was copied. The entry is stored before
        // any field is filled, so a cycle back to this merchant returns the same, partly filled
        // instance.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Merchant unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Merchant();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // The object is reached again at the same or a deeper level. The earlier copy was
                // made with at least as many levels left, so it is returned unchanged.
                return (Merchant) cachedObject.b;
            } else {
                // The object is now reached closer to the root, so the same instance is refilled
                // and its recorded depth lowered, and links that were cut off before get copied.
                // Example with maxDepth 2: first met at depth 2, its lists were set to null; met
                // again at depth 0, it is refilled with lists whose items are copied at depth 1.
                unmanagedObject = (Merchant) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        Merchant unmanagedCopy = unmanagedObject;
        Merchant realmSource = realmObject;
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$short_name(realmSource.realmGet$short_name());
        unmanagedCopy.realmSet$long_name(realmSource.realmGet$long_name());
        unmanagedCopy.realmSet$latitude(realmSource.realmGet$latitude());
        unmanagedCopy.realmSet$longitude(realmSource.realmGet$longitude());
        unmanagedCopy.realmSet$address(realmSource.realmGet$address());
        unmanagedCopy.realmSet$image_url(realmSource.realmGet$image_url());
        unmanagedCopy.realmSet$open_time(realmSource.realmGet$open_time());
        unmanagedCopy.realmSet$close_time(realmSource.realmGet$close_time());
        unmanagedCopy.realmSet$delivery_mins(realmSource.realmGet$delivery_mins());

        // Deep copy of merchant_type
        unmanagedCopy.realmSet$merchant_type(com_belnono_app_models_MerchantTypesRealmProxy.createDetachedCopy(realmSource.realmGet$merchant_type(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$overall_ratings(realmSource.realmGet$overall_ratings());

        // Deep copy of merchant_type_filters
        if (currentDepth == maxDepth) {
            // At maxDepth every list is set to null, not to an empty list. With maxDepth 0 the
            // root keeps only its plain fields, and merchant_type is requested at depth 1.
            unmanagedCopy.realmSet$merchant_type_filters(null);
        } else {
            RealmList<MerchantFilterTypes> managedmerchant_type_filtersList = realmSource.realmGet$merchant_type_filters();
            RealmList<MerchantFilterTypes> unmanagedmerchant_type_filtersList = new RealmList<MerchantFilterTypes>();
            unmanagedCopy.realmSet$merchant_type_filters(unmanagedmerchant_type_filtersList);
            int nextDepth = currentDepth + 1;
            int size = managedmerchant_type_filtersList.size();
            for (int i = 0; i < size; i++) {
                MerchantFilterTypes item = com_belnono_app_models_MerchantFilterTypesRealmProxy.createDetachedCopy(managedmerchant_type_filtersList.get(i), nextDepth, maxDepth, cache);
                unmanagedmerchant_type_filtersList.add(item);
            }
        }

        // Deep copy of promotions
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$promotions(null);
        } else {
            RealmList<Promotions> managedpromotionsList = realmSource.realmGet$promotions();
            RealmList<Promotions> unmanagedpromotionsList = new RealmList<Promotions>();
            unmanagedCopy.realmSet$promotions(unmanagedpromotionsList);
            int nextDepth = currentDepth + 1;
            int size = managedpromotionsList.size();
            for (int i = 0; i < size; i++) {
                Promotions item = com_belnono_app_models_PromotionsRealmProxy.createDetachedCopy(managedpromotionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpromotionsList.add(item);
            }
        }
        unmanagedCopy.realmSet$cover_image(realmSource.realmGet$cover_image());
        unmanagedCopy.realmSet$is_favorite(realmSource.realmGet$is_favorite());

        // Deep copy of merchant_products
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$merchant_products(null);
        } else {
            RealmList<Product> managedmerchant_productsList = realmSource.realmGet$merchant_products();
            RealmList<Product> unmanagedmerchant_productsList = new RealmList<Product>();
            unmanagedCopy.realmSet$merchant_products(unmanagedmerchant_productsList);
            int nextDepth = currentDepth + 1;
            int size = managedmerchant_productsList.size();
            for (int i = 0; i < size; i++) {
                Product item = com_belnono_app_models_ProductRealmProxy.createDetachedCopy(managedmerchant_productsList.get(i), nextDepth, maxDepth, cache);
                unmanagedmerchant_productsList.add(item);
            }
        }

        // Deep copy of deinin_slots
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$deinin_slots(null);
        } else {
            RealmList<TimeSlots> managedDeininSlotsList = realmSource.realmGet$deinin_slots();
            RealmList<TimeSlots> unmanagedDeininSlotsList = new RealmList<TimeSlots>();
            unmanagedCopy.realmSet$deinin_slots(unmanagedDeininSlotsList);
            int nextDepth = currentDepth + 1;
            int size = managedDeininSlotsList.size();
            for (int i = 0; i < size; i++) {
                TimeSlots item = com_belnono_app_models_TimeSlotsRealmProxy.createDetachedCopy(managedDeininSlotsList.get(i), nextDepth, maxDepth, cache);
                unmanagedDeininSlotsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * This writes every column of newObject onto the existing row of realmObject in one f0() pass,
     * and returns realmObject, not newObject. Nested objects always go through copyOrUpdate with
     * update set to true.
     */
    static Merchant update(Realm realm, com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo columnInfo, Merchant realmObject, Merchant newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Merchant realmObjectSource = newObject;
        Table table = realm.z0(Merchant.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // id is written again, with the same value that located the row.
        builder.P(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.Y(columnInfo.short_nameIndex, realmObjectSource.realmGet$short_name());
        builder.Y(columnInfo.long_nameIndex, realmObjectSource.realmGet$long_name());
        builder.Y(columnInfo.latitudeIndex, realmObjectSource.realmGet$latitude());
        builder.Y(columnInfo.longitudeIndex, realmObjectSource.realmGet$longitude());
        builder.Y(columnInfo.addressIndex, realmObjectSource.realmGet$address());
        builder.Y(columnInfo.image_urlIndex, realmObjectSource.realmGet$image_url());
        builder.Y(columnInfo.open_timeIndex, realmObjectSource.realmGet$open_time());
        builder.Y(columnInfo.close_timeIndex, realmObjectSource.realmGet$close_time());
        builder.Y(columnInfo.delivery_minsIndex, realmObjectSource.realmGet$delivery_mins());

        MerchantTypes merchant_typeObj = realmObjectSource.realmGet$merchant_type();
        // A null link is written explicitly with T(...) rather than skipped.
        if (merchant_typeObj == null) {
            builder.T(columnInfo.merchant_typeIndex);
        } else {
            MerchantTypes cachedmerchant_type = (MerchantTypes) cache.get(merchant_typeObj);
            if (cachedmerchant_type != null) {
                builder.U(columnInfo.merchant_typeIndex, cachedmerchant_type);
            } else {
                builder.U(columnInfo.merchant_typeIndex, com_belnono_app_models_MerchantTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantTypesRealmProxy.MerchantTypesColumnInfo) realm.D().b(MerchantTypes.class), merchant_typeObj, true, cache, flags));
            }
        }

        builder.I(columnInfo.overall_ratingsIndex, realmObjectSource.realmGet$overall_ratings());

        RealmList<MerchantFilterTypes> merchant_type_filtersList = realmObjectSource.realmGet$merchant_type_filters();
        if (merchant_type_filtersList != null) {
            RealmList<MerchantFilterTypes> merchant_type_filtersManagedCopy = new RealmList<MerchantFilterTypes>();
            for (int i = 0; i < merchant_type_filtersList.size(); i++) {
                MerchantFilterTypes merchant_type_filtersItem = merchant_type_filtersList.get(i);
                MerchantFilterTypes cachemerchant_type_filters = (MerchantFilterTypes) cache.get(merchant_type_filtersItem);
                if (cachemerchant_type_filters != null) {
                    merchant_type_filtersManagedCopy.add(cachemerchant_type_filters);
                } else {
                    merchant_type_filtersManagedCopy.add(com_belnono_app_models_MerchantFilterTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantFilterTypesRealmProxy.MerchantFilterTypesColumnInfo) realm.D().b(MerchantFilterTypes.class), merchant_type_filtersItem, true, cache, flags));
                }
            }
            builder.X(columnInfo.merchant_type_filtersIndex, merchant_type_filtersManagedCopy);
        } else {
            // Unlike in copy, a null source list is written here as an empty RealmList instead of
            // being left as it was.
            builder.X(columnInfo.merchant_type_filtersIndex, new RealmList<MerchantFilterTypes>());
        }

        RealmList<Promotions> promotionsList = realmObjectSource.realmGet$promotions();
        if (promotionsList != null) {
            RealmList<Promotions> promotionsManagedCopy = new RealmList<Promotions>();
            for (int i = 0; i < promotionsList.size(); i++) {
                Promotions promotionsItem = promotionsList.get(i);
                Promotions cachepromotions = (Promotions) cache.get(promotionsItem);
                if (cachepromotions != null) {
                    promotionsManagedCopy.add(cachepromotions);
                } else {
                    promotionsManagedCopy.add(com_belnono_app_models_PromotionsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_PromotionsRealmProxy.PromotionsColumnInfo) realm.D().b(Promotions.class), promotionsItem, true, cache, flags));
                }
            }
            builder.X(columnInfo.promotionsIndex, promotionsManagedCopy);
        } else {
            builder.X(columnInfo.promotionsIndex, new RealmList<Promotions>());
        }
        builder.Y(columnInfo.cover_imageIndex, realmObjectSource.realmGet$cover_image());
        builder.A(columnInfo.is_favoriteIndex, realmObjectSource.realmGet$is_favorite());

        RealmList<Product> merchant_productsList = realmObjectSource.realmGet$merchant_products();
        if (merchant_productsList != null) {
            RealmList<Product> merchant_productsManagedCopy = new RealmList<Product>();
            for (int i = 0; i < merchant_productsList.size(); i++) {
                Product merchant_productsItem = merchant_productsList.get(i);
                Product cachemerchant_products = (Product) cache.get(merchant_productsItem);
                if (cachemerchant_products != null) {
                    merchant_productsManagedCopy.add(cachemerchant_products);
                } else {
                    merchant_productsManagedCopy.add(com_belnono_app_models_ProductRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ProductRealmProxy.ProductColumnInfo) realm.D().b(Product.class), merchant_productsItem, true, cache, flags));
                }
            }
            builder.X(columnInfo.merchant_productsIndex, merchant_productsManagedCopy);
        } else {
            builder.X(columnInfo.merchant_productsIndex, new RealmList<Product>());
        }

        RealmList<TimeSlots> deininSlotsList = realmObjectSource.realmGet$deinin_slots();
        if (deininSlotsList != null) {
            RealmList<TimeSlots> deininSlotsManagedCopy = new RealmList<TimeSlots>();
            for (int i = 0; i < deininSlotsList.size(); i++) {
                TimeSlots deininSlotsItem = deininSlotsList.get(i);
                TimeSlots cacheDeininSlots = (TimeSlots) cache.get(deininSlotsItem);
                if (cacheDeininSlots != null) {
                    deininSlotsManagedCopy.add(cacheDeininSlots);
                } else {
                    deininSlotsManagedCopy.add(com_belnono_app_models_TimeSlotsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_TimeSlotsRealmProxy.TimeSlotsColumnInfo) realm.D().b(TimeSlots.class), deininSlotsItem, true, cache, flags));
                }
            }
            builder.X(columnInfo.deinin_slotsIndex, deininSlotsManagedCopy);
        } else {
            builder.X(columnInfo.deinin_slotsIndex, new RealmList<TimeSlots>());
        }

        builder.f0();
        return realmObject;
    }

    /**
     * The hash is built from C(), the table name and the row key M(). It leaves out N() and the
     * version ID, which equals also compares; that still gives equal objects equal hashes. The
     * last step folds the 64-bit key into 32 bits: key 0x100000002 gives 2 ^ 1 = 3.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().C();
        String tableName = proxyState.g().e().p();
        long rowIndex = proxyState.g().M();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass() comparison, a plain Merchant is never equal to a proxy, even
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        com_belnono_app_models_MerchantRealmProxy aMerchant = (com_belnono_app_models_MerchantRealmProxy)o;

        // otherRealm is this object's realm and thisRealm is the argument's. Every test below is
        // symmetric, so the naming does not change the result.
        BaseRealm otherRealm = proxyState.f();
        BaseRealm thisRealm = aMerchant.proxyState.f();
        String otherPath = otherRealm.C();
        String thisPath = thisRealm.C();
        if (otherPath != null ? !otherPath.equals(thisPath) : thisPath != null) return false;
        if (otherRealm.N() != thisRealm.N()) return false;
        // Two proxies on the same row compare unequal when their realms are at different version
        // IDs.
        if (!otherRealm.i.getVersionID().equals(thisRealm.i.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().e().p();
        String otherTableName = aMerchant.proxyState.g().e().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().M() != aMerchant.proxyState.g().M()) return false;

        return true;
    }

    @SuppressWarnings("ArrayToString")
    @Override
    public String toString() {
        // Validity is checked first, so no field is read from an invalid object. Links print only
        // their type name and lists only their size, so printing never walks into related objects.
        // The output starts like Merchant = proxy[{id:7},{short_name:null},...
        if (!RealmObject.isValid(this)) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("Merchant = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{short_name:");
        stringBuilder.append(realmGet$short_name() != null ? realmGet$short_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{long_name:");
        stringBuilder.append(realmGet$long_name() != null ? realmGet$long_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latitude:");
        stringBuilder.append(realmGet$latitude() != null ? realmGet$latitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longitude:");
        stringBuilder.append(realmGet$longitude() != null ? realmGet$longitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(realmGet$address() != null ? realmGet$address() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image_url:");
        stringBuilder.append(realmGet$image_url() != null ? realmGet$image_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{open_time:");
        stringBuilder.append(realmGet$open_time() != null ? realmGet$open_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{close_time:");
        stringBuilder.append(realmGet$close_time() != null ? realmGet$close_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{delivery_mins:");
        stringBuilder.append(realmGet$delivery_mins() != null ? realmGet$delivery_mins() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{merchant_type:");
        stringBuilder.append(realmGet$merchant_type() != null ? "MerchantTypes" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{overall_ratings:");
        stringBuilder.append(realmGet$overall_ratings());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{merchant_type_filters:");
        stringBuilder.append("RealmList<MerchantFilterTypes>[").append(realmGet$merchant_type_filters().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{promotions:");
        stringBuilder.append("RealmList<Promotions>[").append(realmGet$promotions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cover_image:");
        stringBuilder.append(realmGet$cover_image() != null ? realmGet$cover_image() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_favorite:");
        stringBuilder.append(realmGet$is_favorite());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{merchant_products:");
        stringBuilder.append("RealmList<Product>[").append(realmGet$merchant_products().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deinin_slots:");
        stringBuilder.append("RealmList<TimeSlots>[").append(realmGet$deinin_slots().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}

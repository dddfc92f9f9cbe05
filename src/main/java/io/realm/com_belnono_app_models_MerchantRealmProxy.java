/*
 * Maps a Merchant onto one row of a Realm table, so reads and writes of its 18 properties go to
 * that row instead of to Java fields. MerchantColumnInfo resolves each property name to a column
 * key once per schema. Every accessor then reads columnInfo and proxyState, which
 * realm$injectObjectContext fills from the per-thread BaseRealm.objectContext before construction
 * finishes. copyOrUpdate chooses between copy, which creates a new row, and update, which rewrites
 * the row found by the primary key id; both share one cache map so that linked objects and cycles
 * resolve to a single managed result. createDetachedCopy goes the other way, building plain
 * Merchant objects down to a chosen depth.
 */
package io.realm;

import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.Product;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.TimeSlots;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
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
 * column indices in columnInfo. Adding a field means changing MerchantColumnInfo, its copy(...)
 * method, createExpectedObjectSchemaInfo, copy, update, createDetachedCopy and toString together,
 * and keeping the count 18 in step in both places it appears.
 */
@SuppressWarnings("all")
public class com_belnono_app_models_MerchantRealmProxy extends Merchant
    implements RealmObjectProxy, com_belnono_app_models_MerchantRealmProxyInterface {

    /**
     * Built once when the class is initialised and handed out unchanged by
     * getExpectedObjectSchemaInfo(), so every caller sees the same schema description object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds one long column key per persisted Merchant property. The keys come from the live
     * schema by name, not from fixed positions, so the accessors still work if the table stores
     * its columns in another order. Every accessor in the proxy indexes the row only through these
     * fields.
     */
    static final class MerchantColumnInfo extends ColumnInfo {
        /**
         * Column key of the primary key; copyOrUpdate searches this column with findFirstLong to
         * decide between update and copy.
         */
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
        /**
         * deinin_slots is used exactly as spelled here: in the column lookup, the schema builder,
         * the exclude-fields check and toString. Changing the spelling in only some of these
         * places would break the lookup by name.
         */
        long deinin_slotsIndex;

        /**
         * Looks up the "Merchant" object schema once, then asks addColumnDetails for each
         * property's key and stores the returned key in the matching field. super(18) gives the
         * base class room for these 18 entries.
         */
        MerchantColumnInfo(OsSchemaInfo schemaInfo) {
            super(18);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Merchant");
            // Each addColumnDetails call gets the Java field name and the stored column name; for
            // every property here they are the same string.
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
         * Copy constructor used by copy(boolean). The base constructor records the mutability,
         * then copy(src, this) transfers the keys, so src must be a MerchantColumnInfo or the
         * casts in copy fail with ClassCastException.
         */
        MerchantColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new MerchantColumnInfo holding the same keys; mutable is passed on to the base
         * class unchanged.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new MerchantColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to MerchantColumnInfo, so passing another model's column info
         * throws ClassCastException. All 18 keys are assigned. A key field added to the class but
         * not copied here would keep Java's default of 0 in every copy.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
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

    /**
     * Column keys for this proxy's realm, taken from the object context in
     * realm$injectObjectContext. The accessors never look a column up by name.
     */
    private com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the construction flag, the accept-default flag and the excluded
     * field names. It is null until realm$injectObjectContext runs, and every accessor
     * dereferences it.
     */
    private ProxyState<Merchant> proxyState;
    /**
     * The four list fields each cache the managed RealmList wrapper built on the first call to the
     * matching getter, and later calls return that same instance. The list setters write through a
     * fresh getModelList(...) call and never reassign these fields.
     */
    private RealmList<MerchantFilterTypes> merchant_type_filtersList;
    private RealmList<Promotions> promotionsList;
    private RealmList<Product> merchant_productsList;
    private RealmList<TimeSlots> deinin_slotsList;

    /**
     * Package-private, so only code in io.realm constructs proxies; createFromRow and copyOrUpdate
     * do so right after filling the shared object context.
     */
    com_belnono_app_models_MerchantRealmProxy() {
        // After this line isUnderConstruction() is false. The setters then take their normal
        // branch, which checks the realm and writes the row directly, and realmSet$id starts
        // throwing.
        proxyState.setConstructionFinished();
    }

    /**
     * This runs once per proxy: the early return keeps a second call from replacing proxyState.
     * Everything it stores comes from the context obtained through BaseRealm.objectContext.
     * createFromRow and copyOrUpdate fill that context with set(...) just before constructing a
     * proxy and call clear() on it right after.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        // objectContext.get() returns the context that the caller filled with set(...) on this
        // same thread just before calling the constructor.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the caller put Merchant column info into the context; createFromRow
        // takes it from realm.getSchema().getColumnInfo(Merchant.class).
        columnInfo = (com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo) context.getColumnInfo();
        // The ProxyState is created only after the early-return check, so a proxy keeps the first
        // context it saw for its whole life.
        proxyState = new ProxyState<Merchant>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // createFromRow and copyOrUpdate both pass false here, so on those paths any setter call
        // made before setConstructionFinished() returns without writing.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Exposes this proxy's realm, row and flags; the setters and copy methods in this class read
     * other proxies' row keys through this same accessor.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public long realmGet$id() {
        // Every getter follows this shape: checkIfValid() on the owning realm first, then one read
        // from the row through the key in columnInfo. The id has no null branch because it is read
        // as a primitive long.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * id is the primary key; it is the only property whose first flag is true in the schema
     * builder. When proxyState.isUnderConstruction() is true, this call does nothing. Otherwise it
     * always throws, so a managed id is only written through the object builder in copy and update.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.isUnderConstruction()) {
            // Primary key fields are not allowed to be changed once set.
            return;
        }
        // checkIfValid() runs before the throw, so if it throws, the caller sees that exception
        // instead of the primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$short_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.short_nameIndex);
    }

    /**
     * All String setters follow this pattern. When proxyState.isUnderConstruction() is true,
     * nothing is written unless proxyState.getAcceptDefaultValue$realm() is also true, and the
     * write goes through the row's table with the row key getObjectKey(). Otherwise the row is
     * written directly. In both branches null is routed to its own call.
     */
    @Override
    public void realmSet$short_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Under construction the write goes through the row's table with the row's object key,
            // and true is passed as the final argument. Every construction-time write in this
            // class does the same.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.short_nameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.short_nameIndex, row.getObjectKey(), value, true);
            }
        } else {
            // Outside construction the realm is checked first, before the row is touched, and the
            // row is written with its own setNull or setString.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.short_nameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.short_nameIndex, value);
            }
        }
    }

    @Override
    public String realmGet$long_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.long_nameIndex);
    }

    @Override
    public void realmSet$long_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.long_nameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.long_nameIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.long_nameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.long_nameIndex, value);
            }
        }
    }

    /**
     * latitude and longitude are String columns, not numbers. The proxy converts nothing, so a
     * null value stays null and any numeric parsing must happen outside this class.
     */
    @Override
    public String realmGet$latitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.latitudeIndex);
    }

    @Override
    public void realmSet$latitude(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.latitudeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.latitudeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.latitudeIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.latitudeIndex, value);
            }
        }
    }

    @Override
    public String realmGet$longitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.longitudeIndex);
    }

    @Override
    public void realmSet$longitude(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.longitudeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.longitudeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.longitudeIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.longitudeIndex, value);
            }
        }
    }

    @Override
    public String realmGet$address() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.addressIndex);
    }

    /**
     * Same two-branch pattern as realmSet$short_name. An empty string is stored as an empty
     * string; only null takes the setNull path.
     */
    @Override
    public void realmSet$address(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.addressIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.addressIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.addressIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.addressIndex, value);
            }
        }
    }

    @Override
    public String realmGet$image_url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.image_urlIndex);
    }

    @Override
    public void realmSet$image_url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.image_urlIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.image_urlIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.image_urlIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.image_urlIndex, value);
            }
        }
    }

    /**
     * open_time and close_time are plain String columns. No time parsing or ordering check happens
     * here, so a close_time earlier than open_time is stored unchanged.
     */
    @Override
    public String realmGet$open_time() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.open_timeIndex);
    }

    @Override
    public void realmSet$open_time(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.open_timeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.open_timeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.open_timeIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.open_timeIndex, value);
            }
        }
    }

    @Override
    public String realmGet$close_time() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.close_timeIndex);
    }

    @Override
    public void realmSet$close_time(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.close_timeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.close_timeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.close_timeIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.close_timeIndex, value);
            }
        }
    }

    /**
     * delivery_mins is also a String column with no parsing, so "30" and "30 min" are both stored
     * exactly as given.
     */
    @Override
    public String realmGet$delivery_mins() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.delivery_minsIndex);
    }

    @Override
    public void realmSet$delivery_mins(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.delivery_minsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.delivery_minsIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.delivery_minsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.delivery_minsIndex, value);
            }
        }
    }

    /**
     * The linked MerchantTypes is resolved again on every call from the stored row key; unlike the
     * list getters, nothing is cached. When isNullLink(...) is true for the link column, the getter
     * returns null without a lookup.
     */
    @Override
    public MerchantTypes realmGet$merchant_type() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.merchant_typeIndex)) {
            return null;
        }
        // Passes false and an empty exclude list, the same settings createFromRow puts into the
        // context, so the returned MerchantTypes proxy starts with the accept-default flag off.
        return proxyState.getRealm$realm().get(MerchantTypes.class, proxyState.getRow$realm().getLink(columnInfo.merchant_typeIndex), false, Collections.<String>emptyList());
    }

    /**
     * A link stores the target's row key, not the Java object. A null value clears the link with
     * nullifyLink(...), in both the construction branch and the normal branch.
     */
    @Override
    public void realmSet$merchant_type(MerchantTypes value) {
        // The cast to Realm happens on every call because copyToRealm below needs a Realm, even on
        // paths that never use it.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The literal must match the field name exactly. When it is in
            // proxyState.getExcludeFields$realm(), the link is left untouched.
            if (proxyState.getExcludeFields$realm().contains("merchant_type")) {
                return;
            }
            // An unmanaged MerchantTypes is passed through realm.copyToRealm first, so the link
            // stores the row key getObjectKey() of a managed object.
            if (value != null) {
                final RealmModel model = value;
                if (!RealmObject.isManaged(model)) {
                    value = realm.copyToRealm(value);
                }
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // The null case calls nullifyLink(...) on the row directly, while the non-null
                // case below writes through the table with the row's object key like the other
                // construction-time writes.
                row.nullifyLink(columnInfo.merchant_typeIndex);
            } else {
                // checkValidObject(...) runs before the cast to RealmObjectProxy. After the
                // copyToRealm step above, a non-null value is managed here, so it is a proxy and
                // the cast succeeds.
                proxyState.checkValidObject((RealmModel) value);
                row.getTable().setLink(columnInfo.merchant_typeIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            // Outside construction there is no copyToRealm step. The value is used as passed, and
            // checkValidObject(...) is called on it before its row key is read.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.merchant_typeIndex);
            } else {
                proxyState.checkValidObject((RealmModel) value);
                proxyState.getRow$realm().setLink(columnInfo.merchant_typeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public float realmGet$overall_ratings() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.overall_ratingsIndex);
    }

    @Override
    public void realmSet$overall_ratings(float value) {
        // Float setter with the same construction rules as the String setters, but with no null
        // branch because the value is a primitive.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.overall_ratingsIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setFloat(columnInfo.overall_ratingsIndex, value);
        }
    }

    @Override
    public RealmList<MerchantFilterTypes> realmGet$merchant_type_filters() {
        // The first call wraps the row's link list in a RealmList and stores it in
        // merchant_type_filtersList. Every later call returns that same wrapper, so all callers
        // share one object.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (merchant_type_filtersList != null) {
            return merchant_type_filtersList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.merchant_type_filtersIndex);
            merchant_type_filtersList = new RealmList<MerchantFilterTypes>(MerchantFilterTypes.class, osList, proxyState.getRealm$realm());
            return merchant_type_filtersList;
        }
    }

    /**
     * These rules are shared by the four list setters. Unmanaged items are swapped for
     * realm.copyToRealm results only in the proxyState.isUnderConstruction() branch, and only when
     * value.isManaged() is false. Null items and already managed items stay where they are, so the
     * list keeps its order and length. The literal checked against
     * proxyState.getExcludeFields$realm() must match the field name exactly; when it is present,
     * the stored list is left untouched.
     */
    @Override
    public void realmSet$merchant_type_filters(RealmList<MerchantFilterTypes> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.getExcludeFields$realm().contains("merchant_type_filters")) {
                return;
            }
            // value.isManaged() false means value is a plain in-memory RealmList. A managed list
            // is used as it is, because its items already belong to a realm.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                // A new list is built instead of editing value in place, so the caller's unmanaged
                // list keeps its original items.
                RealmList<MerchantFilterTypes> managedMerchant_type_filtersList = new RealmList<MerchantFilterTypes>();
                for (MerchantFilterTypes merchant_type_filtersItem : value) {
                    if (merchant_type_filtersItem == null || RealmObject.isManaged(merchant_type_filtersItem)) {
                        managedMerchant_type_filtersList.add(merchant_type_filtersItem);
                    } else {
                        // copyToRealm returns the managed copy, which takes the item's position.
                        // For items [a, null, m] where only a is unmanaged, the result is [copy of
                        // a, null, m].
                        managedMerchant_type_filtersList.add(realm.copyToRealm(merchant_type_filtersItem));
                    }
                }
                value = managedMerchant_type_filtersList;
            }
        }

        // From here both branches share one path. In the construction branch an unmanaged value
        // has been replaced by a managed list; outside construction, value is used exactly as
        // passed.
        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.merchant_type_filtersIndex);
        // Worked example: a stored list of 3 links and a value of 3 items overwrites indices 0 to
        // 2 in place. A value of 5 items takes the rebuild path and appends 5 links. A null value
        // also takes the rebuild path, but returns after links.removeAll() and appends nothing.
        int objects = (value != null) ? value.size() : 0;
        // Overwrite in place when the sizes match, otherwise rebuild the list
        if (value != null && value.size() == links.size()) {
            // In-place path: slot i gets the row key of value.get(i). Nothing is removed first, so
            // a list of equal length is rewritten without shrinking.
            for (int i = 0; i < objects; i++) {
                MerchantFilterTypes linkedObject = value.get(i);
                // checkValidObject(...) runs on each item before its row key is read through the
                // RealmObjectProxy cast.
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Every existing link is removed first, so the stored list ends with exactly
            // value.size() entries, in value's order.
            links.removeAll();
            if (value == null) return;
            for (int i = 0; i < objects; i++) {
                MerchantFilterTypes linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public RealmList<Promotions> realmGet$promotions() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (promotionsList != null) {
            return promotionsList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.promotionsIndex);
            promotionsList = new RealmList<Promotions>(Promotions.class, osList, proxyState.getRealm$realm());
            return promotionsList;
        }
    }

    /**
     * Follows the same rules as realmSet$merchant_type_filters, with "promotions" as the
     * exclude-field literal.
     */
    @Override
    public void realmSet$promotions(RealmList<Promotions> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.getExcludeFields$realm().contains("promotions")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Promotions> managedpromotionsList = new RealmList<Promotions>();
                for (Promotions promotionsItem : value) {
                    if (promotionsItem == null || RealmObject.isManaged(promotionsItem)) {
                        managedpromotionsList.add(promotionsItem);
                    } else {
                        managedpromotionsList.add(realm.copyToRealm(promotionsItem));
                    }
                }
                value = managedpromotionsList;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.promotionsIndex);
        int objects = (value != null) ? value.size() : 0;
        // Overwrite in place when the sizes match, otherwise rebuild the list
        if (value != null && value.size() == links.size()) {
            for (int i = 0; i < objects; i++) {
                Promotions linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            links.removeAll();
            if (value == null) return;
            for (int i = 0; i < objects; i++) {
                Promotions linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public String realmGet$cover_image() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.cover_imageIndex);
    }

    @Override
    public void realmSet$cover_image(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cover_imageIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.cover_imageIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.cover_imageIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.cover_imageIndex, value);
            }
        }
    }

    @Override
    public boolean realmGet$is_favorite() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.is_favoriteIndex);
    }

    /**
     * Boolean setter with the same construction rules as the float setter; the value is a
     * primitive and cannot be null.
     */
    @Override
    public void realmSet$is_favorite(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.is_favoriteIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.is_favoriteIndex, value);
        }
    }

    /**
     * Lazily wraps and caches the product link list, like realmGet$merchant_type_filters. toString
     * also calls this getter, so printing a valid proxy creates the cache.
     */
    @Override
    public RealmList<Product> realmGet$merchant_products() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (merchant_productsList != null) {
            return merchant_productsList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.merchant_productsIndex);
            merchant_productsList = new RealmList<Product>(Product.class, osList, proxyState.getRealm$realm());
            return merchant_productsList;
        }
    }

    /**
     * Same rules as realmSet$merchant_type_filters, with "merchant_products" as the exclude-field
     * literal.
     */
    @Override
    public void realmSet$merchant_products(RealmList<Product> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.getExcludeFields$realm().contains("merchant_products")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Product> managedmerchant_productsList = new RealmList<Product>();
                for (Product merchant_productsItem : value) {
                    if (merchant_productsItem == null || RealmObject.isManaged(merchant_productsItem)) {
                        managedmerchant_productsList.add(merchant_productsItem);
                    } else {
                        managedmerchant_productsList.add(realm.copyToRealm(merchant_productsItem));
                    }
                }
                value = managedmerchant_productsList;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.merchant_productsIndex);
        int objects = (value != null) ? value.size() : 0;
        // Overwrite in place when the sizes match, otherwise rebuild the list
        if (value != null && value.size() == links.size()) {
            for (int i = 0; i < objects; i++) {
                Product linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            links.removeAll();
            if (value == null) return;
            for (int i = 0; i < objects; i++) {
                Product linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public RealmList<TimeSlots> realmGet$deinin_slots() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (deinin_slotsList != null) {
            return deinin_slotsList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.deinin_slotsIndex);
            deinin_slotsList = new RealmList<TimeSlots>(TimeSlots.class, osList, proxyState.getRealm$realm());
            return deinin_slotsList;
        }
    }

    /**
     * Same rules again; the exclude-field literal is "deinin_slots", spelled exactly as the column
     * name.
     */
    @Override
    public void realmSet$deinin_slots(RealmList<TimeSlots> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.getExcludeFields$realm().contains("deinin_slots")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<TimeSlots> managedDeininSlotsList = new RealmList<TimeSlots>();
                for (TimeSlots deininslotsItem : value) {
                    if (deininslotsItem == null || RealmObject.isManaged(deininslotsItem)) {
                        managedDeininSlotsList.add(deininslotsItem);
                    } else {
                        managedDeininSlotsList.add(realm.copyToRealm(deininslotsItem));
                    }
                }
                value = managedDeininSlotsList;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.deinin_slotsIndex);
        int objects = (value != null) ? value.size() : 0;
        // Overwrite in place when the sizes match, otherwise rebuild the list
        if (value != null && value.size() == links.size()) {
            for (int i = 0; i < objects; i++) {
                TimeSlots linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // As in the other list setters, a null value reaches this line and ends with an empty
            // stored list, not a null one.
            links.removeAll();
            if (value == null) return;
            for (int i = 0; i < objects; i++) {
                TimeSlots linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * The property order and count here must agree with MerchantColumnInfo: 13
     * addPersistedProperty(...) calls plus 5 addPersistedLinkProperty(...) calls give the 18 passed
     * to the builder. The first flag is true only for id, the column copyOrUpdate matches on. The
     * last flag is true for id, overall_ratings and is_favorite, the primitive fields, and false
     * for every String.
     */
    private static final OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The class name "Merchant" must match the name MerchantColumnInfo passes to
        // getObjectSchemaInfo, or the column lookups there cannot find this schema.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Merchant", false, 18, 0);
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "short_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "long_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "latitude", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "longitude", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "address", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "image_url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "open_time", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "close_time", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "delivery_mins", RealmFieldType.STRING, false, false, false);
        // Link properties name their target class. merchant_type is the only single OBJECT link;
        // the other four link properties are LISTs.
        builder.addPersistedLinkProperty("", "merchant_type", RealmFieldType.OBJECT, "MerchantTypes");
        builder.addPersistedProperty("", "overall_ratings", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedLinkProperty("", "merchant_type_filters", RealmFieldType.LIST, "MerchantFilterTypes");
        builder.addPersistedLinkProperty("", "promotions", RealmFieldType.LIST, "Promotions");
        builder.addPersistedProperty("", "cover_image", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "is_favorite", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedLinkProperty("", "merchant_products", RealmFieldType.LIST, "Product");
        builder.addPersistedLinkProperty("", "deinin_slots", RealmFieldType.LIST, "TimeSlots");
        return builder.build();
    }

    /**
     * Returns the instance built once when the class was initialised; every call gets the same
     * object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new MerchantColumnInfo against the given schema, so each call looks all 18 columns
     * up again by name.
     */
    public static com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo(schemaInfo);
    }

    /**
     * The shared context is filled with this realm, the row and the Merchant column info before
     * the constructor runs, and objectContext.clear() is called once the proxy exists.
     */
    static com_belnono_app_models_MerchantRealmProxy createFromRow(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Merchant.class), false, Collections.<String>emptyList());
        // The constructor reads the context, so it must run between set(...) and clear().
        // Reordering these lines would give the proxy whatever the context held at that moment
        // instead of this row.
        com_belnono_app_models_MerchantRealmProxy obj = new com_belnono_app_models_MerchantRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * An object is returned unchanged when it is a non-frozen proxy whose realm has the same
     * getPath() as the target. A proxy from a realm with a different threadId throws
     * IllegalArgumentException before anything is copied. After that, the cache maps each source
     * object to at most one managed result per call tree.
     */
    @SuppressWarnings("cast")
    public static Merchant copyOrUpdate(Realm realm, com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo columnInfo, Merchant object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this block, so even a frozen proxy from this same realm goes on to
        // the cache and copy or update path instead of being returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // A proxy whose state holds no realm also falls through to the copy or update path.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object from the same file
                // but a realm on another thread still throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same path and same thread means the object already lives in this realm, so it is
                // returned with no copy and no cache entry.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by the source object. A hit returns the managed result made earlier
        // in this call tree, which stops cycles between linked objects from recursing forever.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Merchant) cachedRealmObject;
        }

        com_belnono_app_models_MerchantRealmProxy realmObject = null;
        // canUpdate starts as the caller's update flag and drops to false when no row holds this
        // id. So update set to true with a new id still creates a row through copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Merchant.class);
            long pkColumnIndex = columnInfo.idIndex;
            // findFirstLong returns -1 when no row holds the id. Example: if id 42 is absent the
            // result is -1 and copy runs; if id 42 is present its row key is used for update.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The finally block pairs objectContext.clear() with set(...) on every path,
                    // including when constructing the proxy throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_belnono_app_models_MerchantRealmProxy();
                    // The cache entry is added before update runs, so a nested object that links
                    // back to this merchant resolves to this proxy instead of recursing.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update only ever receives a proxy already bound to the existing row. copy receives the
        // caller's original update flag and passes it on to the nested copyOrUpdate calls.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row for newObject. The cache check repeats the one in copyOrUpdate because
     * copy is public and can be called without going through it.
     */
    public static Merchant copy(Realm realm, com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo columnInfo, Merchant newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Merchant) cachedRealmObject;
        }

        Merchant realmObjectSource = newObject;
        Table table = realm.getTable(Merchant.class);
        // Only plain columns go into the builder. createNewObject() creates the row from them, and
        // links and lists are set afterwards on the managed copy through its setters.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Plain values first; references are set on the created object below
        builder.addInteger(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.short_nameIndex, realmObjectSource.realmGet$short_name());
        builder.addString(columnInfo.long_nameIndex, realmObjectSource.realmGet$long_name());
        builder.addString(columnInfo.latitudeIndex, realmObjectSource.realmGet$latitude());
        builder.addString(columnInfo.longitudeIndex, realmObjectSource.realmGet$longitude());
        builder.addString(columnInfo.addressIndex, realmObjectSource.realmGet$address());
        builder.addString(columnInfo.image_urlIndex, realmObjectSource.realmGet$image_url());
        builder.addString(columnInfo.open_timeIndex, realmObjectSource.realmGet$open_time());
        builder.addString(columnInfo.close_timeIndex, realmObjectSource.realmGet$close_time());
        builder.addString(columnInfo.delivery_minsIndex, realmObjectSource.realmGet$delivery_mins());
        // overall_ratings and is_favorite are primitives and always get a value; the String values
        // may be null and are passed to the builder as read.
        builder.addFloat(columnInfo.overall_ratingsIndex, realmObjectSource.realmGet$overall_ratings());
        builder.addString(columnInfo.cover_imageIndex, realmObjectSource.realmGet$cover_image());
        builder.addBoolean(columnInfo.is_favoriteIndex, realmObjectSource.realmGet$is_favorite());

        // Cache the new object before following its references so cycles resolve to it
        com_belnono_app_models_MerchantRealmProxy managedCopy = createFromRow(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);

        // merchant_type is set through the managed copy's setter after construction has finished,
        // so the setter's normal branch runs. Null nullifies the link, and a non-null value must
        // be a managed MerchantTypes.
        MerchantTypes merchant_typeObj = realmObjectSource.realmGet$merchant_type();
        if (merchant_typeObj == null) {
            managedCopy.realmSet$merchant_type(null);
        } else {
            // A cache hit means this MerchantTypes was already handled in this call tree, so the
            // link reuses that managed result.
            MerchantTypes cachedmerchant_type = (MerchantTypes) cache.get(merchant_typeObj);
            if (cachedmerchant_type != null) {
                managedCopy.realmSet$merchant_type(cachedmerchant_type);
            } else {
                // Otherwise MerchantTypes goes through its own copyOrUpdate with the same update
                // flag, cache and flags, which can lead back into this class.
                managedCopy.realmSet$merchant_type(com_belnono_app_models_MerchantTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantTypesRealmProxy.MerchantTypesColumnInfo) realm.getSchema().getColumnInfo(MerchantTypes.class), merchant_typeObj, update, cache, flags));
            }
        }

        RealmList<MerchantFilterTypes> merchant_type_filtersList = realmObjectSource.realmGet$merchant_type_filters();
        // A null source list leaves the new row's list column untouched. A non-null list is
        // cleared and then refilled in source order.
        if (merchant_type_filtersList != null) {
            RealmList<MerchantFilterTypes> merchant_type_filtersManagedList = managedCopy.realmGet$merchant_type_filters();
            // clear() before refilling makes the final managed list match the source item for
            // item, whatever it held before.
            merchant_type_filtersManagedList.clear();
            for (int i = 0; i < merchant_type_filtersList.size(); i++) {
                MerchantFilterTypes merchant_type_filtersItem = merchant_type_filtersList.get(i);
                // Items found in the cache are linked to their existing managed result instead of
                // going through copyOrUpdate again.
                MerchantFilterTypes cachemerchant_type_filters = (MerchantFilterTypes) cache.get(merchant_type_filtersItem);
                if (cachemerchant_type_filters != null) {
                    merchant_type_filtersManagedList.add(cachemerchant_type_filters);
                } else {
                    merchant_type_filtersManagedList.add(com_belnono_app_models_MerchantFilterTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantFilterTypesRealmProxy.MerchantFilterTypesColumnInfo) realm.getSchema().getColumnInfo(MerchantFilterTypes.class), merchant_type_filtersItem, update, cache, flags));
                }
            }
        }

        // Promotions, products and time slots follow the same clear-and-refill steps as the filter
        // list above, each with its own copyOrUpdate.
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
                    promotionsManagedList.add(com_belnono_app_models_PromotionsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_PromotionsRealmProxy.PromotionsColumnInfo) realm.getSchema().getColumnInfo(Promotions.class), promotionsItem, update, cache, flags));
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
                    merchant_productsManagedList.add(com_belnono_app_models_ProductRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ProductRealmProxy.ProductColumnInfo) realm.getSchema().getColumnInfo(Product.class), merchant_productsItem, update, cache, flags));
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
                    deininSlotsManagedList.add(com_belnono_app_models_TimeSlotsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_TimeSlotsRealmProxy.TimeSlotsColumnInfo) realm.getSchema().getColumnInfo(TimeSlots.class), deininSlotsItem, update, cache, flags));
                }
            }
        }

        // Returns the managed proxy, not newObject. newObject is only read here and is never
        // changed.
        return managedCopy;
    }

    public static Merchant createDetachedCopy(Merchant realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source returns null at any depth, and so does a call past the limit. Example:
        // currentDepth 2 with maxDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed source to its unmanaged copy, together with the shallowest
        // depth at which that copy was filled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Merchant unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Merchant();
            // The entry is stored before any field is copied. A link that cycles back to this
            // merchant at the same or a deeper level therefore gets this partly filled object
            // instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Merchant) cachedObject.object;
            } else {
                // Example: an object first reached at depth 3 with maxDepth 3 had its lists set to
                // null. Reached again at depth 1, the same object is refilled and minDepth drops
                // to 1, so its lists are now copied.
                unmanagedObject = (Merchant) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Merchant unmanagedCopy = unmanagedObject;
        Merchant realmSource = realmObject;
        // Scalar fields are copied through the unmanaged Merchant's own setters. The id is copied
        // like any other value, because there is no proxy here to refuse the change.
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
            unmanagedCopy.realmSet$merchant_type_filters(null);
        } else {
            RealmList<MerchantFilterTypes> managedmerchant_type_filtersList = realmSource.realmGet$merchant_type_filters();
            RealmList<MerchantFilterTypes> unmanagedmerchant_type_filtersList = new RealmList<MerchantFilterTypes>();
            // The empty list is attached first and filled afterwards. Each source item adds
            // exactly one entry, so the length matches the source list.
            unmanagedCopy.realmSet$merchant_type_filters(unmanagedmerchant_type_filtersList);
            // List items are copied one level deeper than this merchant, with the same cache and
            // limit.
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

        // Returns the cached or new unmanaged object. For a revisited object at a shallower depth,
        // this is the same instance handed out earlier, now refilled.
        return unmanagedObject;
    }

    /**
     * This writes every column of newObject onto the existing row of realmObject in one
     * updateExistingTopLevelObject() pass, and returns realmObject, not newObject. Nested objects
     * always go through copyOrUpdate with update set to true.
     */
    static Merchant update(Realm realm, com_belnono_app_models_MerchantRealmProxy.MerchantColumnInfo columnInfo, Merchant realmObject, Merchant newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Merchant realmObjectSource = newObject;
        Table table = realm.getTable(Merchant.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The id goes into the builder as in copy. copyOrUpdate found the row by this same value,
        // so the stored id does not change.
        builder.addInteger(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.short_nameIndex, realmObjectSource.realmGet$short_name());
        builder.addString(columnInfo.long_nameIndex, realmObjectSource.realmGet$long_name());
        builder.addString(columnInfo.latitudeIndex, realmObjectSource.realmGet$latitude());
        builder.addString(columnInfo.longitudeIndex, realmObjectSource.realmGet$longitude());
        builder.addString(columnInfo.addressIndex, realmObjectSource.realmGet$address());
        builder.addString(columnInfo.image_urlIndex, realmObjectSource.realmGet$image_url());
        builder.addString(columnInfo.open_timeIndex, realmObjectSource.realmGet$open_time());
        builder.addString(columnInfo.close_timeIndex, realmObjectSource.realmGet$close_time());
        builder.addString(columnInfo.delivery_minsIndex, realmObjectSource.realmGet$delivery_mins());

        MerchantTypes merchant_typeObj = realmObjectSource.realmGet$merchant_type();
        // A null link is written explicitly with addNull(...) rather than skipped.
        if (merchant_typeObj == null) {
            builder.addNull(columnInfo.merchant_typeIndex);
        } else {
            // A cached result is reused; otherwise the target goes through copyOrUpdate before its
            // link is added to the builder.
            MerchantTypes cachedmerchant_type = (MerchantTypes) cache.get(merchant_typeObj);
            if (cachedmerchant_type != null) {
                builder.addObject(columnInfo.merchant_typeIndex, cachedmerchant_type);
            } else {
                builder.addObject(columnInfo.merchant_typeIndex, com_belnono_app_models_MerchantTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantTypesRealmProxy.MerchantTypesColumnInfo) realm.getSchema().getColumnInfo(MerchantTypes.class), merchant_typeObj, true, cache, flags));
            }
        }

        builder.addFloat(columnInfo.overall_ratingsIndex, realmObjectSource.realmGet$overall_ratings());

        RealmList<MerchantFilterTypes> merchant_type_filtersList = realmObjectSource.realmGet$merchant_type_filters();
        // Unlike copy, each list is collected into a new RealmList and handed to the builder, and
        // nothing reaches the row until updateExistingTopLevelObject().
        if (merchant_type_filtersList != null) {
            RealmList<MerchantFilterTypes> merchant_type_filtersManagedCopy = new RealmList<MerchantFilterTypes>();
            for (int i = 0; i < merchant_type_filtersList.size(); i++) {
                MerchantFilterTypes merchant_type_filtersItem = merchant_type_filtersList.get(i);
                MerchantFilterTypes cachemerchant_type_filters = (MerchantFilterTypes) cache.get(merchant_type_filtersItem);
                if (cachemerchant_type_filters != null) {
                    merchant_type_filtersManagedCopy.add(cachemerchant_type_filters);
                } else {
                    merchant_type_filtersManagedCopy.add(com_belnono_app_models_MerchantFilterTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantFilterTypesRealmProxy.MerchantFilterTypesColumnInfo) realm.getSchema().getColumnInfo(MerchantFilterTypes.class), merchant_type_filtersItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.merchant_type_filtersIndex, merchant_type_filtersManagedCopy);
        } else {
            // A null source list is written as an empty list, so the stored links are cleared. A
            // row with 3 filters, updated from an object whose list is null, ends with 0.
            builder.addObjectList(columnInfo.merchant_type_filtersIndex, new RealmList<MerchantFilterTypes>());
        }

        // Promotions, products and time slots repeat this collect-then-add pattern, with the same
        // empty-list rule for null.
        RealmList<Promotions> promotionsList = realmObjectSource.realmGet$promotions();
        if (promotionsList != null) {
            RealmList<Promotions> promotionsManagedCopy = new RealmList<Promotions>();
            for (int i = 0; i < promotionsList.size(); i++) {
                Promotions promotionsItem = promotionsList.get(i);
                Promotions cachepromotions = (Promotions) cache.get(promotionsItem);
                if (cachepromotions != null) {
                    promotionsManagedCopy.add(cachepromotions);
                } else {
                    promotionsManagedCopy.add(com_belnono_app_models_PromotionsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_PromotionsRealmProxy.PromotionsColumnInfo) realm.getSchema().getColumnInfo(Promotions.class), promotionsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.promotionsIndex, promotionsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.promotionsIndex, new RealmList<Promotions>());
        }
        builder.addString(columnInfo.cover_imageIndex, realmObjectSource.realmGet$cover_image());
        builder.addBoolean(columnInfo.is_favoriteIndex, realmObjectSource.realmGet$is_favorite());

        RealmList<Product> merchant_productsList = realmObjectSource.realmGet$merchant_products();
        if (merchant_productsList != null) {
            RealmList<Product> merchant_productsManagedCopy = new RealmList<Product>();
            for (int i = 0; i < merchant_productsList.size(); i++) {
                Product merchant_productsItem = merchant_productsList.get(i);
                Product cachemerchant_products = (Product) cache.get(merchant_productsItem);
                if (cachemerchant_products != null) {
                    merchant_productsManagedCopy.add(cachemerchant_products);
                } else {
                    merchant_productsManagedCopy.add(com_belnono_app_models_ProductRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ProductRealmProxy.ProductColumnInfo) realm.getSchema().getColumnInfo(Product.class), merchant_productsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.merchant_productsIndex, merchant_productsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.merchant_productsIndex, new RealmList<Product>());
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
                    deininSlotsManagedCopy.add(com_belnono_app_models_TimeSlotsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_TimeSlotsRealmProxy.TimeSlotsColumnInfo) realm.getSchema().getColumnInfo(TimeSlots.class), deininSlotsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.deinin_slotsIndex, deininSlotsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.deinin_slotsIndex, new RealmList<TimeSlots>());
        }

        // All values, links and lists included, are applied to the row in this one call, after
        // every nested object has been copied or updated.
        builder.updateExistingTopLevelObject();
        // realmObject is the proxy copyOrUpdate bound to the row. Its getters read the row on each
        // access, so they return the new values.
        return realmObject;
    }

    /**
     * The hash is built from getPath(), the table name and the row key getObjectKey(). It leaves
     * out isFrozen() and the version ID, which equals also compares; that still gives equal
     * objects equal hashes. The last step folds the 64-bit key into 32 bits: key 0x100000002
     * gives 2 ^ 1 = 3.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same row of the same table in the same
     * realm file, with the same frozen state and the same version.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is compared, so an unmanaged Merchant never equals a proxy, even when both
        // have the same id.
        if (o == null || getClass() != o.getClass()) return false;

        com_belnono_app_models_MerchantRealmProxy aMerchant = (com_belnono_app_models_MerchantRealmProxy)o;

        BaseRealm otherRealm = proxyState.getRealm$realm();
        BaseRealm thisRealm = aMerchant.proxyState.getRealm$realm();
        String otherPath = otherRealm.getPath();
        String thisPath = thisRealm.getPath();
        if (otherPath != null ? !otherPath.equals(thisPath) : thisPath != null) return false;
        // A frozen view and a live view of the same row are not equal, and neither are two views
        // at different versions.
        if (otherRealm.isFrozen() != thisRealm.isFrozen()) return false;
        if (!otherRealm.sharedRealm.getVersionID().equals(thisRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMerchant.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The last test is the row's object key; the checks before it make sure both keys come
        // from the same table and the same version.
        if (proxyState.getRow$realm().getObjectKey() != aMerchant.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    @SuppressWarnings("ArrayToString")
    @Override
    public String toString() {
        // An object that RealmObject.isValid rejects prints a fixed text without any getter being
        // called.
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
        // The link prints only the target type name, never the MerchantTypes contents, so printing
        // does not follow links into other objects.
        stringBuilder.append(realmGet$merchant_type() != null ? "MerchantTypes" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{overall_ratings:");
        stringBuilder.append(realmGet$overall_ratings());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{merchant_type_filters:");
        // Lists print as their size only: three filters print as
        // RealmList<MerchantFilterTypes>[3]. These getter calls also fill the list caches.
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
        // The closing bracket matches the "proxy[" opened with the StringBuilder; fields are
        // separated by commas and each is wrapped in braces.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}

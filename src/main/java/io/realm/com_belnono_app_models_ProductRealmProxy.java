/*
 * Supplies Product's static copy helpers: copyOrUpdate moves an object into Realm through
 * copyToRealm, and createDetachedCopy brings one out through copyFromRealm. Each reads a cache
 * from the caller first and writes its result into it, so repeated references during one copy
 * share a single result.
 */
package io.realm;

import com.belnono.app.models.Product;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

/**
 * Stands in for the proxy Realm's annotation processor generates for Product. It holds only what
 * com_belnono_app_models_MerchantRealmProxy calls, and copies through Realm's own copyToRealm and
 * copyFromRealm.
 */
@SuppressWarnings("all")
public class com_belnono_app_models_ProductRealmProxy {

    static final class ProductColumnInfo extends ColumnInfo {
        ProductColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ProductColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
        }
    }

    /**
     * Returns the managed copy cached for this input when there is one; otherwise it copies with
     * the given flags and caches the result under the input before returning it.
     */
    public static Product copyOrUpdate(Realm realm, ProductColumnInfo columnInfo, Product object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Product) cachedRealmObject;
        }
        Product managedCopy = realm.copyToRealm(object, flags.toArray(new ImportFlag[0]));
        cache.put(object, (RealmObjectProxy) managedCopy);
        return managedCopy;
    }

    public static Product createDetachedCopy(Product realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth beyond maxDepth and a null object both give null rather than a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null && currentDepth >= cachedObject.minDepth) {
            return (Product) cachedObject.object;
        }
        // The budget maxDepth - currentDepth sets how deep copyFromRealm follows links. At
        // currentDepth 2 and maxDepth 2 it copies with depth 0.
        Product unmanagedObject = realmObject.getRealm().copyFromRealm(realmObject, maxDepth - currentDepth);
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        return unmanagedObject;
    }
}

/*
 * Provides the static helpers that copy Promotions objects into and out of Realm, leaving the
 * copying to Realm.copyToRealm and copyFromRealm. A cache keyed by the source object, owned by the
 * caller, is consulted before each copy and filled after it, so one source maps to one copy within
 * a pass.
 */
package io.realm;

import com.belnono.app.models.Promotions;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

/**
 * Stands in for the proxy Realm's annotation processor generates for Promotions. It holds only what
 * com_belnono_app_models_MerchantRealmProxy calls, and copies through Realm's own copyToRealm and
 * copyFromRealm.
 */
@SuppressWarnings("all")
public class com_belnono_app_models_PromotionsRealmProxy {

    static final class PromotionsColumnInfo extends ColumnInfo {
        PromotionsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PromotionsColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
        }
    }

    public static Promotions copyOrUpdate(Realm realm, PromotionsColumnInfo columnInfo, Promotions object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An entry already present means this same instance was copied earlier in the pass, so no
        // second copy is made.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Promotions) cachedRealmObject;
        }
        // The flag set becomes an array for the varargs parameter; an empty set passes no flags.
        Promotions managedCopy = realm.copyToRealm(object, flags.toArray(new ImportFlag[0]));
        cache.put(object, (RealmObjectProxy) managedCopy);
        return managedCopy;
    }

    public static Promotions createDetachedCopy(Promotions realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // Reuse only holds when the cached copy was made at this depth or above, since such a copy
        // followed links at least as far as a new one would.
        if (cachedObject != null && currentDepth >= cachedObject.minDepth) {
            return (Promotions) cachedObject.object;
        }
        Promotions unmanagedObject = realmObject.getRealm().copyFromRealm(realmObject, maxDepth - currentDepth);
        // The entry stores currentDepth as its minDepth, which the check above compares against on
        // the next lookup of this object.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        return unmanagedObject;
    }
}

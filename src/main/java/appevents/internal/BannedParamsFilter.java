/*
 * Strips configured banned keys from event parameter bundles. initialize fetches the app settings
 * once, stores the banned key set in the static bannedParams, and turns filtering on only when
 * that set is non-empty. filterBundle then removes each matching key and records the removed names
 * under "_bannedParams". Every method first checks CrashShieldHandler and hands any Throwable to
 * it, so a failure is swallowed and the call returns with no effect, or null.
 */
package appevents.internal;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

public final class BannedParamsFilter {

    public static final BannedParamsFilter INSTANCE = new BannedParamsFilter();
    /**
     * Written only by initialize. It stays false when the fetched set is empty, which makes
     * filterBundle a no-op and lets a later initialize fetch again.
     */
    public static boolean enabled;
    public static HashSet<String> bannedParams;

    // static constructor
    static {
        bannedParams = new HashSet<>();
    }

    static public final void initialize() {
        if (CrashShieldHandler.isObjectCrashing(BannedParamsFilter.class)) {
            return;
        }

        try {
            // Once filtering is on, repeated calls return here, so the settings are not queried a
            // second time.
            if (enabled) {
                return;
            }

            INSTANCE.fetchBannedParams();

            // Filtering turns on only if at least one banned key came back.
            enabled = !bannedParams.isEmpty();
            return;
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, BannedParamsFilter.class);
            return;
        }
    }

    static public final void filterBundle(Bundle bundle) {
        if (CrashShieldHandler.isObjectCrashing(BannedParamsFilter.class)) {
            return;
        }

        try {
            if (!enabled ||
                    bundle == null) {
                return;
            }

            JSONArray bannedParamsJson = new JSONArray();
            Iterator i = bannedParams.iterator();

            String param;

            // Example: with bannedParams {"email"} and a bundle holding email and price, email is
            // removed, price stays, and "_bannedParams" is set to ["email"].
            while (i.hasNext()) {
                if (bundle.containsKey(
                        (param = (String) i.next()))) {
                    bundle.remove(param);
                    bannedParamsJson.put(param);
                }
            }

            int len = bannedParamsJson.length();
            // Bundles that held no banned key get no marker and are left as they were.
            if (len > 0) {
                bundle.putString(
                        "_bannedParams",
                        bannedParamsJson.toString());
            }
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, BannedParamsFilter.class);
            return;
        }

        return;
    }

    public final void fetchBannedParams() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return;
        }

        try {
            FetchedAppSettings settings =
                    FetchedAppSettingsManager.queryAppSettings(
                            FacebookSdk.getApplicationId(),
                            false);
            // With no settings, bannedParams keeps its previous contents, which is the empty set
            // from the static block on a first call.
            if (settings != null) {
                // Replaces the whole set rather than adding to it.
                bannedParams =
                        parseBannedParams(
                                /* bannedParamsJson = */ settings.b());
            }
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
            return;
        }

        return;
    }

    public final HashSet<String> parseBannedParams(JSONArray bannedParamsJson) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null;
        }

        try {
            HashSet<String> result;
            try {
                result = Utility.convertJSONArrayToHashSet(bannedParamsJson);
                // A null conversion result and a thrown Exception both fall through to a new empty
                // set.
                if (result != null) {
                    return result;
                }

                result = new HashSet<String>();
            } catch (Exception ignored) {
                result = new HashSet<String>();
            }

            return result;
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
            return null;
        }
    }

}

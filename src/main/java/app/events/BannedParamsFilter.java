/*
 * Removes event parameters whose names are in a set fetched from the app settings. initialize
 * fetches and parses that set once into the static bannedParams and turns enabled on only when the
 * set is non-empty. filterParams then deletes each banned key from a Bundle and records the
 * removed names under "_bannedParams" as a JSON array string. Each entry point first checks
 * whether CrashShieldHandler has flagged the class or instance, and passes any Throwable to it
 * instead of throwing.
 */
package app.events;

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
    public static boolean enabled;
    public static final BannedParamsFilter instance = new BannedParamsFilter();

    public static HashSet bannedParams = new HashSet();

    public static final void initialize() {
        // Skipped while the crash guard has flagged this class
        boolean crashing = CrashShieldHandler.isObjectCrashing(BannedParamsFilter.class);
        try {
            // Once enabled is true, later calls return without fetching again; if the set came
            // back empty, enabled stays false and the next call fetches again.
            if (crashing || enabled) {
                return;
            }
            instance.fetchBannedParams();
            // Example: settings that parse to {"email", "phone"} give a two-entry set and enabled
            // becomes true; an empty array leaves it false, so filterParams changes nothing.
            BannedParamsFilter.enabled = !bannedParams.isEmpty();
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, BannedParamsFilter.class);
        }
    }

    public static final void filterParams(Bundle parameters) {
        if (!CrashShieldHandler.isObjectCrashing(BannedParamsFilter.class)) {
            try {
                // A null bundle or a disabled filter leaves the call a no-op.
                if (enabled && parameters != null) {
                    JSONArray bannedParamsJsonArray = new JSONArray();
                    Iterator iterator = bannedParams.iterator();
                    while (iterator.hasNext()) {
                        Object bannedParam = iterator.next();
                        // Example: bundle {email, value} with banned {email, phone} loses email
                        // only, and _bannedParams becomes ["email"].
                        if (parameters.containsKey((String) bannedParam)) {
                            parameters.remove((String) bannedParam);
                            bannedParamsJsonArray.put(bannedParam);
                        }
                    }
                    // The marker key is added only when at least one key was removed, so bundles
                    // without banned keys come out unchanged.
                    if (bannedParamsJsonArray.length() > 0) {
                        parameters.putString("_bannedParams", bannedParamsJsonArray.toString());
                    }
                }

            } catch (Throwable e) {
                CrashShieldHandler.handleThrowable(e, BannedParamsFilter.class);
            }
        }
    }

    public final void fetchBannedParams() {
        boolean crashing = CrashShieldHandler.isObjectCrashing(this);
        try {
            if (!crashing) {
                FetchedAppSettings response =
                        FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false);

                // With no settings returned, bannedParams keeps whatever it held before.
                if (response != null) {
                    JSONArray bannedParamsJSON = response.b();
                    BannedParamsFilter.bannedParams = parseBannedParams(bannedParamsJSON);
                }
            }
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
        }
    }

    public final HashSet parseBannedParams(JSONArray json) {
        boolean crashing = CrashShieldHandler.isObjectCrashing(this);
        if (crashing) {
            return null;
        } else {
            try {
                try {
                    HashSet parsed = Utility.convertJSONArrayToHashSet(json);

                    HashSet it = parsed;
                    // A null parse result and a parse exception both become an empty set. null is
                    // returned only if flagged as crashing or when a Throwable outside Exception
                    // escapes.
                    if (parsed == null) {
                        it = new HashSet();
                    }

                    return it;
                } catch (Exception e) {
                    return new HashSet();
                }

            } catch (Throwable e) {
                CrashShieldHandler.handleThrowable(e, this);
                return null;
            }
        }
    }
}

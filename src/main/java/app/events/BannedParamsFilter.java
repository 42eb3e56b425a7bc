package app.events;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;

import ta.a0_2;
import ta.r0_2;
import ta.w_2;
import ya.a_2;

public final class BannedParamsFilter {
    public static boolean enabled;
    public static final BannedParamsFilter instance = new BannedParamsFilter();

    public static HashSet bannedParams = new HashSet();

    /**
     * Once enabled is true, later calls return early. An empty fetched set leaves enabled false,
     * so the next call fetches again.
     */
    public static final void initialize() {
        // Skipped while the crash guard has flagged this class
        boolean crashing = a_2.d(BannedParamsFilter.class);
        try {
            if (crashing || enabled) {
                return;
            }
            instance.fetchBannedParams();
            BannedParamsFilter.enabled = !bannedParams.isEmpty();
        } catch (Throwable e) {
            a_2.b(e, BannedParamsFilter.class);
        }
    }

    /**
     * This changes the bundle in place. Each banned key that is present is removed and its name
     * collected. For example, removing "email" adds _bannedParams = ["email"].
     */
    public static final void filterParams(Bundle parameters) {
        if (!a_2.d(BannedParamsFilter.class)) {
            try {
                // A null bundle or a disabled filter leaves the parameters untouched.
                if (enabled && parameters != null) {
                    JSONArray bannedParamsJsonArray = new JSONArray();
                    Iterator iterator = bannedParams.iterator();
                    while (iterator.hasNext()) {
                        Object bannedParam = iterator.next();
                        if (parameters.containsKey((String) bannedParam)) {
                            parameters.remove((String) bannedParam);
                            bannedParamsJsonArray.put(bannedParam);
                        }
                    }
                    if (bannedParamsJsonArray.length() > 0) {
                        parameters.putString("_bannedParams", bannedParamsJsonArray.toString());
                    }
                }

            } catch (Throwable e) {
                a_2.b(e, BannedParamsFilter.class);
            }
        }
    }

    public final void fetchBannedParams() {
        boolean crashing = a_2.d(this);
        try {
            if (!crashing) {
                w_2 response = a0_2.u(com.facebook.g_2.m(), false);

                // A null response keeps the previously fetched set.
                if (response != null) {
                    JSONArray bannedParamsJSON = response.b();
                    BannedParamsFilter.bannedParams = parseBannedParams(bannedParamsJSON);
                }
            }
        } catch (Throwable e) {
            a_2.b(e, this);
        }
    }

    public final HashSet parseBannedParams(JSONArray json) {
        boolean crashing = a_2.d(this);
        if (crashing) {
            return null;
        } else {
            try {
                try {
                    HashSet parsed = r0_2.m(json);

                    HashSet it = parsed;
                    // A null parse result and a parse exception both become an empty set. null is
                    // returned only when a_2.d is true or when a Throwable outside Exception
                    // escapes.
                    if (parsed == null) {
                        it = new HashSet();
                    }

                    return it;
                } catch (Exception e) {
                    return new HashSet();
                }

            } catch (Throwable e) {
                a_2.b(e, this);
                return null;
            }
        }
    }
}

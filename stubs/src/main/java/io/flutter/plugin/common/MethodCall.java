// Stand-in for the Flutter embedding, which no registry serves: only the members this project calls.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<String, Object>) arguments).get(key);
        }
        // Non-Map arguments give null here; Flutter's MethodCall also reads a JSONObject and
        // throws ClassCastException for any other type.
        return null;
    }
}

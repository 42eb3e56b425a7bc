// Stand-in for the Flutter embedding, which no registry serves: only the members this project calls.
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Method calls over a {@link BinaryMessenger}, each call and its answer encoded as JSON: a call as
 * {"method", "args"}, an answer as {"success"}, {"error", "message", "details"}, or no bytes for
 * not implemented.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            try {
                JSONObject call = new JSONObject(decode(message));
                Object args = call.has("args") ? fromJson(call.get("args")) : null;
                handler.onMethodCall(new MethodCall(call.getString("method"), args), new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(encode(answer("success", result)));
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        JSONObject error = answer("error", code);
                        putQuietly(error, "message", message);
                        putQuietly(error, "details", details);
                        reply.reply(encode(error));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (JSONException e) {
                // A call that is not valid JSON is answered here as not implemented, and any other
                // exception from the handler reaches the sender; Flutter instead answers a
                // RuntimeException from the handler with an "error" envelope.
                reply.reply(null);
            }
        });
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        JSONObject call = answer("method", method);
        putQuietly(call, "args", arguments instanceof Map ? new JSONObject((Map<?, ?>) arguments) : arguments);
        messenger.send(name, encode(call), reply -> {
            if (callback == null) {
                return;
            }
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            try {
                JSONObject answer = new JSONObject(decode(reply));
                if (answer.has("error")) {
                    callback.error(answer.getString("error"), answer.optString("message", null), answer.opt("details"));
                } else {
                    callback.success(fromJson(answer.get("success")));
                }
            } catch (JSONException e) {
                callback.error("decode", e.getMessage(), null);
            }
        });
    }

    private static JSONObject answer(String key, Object value) {
        JSONObject json = new JSONObject();
        putQuietly(json, key, value);
        return json;
    }

    private static void putQuietly(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static ByteBuffer encode(JSONObject json) {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.rewind();
        return buffer;
    }

    private static String decode(ByteBuffer buffer) {
        buffer.rewind();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            // A list reaches the handler as its JSON text, where Flutter's standard codec would
            // give a List.
            return value.toString();
        }
        return value;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}

// Stand-in for the Flutter embedding, which no registry serves: only the members this project calls.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Two ends of one message route: what the platform side sends reaches the handler that the Dart
 * side set for the channel, and the other way round. A message with no handler is answered with
 * null, as the engine does.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final DartExecutor peer;

    public DartExecutor() {
        peer = new DartExecutor(this);
    }

    private DartExecutor(DartExecutor peer) {
        this.peer = peer;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** The Dart side's end of the route. */
    public BinaryMessenger getDartMessenger() {
        return peer;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (peer.handlers) {
            handler = peer.handlers.get(channel);
        }
        BinaryReply reply = callback != null ? callback : ignored -> { };
        if (handler == null) {
            reply.reply(null);
            return;
        }
        if (message != null) {
            message.rewind();
        }
        // The handler runs at once on the sending thread, whereas Flutter delivers messages
        // asynchronously through the engine.
        handler.onMessage(message, reply);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}

// Stand-in for the Flutter engine's BinaryMessenger (the engine's Maven artifacts are not served
// here). The Dart side is absent, so this messenger joins the two ends of each channel in this
// process: a call under a channel name goes to the handler set under that name, and a call made
// before any handler is set waits for one, as Flutter keeps messages for a channel not yet heard.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<Runnable>> waiting = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
        List<Runnable> calls = waiting.remove(channel);
        if (calls != null) {
            // Queued calls run at once, inside this call, in the order sent, while Flutter
            // delivers messages asynchronously.
            calls.forEach(Runnable::run);
        }
    }

    void send(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            waiting.computeIfAbsent(channel, name -> new ArrayList<>()).add(() -> send(channel, call, callback));
        } else {
            handler.onMethodCall(call, callback != null ? callback : new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                }

                @Override
                public void notImplemented() {
                }
            });
        }
    }
}

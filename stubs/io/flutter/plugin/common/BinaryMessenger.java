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
    private final Map<String, List<MethodCall>> waiting = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
        List<MethodCall> calls = waiting.remove(channel);
        if (calls != null) {
            for (MethodCall call : calls) {
                send(channel, call);
            }
        }
    }

    void send(String channel, MethodCall call) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            waiting.computeIfAbsent(channel, name -> new ArrayList<>()).add(call);
        } else {
            handler.onMethodCall(call, new MethodChannel.Result() {
            });
        }
    }
}

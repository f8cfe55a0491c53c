// Stand-in for the Flutter engine's MethodCall (the engine's Maven artifacts are not served here):
// a method name and its arguments, as given.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}

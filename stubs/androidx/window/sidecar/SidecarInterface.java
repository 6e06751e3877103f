// Stand-in for the device maker's sidecar interface, which comes with a device and is not served.
package androidx.window.sidecar;

public interface SidecarInterface {
}

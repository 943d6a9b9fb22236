// Stand-in for Fabric's Kit: a crash reporting module, which does nothing here.
package io.fabric.sdk.android;

public abstract class Kit {
}

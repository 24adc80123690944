// Stand-in for Google Mobile Ads' initialisation status (not served here): whether the SDK is ready.
package adinit;

public class InitStatus {
    public final boolean ready;

    public InitStatus(boolean ready) {
        this.ready = ready;
    }
}

// Stand-in for Google Mobile Ads' initialisation listener (not served here).
package adinit;

public interface InitListener {
    void onInitializationComplete(InitStatus initializationStatus);
}

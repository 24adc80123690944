// Stand-in for Google Mobile Ads' initialisation status (not served here): handed to the
// initialisation listener once the SDK is ready.
package adinit;

public class InitStatus {
}

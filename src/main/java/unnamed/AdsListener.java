package unnamed;

import java.util.Vector;

/**
 * Receives the result of an AdLoader fetch: element 0 of the vector is the ad image and element 1
 * its click link, or an error code when the request failed.
 */
public interface AdsListener {

    void adsReceived(Vector ad);

    void adsReceivedError(int errorCode);
}

/*
 * Receives analytics events as a name plus a Bundle of parameters.
 */
package analytics;

import android.os.Bundle;

public interface EventListener {
    void logEvent(String name, Bundle params);
}

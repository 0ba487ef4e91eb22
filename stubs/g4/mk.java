/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package g4;

import android.os.RemoteException;

/**
 * A video controller.
 */
public interface mk {
    void Q0(kl callbacks) throws RemoteException;
}

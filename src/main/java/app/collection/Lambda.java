package app.collection;

import java.io.Serializable;
import java.util.Objects;

/**
 * The base class for implementation of lambdas.
 */
public abstract class Lambda<R> implements Serializable {

    public String toString() {
        Objects.requireNonNull(Reflection.factory);
        // Throws if the subclass implements no interface.
        String genericString = this.getClass().getGenericInterfaces()[0].toString();
        // drop the package prefix of the function interfaces
        if (genericString.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of "kotlin.jvm.functions.", so
            // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
            genericString = genericString.substring(21);
        }
        return genericString;
    }

    public Lambda(int i) {
    }
}

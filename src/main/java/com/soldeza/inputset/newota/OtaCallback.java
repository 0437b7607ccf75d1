/*
 * Passes one boolean result, named isNewOta, back to the caller.
 */
package com.soldeza.inputset.newota;

public interface OtaCallback {
    void isNewOta(boolean isNewOta);
}

/*
 * Declares a one-method callback that receives a single untyped data object.
 */
package com.soldeza.inputset.view.floatLogo;

public interface SimpleCallback {
  void onCall(Object data);

}

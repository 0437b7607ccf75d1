package com.soldeza.inputset.host.view;

import com.soldeza.inputset.util.ProgressHUD;

/**
 * The host screens' name for the loading HUD: the same show(...) as ProgressHUD.
 */
public class LoadWindow extends ProgressHUD {
}

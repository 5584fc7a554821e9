/*
 * Stand-in for com.mylhyl.acp.AcpListener (the library is served by no registry here): the
 * answer to a permission request.
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    /** Every requested permission is granted. */
    void onGranted();

    /** Some requested permissions are not granted: these. */
    void onDenied(List<String> permissions);
}

package com.selrodor.live;

/**
 * Receives permission requests from the controller and child screens, and the end of onboarding.
 */
public interface CUEPermissionController {

    void requestPermissions(String[] permissions);

    void onPermissionsAccepted();

}

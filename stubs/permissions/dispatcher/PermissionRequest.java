package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher's PermissionRequest (library not served): the callback a
 * rationale dialog uses to go on with the permission request, or to drop it.
 */
public interface PermissionRequest {

    void proceed();

    void cancel();
}

/*
 * Three sign-in services; their ordinals follow the declaration order.
 */
package flipboard.activities;

public enum LoginService
{
    flipboard,
    google,
    facebook
}

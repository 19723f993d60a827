/*
 * Integer constants that tell a login from a sign-up; VALUES lists both, LOGIN first.
 */
package flipboard.activities;

public final class LoginType
{

    public static final int LOGIN = 1;
    private static final int[] VALUES;
    public static final int SIGN_UP = 2;

    protected LoginType()
    {
    }

    static 
    {
        VALUES = (new int[] {
            LOGIN, SIGN_UP
        });
    }
}

/*
 * Plain holder for one read-later service row: its display name and its service id.
 */
package flipboard.activities;

final class ReadLaterAccount
{

    final ReadLaterActivity activity;
    String displayName;
    String serviceId;

    ReadLaterAccount(ReadLaterActivity readlateractivity)
    {
        activity = readlateractivity;
    }
}

/*
 * Shows one row per read-later service the manager offers and handles taps on them. Each row shows
 * the service name. When readLaterService has an account for the service, it also shows the
 * signed-in screen name. It adds a right-hand icon when that account's userId equals the selected
 * id. A tap on a connected service opens ReadLaterSignOutActivity with request code 2. A tap on an
 * unconnected one opens ServiceLoginActivity with request code 1 and stores the service in
 * excludedAccountId.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;

final class ReadLaterAdapter extends ArrayAdapter<ReadLaterAccount>
    implements android.widget.AdapterView.OnItemClickListener
{

    final ReadLaterActivity activity;

    ReadLaterAdapter(ReadLaterActivity readlateractivity)
    {
        super(readlateractivity, 0, 0);
        activity = readlateractivity;
        for (SocialAccount socialaccount : FlipboardManager.instance.readLaterServices)
        {
            ReadLaterAccount readlateraccount = new ReadLaterAccount(readlateractivity);
            readlateraccount.displayName = socialaccount.getDisplayName();
            readlateraccount.serviceId = socialaccount.name;
            add(readlateraccount);
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ReadLaterAccount readlateraccount = getItem(i);
        // Recycled rows are reused as they are, so every property that can differ between rows is
        // set again below on each call.
        if (view == null)
        {
            view = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.readlater_list_row, null);
        }
        ((TextView)view.findViewById(R.id.name)).setText(readlateraccount.displayName);
        ServiceAccount serviceaccount = activity.readLaterService.getAccount(readlateraccount.serviceId);
        String selectedId = activity.readLaterService.getSelectedId();
        ImageView imageview = (ImageView)view.findViewById(R.id.rightIcon);
        TextView textview = (TextView)view.findViewById(R.id.username);
        if (serviceaccount != null && serviceaccount.info.userId.equals(selectedId))
        {
            // Visibility is changed only when it differs from the wanted value.
            if (imageview.getVisibility() != View.VISIBLE)
            {
                imageview.setVisibility(View.VISIBLE);
            }
        } else
        if (imageview.getVisibility() != View.INVISIBLE)
        {
            imageview.setVisibility(View.INVISIBLE);
        }
        // Without an account the username line is GONE and takes no space, while the icon above is
        // only INVISIBLE and keeps its space.
        if (serviceaccount != null)
        {
            if (textview.getVisibility() != View.VISIBLE)
            {
                textview.setVisibility(View.VISIBLE);
            }
            textview.setText(serviceaccount.info.screenName);
        } else
        if (textview.getVisibility() != View.GONE)
        {
            textview.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Taps at positions past the adapter's items are ignored.
        if (i < getCount())
        {
            ReadLaterAccount readlateraccount = getItem(i);
            ServiceAccount serviceaccount = activity.readLaterService.getAccount(readlateraccount.serviceId);
            if (serviceaccount != null)
            {
                Intent intent = new Intent(activity, ReadLaterSignOutActivity.class);
                intent.putExtra("account_name", readlateraccount.displayName);
                intent.putExtra("account_username", serviceaccount.info.screenName);
                intent.putExtra("account_id", readlateraccount.serviceId);
                activity.startActivityForResult(intent, 2);
                return;
            }
            // A service without an id opens nothing.
            if (readlateraccount.serviceId != null)
            {
                Intent loginIntent = new Intent(activity, ServiceLoginActivity.class);
                loginIntent.putExtra("service", readlateraccount.serviceId);
                // The login screen is told not to open a section after success, and the settings
                // screen is recorded as where the login came from.
                loginIntent.putExtra("viewSectionAfterSuccess", false);
                loginIntent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSettings");
                activity.excludedAccountId = readlateraccount.serviceId;
                activity.startActivityForResult(loginIntent, 1);
                return;
            }
        }
    }
}

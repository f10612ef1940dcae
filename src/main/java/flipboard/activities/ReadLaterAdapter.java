/*
 * Adapter listing three fixed read-later services. Each row shows the service name, the linked
 * account's display name when an account exists, and an indicator when that account is the data
 * store's selected read-later service. Tapping a linked service opens its settings screen with
 * request code 2; tapping an unlinked one opens a login screen with request code 1 and records the
 * service id on the activity first.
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

import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.api.Account;

final class ReadLaterAdapter extends ArrayAdapter<ReadLaterService> implements AdapterView.OnItemClickListener {
    final ReadLaterActivity activity;

    ReadLaterAdapter(ReadLaterActivity readLaterActivity) {
        // Resource ids of 0 are unused because getView inflates its own row.
        super(readLaterActivity, 0, 0);
        this.activity = readLaterActivity;
        // Entries are added in a fixed order that sets their list positions; each serviceId is the
        // key later passed to findAccount.
        ReadLaterService readLaterService = new ReadLaterService(readLaterActivity);
        readLaterService.name = readLaterActivity.getResources().getString(AppStrings.instapaper);
        readLaterService.serviceId = "instapaper";
        add(readLaterService);
        readLaterService = new ReadLaterService(readLaterActivity);
        readLaterService.name = readLaterActivity.getResources().getString(AppStrings.readItLater);
        readLaterService.serviceId = "readitlater";
        add(readLaterService);
        readLaterService = new ReadLaterService(readLaterActivity);
        readLaterService.name = readLaterActivity.getResources().getString(AppStrings.readability);
        readLaterService.serviceId = "readability";
        add(readLaterService);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ReadLaterService readLaterService = (ReadLaterService) getItem(i);
        // Recycled rows are reused, so every visibility below is set in both directions rather
        // than taken from the layout.
        if (view == null) {
            view = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(LayoutIds.readLaterItem, null);
        }
        ((TextView) view.findViewById(ViewIds.serviceName)).setText(readLaterService.name);
        Account account = this.activity.dataStore.findAccount(readLaterService.serviceId);
        String selectedService = this.activity.dataStore.getReadLaterService();
        ImageView imageView = (ImageView) view.findViewById(ViewIds.selectedIndicator);
        TextView textView = (TextView) view.findViewById(ViewIds.accountName);
        // The indicator shows only when an account exists and its service equals the stored
        // selection; a null selection makes the equals test false.
        if (account == null || !account.service.equals(selectedService)) {
            if (imageView.getVisibility() != View.INVISIBLE) {
                imageView.setVisibility(View.INVISIBLE);
            }
        } else if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
        // An unlinked row hides the account name with GONE, so that line takes no space.
        if (account != null) {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(account.displayName);
        } else if (textView.getVisibility() != View.GONE) {
            textView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Positions at or beyond getCount are ignored.
        if (i < getCount()) {
            ReadLaterService readLaterService = (ReadLaterService) getItem(i);
            Account account = this.activity.dataStore.findAccount(readLaterService.serviceId);
            Intent intent;
            if (account != null) {
                // The settings screen gets the service label, the account image and display name,
                // and the service id.
                intent = new Intent(this.activity, ServiceSettingsActivity.class);
                intent.putExtra("account_name", readLaterService.name);
                intent.putExtra("account_image", account.image);
                intent.putExtra("account_username", account.displayName);
                intent.putExtra("account_id", readLaterService.serviceId);
                this.activity.startActivityForResult(intent, 2);
                return;
            }
            intent = new Intent(this.activity, ServiceLoginActivity.class);
            // The login screen gets the service id and is told not to open a section after
            // success.
            intent.putExtra("service", readLaterService.serviceId);
            intent.putExtra("viewSectionAfterSuccess", false);
            // pendingItemId is recorded so that the result of request 1 can be tied to this
            // service.
            this.activity.pendingItemId = readLaterService.serviceId;
            this.activity.startActivityForResult(intent, 1);
        }
    }
}

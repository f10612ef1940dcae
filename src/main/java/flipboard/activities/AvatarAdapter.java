/*
 * Backs the avatar chooser list with two parallel lists: items holds each row's label, and sources
 * holds, at the same index, either a drawable resource id or an image URL. Each row shows one of
 * two image views, chosen by the type of that row's source.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;

import java.util.List;

final class AvatarAdapter extends BaseAdapter {
	final ChooseAvatarActivity activity;
	final List items;
	final List sources;

	AvatarAdapter(ChooseAvatarActivity paramChooseAvatarActivity, List paramList, List paramList2) {
		this.activity = paramChooseAvatarActivity;
		this.items = paramList;
		this.sources = paramList2;
	}

	@Override
	public final int getCount() {
		// The row count comes from items alone, so sources must hold an entry for every index of
		// items.
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A fresh row is inflated on every call; the recycled paramView is not reused.
		LinearLayout localLinearLayout = (LinearLayout) View.inflate(this.activity, LayoutIds.avatarListItem, null);
		// An Integer source is a drawable resource set on the plain image, and a String is a URL
		// loaded by the download view. Any other type leaves both views as the layout inflated
		// them.
		if ((this.sources.get(paramInt) instanceof Integer)) {
			ImageView localImageView = (ImageView) localLinearLayout.findViewById(ViewIds.avatarImage);
			localImageView.setVisibility(View.VISIBLE);
			localImageView.setImageResource(((Integer) this.sources.get(paramInt)).intValue());
			localLinearLayout.findViewById(ViewIds.avatarDownloadImage).setVisibility(View.GONE);
		} else if ((this.sources.get(paramInt) instanceof String)) {
			DownloadImageView localDownloadImageView = (DownloadImageView) localLinearLayout.findViewById(ViewIds.avatarDownloadImage);
			localDownloadImageView.setVisibility(View.VISIBLE);
			localDownloadImageView.setUrl((String) this.sources.get(paramInt));
			localLinearLayout.findViewById(ViewIds.avatarImage).setVisibility(View.GONE);
		}
		((TextView) localLinearLayout.findViewById(ViewIds.avatarLabel)).setText((CharSequence) this.items.get(paramInt));
		return localLinearLayout;
	}
}

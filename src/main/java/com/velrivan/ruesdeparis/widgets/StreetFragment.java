/*
 * Shows the detail of one Street. onCreateView inflates the layout, reads the street and a header
 * format-string resource id from the fragment arguments, and fills three text views. The arguments
 * must be set before the view is created, as StreetFragmentPagerAdapter does; otherwise
 * getArguments() returns null and a NullPointerException is thrown.
 */
package com.velrivan.ruesdeparis.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.velrivan.ruesdeparis.IApplication;
import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.utils.AndroidUtils;
import com.velrivan.ruesdeparis.utils.StringUtils;

/**
 * Fragment : le détail d'une rue
 */
public class StreetFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_street, container, false);

		Street street = (Street) getArguments().getSerializable("street");
		// Must name a format string that takes the street's full name as its argument; the
		// formatted text is what gets capitalised below.
		int headerStringResourceId = getArguments().getInt("headerStringResourceId");

		// Name
		TextView fullNameTextView = rootView.findViewById(R.id.streetFragmentFullNameTextView);
		// Met une majuscule au début du titre de la rue
		String fullName = getResources().getString(headerStringResourceId, street.getFullName());
		fullNameTextView.setText(StringUtils.capitalizeFirstLetter(fullName));

		// Arrondissements et quartiers
		TextView arrondissementTextView = rootView.findViewById(R.id.streetFragmentArrondissementsNeighbourhoodsTextView);
		arrondissementTextView.setText(street.getArrondissements() + " (" + street.getNeighbourhoods() + ")");

		// Nom d'origine (Wikipedia)
		TextView textViewNameOrigin = rootView.findViewById(R.id.streetFragmentNameOriginHistoryTextView);
		// Passes the name-origin HTML, the app's default analytics tracker and an
		// Action/ClickOnWikipedia event to AndroidUtils. The event's label is the share-title
		// string formatted with the street's name and arrondissements. The cast requires the
		// hosting activity's application to implement IApplication.
		AndroidUtils.setTextViewHTMLWithTracking(getContext(), textViewNameOrigin, street.getNameOriginHTML(),
				((IApplication) getActivity().getApplication()).getDefaultTracker(),
				new HitBuilders.EventBuilder().setCategory("Action").setAction("ClickOnWikipedia").
						setLabel(getResources().getString(R.string.activity_street_detail_share_title, street.getFullName(), street.getArrondissements())).build());

		return rootView;
	}

}

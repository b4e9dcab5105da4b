package com.velrivan.ruesdeparis.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter that narrows the displayed streets by a substring match on the normalized full
 * name.
 */
class StreetsAdapter extends BaseAdapter implements Filterable {

	private final static String TAG = StreetsAdapter.class.getSimpleName();

	private final StreetsFilter streetsFilter;
	private final LayoutInflater layoutInflater;
	private final List<Street> allStreets;//liste finale
	private List<Street> currentlyBoundStreets; //usually same as above, but updated after filtering

	StreetsAdapter(final List<Street> streets, final Context context) {
		// initialize streets lists
		this.currentlyBoundStreets = streets;
		// This wraps the same list rather than copying it, so the filter always searches the full
		// set passed in. Changes to that list by its owner still show through.
		this.allStreets = Collections.unmodifiableList(streets);
		this.streetsFilter = new StreetsFilter();

		//The LayoutInflater class is used to instantiate layout XML file into its corresponding View objects.
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		StreetHolder streetHolder;
		View view = convertView;

		// A new row is inflated only when there is no view to recycle; recycled rows reuse the
		// holder stored in their tag.
		if (view == null) {
			// view n'as jamais été initialisé, on inflate le customview
			view = layoutInflater.inflate(R.layout.custom_street_view, null);

			streetHolder = new StreetHolder(
					view.findViewById(R.id.customStreetViewName),
					view.findViewById(R.id.customStreetViewArrondissement));

			view.setTag(streetHolder);//On associe cette instance du pattern Holder à la vue
		} else {
			streetHolder = (StreetHolder) view.getTag();//On récupère l'instance du Holder de la vue
		}

		final Street currentStreet = getItem(position);

		streetHolder.getTxtStreetArrondissement().setText(currentStreet.getArrondissements());

		// With origin data, the name becomes "name (occupation, data)", or "name (data)" when the
		// occupation is empty.
		if (currentStreet.getNameOriginEntity() != null) {
			String personOccupation = currentStreet.getNameOriginEntity().getPersonOccupation();
			String personData = currentStreet.getNameOriginEntity().getPersonData();
			StringBuilder streetFullNameAndPersonInfo = new StringBuilder(currentStreet.getFullName());
			if (!TextUtils.isEmpty(personOccupation)) {
				streetFullNameAndPersonInfo.append(" (").append(personOccupation).append(", ").append(personData).append(")");
			} else {
				streetFullNameAndPersonInfo.append(" (").append(personData).append(")");
			}
			streetHolder.getTxtStreetFullName().setText(streetFullNameAndPersonInfo);
		} else {
			streetHolder.getTxtStreetFullName().setText(currentStreet.getFullName());
		}

		return view;
	}

	@Override
	public int getCount() {
		return currentlyBoundStreets.size();
	}

	@Override
	public Street getItem(final int position) {
		return currentlyBoundStreets.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id comes from Street.hashCode, so ids are only as distinct as those hashes.
		return currentlyBoundStreets.get(position).hashCode();
	}

	@Override
	public Filter getFilter() {
		return streetsFilter;
	}

	/**
	 * Filtrer la liste des streets selon le texte entré par l'utilisateur dans autocomplete
	 */
	private class StreetsFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence query) {
			FilterResults filterResults = new FilterResults();
			// An empty or null query restores the full list.
			if (query == null || query.length() == 0) {//si la recherche est vide on retourne la liste de toutes les rues
				filterResults.values = allStreets;
				filterResults.count = allStreets.size();
			} else {//sinon on effectue le filtre
				List<Street> results = new ArrayList<>();
				// The query is normalized so that it can be compared with getNormalizedFullName.
				// The match is a substring anywhere in the name.
				String normalizedQuery = StringUtils.normalize(query.toString());//la chaine recherchée
				for (Street street : allStreets) { //pour les streets
					if (street.getNormalizedFullName().contains(normalizedQuery)) {
						results.add(street);
					}
				}
				filterResults.values = results;
				filterResults.count = results.size();
			}
			Log.d(TAG, "Looked at " + allStreets.size() + " streets and retained " + filterResults.count + " after filtering");
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence query, FilterResults filterResults) {
			// This runs on the UI thread after performFiltering, so swapping the bound list here
			// keeps getCount and getItem consistent when the view is notified.
			currentlyBoundStreets = (List<Street>) filterResults.values;//le resultat
			notifyDataSetChanged();
		}
	}
}

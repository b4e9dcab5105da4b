/*
 * A list view of streets that, once bind is called, shows the given streets through StreetsAdapter
 * and reacts to taps. Without bind it shows nothing. Each tap opens the database inside the click
 * handler and loads streets similar to the chosen one. It then starts StreetDetailActivity with
 * the chosen street, the similar list and the origin as extras.
 */
package com.velrivan.ruesdeparis.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrivan.ruesdeparis.activities.IStreetsListActivity;
import com.velrivan.ruesdeparis.activities.StreetDetailActivity;
import com.velrivan.ruesdeparis.db.DatabaseHelper;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.utils.Constants;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class StreetsListView extends ListView {

	public StreetsListView(Context context) {
		super(context);
	}

	public StreetsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StreetsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    // regarde si clic sur la liste, récupère la street en question et ouvre la fiche détail pour cette rue
	public void bind(final Context context, final List<Street> streets, final Constants.OriginDetailActivity origin, final IStreetsListActivity streetsListActivity) {

		setAdapter(new StreetsAdapter(streets, context));

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long l) {
				DatabaseHelper databaseHelper = null;
				try {
					// Reading from the adapter view rather than the original list follows any
					// filtering, since StreetsAdapter.getItem reads its currently bound, possibly
					// filtered, list.
					Street street = (Street) adapter.getItemAtPosition(position);

					// Récupère la liste de rues similaires, pour la pagination sur la StreetDetailActivity
					databaseHelper = new DatabaseHelper(context);
					databaseHelper.openDataBase();
					List<Street> similarStreets = databaseHelper.getSimilarStreets(street);

					Intent intent = new Intent(context, StreetDetailActivity.class);
					Bundle extras = new Bundle();
					extras.putSerializable("street", street);
					extras.putSerializable("similarStreets", (Serializable) similarStreets);
					extras.putSerializable("originDetailActivity", origin);

					intent.putExtras(extras);
					context.startActivity(intent);

				} catch (IOException e) {
					// Only an IOException from opening or querying the database reaches the
					// activity's handler; other exceptions propagate after the finally block runs.
					streetsListActivity.handleException(e);
				} finally {
					// Still null if the DatabaseHelper constructor itself threw, in which case
					// there is nothing to close.
					if(databaseHelper != null) {
						databaseHelper.close();
					}
				}
			}

		});
	}

}

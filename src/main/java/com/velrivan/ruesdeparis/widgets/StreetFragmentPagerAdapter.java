/*
 * Supplies a view pager with one StreetFragment per street in the list. Each page's arguments are
 * built from the street at that position plus one header resource id shared by all pages.
 */
package com.velrivan.ruesdeparis.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velrivan.ruesdeparis.db.Street;

import java.util.List;

public class StreetFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private final List<Street> streets;
	private final int headerStringResourceId;

	public StreetFragmentPagerAdapter(FragmentManager fragmentManager, List<Street> streets, int headerStringResourceId) {
		super(fragmentManager);
		this.streets = streets;
		this.headerStringResourceId = headerStringResourceId;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment fragment = new StreetFragment();
		Bundle args = new Bundle();

		args.putSerializable("street", streets.get(pos));
		// Stored as a boxed Integer through putSerializable; StreetFragment reads it back with
		// getInt under the same key.
		args.putSerializable("headerStringResourceId", headerStringResourceId);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return streets.size();
	}

}

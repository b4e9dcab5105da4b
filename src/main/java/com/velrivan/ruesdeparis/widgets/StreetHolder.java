/*
 * Holds the name and arrondissement text views of one list row. StreetsAdapter keeps it as the row
 * view's tag and reuses those views without looking them up again.
 */
package com.velrivan.ruesdeparis.widgets;

import android.widget.TextView;

class StreetHolder {
    private final TextView txtStreetFullName;
    private final TextView txtStreetArrondissement;

    public StreetHolder(final TextView nom, final TextView arrondissement) {
        this.txtStreetFullName = nom;
        this.txtStreetArrondissement = arrondissement;
    }

    public TextView getTxtStreetFullName() {
        return txtStreetFullName;
    }

    public TextView getTxtStreetArrondissement() {
        return txtStreetArrondissement;
    }
}

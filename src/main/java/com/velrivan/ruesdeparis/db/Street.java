/*
 * Holds one Streets row as final strings plus an optional name-origin entity that DatabaseHelper
 * sets after construction. It is Serializable so it can travel in intent extras, and equality
 * rests on the full name alone. getNameOriginHTML builds the text shown on the detail screen.
 * makeComparator orders similar streets by how close their person's birth and death years are to
 * this street's.
 */
package com.velrivan.ruesdeparis.db;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

public class Street implements Serializable {

    private final String fullName;
    private final String normalizedFullName;
    private final String neighbourhoods;
    private final String arrondissements;
    private final String history;
    private final String plainNameOrigin;
    /**
     * Null when the row had no person name; settable only from within the db package.
     */
    private StreetNameOriginEntity nameOriginEntity;

    public Street(String fullName, String normalizedFullName, String neighbourhoods,
                  String arrondissements, String history, String plainNameOrigin) {
        this.fullName = fullName;
        this.normalizedFullName = normalizedFullName;
        this.neighbourhoods = neighbourhoods;
        this.arrondissements = arrondissements;
        this.history = history;
        this.plainNameOrigin = plainNameOrigin;
    }

    public String getFullName() {
        return fullName;
    }

    public String getNormalizedFullName() {
        return normalizedFullName;
    }

    public String getNeighbourhoods() {
        return neighbourhoods;
    }

    public String getArrondissements() {
        return arrondissements;
    }

    public String getPlainNameOrigin() {
        return plainNameOrigin;
    }

    public StreetNameOriginEntity getNameOriginEntity() {
        return nameOriginEntity;
    }

    void setNameOriginEntity(StreetNameOriginEntity nameOriginEntity) {
        this.nameOriginEntity = nameOriginEntity;
    }

    @Override
    public String toString() {
        return fullName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof Street)) {
            return false;
        }
        Street s = (Street) o;
        // Only full names are compared; every other field is ignored.
        return fullName.equals(s.getFullName());
    }

    /**
     * Starts from the plain origin and, when a Wikipedia title exists, appends a link after every
     * occurrence of the person's name; non-empty history follows after two line breaks. E.g.
     * "Named after X." becomes "Named after X <link>." then the history.
     */
    public String getNameOriginHTML() {
        String html = plainNameOrigin;
        String historyHTML = "";
        String entityHTML = "";
        if (! TextUtils.isEmpty(history)) {
            historyHTML = "<br><br>" + history;
        }
        if (nameOriginEntity != null && ! TextUtils.isEmpty(nameOriginEntity.getPersonWikipediaTitle())) {
            entityHTML = "<a href=\"https://fr.wikipedia.org/wiki/" + nameOriginEntity.getPersonWikipediaTitle() + "\">[voir page Wikipédia]</a>";
            html = html.replace(nameOriginEntity.getPersonName(), nameOriginEntity.getPersonName() + " " + entityHTML);
        }
        return html + historyHTML;
    }

    Comparator makeComparator() {
        return new StreetComparator();
    }

    /**
     * An inner class, so Street.this is the reference street that distances are measured from.
     */
    private class StreetComparator implements Comparator<Street> {

        @Override
        public int compare(Street s1, Street s2) {
            // If any of the three streets lacks an entity, the pair compares as equal.
            if (s2.getNameOriginEntity() == null || s1.getNameOriginEntity() == null || Street.this.getNameOriginEntity() == null) {
                return 0;
            } else {
                // Birth and death values must parse as whole numbers. The distance is the sum of
                // absolute differences: for a reference of 1800–1870, a match at 1810–1860 scores
                // 20 and sorts before one at 1790–1900 scoring 40.
                final Integer thisBirth = Integer.valueOf(Street.this.getNameOriginEntity().getPersonBirthDate());
                final Integer birth2 = Integer.valueOf(s2.getNameOriginEntity().getPersonBirthDate());
                final Integer birth1 = Integer.valueOf(s1.getNameOriginEntity().getPersonBirthDate());
                final Integer thisDeath = Integer.valueOf(Street.this.getNameOriginEntity().getPersonDeathDate());
                final Integer death2 = Integer.valueOf(s2.getNameOriginEntity().getPersonDeathDate());
                final Integer death1 = Integer.valueOf(s1.getNameOriginEntity().getPersonDeathDate());
                final Integer distance2 = Math.abs(thisBirth - birth2) + Math.abs(thisDeath - death2);
                final Integer distance1 = Math.abs(thisBirth - birth1) + Math.abs(thisDeath - death1);
                return distance1.compareTo(distance2);
            }
        }

    }

}

/*
 * Carries the person a street is named after: name, birth and death values, Wikipedia page title
 * and occupation, all as strings from one Streets row. It is Serializable so it can travel inside
 * Street through intent extras.
 */
package com.velrivan.ruesdeparis.db;

import java.io.Serializable;

public class StreetNameOriginEntity implements Serializable {

    private final String personName;
    private final String personBirthDate;
    private final String personDeathDate;
    private final String personWikipediaTitle;
    private final String personOccupation;

    StreetNameOriginEntity(String personName, String personBirthDate, String personDeathDate,
                           String personWikipediaTitle, String personOccupation) {
        this.personName = personName;
        this.personBirthDate = personBirthDate;
        this.personDeathDate = personDeathDate;
        this.personWikipediaTitle = personWikipediaTitle;
        this.personOccupation = personOccupation;
    }

    String getPersonName() {
        return personName;
    }

    String getPersonBirthDate() {
        return personBirthDate;
    }

    String getPersonDeathDate() {
        return personDeathDate;
    }

    String getPersonWikipediaTitle() {
        return personWikipediaTitle;
    }

    public String getPersonOccupation() {
        return personOccupation;
    }

    /**
     * Joins birth and death with a spaced hyphen, e.g. "1802 - 1885"; a null value prints as
     * "null".
     */
    public String getPersonData() {
        return personBirthDate + " - " + personDeathDate;
    }

}

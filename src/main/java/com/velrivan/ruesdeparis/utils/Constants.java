/*
 * App-wide constants: database file, table and column names, string keys, external URLs, UI and
 * location tuning values, and the reverse-geolocation request and JSON response fields.
 */
package com.velrivan.ruesdeparis.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Constants {

    public enum OriginDetailActivity {
        SEARCH, SEARCH_SUGGESTIONS, NEARBY, SIMILAR
    }

    private static final String DB_VERSION = "20201122";
    /**
     * DB_VERSION is folded into the file name, so changing it yields a different database file
     * name.
     */
    public static final String DB_FILE = "streets.db." + DB_VERSION;
    public static final String DB_PATH = "/data/data/com.velrivan.ruesdeparis/databases/";
    public static final String DB_TABLE_NAME = "Streets";

    public static final String EMAIL_INTENT_TYPE = "message/rfc822";
    public static final String WIKIPEDIA_FR_URL_PREFIX = "https://fr.wikipedia.org/wiki/";

    private static final String APP_PACKAGE_NAME = "com.velrivan.ruesdeparis";
    public static final String APP_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=" + APP_PACKAGE_NAME;
    public static final String PRIVACY_POLICY_URL = "https://docs.example/privacy-policy";

    /**
     * Wrapped as unmodifiable so callers sharing this static list, such as PopularStreetsService,
     * cannot alter it. The entries are uppercase and without accents.
     */
    public static final List<String> POPULAR_STREETS_NORMALIZED_FULL_NAMES = Collections.unmodifiableList(Arrays.asList(
            "RUE BLANCHE", "RUE DU PETIT MUSC", "RUE DU PELICAN", "RUE DES MAUVAIS GARCONS", "RUE BRISEMICHE", "RUE DE LA GRANDE TRUANDERIE"));

    /**
     * ROWID is SQLite's implicit row identifier, available on any ordinary table without being
     * declared.
     */
    public static final String DB_COLUMN_ID = "ROWID";
    public static final String DB_COLUMN_NAME = "Name";
    public static final String DB_COLUMN_FULL_NAME = "FullName";
    public static final String DB_COLUMN_NORMALIZED_FULL_NAME = "NormalizedFullName";

    public static final String DB_COLUMN_ARRONDISSEMENTS = "Arrondissements";
    public static final String DB_COLUMN_NEIGHBOURHOODS = "Neighbourhoods";
    public static final String DB_COLUMN_NAME_ORIGIN = "NameOrigin";

    public static final String DB_COLUMN_NAME_ORIGIN_PERSON_NAME = "PersonName";
    public static final String DB_COLUMN_NAME_ORIGIN_PERSON_WIKIPEDIA_TITLE = "PersonWikipediaTitle";
    public static final String DB_COLUMN_NAME_ORIGIN_PERSON_BIRTH_DATE = "PersonBirthDate";
    public static final String DB_COLUMN_NAME_ORIGIN_PERSON_DEATH_DATE = "PersonDeathDate";
    public static final String DB_COLUMN_NAME_ORIGIN_PERSON_OCCUPATION = "PersonWikidataOccupation";
    public static final String DB_COLUMN_HISTORY = "History";

    /**
     * SQLite collation clause for case-insensitive comparison. NOCASE folds only ASCII letters.
     */
    public static final String DB_COLLATE_NOCASE = "COLLATE NOCASE";

    public static final String KEY_STREET = "street";
    public static final String KEY_SIMILAR_STREETS = "similarStreets";
    public static final String KEY_SIMPLIFIED_LOCATION = "simplifiedLocation";
    public static final String KEY_ORIGIN_DETAIL_ACTIVITY = "originDetailActivity";
    public static final String KEY_HEADER_STRING_RESOURCE_ID = "headerStringResourceId";

    /**
     * A fraction rather than a percentage: 0.85 means 85 percent of the width.
     */
    public static final double RENDERING_WIDTH_SEARCH_VIEW_IN_PERCENT = 0.85;
    public static final int LOCATION_MAX_AGE_CACHED_LOCATION_IN_SECONDS = 30;
    public static final int PERMISSION_ACCESS_FINE_LOCATION = 0;

    /**
     * The reverse-geolocation response is read as an object whose streetSegment array holds
     * objects with a name field, as RetrieveNearbyStreetNamesTask parses it.
     */
    public static final String REVERSE_GEOLOC_JSON_RESPONSE_STREET_SEGMENT = "streetSegment";
    public static final String REVERSE_GEOLOC_JSON_RESPONSE_STREET_NAME = "name";
    /**
     * The endpoint can be overridden with the ruesdeparis.reverseGeolocApiUrl system property.
     * Otherwise the default URL is used.
     */
    public static final String REVERSE_GEOLOC_API_URL = System.getProperty("ruesdeparis.reverseGeolocApiUrl", "https://secure.geonames.org/findNearbyStreetsOSMJSON");
    /**
     * Sent as the username query parameter of every reverse-geolocation request.
     */
    public static final String REVERSE_GEOLOC_API_USERNAME = "YOUR_GEONAMES_USERNAME";


}

/*
 * Receives failures from code working on behalf of a street list screen.
 */
package com.velrivan.ruesdeparis.activities;

public interface IStreetsListActivity {

    void handleException(Exception e);
}

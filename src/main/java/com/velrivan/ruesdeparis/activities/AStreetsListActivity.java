/*
 * Provides the shared screen for activities that show a list of streets. onCreate sets up the
 * layout and a toolbar with Up enabled, then a subclass loads its streets and hands them to
 * showStreets. The progress spinner stays visible until either showStreets or handleException
 * hides it. Each subclass supplies through getOrigin the origin value that is passed to the list
 * view when it is bound.
 */
package com.velrivan.ruesdeparis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.utils.Constants;
import com.velrivan.ruesdeparis.widgets.StreetsListView;

import java.util.List;

public abstract class AStreetsListActivity extends AppCompatActivity implements IStreetsListActivity {

    /**
     * Each subclass returns one fixed origin value, which showStreets passes to
     * StreetsListView.bind.
     */
    abstract Constants.OriginDetailActivity getOrigin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_streets_list);

        this.setSupportActionBar(this.findViewById(R.id.streetsListToolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void showStreets(List<Street> streets, int messageResId) {
        ProgressBar spinner = this.findViewById(R.id.streetsListProgressBar);
        TextView message = this.findViewById(R.id.streetsListTextView);
        StreetsListView listView = this.findViewById(R.id.streetsListListView);

        spinner.setVisibility(View.GONE);

        // An empty list leaves the list view unbound and shows the given message resource instead,
        // so the list must not be null.
        if (!streets.isEmpty()) {
            listView.bind(this, streets, this.getOrigin(), this);

        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(this.getResources().getString(messageResId));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();

            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the exception's own message text where the list would be, and leaves the list view
     * untouched.
     */
    @Override
    public void handleException(Exception cause) {
        ProgressBar spinner = this.findViewById(R.id.streetsListProgressBar);
        TextView message = this.findViewById(R.id.streetsListTextView);

        spinner.setVisibility(View.GONE);
        message.setVisibility(View.VISIBLE);
        message.setText(cause.getMessage());
    }
}

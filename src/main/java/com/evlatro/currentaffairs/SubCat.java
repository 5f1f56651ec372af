/*
 * Screen for one category. onCreate reads the category id and the heading text from the intent,
 * sets up a custom action bar and a list, and starts loadSubCategories; pulling to refresh runs
 * the same load. The asynchronous callback either shows a toast or replaces the list's adapter
 * with one holding the names in server order. A tap then starts Q_A_Activity carrying the same
 * category id and the tapped subcategory's numeric id.
 */
package com.evlatro.currentaffairs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the subcategories of the category id passed in the intent, under the category's year, and
 * opens Q_A_Activity for the tapped one.
 */
public class SubCat extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Read once in onCreate and used by every load and every tap, so refreshes and taps all refer
     * to the category the screen was opened with.
     */
    private int catId;

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button, returning to the previous screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_cat);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // DISPLAY_SHOW_CUSTOM replaces the standard title with custom_action_bar, whose title
            // view shows the "cat" extra. For example, opening with "2024" shows 2024 as the
            // heading.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.custom_action_bar);
            actionBar.setDisplayHomeAsUpEnabled(true);
            TextView heading = actionBar.getCustomView().findViewById(R.id.action_bar_title);
            heading.setText(getIntent().getStringExtra("cat"));
        }

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Defaults to 0 when the intent carries no id, and 0 is then sent to the server as cat_id.
        catId = getIntent().getIntExtra(getString(R.string.Id), 0);
        swipeRefresh.setOnRefreshListener(this::loadSubCategories);
        loadSubCategories();
    }

    private void loadSubCategories() {
        // The spinner is turned on for the whole request; both the response path and the failure
        // path turn it off.
        swipeRefresh.setRefreshing(true);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        apiService.getSubCategories(catId).enqueue(new Callback<List<SubCatItem>>() {
            @Override
            public void onResponse(@NonNull Call<List<SubCatItem>> call,
                                   @NonNull Response<List<SubCatItem>> response) {
                swipeRefresh.setRefreshing(false);
                List<SubCatItem> items = response.body();
                // On a non-2xx response or a null body, the toast is shown and the adapter from
                // any earlier load is kept, so the list is not cleared.
                if (!response.isSuccessful() || items == null) {
                    Toast.makeText(SubCat.this, "Failed to load", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Copies only the names, in server order, so row positions match positions in
                // items, which the tap handler below relies on.
                String[] names = new String[items.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = items.get(i).getName();
                }
                // Each successful load installs a new adapter, which replaces the rows from a
                // previous load or refresh.
                CategoryAdapter adapter = new CategoryAdapter(names,
                        getSharedPreferences(getString(R.string.pref_file_name), MODE_PRIVATE));
                adapter.setOnItemClickListener(position -> {
                    Intent intent = new Intent(SubCat.this, Q_A_Activity.class);
                    intent.putExtra(getString(R.string.Id), catId);
                    // Subcategory ids arrive as strings and are parsed here; for example, "12"
                    // becomes the int 12 for the here_Id extra.
                    intent.putExtra(getString(R.string.here_Id),
                            Integer.parseInt(items.get(position).getId()));
                    startActivity(intent);
                });
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(@NonNull Call<List<SubCatItem>> call, @NonNull Throwable t) {
                // A connection or parsing failure gets the same toast as a bad response, and the
                // list is left unchanged.
                swipeRefresh.setRefreshing(false);
                Toast.makeText(SubCat.this, "Failed to load", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

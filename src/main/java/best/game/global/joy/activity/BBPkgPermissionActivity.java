/*
 * Shows one installed package's name and icon, a three-column grid of permission descriptions
 * picked by indices passed in the intent, and a button that uninstalls that package, with an ad
 * placed in a bottom container. onCreate binds the views, reads the intent, then builds the grid,
 * so the list exists before the adapter is made. Both the toolbar home item and the back key open
 * MainActivity and dismiss the ad.
 */
package best.game.global.joy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.adapter.StringAdapter;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BBPkgPermissionActivity extends BaseActivity {
    RecyclerView permissionList;
    ImageView appIcon;
    TextView appName;
    TextView uninstallButton;
    LinearLayout adContainer;
    private String uninstallPkg;
    /**
     * Stays null if reading the intent throws before the list is created, and the adapter is then
     * built with null.
     */
    List<String> dangerNames = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);
        initAdPage();
        // Must run before initRecyclerView, because the adapter takes whatever list dangerNames
        // refers to at that moment; swapping the two calls would hand it null.
        loadIntentData();
        initRecyclerView();
        setupActionBar();
        UiUtils.setTranslucentStatus(this, true);
        actionBar.setElevation(10);
        // Attached here on creation; onPageShown makes the same call each time the base class
        // reports the page shown again.
        attachAd(adLoader, null, adContainer);
    }


    private void initAdPage() {
        adContainer = findViewById(R.id.e9);
        appName = findViewById(R.id.el);
        appIcon = findViewById(R.id.ek);
        permissionList = findViewById(R.id.jp);
        uninstallButton = findViewById(R.id.mr);
        uninstallButton.setOnClickListener(uninstallClickListener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startPageAndFinish(MainActivity.class);
                dismissAd();
                // Unlike the back-key path, this one finishes explicitly and still passes the item
                // on to super.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The key event still goes to super afterwards, so default back handling runs too.
                startPageAndFinish(MainActivity.class);
                dismissAd();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initRecyclerView() {
        StringAdapter adapter = new StringAdapter(appContext, dangerNames);
        permissionList.setAdapter(adapter);
        // Three permission names per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        permissionList.setLayoutManager(gridLayoutManager);
    }

    /**
     * Reads "dangerous_index" as underscore-separated indices into AppConstants.descriptionResIds,
     * so "0_3" yields the names from entries 0 and 3. A missing extra, a non-numeric part or an
     * out-of-range index throws. The exception is only logged and the remaining parts are
     * skipped; the app name and icon are set before.
     */
    private void loadIntentData() {
        try {
            Intent intent = getIntent();
            String dangerous_index = intent.getStringExtra("dangerous_index");
            uninstallPkg = intent.getStringExtra("uninstall_pkg");
            appName.setText(AppUtils.getAppName(this, uninstallPkg));
            appIcon.setImageBitmap(AppUtils.getAppIcon(this, uninstallPkg));
            String[] darray = dangerous_index.split("_");
            // An empty extra splits into one empty part, so the list is created but parseInt("")
            // throws and dangerNames is left empty rather than null.
            if (darray != null && darray.length > 0) {

                dangerNames = new ArrayList<>();
                for (int i = 0; i < darray.length; i++) {
                    String d = darray[i];
                    String dn = getString(AppConstants.descriptionResIds[Integer.parseInt(d)]);
                    dangerNames.add(dn);
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private View.OnClickListener uninstallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the uninstall button is registered, so only R.id.mr acts; uninstallPkg is
            // whatever the intent held, possibly null.
            switch (v.getId()) {
                case R.id.mr:
                    AppUtils.uninstallApp(getApplicationContext(), uninstallPkg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPageShown() {
        attachAd(adLoader, null, adContainer);
    }
}

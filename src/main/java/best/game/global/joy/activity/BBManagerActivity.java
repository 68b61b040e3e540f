/*
 * Shows two tabs above a ViewPager whose pages come from AppPagerAdapter. Tapping a tab moves the
 * pager to that tab's page. Every page change, by tap or by swipe, restyles both tabs through
 * pageChangeListener, so the selected tab is bold in color ds and the other is plain in color br.
 */
package best.game.global.joy.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.adapter.AppPagerAdapter;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;

public class BBManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        setupActionBar();
        actionBar.setTitle(getString(R.string.ck));
        // initAdPage looks up views in the layout set above, so it must come after setContentView
        // or every lookup would return null.
        initAdPage();
        UiUtils.setTranslucentStatus(this, true);
    }

    ViewPager viewPager;
    TextView firstTab;
    TextView secondTab;

    private void initAdPage() {
        //get查找控件
        secondTab = findViewById(R.id.mb);
        firstTab = findViewById(R.id.mp);
        firstTab.setOnClickListener(tabClickListener);
        secondTab.setOnClickListener(tabClickListener);
        // Get the view pager
        viewPager = findViewById(R.id.nn);
        //给viewPager设置一个适配器
        viewPager.setAdapter(new AppPagerAdapter(getSupportFragmentManager()));
        //设置ViewPager滚动监听。
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Maps tab ids to pager positions: mp is page 0 and mb is page 1. This matches the split that
     * onPageSelected uses.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.mb:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.mp:
                        viewPager.setCurrentItem(0);
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 styles the first tab as selected, and any other position styles the
            // second. Tab styles change only here, so before the first page change the look comes
            // from the layout.
            if (position == 0) {
                firstTab.setTextColor(getResources().getColor(R.color.ds));
                firstTab.setTypeface(Typeface.DEFAULT_BOLD);

                secondTab.setTextColor(getResources().getColor(R.color.br));
                secondTab.setTypeface(Typeface.DEFAULT);
            } else {
                secondTab.setTextColor(getResources().getColor(R.color.ds));
                secondTab.setTypeface(Typeface.DEFAULT_BOLD);

                firstTab.setTextColor(getResources().getColor(R.color.br));
                firstTab.setTypeface(Typeface.DEFAULT);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the page, but the item still goes on to super and super's result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            // 左上角的返回按钮
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

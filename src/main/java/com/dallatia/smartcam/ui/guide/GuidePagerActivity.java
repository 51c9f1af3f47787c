/*
 * Builds a three-page guide in code: a ViewPager filled by GuideAdapter above one button whose
 * label and action depend on the current page. A page change listener keeps the label up to date.
 * finishGuide stores the shown flag, then passes this activity's intent on and closes.
 */
package com.dallatia.smartcam.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.MainActivity;

/**
 * Guide the user pages through after signing in. The button moves to the next page; on the last
 * page it records the guide as shown and goes on to MainActivity with this intent's extras and
 * action, so an alarm handed over by StartupActivity or PNotificationService still gets played.
 */
public class GuidePagerActivity extends FragmentActivity {

    private static final String TAG = "GuidePagerActivity";

    /**
     * Both arrays are read with the same index, and the page count comes from PAGE_TEXTS, so a
     * shorter icon array would throw when a page is built.
     */
    private static final int[] PAGE_ICONS = new int[]{
            R.drawable.ic_add_device_dark,
            R.drawable.ic_play_md,
            R.drawable.ic_event_dark
    };
    private static final int[] PAGE_TEXTS = new int[]{
            R.string.IDS_GUIDE_ADD_DEVICE,
            R.string.IDS_GUIDE_LIVE_VIEW,
            R.string.IDS_GUIDE_NOTIFICATIONS
    };

    private ViewPager viewPager;
    private Button btnNext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        viewPager = new ViewPager(this);
        // With an id, the ViewPager can save and restore its current page when the activity is
        // recreated.
        viewPager.setId(R.id.guide_view_pager);
        viewPager.setAdapter(new GuideAdapter());
        // A height of 0 with weight 1 gives the pager all the height the button leaves.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        btnNext = new Button(this);
        root.addView(btnNext, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btnNext.setOnClickListener(v -> {
            // With three pages, a tap on page 0 moves to page 1; a tap on page 2 gives next 3,
            // which is not less than 3, so the guide ends.
            int next = viewPager.getCurrentItem() + 1;
            if (next < PAGE_TEXTS.length) {
                viewPager.setCurrentItem(next);
            } else {
                finishGuide();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButton(position);
            }
        });
        // onPageSelected does not fire for the starting page, so the first label is set here.
        updateButton(viewPager.getCurrentItem());

        setContentView(root);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later alarm replaces the one to hand on to MainActivity.
        setIntent(intent);
    }

    private void updateButton(int position) {
        // Only the last index, 2 for three pages, shows OK; every other page shows Next.
        btnNext.setText(position == PAGE_TEXTS.length - 1 ? R.string.IDS_DIALOG_BTN_OK : R.string.IDS_DIALOG_BTN_NEXT);
    }

    private void finishGuide() {
        // The flag is stored before MainActivity starts, so later checks skip the guide.
        GuideDisplayChecker.setGuideShown(this);
        Logger.info(TAG, "goto " + MainActivity.class.getSimpleName() + " from " + TAG + " # finishGuide");
        Intent intent = new Intent(this, MainActivity.class);
        Intent source = getIntent();
        // getIntent returns the latest intent given to setIntent; extras are copied only when
        // present, and the action is copied even when it is null.
        if (source != null) {
            if (source.getExtras() != null) {
                intent.putExtras(source.getExtras());
            }
            intent.setAction(source.getAction());
        }
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    private final class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so checking identity is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setGravity(Gravity.CENTER);
            // 24 dp in pixels, used both for padding and for the gap between icon and text.
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            page.setPadding(padding, padding, padding, padding);
            page.setCompoundDrawablePadding(padding);
            page.setCompoundDrawablesWithIntrinsicBounds(0, PAGE_ICONS[position], 0, 0);
            page.setText(PAGE_TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

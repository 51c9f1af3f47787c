/*
 * Builds the four About rows from string resources. A tap maps the row's type to a sub page class
 * and starts it with a plain Intent from the stored context.
 */
package com.dallatia.smartcam.ui.about;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.ui.about.subpage.LogManagerActivity;
import com.dallatia.smartcam.ui.about.subpage.PrivacyActivity;
import com.dallatia.smartcam.ui.about.subpage.ShareActivity;
import com.dallatia.smartcam.ui.about.subpage.UserPlanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the About list. A tap opens the sub page named by the row's type.
 */
public class AboutViewModel extends BaseViewModel {

    /**
     * onItemClick matches rows by these values, not by position, so reordering items keeps each
     * row's target.
     */
    static final int TYPE_PRIVACY = 0;
    static final int TYPE_USER_PLAN = 1;
    static final int TYPE_SHARE = 2;
    static final int TYPE_LOG_MANAGER = 3;

    private Context context;

    /**
     * Filled once in the constructor in display order; a row whose type has no case in onItemClick
     * does nothing when tapped.
     */
    public List<AboutItem> items = new ArrayList<>();

    /**
     * position is already counted without the header, so it indexes items directly.
     */
    public BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> onItemClick(adapter, view, position);

    AboutViewModel(Context context) {
        this.context = context;
        items.add(new AboutItem(TYPE_PRIVACY, context.getString(R.string.IDS_ABOUT_PRIVACY_POLICY)));
        items.add(new AboutItem(TYPE_USER_PLAN, context.getString(R.string.IDS_ABOUT_USER_PLAN)));
        items.add(new AboutItem(TYPE_SHARE, context.getString(R.string.IDS_ABOUT_SHARE)));
        items.add(new AboutItem(TYPE_LOG_MANAGER, context.getString(R.string.IDS_ABOUT_LOG_MANAGER)));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions outside items are ignored; with the four rows here, position 4 returns without
        // starting anything.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Class<?> page;
        switch (items.get(position).type) {
            case TYPE_PRIVACY:
                // Without the user plan or main extras the page shows no agree/disagree buttons.
                page = PrivacyActivity.class;
                break;
            case TYPE_USER_PLAN:
                page = UserPlanActivity.class;
                break;
            case TYPE_SHARE:
                page = ShareActivity.class;
                break;
            case TYPE_LOG_MANAGER:
                page = LogManagerActivity.class;
                break;
            default:
                return;
        }
        // The Intent carries no extras or flags and is started from whatever context the
        // constructor received.
        context.startActivity(new Intent(context, page));
    }
}

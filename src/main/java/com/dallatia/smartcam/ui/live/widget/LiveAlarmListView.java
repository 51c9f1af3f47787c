/*
 * Hosts the alarm audio list: inflates its layout, creates its own LiveAlarmListViewModel and
 * shows that model's items in a vertical RecyclerView with dividers and an add-more footer. The
 * model reports each rebuild through OnDataChangedListener, which refreshes the adapter, and its
 * listFull flag decides both the footer's visibility and whether a footer click posts an event.
 * Callers reach the model through getViewModel to give it a device.
 */
package com.dallatia.smartcam.ui.live.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.AlarmListBinding;
import com.dallatia.smartcam.ui.live.ValueHolder;

import org.greenrobot.eventbus.EventBus;

public class LiveAlarmListView extends FrameLayout {
    private AlarmListBinding binding;
    private LiveAlarmListViewModel viewModel;
    private AlarmItemAdapter adapter;
    private Context context;
    private View addMoreView;
    /**
     * A footer click posts a ValueHolder tagged 18 on the default EventBus only while listFull is
     * true; otherwise it does nothing.
     */
    private View.OnClickListener addMoreClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (viewModel != null && viewModel.listFull.get()) {
                ValueHolder holder = new ValueHolder(18);
                EventBus.getDefault().post(holder);
            }
        }
    };

    /**
     * The adapter null check covers a rebuild reported before the constructor has created the
     * adapter, since this listener is handed to the model first.
     */
    private OnDataChangedListener dataChangedListener = new OnDataChangedListener() {
        @Override
        public final void onDataChanged() {
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    };

    public LiveAlarmListView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAlarmListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAlarmListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // attachToRoot true adds the inflated layout as this FrameLayout's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.live_alarm_list_view, this, true);
        viewModel = new LiveAlarmListViewModel();
        viewModel.dataChangedListener = dataChangedListener;
        binding.setViewModel(viewModel);
        // Applies the view-model binding immediately instead of waiting for the next frame.
        binding.executePendingBindings();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        binding.alarmRecycler.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_rv_item_decoration_black));
        binding.alarmRecycler.addItemDecoration(dividerItemDecoration);

        // The adapter gets the model's items list, the same instance updateData clears and
        // refills, so notifyDataSetChanged is enough to show new data.
        adapter = new AlarmItemAdapter(viewModel.items);
        adapter.addItemType(R.layout.live_alarm_item, R.layout.live_alarm_item);
        // Inflated with attachToRoot false so it takes layout params from this view without being
        // added to it; the adapter places it as a footer.
        addMoreView = LayoutInflater.from(this.context).inflate(R.layout.live_alarm_add_more_item, this, false);
        addMoreView.setOnClickListener(addMoreClickListener);

        adapter.addFooterView(addMoreView);

        binding.alarmRecycler.setAdapter(adapter);
        // ObservableBoolean notifies only when the value actually changes, so this runs on later
        // flips of listFull; the footer's first visibility comes from its layout.
        viewModel.listFull.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public final void onPropertyChanged(Observable observable, int i) {
                if (addMoreView != null) {
                    if (viewModel.listFull.get()) {
                        addMoreView.setVisibility(VISIBLE);
                    } else {
                        addMoreView.setVisibility(GONE);
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so it does not pass to views
        // underneath.
        return true;
    }

    public LiveAlarmListViewModel getViewModel() {
        return viewModel;
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}

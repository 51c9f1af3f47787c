/*
 * Shows a swipeable gallery of snapshots and recordings: either the files named in the mPathList
 * extra or, without that extra, every file from RecordingFiles. The item list lives in
 * SnapShotDisPlayViewModel, which the ImagePagerAdapter reads for its count and pages. The view
 * model also listens to page changes and holds the adapter for rotation and deletion. Each page
 * loads its thumbnail with Glide, and video pages get a play button that opens RecordPlayActivity.
 * Once the list becomes empty, the adapter's notifyDataSetChanged finishes the activity.
 */
package com.dallatia.smartcam.ui.filelist;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.SnapShotDisPlayBinding;
import com.dallatia.smartcam.model.RecordingFiles;
import com.dallatia.smartcam.model.alarm.RecordFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class SnapShotDisPlayActivity extends BaseActivity {

    private List<String> imagePaths;
    private int startPosition;

    private ImagePagerAdapter pagerAdapter;
    @BindView(R.id.toolbar)
    RSToolBar rsToolBar;

    @Override
    public final void initBeforeBinding() {
        // Extras are read before binding: the start page (default 0) and an optional list of file
        // paths.
        startPosition = getIntent().getIntExtra("position", 0);
        imagePaths = getIntent().getStringArrayListExtra("mPathList");
    }

    @Override
    public final void initAfterBinding() {
        SnapShotDisPlayBinding snapShotDisPlayBinding = (SnapShotDisPlayBinding) binding;
        snapShotDisPlayBinding.setViewModel(((SnapShotDisPlayViewModel) viewModel));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.snapshot_display_activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SnapShotDisPlayViewModel model = (SnapShotDisPlayViewModel) viewModel;
        List<String> paths = imagePaths;
        int defaultPosition = startPosition;
        // Without a path list every recorded file is shown; with one, the list is rebuilt from
        // those paths in order.
        if (paths == null) {
            // 所有快照的截图
            model.items = RecordingFiles.listRecordFiles();
        }
        else {
            // 当前快照的截图
            model.items.clear();
            for (String str : paths) {
                RecordFile recordFile = new RecordFile(str);
                model.items.add(recordFile);
            }
        }

        // Position and rotate flag are set here for the start page, so the rotate control matches
        // it from the beginning.
        model.currentPosition = defaultPosition;
        model.updateRotatable(defaultPosition);

        // The adapter is created once and shared with the view model, which uses its currentView
        // to rotate the photo and calls notifyDataSetChanged after a delete.
        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter(this);
        }

        ((SnapShotDisPlayBinding) binding).viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) viewModel);
        ((SnapShotDisPlayViewModel) viewModel).pagerAdapter = pagerAdapter;
        ((SnapShotDisPlayBinding) binding).viewPager.setAdapter(pagerAdapter);
        ((SnapShotDisPlayBinding) binding).viewPager.setCurrentItem(startPosition);

        // Also ends the activity right away when the list is empty.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();

        setSupportActionBar(rsToolBar);
        rsToolBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public final BaseViewModel createViewModel() {

        // Views are bound here so rsToolBar exists before initToolbar uses it.
        ButterKnife.bind(this);
        initToolbar();

        return new SnapShotDisPlayViewModel(this);
    }

    public final class ImagePagerAdapter extends PagerAdapter {

        /**
         * Maps a page position to its PhotoView so destroyItem can clear that page's Glide load;
         * an entry is overwritten when its position is instantiated again.
         */
        private Map<Integer, ImageView> pageViews = new HashMap<>();
        private LayoutInflater inflater;
        private Context context;
        public View currentView;

        public ImagePagerAdapter(Context context) {
            this.inflater = getLayoutInflater();
            this.context = context;
        }

        @Override
        public final int getCount() {

            // The count comes straight from the view model's list, so removals there show after
            // notifyDataSetChanged.
            return ((SnapShotDisPlayViewModel) viewModel).items.size();
        }

        @Override
        public final void notifyDataSetChanged() {

            // An empty list closes the screen instead of showing an empty pager.
            if (((SnapShotDisPlayViewModel) viewModel).items.size() == 0) {
                SnapShotDisPlayActivity.this.finish();
            }
            else {
                super.notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        @SuppressWarnings("ConstantConditions")
        public final Object instantiateItem(@NonNull ViewGroup container, final int position) {

            // Each page inflates its own view and keeps its widgets in a PageHolder, set as the
            // view's tag.
            final View view = inflater.inflate(R.layout.snapshot_display_viewpager_item, container, false);

            final PhotoView photoView = view.findViewById(R.id.photo_view);
            final ImageView playIcon = view.findViewById(R.id.video_play);
            final ProgressBar loadingBar = view.findViewById(R.id.progressBar);

            final PageHolder holder = new PageHolder();
            holder.photoView = photoView;
            holder.playIcon = playIcon;
            holder.loadingBar = loadingBar;

            pageViews.put(position, holder.photoView);

            view.setTag(holder);

            // The thumbnail path is what Glide loads, for photos and videos alike.
            String filePath = ((SnapShotDisPlayViewModel) viewModel).items.get(position).thumbnail.get();

            //快照加载
            Glide.with(context).load(filePath).into(new com.bumptech.glide.request.target.DrawableImageViewTarget(holder.photoView) {
                @Override
                public final void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {

                    super.onResourceReady((Drawable) resource, transition);

                    // The loading spinner is hidden only once the image is ready.
                    holder.loadingBar.setVisibility(View.GONE);
                }
            });

            //视频加载
            if (((SnapShotDisPlayViewModel) viewModel).items.get(position).isVideo()) {
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent intent = new Intent(SnapShotDisPlayActivity.this, RecordPlayActivity.class);

                        // The item is looked up by position at click time, not when the page was
                        // made.
                        RecordFile recordFile = ((SnapShotDisPlayViewModel) viewModel).items.get(position);
                        intent.putExtra("filePath", recordFile.filePath.get());
                        intent.putExtra("deviceName", recordFile.deviceName.get());
                        startActivity(intent);
                    }
                });
            }
            else {
                holder.playIcon.setVisibility(View.GONE);
            }

            // The page view itself is the key object returned to ViewPager, matched by identity in
            // isViewFromObject.
            container.addView(view, 0);

            return view;
        }

        @Override
        public final void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page in front, which rotatePhoto uses.
            currentView = (View) object;
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            View view = (View) object;
            ImageView imageView = pageViews.get(position);
            if (imageView != null) {
                Glide.with(context).clear(imageView);
            }
            container.removeView(view);
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on each
            // notifyDataSetChanged, so the pages after a deleted item show their new items.
            return POSITION_NONE;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        final class PageHolder {
            PhotoView photoView;
            ImageView playIcon;
            ProgressBar loadingBar;
        }
    }
}

/*
 * Scrollable plain-text reader: setFilePath loads a file off the main thread, splits its lines
 * into blocks of up to 1000 lines and hands them to a RecyclerView, one block per item. A progress
 * bar shows while loading and is hidden on success or failure. Text colour and size come from XML
 * attributes and are copied into the adapter during construction. The adapter renders every block
 * with them, sizing text in pixels.
 */
package com.dallatia.rsuisdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.dallatia.rsuisdk.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TxtReaderView extends RelativeLayout {

    private int textFontColor = Color.BLACK;
    /**
     * Default used when the attribute is absent; it overrides the adapter's own default of 14.
     */
    private float textFontSize = 12;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private BlockAdapter adapter;

    public TxtReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.TxtReaderView, defStyleAttr, 0);
        textFontColor = typedArray.getColor(R.styleable.TxtReaderView_textFontColor, textFontColor);
        // getDimension returns the styled size already converted to pixels.
        textFontSize = typedArray.getDimension(R.styleable.TxtReaderView_textFontSize, textFontSize);
        typedArray.recycle();
        // Inflating with this as root attaches the layout before the recycler and progress bar are
        // looked up in it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_reader_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        adapter = new BlockAdapter();
        adapter.textSize = textFontSize;
        adapter.notifyDataSetChanged();
        adapter.textColor = textFontColor;
        adapter.notifyDataSetChanged();
        // The adapter starts with an empty list, so nothing shows until setFilePath delivers
        // blocks.
        recyclerView.setAdapter(adapter);
    }

    public TxtReaderView(Context context) {
        this(context, null);
    }

    public TxtReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFilePath(String filePath) {
        progressBar.setVisibility(VISIBLE);
        // Starts the chain after a 50 ms delay; the timer emits a single value, which the next
        // step swaps for the path.
        Observable.timer(50L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return Observable.just(filePath);
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        String path = (String) o;
                        File file = new File(path);
                        // A missing file ends the chain with an error, which only hides the
                        // progress bar and leaves the current blocks on screen.
                        if (file.exists()) {
                            return Observable.just(file);
                        } else {
                            return Observable.error(new FileNotFoundException());
                        }
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return Observable.just((Object) FileIOUtils.readFile2List((File) o));
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        List<String> lines = (List<String>) o;
                        // Group the lines into blocks of 1000 lines each
                        List<String> items = new ArrayList<>();
                        StringBuilder stringBuilder = new StringBuilder();
                        int count = 0;
                        for (String line : lines) {
                            // The size check runs before appending, so a block is flushed only
                            // when another line arrives: 2500 lines give blocks of 1000, 1000 and
                            // 500, while exactly 1000 lines give one block through the check after
                            // the loop.
                            if (count >= 1000) {
                                items.add(stringBuilder.toString());
                                stringBuilder = new StringBuilder();
                                count = 0;
                            }
                            // Each line gets a newline, so a block's text keeps the file's line
                            // breaks, including a trailing one.
                            stringBuilder.append(line).append("\n");
                            count++;
                        }
                        // Skipped for an empty file, which yields an empty list and clears the
                        // reader.
                        if (count > 0) {
                            items.add(stringBuilder.toString());
                        }
                        return items;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        List list = (List) o;
                        // Replaces rather than extends the shown blocks, so loading another file
                        // swaps the content.
                        adapter.items = list;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(GONE);
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(GONE);
                    }
                });
    }

    public int getTextFontColor() {
        return textFontColor;
    }

    public void setTextFontColor(int textFontColor) {
        this.textFontColor = textFontColor;
    }

    public float getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(float textFontSize) {
        this.textFontSize = textFontSize;
    }

    /**
     * Holds the single TextView that shows one block.
     */
    static final class BlockViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public BlockViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_block_view);
        }
    }

    static final class BlockAdapter extends RecyclerView.Adapter {
        /**
         * Items start empty rather than null; getItemCount still guards against a null list.
         */
        List<String> items = new ArrayList<>();
        @ColorInt
        int textColor = Color.BLACK;
        float textSize = 14;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BlockViewHolder holder1 = (BlockViewHolder) holder;
            holder1.textView.setText(items.get(position));
            holder1.textView.setTextColor(textColor);
            // Size is applied as raw pixels, matching the pixel value the view reads with
            // getDimension.
            holder1.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BlockViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_block_item_view, null));
        }
    }
}

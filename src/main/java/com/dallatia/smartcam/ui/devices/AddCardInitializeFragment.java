/*
 * First step of the add-camera flow: it shows an animated image with the initialize title and,
 * when the next button is tapped, asks the host DeviceView to move past this fragment. It resets
 * the shared connection-failed flag when created and stops the animation on detach.
 */
package com.dallatia.smartcam.ui.devices;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatia.smartcam.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class AddCardInitializeFragment extends Fragment {

    @BindView(R.id.imageView2)
    ImageView mImageView;

    private DeviceView listener;
    private AnimationDrawable loadingAnimation;
    private AddCardCameraViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attach fails with a RuntimeException unless the host implements DeviceView.
        if (context instanceof DeviceView) {
            listener = (DeviceView) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(AddCardCameraViewModel.class);
        // Each new flow starts with the failure flag cleared; AddCardConnectDeviceFragment sets
        // the flag when a connection fails.
        viewModel.connectFailed = false;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_card_initialize, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            listener.setTitle(getString(R.string.IDS_DEVICE_ADD_TITLE_INITIALIZE));
        }

        // The image's drawable must be an AnimationDrawable or this cast throws; a missing
        // drawable is simply skipped.
        loadingAnimation = (AnimationDrawable)mImageView.getDrawable();
        if (null != loadingAnimation) {
            loadingAnimation.start();
        }
    }

    @OnClick(R.id.btn_next)
    public void onNextStep(View v){
        if (listener != null) {
            listener.showFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the animation so it does not keep running after the fragment leaves its host.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }
}

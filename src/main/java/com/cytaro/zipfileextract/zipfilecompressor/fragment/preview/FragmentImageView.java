/*
 * Shows an image file from a local path in a pinch-zoomable ZoomageView loaded by Glide, and sends
 * a local 'MssSetDisableLayout' broadcast whenever a touch on the image ends. As with the audio
 * preview, newInstance stores the path in the arguments and onCreateView finds the image view.
 * onViewCreated then reads the path back and loads it.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jsibbold.zoomage.ZoomageView;
import com.cytaro.zipfileextract.zipfilecompressor.R;

import java.io.File;

public class FragmentImageView extends Fragment {

    private ZoomageView imageView;
    private String imagePath;

    /**
     * The path is also kept in the fragment's arguments, which the system hands back when it
     * recreates the fragment.
     */
    public static FragmentImageView newInstance(String path) {
        FragmentImageView fragmentImageView = new FragmentImageView();
        fragmentImageView.setImagePath(path);
        Bundle args = new Bundle();
        args.putString("imagePath", path);
        fragmentImageView.setArguments(args);
        return fragmentImageView;
    }

    /**
     * Overwritten by the argument value in onViewCreated.
     */
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = View.inflate(getActivity(), R.layout.fragment_pager_one, null);
        imageView = view.findViewById(R.id.imgZoomageView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // imagePath is read back from the arguments. If the file does not exist, no image is
        // loaded and no touch listener is attached.
        imagePath = getArguments().getString("imagePath");
        // A missing 'imagePath' argument makes new File(null) throw NullPointerException.
        File file = new File(imagePath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            // Glide.with(getActivity()) ties the load to the activity's lifecycle. The placeholder
            // shows while loading, and the same drawable replaces a failed load.
            Glide.with(getActivity()).load(uri)
                    .apply(new RequestOptions()
                            .error(R.drawable.default_image_circle)
                            .placeholder(R.drawable.default_image_circle)
                            .error(R.drawable.default_image_circle))
                    .into(imageView);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int act = event.getActionMasked();
                    Log.d("motionEvent", String.valueOf(act));
                    // ACTION_UP is the last finger lifting, so a pinch or drag sends one
                    // broadcast, when it ends.
                    if (act == MotionEvent.ACTION_UP) {
                        sendDisableLayoutBroadcast();
                    }
                    // Returning false lets ZoomageView still receive the event for its own zoom
                    // and pan handling.
                    return false;
                }
            });

        }
    }

    /**
     * レイアウトを無効にするBroadcastを送信する
     */
    private void sendDisableLayoutBroadcast() {
        // Intentを生成する
        Intent intent = new Intent("MssSetDisableLayout");

        // LocalBroadcastManagerを使用して、ローカルのBroadcastを送信する
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Delivered only within this app, to receivers registered for that action.
        localBroadcastManager.sendBroadcast(intent);
    }
}
